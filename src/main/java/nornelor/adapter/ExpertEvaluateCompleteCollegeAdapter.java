/*
 * Renders each filled choice as a row numbered from one, showing the college name and its majors.
 * Taps on edit and delete are passed to two caller-supplied callbacks with the row position. The
 * adapter only reads colleges and never changes the list, so the caller owns both the data and the
 * actions.
 */
package nornelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import java.util.ArrayList;
import java.util.List;

import nornelor.bean.ExpertEvaluateCollegeBean;
import nornelor.bean.ExpertEvaluateCollegeDetailBean;

/**
 * 已填的志愿：高校名、专业，可编辑、删除
 */
public class ExpertEvaluateCompleteCollegeAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter keeps the caller's list reference. After the caller changes the list, it must
     * refresh the adapter so positions match again.
     */
    private ArrayList<ExpertEvaluateCollegeBean> colleges;
    private MyOnClick myOnClick;
    private OnDeleteListener onDeleteListener;

    public ExpertEvaluateCompleteCollegeAdapter(Context context, ArrayList<ExpertEvaluateCollegeBean> colleges, MyOnClick myOnClick, OnDeleteListener onDeleteListener) {
        this.context = context;
        this.colleges = colleges;
        this.myOnClick = myOnClick;
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public int getCount() {
        return colleges.size();
    }

    @Override
    public Object getItem(int position) {
        return colleges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every text and both listeners are set again on each call,
        // overwriting what the previous item left.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expert_evaluate_complete_college_item, parent, false);
        }
        ExpertEvaluateCollegeBean college = colleges.get(position);
        ((TextView) convertView.findViewById(R.id.complete_college_item_name)).setText("第" + (position + 1) + "志愿：" + college.getCollegeName());
        StringBuilder majors = new StringBuilder();
        List<ExpertEvaluateCollegeDetailBean> list = college.getMajors();
        // A null majors list leaves the line empty. Each major adds its position, a dot, its name
        // and two spaces. For example, majors at positions 1 and 2 named A and B give "1.A  2.B
        // ", which is trimmed to "1.A  2.B".
        for (int i = 0; list != null && i < list.size(); i++) {
            majors.append(list.get(i).getPosition()).append(".").append(list.get(i).getName()).append("  ");
        }
        ((TextView) convertView.findViewById(R.id.complete_college_item_majors)).setText(majors.toString().trim());
        // position is final so each listener captures the index at bind time. A recycled row gets
        // new listeners, so it never reports its old index.
        convertView.findViewById(R.id.complete_college_item_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnClick.OnEditListener(position);
            }
        });
        convertView.findViewById(R.id.complete_college_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteListener.onDeleteListener(position);
            }
        });
        return convertView;
    }

    /**
     * Receives the position of the row whose edit button was tapped.
     */
    public interface MyOnClick {
        void OnEditListener(int position);
    }

    /**
     * Receives the position of the row whose delete button was tapped.
     */
    public interface OnDeleteListener {
        void onDeleteListener(int position);
    }
}
