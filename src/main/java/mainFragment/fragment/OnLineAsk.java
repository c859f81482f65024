/*
 * Shows a fixed three-entry list of consultant categories under a header row and, on a tap, opens
 * CollegeIndexVolunteerList with that entry's text and the college id. The view is inflated once
 * in onCreate and handed back unchanged from onCreateView, so the Context from the constructor
 * must be set before onCreate runs. The list itself is built only when getMyActivity() returns an
 * activity. An optional Handler from the caller receives a what=1 message after each onCreate.
 */
package mainFragment.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import mainFragment.activity.CollegeIndexVolunteerList;
import mainFragment.adapter.CollegeIndexOAAdapter1;
import mainFragment.bean.CollegeIndexBean;
import mainFragment.bean.CollegeIndexOABean;
import mainFragment.bean.CollegeVolunteerBean;

/**
 * Lint's ValidFragment check is suppressed because the id, Context and Handler arrive as
 * constructor arguments rather than through a Bundle.
 */
@SuppressLint("ValidFragment")
public class OnLineAsk extends BaseFragment {
    /**
     * College id passed on as the "college_id" extra of the Intent started from the item click
     * listener.
     */
    private String id;
    private View view;
    private Context context;
    private ListView college_fragment_oa_lv;
    private ArrayList<ArrayList<CollegeVolunteerBean>> CollegeVolunteerBeanList;
    private CollegeIndexOAAdapter1 collegeIndexOAAdapter;
    private ArrayList<CollegeIndexOABean> arrayList;

    /**
     * Caller-supplied handler; null when the two-argument constructor was used, in which case no
     * message is sent.
     */
    private Handler CollegeMoreDetailHandler;

    public OnLineAsk() {}

    public OnLineAsk(Context context, String id) {
        this.id = id;
        this.context = context;
    }

    public OnLineAsk(Context context, String id, Handler CollegeMoreDetailHandler) {
        this.id = id;
        this.context = context;
        this.CollegeMoreDetailHandler = CollegeMoreDetailHandler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CollegeVolunteerBeanList = new ArrayList<ArrayList<CollegeVolunteerBean>>();
        // The view is inflated only if none exists yet, with no parent, so the same instance
        // survives repeated onCreate calls and can be returned by onCreateView whatever container
        // it gets.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.college_fragment_oa, null, false);
        }
        // initView needs the activity to build the adapter and inflate the header, so without one
        // the list is left empty.
        if (getMyActivity() != null) {
            initView();
        }
        // Sent after the view and list are set up, so the receiver handles what=1 once this
        // fragment's content exists.
        if (CollegeMoreDetailHandler != null) {
            Message message = new Message();
            message.what = 1;
            CollegeMoreDetailHandler.sendMessage(message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Nothing is inflated here; the container is ignored because the view already exists.
        return view;
    }

    private void initView() {
        // Repeats onCreate's guard so initView does not depend on having been called after the
        // inflation there.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.college_fragment_oa, null, false);
        }
        arrayList = new ArrayList<>();
        CollegeIndexOABean collegeIndexOABean = new CollegeIndexOABean("招生办认证咨询员", "经该校招生办认证的咨询员，免费为报考学子答疑解惑。");
        CollegeIndexOABean collegeIndexOABean1 = new CollegeIndexOABean("校园百事通", "高校内回答经验丰富的学长学姐，了解学校内各个方面的情况，有偿答疑。");
        CollegeIndexOABean collegeIndexOABean2 = new CollegeIndexOABean("学长学姐", "平台推荐的与您同一生源地甚至同一高中母校的志愿者，免费答疑。");
        arrayList.add(collegeIndexOABean);
        arrayList.add(collegeIndexOABean1);
        arrayList.add(collegeIndexOABean2);
        collegeIndexOAAdapter = new CollegeIndexOAAdapter1(getMyActivity(), arrayList);
        View header = LayoutInflater.from(getMyActivity()).inflate(R.layout.college_listview_header, null);
        college_fragment_oa_lv = (ListView) view.findViewById(R.id.college_fragment_oa_lv);
        // The header occupies adapter position 0, which pushes every category down by one.
        college_fragment_oa_lv.addHeaderView(header);
        college_fragment_oa_lv.setAdapter(collegeIndexOAAdapter);
        college_fragment_oa_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position < 1) {
                    return;
                }
                Intent intent = new Intent(getMyActivity(),CollegeIndexVolunteerList.class);
                // Subtracting one turns the list position into an arrayList index, e.g. tapping
                // the second category gives position 2 and index 1.
                intent.putExtra("name", arrayList.get(position - 1).getText());
                // OnLineAsk.this is needed because the id parameter of onItemClick hides the
                // field.
                intent.putExtra("college_id", OnLineAsk.this.id);
                startActivity(intent);
            }
        });
    }

    public void setOnLineAskBean(CollegeIndexBean collegeIndexBean) {}

    private void upDateList(ArrayList<List> hashMapsList){

    }
}
