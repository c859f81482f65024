/*
 * Shows each CollegeIndexOABean of the given list as a two-line row, with its text on the first
 * line and its content on the second. The adapter keeps the caller's list reference, so list
 * changes appear after the adapter is refreshed.
 */
package mainFragment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mainFragment.bean.CollegeIndexOABean;

/**
 * 学校主页在线咨询：咨询员类别和说明
 */
public class CollegeIndexOAAdapter1 extends BaseAdapter {
    private Activity activity;
    private ArrayList<CollegeIndexOABean> list;

    public CollegeIndexOAAdapter1(Activity activity, ArrayList<CollegeIndexOABean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated on every call, so a row never carries
        // text from an earlier item. attachToRoot is false, which leaves attaching to the
        // ListView.
        View view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(list.get(position).getText());
        ((TextView) view.findViewById(android.R.id.text2)).setText(list.get(position).getContent());
        return view;
    }
}
