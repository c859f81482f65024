/*
 * Drives an expandable list with one group per college in parentList. Under each group are the
 * consultants stored in dataSet under that college's school name. Groups show the name and a count
 * text, and children show each consultant's name and intro, indented. A school's children appear
 * only after its list is put into dataSet and the adapter is refreshed.
 */
package secondFragment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import secondFragment.bean.OnlineAskBean;
import secondFragment.bean.VolunteerListBean;

/**
 * 在线咨询：每所学校一组（学校名、志愿者人数），展开是它的志愿者
 */
public class OAExpandableLvAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    /**
     * The map is keyed by school name, so two groups with the same name share one child list.
     */
    private Map<String, List<VolunteerListBean.ConsulterListBean>> dataSet;
    private ArrayList<OnlineAskBean.CollegeListBean> parentList;

    public OAExpandableLvAdapter(Activity activity, Map<String, List<VolunteerListBean.ConsulterListBean>> dataSet, ArrayList<OnlineAskBean.CollegeListBean> parentList) {
        this.activity = activity;
        this.dataSet = dataSet;
        this.parentList = parentList;
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    //    还没取到的学校没有子项
    @Override
    public int getChildrenCount(int groupPosition) {
        List<VolunteerListBean.ConsulterListBean> list = dataSet.get(parentList.get(groupPosition).getSchool_name());
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the school's list is present, which holds for any child position below
        // getChildrenCount.
        return dataSet.get(parentList.get(groupPosition).getSchool_name()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are reported as not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        OnlineAskBean.CollegeListBean college = parentList.get(groupPosition);
        // The count text comes from the college bean, not from the loaded list. For example, a
        // count of 5 shows 5位志愿者 even before any children are loaded.
        return row(parent, college.getSchool_name(), college.getCount() + "位志愿者");
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        VolunteerListBean.ConsulterListBean consulter = (VolunteerListBean.ConsulterListBean) getChild(groupPosition, childPosition);
        View view = row(parent, consulter.getName(), consulter.getIntro());
        // Doubling the left padding indents children under their group; the other paddings are set
        // to zero.
        view.setPadding(view.getPaddingLeft() * 2, 0, 0, 0);
        return view;
    }

    private View row(ViewGroup parent, String text1, String text2) {
        // convertView is not reused, so each call inflates a fresh two-line row.
        View view = LayoutInflater.from(activity).inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(text1);
        ((TextView) view.findViewById(android.R.id.text2)).setText(text2);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Consultant rows are not selectable, so tapping a child is not treated as a child
        // selection.
        return false;
    }
}
