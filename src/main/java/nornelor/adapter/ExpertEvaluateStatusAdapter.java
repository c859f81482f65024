/*
 * Shows messages as two-line rows, with the content on the first line and the creation time on the
 * second, reusing recycled rows.
 */
package nornelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import nornelor.bean.ExpertEvaluateQuestionListBean.ListBean;

/**
 * 专家填报状态页的留言列表：内容和时间
 */
public class ExpertEvaluateStatusAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter keeps the caller's list reference, so the caller refreshes the adapter when
     * messages change.
     */
    private List<ListBean> list;

    public ExpertEvaluateStatusAdapter(Context context, List<ListBean> list) {
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TextView content = (TextView) convertView.findViewById(android.R.id.text1);
        // The content is limited to a single line, so long messages are not shown in full here.
        content.setSingleLine();
        content.setText(list.get(position).getContent());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(list.get(position).getCreate_time());
        return convertView;
    }
}
