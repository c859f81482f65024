package fourFragment.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import common.BaseActivity;

import https.InterNetController;
import https.handler.ErrorPageHandler;

import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的提问：问题和回答，打开后回答记为已读
 */
@ContentView(R.layout.common_list)
public class MyQuestion extends BaseActivity {
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.common_list)
    private ListView common_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        common_title.setText("我的提问");
        common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new InterNetController(this, "http://app-server.example/api/app_api/page/myquestion", handler, null, 0);
    }

    private ErrorPageHandler handler = new ErrorPageHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 999) {
                showList(MyQuestion.this, common_list, (String) msg.obj, "question", "answer");
            }
        }
    };

    //    把回复里的 list 显示成两行的列表
    public static void showList(BaseActivity activity, ListView listView, String json, String line1, String line2) {
        List<Map<String, String>> list = new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("list"),
                new TypeToken<List<Map<String, String>>>() {}.getType());
        if (list != null) {
            listView.setAdapter(new SimpleAdapter(activity, list, android.R.layout.simple_list_item_2,
                    new String[]{line1, line2}, new int[]{android.R.id.text1, android.R.id.text2}));
        }
    }
}
