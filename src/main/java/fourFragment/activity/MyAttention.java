package fourFragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseActivity;

import https.InterNetController;
import https.handler.ErrorPageHandler;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import topic.activity.SingleTopic;

/**
 * 我的关注：关注的话题，点开进入话题
 */
@ContentView(R.layout.common_list)
public class MyAttention extends BaseActivity {
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.common_list)
    private ListView common_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        common_title.setText("我的关注");
        common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        common_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyAttention.this, SingleTopic.class);
                intent.putExtra("topicid", ((Map<?, ?>) parent.getItemAtPosition(position)).get("id").toString());
                startActivity(intent);
            }
        });
        new InterNetController(this, "http://app-server.example/api/app_api/page/myattention", handler, null, 0);
    }

    private ErrorPageHandler handler = new ErrorPageHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 999) {
                MyQuestion.showList(MyAttention.this, common_list, (String) msg.obj, "title", "content");
            }
        }
    };
}
