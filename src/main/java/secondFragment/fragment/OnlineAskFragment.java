/*
 * Shows an expandable list of colleges, each with its consultants as child rows, and supports
 * pull-down refresh. When the page becomes visible or the user pulls down, the college list is
 * requested. myHandler then refills parentList, resets every college's entry in dataSet to null,
 * refreshes the adapter and re-expands the last group the user opened. Expanding a group reads
 * that college's consultants from the FileUtils cache and falls back to a network request. A
 * consultant reply is saved to the cache, read back and placed in dataSet. parentList and dataSet
 * are the instances handed to the adapter, so they are changed in place, and each change is
 * followed by notifyDataSetChanged.
 */
package secondFragment.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.example.xuegengwang.xuegengwang.R;
import com.google.gson.Gson;

import common.BaseFragment;

import https.InterNetController;
import https.handler.ErrorPageHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;

import secondFragment.adapter.OAExpandableLvAdapter;
import secondFragment.bean.OnlineAskBean;
import secondFragment.bean.VolunteerListBean;

import utils.FileUtils;

import view.MyPtrRefresh_LoadView;
import view.MyToFourFragmentDialog;

/**
 * 在线咨询二级页面
 */
@SuppressLint("ValidFragment")
public class OnlineAskFragment extends BaseFragment {

    /**
     * Inflated only while getMyActivity() is non-null; otherwise onCreateView returns null and
     * initView never runs.
     */
    private View view;
    private MyPtrRefresh_LoadView online_ask_ptrRefresh_loadView;
    private ExpandableListView online_ask_expandablelv;
    private OAExpandableLvAdapter adapter;

    /**
     * The handler clears and refills this same list rather than assigning a new one, because this
     * instance is the one passed to the adapter.
     */
    private ArrayList<OnlineAskBean.CollegeListBean> parentList = new ArrayList<>();
    /**
     * Keyed by school name. A null value means that college's consultants are not loaded yet.
     */
    private Map<String, List<VolunteerListBean.ConsulterListBean>> dataSet = new HashMap<>();

    /**
     * Request codes passed to InterNetController and matched against msg.arg1 in myHandler to tell
     * the two replies apart.
     */
    private final int GET_VOLUNTEER_GROUP = 0;
    private final int GET_VOLUNTEER_LIST = 1;

