/*
 * Shows one post. onCreate sends the blogid extra to the blog-detail endpoint. Once a successful
 * reply arrives, the handler fills the title and body text and appends one image view per image
 * URL. A reply is used only when the message code is 999 and the JSON err_code is "0"; anything
 * else leaves the screen as laid out.
 */
package topic.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;
import com.google.gson.Gson;

import common.BaseActivity;

import https.InterNetController;
import https.handler.ErrorPageHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import topic.bean.TopicGroupBean;

import view.MyImageLoader;

/**
 * 帖子详情：extra blogid 的帖子，从服务器取
 */
@ContentView(R.layout.topic_detail)
public class TopicDetail extends BaseActivity {

    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.topic_detail_name)
    private TextView topic_detail_name;
    @ViewInject(R.id.topic_detail_content)
    private TextView topic_detail_content;
    @ViewInject(R.id.topic_detail_images)
    private LinearLayout topic_detail_images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        // A missing extra puts a null blogid into the request parameters.
        params.put("blogid", getIntent().getStringExtra("blogid"));
        new InterNetController(this, "https://app.example/api/app_api/page/blogdetail", handler, params, 0);
    }

    private ErrorPageHandler handler = new ErrorPageHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 999 is parsed as a reply; other codes stop here after the superclass has
            // handled them.
            if (msg.what != 999) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                // getString throws JSONException when err_code is absent, which lands in the catch
                // below. A present code other than "0" returns with nothing shown.
                if (!"0".equals(jsonObject.getString("err_code"))) {
                    return;
                }
                // Gson maps the blog object's keys onto BlogListBean fields by field name.
                TopicGroupBean.BlogListBean blog = new Gson().fromJson(jsonObject.getJSONObject("blog").toString(), TopicGroupBean.BlogListBean.class);
                topic_detail_name.setText(blog.getName());
                topic_detail_content.setText(blog.getContent());
                if (!TextUtils.isEmpty(blog.getImages())) {
                    // Each comma-separated URL gets its own ImageView, added in order:
                    // "a.jpg,b.jpg" gives two views. A trailing comma adds no view, because split
                    // drops trailing empty parts.
                    for (String url : blog.getImages().split(",")) {
                        ImageView imageView = new ImageView(TopicDetail.this);
                        // Lets each view resize to keep its picture's aspect ratio.
                        imageView.setAdjustViewBounds(true);
                        // The view is attached before loading starts; MyImageLoader sets the
                        // picture later, when it arrives.
                        topic_detail_images.addView(imageView);
                        MyImageLoader.showImage(url, imageView);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
