/*
 * Binds a list of posts to rows of the topic_item layout, showing each post's name and content,
 * and reports a row tap to a listener as the row's position. The list is held by reference, so
 * changes to it show after notifyDataSetChanged.
 */
package topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import java.util.ArrayList;

import topic.bean.TopicGroupBean;

/**
 * 话题里的帖子：每行作者和内容，点一行回调它的位置
 */
public class TopicAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TopicGroupBean.BlogListBean> arrayList;
    private OnTopicDetailListener onTopicDetailListener;

    public TopicAdapter(Context context, ArrayList<TopicGroupBean.BlogListBean> arrayList, OnTopicDetailListener onTopicDetailListener) {
        this.context = context;
        this.arrayList = arrayList;
        this.onTopicDetailListener = onTopicDetailListener;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a post across inserts or removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused, and a recycled view is rebound below with the new post's text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_item, parent, false);
        }
        TopicGroupBean.BlogListBean blog = arrayList.get(position);
        ((TextView) convertView.findViewById(R.id.topic_item_name)).setText(blog.getName());
        ((TextView) convertView.findViewById(R.id.topic_item_content)).setText(blog.getContent());
        // The listener is set on every bind, because a reused row must report its current
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so the listener passed to the constructor must be
                // non-null before any row is tapped.
                onTopicDetailListener.onTopicDetailListener(position);
            }
        });
        return convertView;
    }

    public interface OnTopicDetailListener {
        void onTopicDetailListener(int position);
    }
}