    /**
     * -1 until a group is expanded. Collapsing does not reset it, so a refresh re-expands the last
     * group that was opened.
     */
    private int currentPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getMyActivity() != null) {
            view = inflater.inflate(R.layout.online_ask_fragment, container, false);
            initView();
        }
        return view;
    }

    //判断当前页面是否可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible again, the college list is requested anew.
        if (isVisibleToUser && getMyActivity() != null) {
            reSetData();
        }
    }

    public void reSetData() {
        if (getMyActivity() != null) {
            getVolunteerGroupFromInternet();
        }
    }

    private void initView() {
        online_ask_expandablelv = (ExpandableListView) view.findViewById(R.id.online_ask_expandablelv);
        online_ask_ptrRefresh_loadView = (MyPtrRefresh_LoadView) view.findViewById(R.id.online_ask_ptrRefresh_loadView);
        // 设置模式
        online_ask_ptrRefresh_loadView.ChangeMode(true, false);
        // Pull-down reloads the college list. The load-more callback is left empty, so it does
        // nothing.
        online_ask_ptrRefresh_loadView.setMyPtrHandler(new MyPtrRefresh_LoadView.MyPtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getVolunteerGroupFromInternet();
            }
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }
        });
        //新建适配器
        adapter = new OAExpandableLvAdapter(getMyActivity(), dataSet, parentList);
        online_ask_expandablelv.setAdapter(adapter);
        //点击展开事件监听器
        online_ask_expandablelv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Recorded before the lookup so that a later college-list refresh can re-expand
                // this group.
                currentPosition = groupPosition;
                try {
                    //从文件获取数据，判断使用有效数据
                    VolunteerListBean volunteerListBean = FileUtils.getInstance().getVolunteers(parentList.get(groupPosition).getSchool_name());
                    if (volunteerListBean != null) {
                        ArrayList<VolunteerListBean.ConsulterListBean> consulterList = (ArrayList<VolunteerListBean.ConsulterListBean>) volunteerListBean.getConsulterList();
                        // The cache is used only when its size matches the server's count for the
                        // group. For example, count 5 with 3 cached consultants triggers a
                        // request, while 5 and 5 shows the cached list without any request.
                        if (consulterList.size() != parentList.get(groupPosition).getCount()) {
                            getVolunteerFromInternet(parentList.get(groupPosition).getSchool_name());
                        } else {
                            dataSet.put(parentList.get(groupPosition).getSchool_name(), consulterList);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // With no cache and a count of 0, nothing is requested and the group keeps
                        // its null children.
                        if (parentList.get(groupPosition).getCount() != 0) {
                            getVolunteerFromInternet(parentList.get(groupPosition).getSchool_name());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets every listed school's entry to null, so previously loaded consultants are dropped and
     * each group reloads on its next expand. Keys for schools no longer in the list are left in
     * the map.
     */
    private void changeGroupData(ArrayList<OnlineAskBean.CollegeListBean> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            dataSet.put(arrayList.get(i).getSchool_name(), null);
        }
    }

    /**
     * 网络方法
     */
    private ErrorPageHandler myHandler = new ErrorPageHandler(true) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //回复成功，刷新列表数据
                case 999:
                    switch (msg.arg1) {
                        case GET_VOLUNTEER_GROUP: {
                            String json = (String) msg.obj;
                            Gson gson = new Gson();
                            OnlineAskBean onlineAskBean = gson.fromJson(json, OnlineAskBean.class);
                            if (onlineAskBean != null) {
                                // When showcompinfo is "1", the dialog is shown before the list
                                // itself is updated.
                                if ("1".equals(onlineAskBean.getShowcompinfo())) {
                                    MyToFourFragmentDialog myToFourFragmentDialog = new MyToFourFragmentDialog(getMyActivity(), R.style.confirmDialog);
                                    myToFourFragmentDialog.show();
                                }
                                ArrayList<OnlineAskBean.CollegeListBean> parentList1 = (ArrayList<OnlineAskBean.CollegeListBean>) onlineAskBean.getCollegeList();
                                // If collegeList is null, the old parentList is kept, but its
                                // consultant entries are still reset below.
                                if (parentList1 != null) {
                                    parentList.clear();
                                    for (int i = 0; i < parentList1.size(); i++) {
                                        parentList.add(parentList1.get(i));
                                    }
                                }
                                changeGroupData(parentList);
                                adapter.notifyDataSetChanged();
                                // The refresh indicator is stopped only when the reply parsed to a
                                // non-null bean.
                                online_ask_ptrRefresh_loadView.OnRefreshComplete();
                                // expandGroup calls the expand listener again. Because dataSet was
                                // just reset, that group's consultants are reloaded from the cache
                                // or the network.
                                if (currentPosition != -1 && online_ask_expandablelv != null) {
                                    online_ask_expandablelv.expandGroup(currentPosition);
                                }
                            }
                            break;
                        }
                        case GET_VOLUNTEER_LIST: {
                            String json = (String) msg.obj;
                            Gson gson = new Gson();
                            VolunteerListBean volunteerListBean = gson.fromJson(json, VolunteerListBean.class);
                            // An empty or missing consultant list skips caching and storing, and
                            // only the adapter refresh below runs.
                            if (volunteerListBean.getConsulterList() != null && volunteerListBean.getConsulterList().size() > 0) {
                                // The cache key and the dataSet key are taken from the first
                                // consultant's college field, not from the request. They must
                                // equal the group's school_name for the group to find them.
                                try {
                                    //保存数据到本地
                                    FileUtils.getInstance().saveVolunteers(volunteerListBean, volunteerListBean.getConsulterList().get(0).getCollege());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Reading the stored copy back makes dataSet hold what a later
                                    // expand would read from the cache.
                                    VolunteerListBean volunteerListBeanFile = FileUtils.getInstance().getVolunteers(volunteerListBean.getConsulterList().get(0).getCollege());
                                    // no cached copy when saving it failed: the list just received is shown
                                    List<VolunteerListBean.ConsulterListBean> consulterListBeen = (volunteerListBeanFile == null ? volunteerListBean : volunteerListBeanFile).getConsulterList();
                                    if (consulterListBeen != null && consulterListBeen.size() > 0) {
                                        dataSet.put(volunteerListBean.getConsulterList().get(0).getCollege(), consulterListBeen);
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs even for an empty reply, so the list is redrawn either way.
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void getVolunteerGroupFromInternet() {
        new InterNetController(getMyActivity(), "http://school-portal.example/api/app_api/page/collegelist", myHandler, null, GET_VOLUNTEER_GROUP, false);
    }

    private void getVolunteerFromInternet(String volunteerName) {
        HashMap<String, String> params = new HashMap<>();
        // The group's school name is sent as the "college" parameter.
        params.put("college", volunteerName);
        new InterNetController(getMyActivity(), "http://school-portal.example/api/app_api/page/consulterlist", myHandler, params, GET_VOLUNTEER_LIST);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
