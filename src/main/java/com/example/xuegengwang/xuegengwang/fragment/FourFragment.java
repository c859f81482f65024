/*
 * Builds a profile page: a ListView whose header shows name, avatar, sign-in streak, points and
 * exam countdown, followed by fixed menu rows. Resume, un-hide, pull-to-refresh, a broadcast and
 * activity results all call getDataFromInterNet, whose reply reaches myHandler, is parsed by Gson
 * into userbean and written into the header and the rows of itemList. Row and header taps need a
 * stored user id, otherwise the login page opens. Pickers and the score dialog set profile fields
 * and send them with completeInfo, and completeInfo and sign-in replies trigger another profile
 * fetch.
 */
package com.example.xuegengwang.xuegengwang.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;
import com.example.xuegengwang.xuegengwang.adapter.FourListViewAdapter;
import com.example.xuegengwang.xuegengwang.bean.FourPageListItemBean;
import com.example.xuegengwang.xuegengwang.bean.Userbean;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import common.BaseFragment;

import fourFragment.activity.MyAttention;
import fourFragment.activity.MyQuestion;
import fourFragment.activity.PersonalInfo;
import fourFragment.activity.Setting;

import guidePage.LoginPage;

import https.InterNetController;
import https.handler.ErrorPageHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pay.activity.EnCash;

import utils.KeyBoard;
import utils.PickerUtils;
import utils.SPUtils;
import utils.ShowImageUtils;

import view.MyAddressPicker;
import view.MyImageLoader;
import view.MyOptionPicker;
import view.MyPtrRefresh_LoadView;

import web.activity.WebPage;

/**
 * The fragment is its own click and item-click listener, so header views go to onClick by view id
 * and menu rows go to onItemClick by list position.
 */
