/*
 * Shows one topic's header and its pages of blog posts, and lets the user follow the topic, post
 * to it or open a post. onResume resets to page 1 and requests it, and pulling to load more
 * requests the next page. The blog requests and the follow request both post their replies to one
 * handler, which tells them apart by arg1. The first page fills the header from the topicList
 * entry whose id matches the topicid extra, and each page appends its blogList to the adapter's
 * list, which page 1 clears first. Scrolling fades the top bar in as the header leaves view, and
 * leaving returns result code 1 with changeFocus.
 */
package topic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import common.BaseActivity;

import https.InterNetController;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import topic.adapter.TopicAdapter;
import topic.bean.TopicGroupBean;

import utils.MyLogUtils;

import view.MyImageLoader;
import view.MyPtrRefresh_LoadView;

@ContentView(R.layout.single_topic)
public class SingleTopic extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SingleTopic";
    /**
     * Read from the "topicid" extra in onCreate, sent with both requests and compared with each
     * topicList id on page 1.
     */
    private String topicid;
    /**
     * Page last requested, starting at 1: onResume resets it, load-more pre-increments it, and an
     * unparsable reply decrements it. The handler reads this field, not the page that was sent, to
     * decide whether to clear the list and refill the header.
     */
    private int page = 1;
    @ViewInject(R.id.single_topic_back)
    private ImageView single_topic_back;
    @ViewInject(R.id.single_topic_comment_ima)
    private ImageView single_topic_comment_ima;
    @ViewInject(R.id.single_topic_headerLayout)
    private RelativeLayout single_topic_headerLayout;
    @ViewInject(R.id.single_topic_loadLayout)
    private MyPtrRefresh_LoadView single_topic_loadLayout;
    private TopicAdapter topicAdapter;
    @ViewInject(R.id.single_topic_lv)
    private ListView single_topic_lv;
    private View headerView;
    /**
     * Request code for blog pages; being different from ATTENTION_TOPIC sends those replies down
     * the handler's blog branch.
     */
    private final int GET_DATA = 0;
    private ImageView single_topic_ima;
    private TextView single_topic_title1;
    private TextView single_topic_focus_topic;
    /**
     * Request code for the follow call, and the arg1 value the handler checks to pick out its
     * reply.
     */
    private final int ATTENTION_TOPIC = 1;
    /**
     * Set true once a follow reply has status "0" and never reset here; handed back to the caller
     * as the "changeFocus" extra.
     */
    private boolean changeFocus = false;
    @ViewInject(R.id.single_topic_title)
    private TextView single_topic_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        topicid = intent.getStringExtra("topicid");
        MyLogUtils.e(TAG, "" + topicid);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting before the fetch makes every return to the screen reload from the first page,
        // which also clears the old list and refills the header.
        page = 1;
        getDataFromInterNet(page);
    }

    /**
     * Backing list shared with topicAdapter: the handler appends to it and the row listener
     * indexes it by position.
     */
    private ArrayList<TopicGroupBean.BlogListBean> arrayList;

    private void initView() {
        single_topic_back.setOnClickListener(this);
        single_topic_comment_ima.setOnClickListener(this);
        // The header holds the topic title, image and follow button, and scrolls with the list as
        // its first item.
        headerView = LayoutInflater.from(this).inflate(R.layout.single_topic_header, null);
        single_topic_title1 = (TextView) headerView.findViewById(R.id.single_topic_title1);
        single_topic_ima = (ImageView) headerView.findViewById(R.id.single_topic_ima);

        single_topic_focus_topic = (TextView) headerView.findViewById(R.id.single_topic_focus_topic);

        single_topic_focus_topic.setOnClickListener(this);
        // Reused by every scroll callback to receive the header's on-screen x and y.
        final int[] location = new int[2];
        single_topic_loadLayout.ChangeMode(false, true);
        single_topic_loadLayout.setMyScrollListener(new MyPtrRefresh_LoadView.MyOnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                headerView.getLocationOnScreen(location);
                int measuredHeight = headerView.getMeasuredHeight();
                // While the header is the first item, the bar's alpha follows how far the header
                // top has moved up, against the header height less the bar height. For example,
                // with a 600-pixel header, a 120-pixel bar and the header top at y -240, v is
                // 240/480*255 = 127.5, giving alpha 127. Beyond 480 the bar is fully opaque.
                if (firstVisibleItem <= 0) {

                    if (Math.abs(location[1]) <= (measuredHeight - single_topic_headerLayout.getMeasuredHeight())) {
                        float v = Math.abs(location[1] / (float) (measuredHeight - single_topic_headerLayout.getMeasuredHeight())) * 255;
                        single_topic_headerLayout.setBackgroundColor(Color.argb((int) v, 8, 130, 238));
                        single_topic_title.setTextColor(Color.argb((int) v, 255, 255, 255));
                    } else {
                        single_topic_headerLayout.setBackgroundColor(Color.argb(
                                255, 8, 130, 238));
                        single_topic_title.setTextColor(Color.argb(
                                255, 255, 255, 255));
                    }

                } else {
                    // Once the header is no longer the first visible item, the bar stays fully
                    // opaque.
                    single_topic_headerLayout.setBackgroundColor(Color.argb(
                            255,
                            8, 130, 238));
                    single_topic_title.setTextColor(Color.argb(
                            255,
                            255, 255, 255));
                }
            }
        });
        single_topic_loadLayout.setMyPtrHandler(new MyPtrRefresh_LoadView.MyPtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The pre-increment means the field already holds the requested page when its
                // reply is handled.
                getDataFromInterNet(++page);
            }
        });
        arrayList = new ArrayList<>();
        topicAdapter = new TopicAdapter(this, arrayList, new TopicAdapter.OnTopicDetailListener() {
            @Override
            public void onTopicDetailListener(int position) {
                Intent intent = new Intent(SingleTopic.this, TopicDetail.class);

                intent.putExtra("blogid", arrayList.get(position).getBlogid());


                // The row position is passed as the request code.
                startActivityForResult(intent, position);
            }
        });
        // The header is added before setAdapter, an order older ListView versions require.
        single_topic_lv.addHeaderView(headerView);
        single_topic_lv.setAdapter(topicAdapter);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.single_topic_back:
                // The back button and onBackPressed both finish with result code 1 and the
                // changeFocus flag, so the caller learns whether a follow succeeded.
                intent = new Intent();
                intent.putExtra("changeFocus", changeFocus);
                setResult(1, intent);
                finish();
                break;
            case R.id.single_topic_comment_ima:
                // hasLoad() and login() come from BaseActivity. When hasLoad() is true this opens
                // DeliverBlog for this topic; otherwise it calls login.
                if (hasLoad()) {
                    intent = new Intent(this, DeliverBlog.class);
                    intent.putExtra("topicid", topicid);
                    startActivity(intent);
                } else {
                    login(this);
                }
                break;
            case R.id.single_topic_focus_topic:
                focusTopic();


                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("changeFocus", changeFocus);
        setResult(1, intent);
        finish();
    }

    /**
     * Built during field initialisation on the activity's thread, so replies run on that thread's
     * looper; only what 999 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 999:
                    // Both requests arrive here as what 999. An arg1 of ATTENTION_TOPIC marks the
                    // follow reply; any other value is parsed as a page of blogs.
                    if (msg.arg1 == ATTENTION_TOPIC) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            String status = jsonObject.getString("status");
                            // Status "0" gives the follow button the white, transparent style that
                            // the header also uses when attentioned is "0"; any other status gives
                            // the blue style.
                            if ("0".equals(status)) {
                                single_topic_focus_topic.setTextColor(getResources().getColor(R.color.white));
                                single_topic_focus_topic.setBackgroundResource(R.drawable.shape_transparent);
                                changeFocus = true;

                            } else {
                                single_topic_focus_topic.setTextColor(getResources().getColor(R.color.common_color));
                                single_topic_focus_topic.setBackgroundResource(R.drawable.shape_transparent_blue);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {

                        Gson gson = new Gson();
                        TopicGroupBean topicGroupBean = null;
                        try {
                            // A parse failure leaves topicGroupBean null, which skips both updates
                            // and reaches the page rollback below.
                            topicGroupBean = gson.fromJson((String) msg.obj, TopicGroupBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (page == 1 && topicGroupBean != null) {
                            List<TopicGroupBean.TopicListBean> topicList = topicGroupBean.getTopicList();
                            if (topicList != null && topicList.size() > 0) {
                                for (int i = 0; i < topicList.size(); i++) {
                                    // Each matching entry rewrites the title, follow style and
                                    // image, so if ids repeat the last match wins.
                                    if (topicid.equals(topicList.get(i).getId())) {
                                        single_topic_title1.setText(topicList.get(i).getTitle());
                                        if ("0".equals(topicList.get(i).getAttentioned())) {
                                            single_topic_focus_topic.setTextColor(getResources().getColor(R.color.white));
                                            single_topic_focus_topic.setBackgroundResource(R.drawable.shape_transparent);
                                        } else {
                                            single_topic_focus_topic.setTextColor(getResources().getColor(R.color.common_color));
                                            single_topic_focus_topic.setBackgroundResource(R.drawable.shape_transparent_blue);
                                        }
                                        MyImageLoader.showImage(topicList.get(i).getImage(), single_topic_ima);
                                    }
                                }
                            }
                        }
                        if (topicGroupBean != null) {
                            List<TopicGroupBean.BlogListBean> blogList = topicGroupBean.getBlogList();
                            if (blogList != null) {
                                // Clearing on page 1 makes a reload replace the rows rather than
                                // append to them.
                                if (page == 1) {
                                    arrayList.clear();
                                }
                                for (int i = 0; i < blogList.size(); i++) {
                                    TopicGroupBean.BlogListBean blogListBean = blogList.get(i);
                                    arrayList.add(blogListBean);
                                }
                                topicAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Only a reply that parses to null, or not at all, rolls the page
                            // back; an empty blogList leaves it advanced.
                            --page;

                        }
                        // Ends the load indicator whether or not the reply parsed.
                        if (single_topic_loadLayout != null) {
                            single_topic_loadLayout.OnRefreshComplete();
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Posts topicid and page to showblog, tagged GET_DATA, so the reply is handled as a page of
     * blogs.
     */
    private void getDataFromInterNet(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("topicid", topicid);
        params.put("page", String.valueOf(page));

        new InterNetController(this, "https://app.example/api/app_api/page/showblog", handler, params, GET_DATA);
    }


    /**
     * Sends only topicid to topicAttention, tagged ATTENTION_TOPIC; the reply's status decides the
     * follow button's style and changeFocus.
     */
    private void focusTopic() {
        HashMap<String, String> params = new HashMap<>();
        params.put("topicid", topicid);

        new InterNetController(this, "https://app.example/api/app_api/page/topicAttention", handler, params, ATTENTION_TOPIC, false);
    }


}
