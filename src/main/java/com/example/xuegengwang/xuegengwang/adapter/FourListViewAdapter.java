/*
 * Turns a list of FourPageListItemBean into rows for the "Mine" page. An entry whose isItem is
 * false becomes a 20-pixel spacer filled with the background color. Any other entry becomes an
 * inflated row with icon, name, right-hand text and a count badge. Each getView call builds its
 * row fresh and ignores convertView.
 */
package com.example.xuegengwang.xuegengwang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;
import com.example.xuegengwang.xuegengwang.bean.FourPageListItemBean;

import java.util.ArrayList;

/**
 * “我的”页列表：图标、名称、右侧文字和未读数，间隔行为灰色空行
 */
public class FourListViewAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Held by reference, so changes made through the caller's list show after the adapter is told
     * to refresh.
     */
    private ArrayList<FourPageListItemBean> list;

    public FourListViewAdapter(Activity activity, ArrayList<FourPageListItemBean> list) {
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
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FourPageListItemBean item = list.get(position);
        if (!item.isItem()) {
            View space = new View(activity);
            // 20 is a raw pixel height, not dp.
            space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 20));
            space.setBackgroundResource(R.color.background);
            return space;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.four_listview_item, parent, false);
        ((ImageView) view.findViewById(R.id.four_item_ima)).setImageDrawable(item.getDrawable());
        ((TextView) view.findViewById(R.id.four_item_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.four_item_more)).setText(item.getMore());
        TextView count = (TextView) view.findViewById(R.id.four_item_count);
        count.setText(String.valueOf(item.getCount()));
        // The badge is hidden for zero or negative counts: count 0 shows nothing, and count 3
        // shows "3".
        count.setVisibility(item.getCount() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