@SuppressLint("ValidFragment")
public class FourFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View view;
    private FourListViewAdapter fourListViewAdapter;
    /**
     * Shared with the adapter by reference. initData adds ten entries, and indices 0, 4 and 6 are
     * the same backGroundItem object. Other methods address rows by index: 1 gets the subject
     * type, 2 the area, 3 the score count, 5 the money and 7 an unread count.
     */
    private ArrayList<FourPageListItemBean> itemList = new ArrayList<>();
    private RelativeLayout four_fragment_header_layout;
    private TextView four_fragment_header_login_tv, four_fragment_header_qiandao_tv, four_fragment_header_jifen_tv;
    private TextView four_fragment_header_date;
    private RelativeLayout four_fragment_header_qiandao_btn;
    private RoundedImageView four_fragment_header_ima;

    private ImageView common_back, common_search;
    private TextView common_title;
    private MyPtrRefresh_LoadView four_fragment_refreshLayout;
    private ListView listView;
    private View header;
    private LinearLayout four_fragment_header_jifen_layout;
    /**
     * Reused for the avatar viewer and cleared before each use, so it holds at most one URL.
     */
    private List<String> images = new ArrayList<>();
    private String tel = "";
    /**
     * Profile values that completeInfo sends. Pickers and the score dialog set them, and exam_year
     * and count are also overwritten from each parsed profile reply.
     */
    private String exam_year = "";
    private String school_prov = "";
    private String school_city = "";
    private String school_dist = "";
    private String type = "";
    private String count = "";
    /**
     * User id read from shared preferences by every isLogin call. It is an empty string when no
     * user is stored.
     */
    private String id;
    /**
     * Request codes for PersonalInfo and Setting. The login page uses the literal code 800, and
     * onActivityResult tells the three apart.
     */
    public static final int COMPLETEINFO_CODE = 2, LOGOUT_CODE = 3;
    /**
     * Last parsed profile reply. It is null before the first reply, and stays null if Gson yields
     * null.
     */
    private Userbean userbean;
    private myReceiver myReceiver;
    private MyAddressPicker addressPicker;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must come first because the refresh layout it finds is used by the handler.
        // initData fills itemList before initListView hands it to the adapter, and the receiver is
        // registered only after the views exist.
        view = inflater.inflate(R.layout.fragment_four,container,false);
        initView();
        initData();
        initListView();
        // Called for its side effect of loading id. The returned value is not used here.
        isLogin();
        registerReceiver();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground refetches. The waiting dialog is requested only while
        // firstOpen is still true, that is, until the first GETDATA reply has been handled.
        if(getMyActivity()!=null) {
            if (firstOpen) {
            getDataFromInterNet(true);
            }else{
            getDataFromInterNet(false);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so this repeats the resume fetch when
        // the page becomes visible again.
        if(!hidden && getMyActivity()!=null){
            if(firstOpen){
                getDataFromInterNet(true);
            }else {
                getDataFromInterNet(false);
            }
        }
    }

    private void initView() {
        //        检索请求数据框架---------------------------
        four_fragment_refreshLayout = (MyPtrRefresh_LoadView) view.findViewById(R.id.four_fragment_refreshLayout);
        //--------------设置模式 是否支持下拉刷新，上拉加载--------------------------------------------
        four_fragment_refreshLayout.ChangeMode(true, false);

        //---------------------设置监听-------------------------------------------------------
        four_fragment_refreshLayout.setMyPtrHandler(new MyPtrRefresh_LoadView.MyPtrHandler() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-to-refresh fetch never shows the waiting dialog. The spinner is stopped
                // by myHandler when message 998 or 999 arrives.
                if(getMyActivity()!=null){
                    getDataFromInterNet(false);
                }
            }
        });


        common_back = (ImageView) view.findViewById(R.id.common_back);
        // INVISIBLE keeps the back and search icons' space in the shared title bar, so the title
        // stays where it is.
        common_back.setVisibility(View.INVISIBLE);
        common_search = (ImageView) view.findViewById(R.id.common_search);
        common_search.setVisibility(View.INVISIBLE);
        common_title = (TextView) view.findViewById(R.id.common_title);
        common_title.setText("我的");
    }



    /*
    * 初始化listview
    * */
    private void initListView() {
        // The header is inflated without a parent, so its layout params come from the ListView
        // once it is added as a header.
        header = LayoutInflater.from(getMyActivity()).inflate(R.layout.four_fragment_header, null);
        four_fragment_header_layout = (RelativeLayout) header.findViewById(R.id.four_fragment_header_layout);
        four_fragment_header_qiandao_btn = (RelativeLayout) header.findViewById(R.id.four_fragment_header_qiandao_btn);
        four_fragment_header_login_tv = (TextView) header.findViewById(R.id.four_fragment_header_login_tv);
        four_fragment_header_qiandao_tv = (TextView) header.findViewById(R.id.four_fragment_header_qiandao_tv);
        four_fragment_header_jifen_tv = (TextView) header.findViewById(R.id.four_fragment_header_jifen_tv);
        four_fragment_header_date = (TextView) header.findViewById(R.id.four_fragment_header_date);
        four_fragment_header_ima = (RoundedImageView) header.findViewById(R.id.four_fragment_header_ima);
        four_fragment_header_jifen_layout = (LinearLayout) header.findViewById(R.id.four_fragment_header_jifen_layout);

        four_fragment_header_layout.setOnClickListener(this);
        four_fragment_header_ima.setOnClickListener(this);
        four_fragment_header_qiandao_btn.setOnClickListener(this);
        four_fragment_header_jifen_layout.setOnClickListener(this);

        fourListViewAdapter = new FourListViewAdapter(getMyActivity(), itemList);
        listView = (ListView) view.findViewById(R.id.four_fragment_lv);
        // The header takes list position 0, which shifts every row: itemList index n appears at
        // position n + 1. onItemClick's position cases rely on this offset.
        listView.addHeaderView(header);
        listView.setAdapter(fourListViewAdapter);
        listView.setOnItemClickListener(this);
    }

    /*
    * 重置头部信息
    * */
    public void resetView() {
        four_fragment_header_login_tv.setText("立即登录");
        four_fragment_header_qiandao_tv.setText("已连续签到 n 天");
        four_fragment_header_jifen_tv.setText("n 分");
        four_fragment_header_date.setText("距离高考 n 天");
        four_fragment_header_ima.setImageResource(R.mipmap.default_ima_circle);
        itemList.get(1).setMore("");
        itemList.get(2).setMore("");
        itemList.get(3).setMore("");
        itemList.get(5).setMore("");
        itemList.get(6).setMore("");
        itemList.get(5).setMore("");
        itemList.get(8).setMore("");
        itemList.get(7).setCount(0);
        fourListViewAdapter.notifyDataSetChanged();
    }


    /*
   * 是否登录过
   * */
    private boolean isLogin() {
        // A missing key and a stored empty string are both treated as logged out.
        id = SPUtils.getSharedPreferences().getString("USER_ID", "");
        return !TextUtils.isEmpty(id);
    }


    /**
     * The order of the add calls fixes the indices that resetView and myHandler write to. Changing
     * the order or the number of rows means updating those indices and the position cases in
     * onItemClick.
     */
    private void initData() {
        String name1 = getMyActivity().getResources().getString(R.string.four_fragment_item_name1);
        String name2 = getMyActivity().getResources().getString(R.string.four_fragment_item_name2);
        String name3 = getMyActivity().getResources().getString(R.string.four_fragment_item_name3);
        String name4 = getMyActivity().getResources().getString(R.string.four_fragment_item_name4);
        String name6 = getMyActivity().getResources().getString(R.string.four_fragment_item_name6);
        String name7 = getMyActivity().getResources().getString(R.string.four_fragment_item_name7);
        String name8 = getMyActivity().getResources().getString(R.string.four_fragment_item_name8);
        Drawable drawable7 = getMyActivity().getResources().getDrawable(R.mipmap.favourite_ima);
        Drawable drawable2 = getMyActivity().getResources().getDrawable(R.mipmap.location_ima);
        Drawable drawable8 = getMyActivity().getResources().getDrawable(R.mipmap.setting_ima);
        Drawable drawable1 = getMyActivity().getResources().getDrawable(R.mipmap.subject_ima);
        Drawable drawable3 = getMyActivity().getResources().getDrawable(R.mipmap.float_ima);
        Drawable drawable4 = getMyActivity().getResources().getDrawable(R.mipmap.money_ima);
        Drawable drawable6 = getMyActivity().getResources().getDrawable(R.mipmap.ask_ima);

        FourPageListItemBean fourPageListItemBean1 = new FourPageListItemBean(name1, drawable1, true,null);
        FourPageListItemBean fourPageListItemBean2 = new FourPageListItemBean(name2, drawable2, true,null);
        FourPageListItemBean fourPageListItemBean3 = new FourPageListItemBean(name3, drawable3, true,null);
        FourPageListItemBean fourPageListItemBean4 = new FourPageListItemBean(name4, drawable4, true,null);
        FourPageListItemBean fourPageListItemBean6 = new FourPageListItemBean(name6, drawable6, true,null);
        FourPageListItemBean fourPageListItemBean7 = new FourPageListItemBean(name7, drawable7, true,null);
        FourPageListItemBean fourPageListItemBean8 = new FourPageListItemBean(name8, drawable8, true,null);

        // A single spacer object, built with false instead of true, is added three times. A change
        // to it shows up at indices 0, 4 and 6.
        FourPageListItemBean backGroundItem = new FourPageListItemBean(name1, drawable1, false,null);

        itemList.add(backGroundItem);
        itemList.add(fourPageListItemBean1);
        itemList.add(fourPageListItemBean2);
        itemList.add(fourPageListItemBean3);

        itemList.add(backGroundItem);
        itemList.add(fourPageListItemBean4);
        itemList.add(backGroundItem);
        itemList.add(fourPageListItemBean6);
        itemList.add(fourPageListItemBean7);
        itemList.add(fourPageListItemBean8);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        // Any row tap without a stored id opens the login page instead. The request code 800 makes
        // onActivityResult refetch the profile after a successful login.
        if (!isLogin()) {
            i.setClass(getMyActivity(), LoginPage.class);
            startActivityForResult(i, 800);
            getMyActivity().overridePendingTransition(R.anim.zoomin, 0);
            return;
        }

        // Positions are itemList index + 1. For example, position 4 is index 3, the row that shows
        // count, so it opens the score dialog. Position 0 (header) and the spacer positions 1, 5
        // and 7 match no case and do nothing.
        switch (position) {
            case 2:
                // The picked option goes into type, and completeInfo then sends every non-empty
                // profile field, not only the subject.
                MyOptionPicker optionPicker = PickerUtils.showSubjectSelector(getMyActivity());
                optionPicker.setOnOptionPickListener(new MyOptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option) {
                        type = option;
                        completeInfo();
                    }
                });
                break;
            case 3:
                addressPicker = PickerUtils.showAddressSelector(getMyActivity());
                // If the address picker cannot be shown, the tap does nothing.
                if(addressPicker!=null){
                    addressPicker.setOnAddressPickListener(new MyAddressPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(String province, String city, String county) {
                            school_prov = province;
                            school_city = city;
                            school_dist = county;
                            completeInfo();
                        }
                    });
                }
                break;
            case 4://分数
                showScoreDialog();
                break;
            case 6://积分提现
                i.setClass(getMyActivity(), EnCash.class);
                // Passes a null money extra when no profile has been parsed yet.
                i.putExtra("money",userbean==null||userbean.getUser()==null?null:userbean.getUser().getMoney());
                startActivity(i);
                break;
            case 8://提问
                i.setClass(getMyActivity(), MyQuestion.class);
                startActivity(i);
                break;
            case 9://我的收藏
                i.setClass(getMyActivity(),MyAttention.class);
                startActivity(i);
                break;
            case 10:
                i.setClass(getMyActivity(), Setting.class);
                // A non-cancelled result from Setting comes back as LOGOUT_CODE and clears the
                // header through resetView.
                startActivityForResult(i,LOGOUT_CODE);//请求码
                break;
        }
    }

    private void showScoreDialog(){
        // The soft keyboard is requested before the dialog is built, so the score field is ready
        // for typing.
        KeyBoard.showKeyBoard();
        final Dialog dialog = new Dialog(getMyActivity(),R.style.centerDialog);
        dialog.setContentView(R.layout.fourfragment_score_layout);
        ImageView fourfragment_score_layout_cancel = (ImageView) dialog.getWindow().findViewById(R.id.fourfragment_score_layout_cancel);
        fourfragment_score_layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final EditText fourfragment_score_layout_edt = (EditText) dialog.getWindow().findViewById(R.id.fourfragment_score_layout_edt);
        // Prefills the last count from the server or the dialog, and places the cursor after it.
        fourfragment_score_layout_edt.setText(count);
        fourfragment_score_layout_edt.setSelection(fourfragment_score_layout_edt.getText().length());
        ImageView fourfragment_score_layout_confirm = (ImageView) dialog.getWindow().findViewById(R.id.fourfragment_score_layout_confirm);
        fourfragment_score_layout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = fourfragment_score_layout_edt.getText().toString();
                // A blank entry becomes "0", so completeInfo still sends a count instead of
                // leaving it out.
                if(TextUtils.isEmpty(count)){
                    count = "0";
                }
                completeInfo();
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    @Override
    public void onClick(View v) {
        // The points area is handled before the login check, so it opens the web page even without
        // a user. In that case id holds whatever the last isLogin call read, possibly empty.
        if (v.getId() == R.id.four_fragment_header_jifen_layout) {
            Intent i = new Intent(getMyActivity(),WebPage.class);
            i.putExtra("url","http://app-server.example/jinzhao/page/shopping_mall.html?ac_id="+id+"&os=Android");
            startActivity(i);
            return;
        }

        if (!isLogin()) {
            Intent i = new Intent();
            i.setClass(getMyActivity(), LoginPage.class);
            startActivityForResult(i, 800);
            getMyActivity().overridePendingTransition(R.anim.zoomin, 0);
            return;
        }

        switch (v.getId()) {
            case R.id.four_fragment_header_layout://个人信息
                if (!isLogin()) {
                    Intent i = new Intent();
                    i.setClass(getMyActivity(), LoginPage.class);
                    getMyActivity().startActivityForResult(i, 800);
                    getMyActivity().overridePendingTransition(R.anim.zoomin, 0);
                } else {
                    Intent i = new Intent(getMyActivity(), PersonalInfo.class);
                    // The avatar's drawing cache bitmap is passed as an extra, so PersonalInfo can
                    // show the current image without loading it again.
                    four_fragment_header_ima.setDrawingCacheEnabled(true);
                    Bitmap bm = four_fragment_header_ima.getDrawingCache();
                    i.putExtra("headIma", bm);
                    i.putExtra("name", four_fragment_header_login_tv.getText().toString());
                    i.putExtra("year",exam_year);
                    startActivityForResult(i, COMPLETEINFO_CODE);//请求码
                }
                break;
            case R.id.four_fragment_header_ima://查看头像
                // The viewer opens only after a profile has been parsed. Otherwise the tap just
                // leaves images empty.
                images.clear();
                if (userbean!=null&&userbean.getUser()!=null) {
                    images.add(userbean.getUser().getHeadimgurl());
                    ShowImageUtils showImageUtils = new ShowImageUtils();
                    showImageUtils.showImageUtils(getMyActivity(), four_fragment_header_ima,images,0);
                }
                break;
            case R.id.four_fragment_header_qiandao_btn://签到
                qianDao();
                break;
        }
    }

    /**
     * These constants are passed to InterNetController with each request, and myHandler matches
     * msg.arg1 against them to tell the replies apart.
     */
    private final int GETDATA = 0;
    private final int COMPLETEINFO = 1;
    private final int QIANDAO = 2;
    /*
    * 获取个人信息
    * */
    public void getDataFromInterNet(boolean waitDialog) {
        // The reply comes back to myHandler as GETDATA. waitDialog only decides whether
        // InterNetController gets the dialog flag.
        new InterNetController(getMyActivity(),"http://app-server.example/api/app_api/page/personalinfo",myHandler,null,GETDATA,waitDialog);
    }

    /*
    * 签到
    * */
    public void qianDao(){
        // Sends no parameters, and the QIANDAO reply triggers a silent profile refetch so the
        // streak and points update.
        new InterNetController(getMyActivity(),"http://app-server.example/api/app_api/page/signIn",myHandler,null,QIANDAO,false);
    }

    /*
    * 补充个人信息
    * */
    private void completeInfo(){
        // Only non-empty fields go into the map. For example, after picking province, city and
        // county with everything else still empty, the request carries just school_prov,
        // school_city and school_dist, plus any type, exam_year or count already held.
        HashMap<String,String> hashMap = new HashMap<>();
        if(!TextUtils.isEmpty(tel)){
            hashMap.put("tel",tel);
        }

        if(!TextUtils.isEmpty(exam_year)){
            hashMap.put("exam_year",exam_year);
        }

        if(!TextUtils.isEmpty(school_prov)){
            hashMap.put("school_prov",school_prov);
        }

        if(!TextUtils.isEmpty(school_city)){
            hashMap.put("school_city",school_city);
        }

        if(!TextUtils.isEmpty(school_dist)){
            hashMap.put("school_dist",school_dist);
        }

        if(!TextUtils.isEmpty(type)){
            hashMap.put("type",type);
        }

        if(!TextUtils.isEmpty(count)){
            hashMap.put("count",count);
        }

        // The COMPLETEINFO reply is not parsed; myHandler just refetches the profile so the rows
        // show what the server stored.
        new InterNetController(getMyActivity(),"http://app-server.example/api/app_api/page/completeInfo",myHandler,hashMap,COMPLETEINFO,false);
    }

    /**
     * Cleared when the first GETDATA reply is handled, even if parsing then yields null. After
     * that, fetches never ask for the waiting dialog.
     */
    private boolean firstOpen = true;
    private ErrorPageHandler myHandler = new ErrorPageHandler(true) {
        @Override
        public void handleMessage(Message msg) {
            // The superclass handler runs first for every message, before the refresh spinner is
            // handled here.
            super.handleMessage(msg);
            switch(msg.what){
                // Message 998 always ends the refresh animation.
                case 998:
                    if(four_fragment_refreshLayout!=null){
                        four_fragment_refreshLayout.OnRefreshComplete();
                    }
                    break;
                case 999:
                    // Message 999 ends the animation only if a pull-to-refresh is actually
                    // running, then dispatches on the request constant in arg1.
                    if(four_fragment_refreshLayout!=null&&four_fragment_refreshLayout.isRefreshing()){
                        four_fragment_refreshLayout.OnRefreshComplete();
                    }
                    switch (msg.arg1){
                        case GETDATA:

                            firstOpen = false;
                            Gson gson = new Gson();
                            // msg.obj is cast to a String holding the JSON reply. A null result
                            // clears the page through resetView and returns early.
                            userbean = gson.fromJson((String)msg.obj,Userbean.class);
                            if(userbean==null){
                                resetView();
                                return ;
                            }
                            Userbean.UserBean userBean = userbean.getUser();
                            // If the reply has no user object, nothing on the page is changed.
                            if(userBean!=null){

                                exam_year = userBean.getExam_year();

                                if (!TextUtils.isEmpty(userBean.getName())) {
                                    four_fragment_header_login_tv.setText(userBean.getName());
                                }else {
                                    four_fragment_header_login_tv.setText("未命名用户");
                                }
                                four_fragment_header_qiandao_tv.setText("已连续签到" + userBean.getAlready_day() + "天");
                                four_fragment_header_jifen_tv.setText(userBean.getScore() + "分");
                                four_fragment_header_date.setText(userBean.getExam_day());

                                // Joins the non-empty parts with dashes. For example, province P,
                                // city C and district D give "P-C-D", and province P alone gives
                                // "P".
                                String area = "";
                                if(!TextUtils.isEmpty(userBean.getSchool_prov())){
                                    area=area+userBean.getSchool_prov();
                                }
                                if(!TextUtils.isEmpty(userBean.getSchool_city())){
                                    area=area+"-"+userBean.getSchool_city();
                                }
                                if(!TextUtils.isEmpty(userBean.getSchool_dist())){
                                    area=area+"-"+userBean.getSchool_dist();
                                }

                                itemList.get(1).setMore(userBean.getType());
                                itemList.get(2).setMore(area);
                                // Kept in the field so the score dialog opens prefilled with the
                                // server's value.
                                count = userBean.getCount();
                                itemList.get(3).setMore(count);
                                itemList.get(5).setMore(userBean.getMoney());

                                // parseInt turns the unread string into the count shown on row
                                // index 7. An empty value resets it to 0.
                                if (!TextUtils.isEmpty(userBean.getUnwatchcount())) {
                                    itemList.get(7).setCount(Integer.parseInt(userBean.getUnwatchcount()));
                                } else {
                                    itemList.get(7).setCount(0);
                                }

                                MyImageLoader.showImage(userBean.getHeadimgurl(),four_fragment_header_ima);
                                // One redraw after all row values are set, rather than one per
                                // setMore call.
                                fourListViewAdapter.notifyDataSetChanged();
                            }
                            break;
                        case COMPLETEINFO:
                        // Both replies only trigger a fetch without the dialog, so the page
                        // reflects the server's new state.
                        case QIANDAO:
                            getDataFromInterNet(false);
                            break;
                    }
                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result does nothing, including closing the login page without logging in.
        if(resultCode==Activity.RESULT_CANCELED)return;
        switch (requestCode){
            case COMPLETEINFO_CODE:
            case 800:
                getDataFromInterNet(false);
                break;
            case LOGOUT_CODE:
                resetView();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreateView. It uses the same activity that registered
        // the receiver.
        getMyActivity().unregisterReceiver(myReceiver);
    }

    private void registerReceiver(){
        myReceiver = new myReceiver();
        // Listens for the custom action "action_update_personal_info". Any sender of that
        // broadcast makes this page refetch the profile.
        IntentFilter intentFilter = new IntentFilter("action_update_personal_info");
        getMyActivity().registerReceiver(myReceiver,intentFilter);
    }
    /**
     * Inner class, so it can call the fragment's getDataFromInterNet directly.
     */
    class myReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the fetch when the fragment is no longer attached to an activity.
            if(getMyActivity()!=null){
                getDataFromInterNet(false);
            }
        }
    }

}
