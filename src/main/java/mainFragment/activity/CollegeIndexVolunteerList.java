package mainFragment.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseActivity;

import fourFragment.activity.MyQuestion;

import https.InterNetController;
import https.handler.ErrorPageHandler;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 学校的一类咨询员（extras：name 类别，college_id 学校）
 */
@ContentView(R.layout.common_list)
public class CollegeIndexVolunteerList extends BaseActivity {
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.common_list)
    private ListView common_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        common_title.setText(getIntent().getStringExtra("name"));
        common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("college_id", getIntent().getStringExtra("college_id"));
        params.put("name", getIntent().getStringExtra("name"));
        new InterNetController(this, "http://school-portal.example/api/app_api/page/categoryvolunteers", handler, params, 0);
    }

    private ErrorPageHandler handler = new ErrorPageHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 999) {
                MyQuestion.showList(CollegeIndexVolunteerList.this, common_list, (String) msg.obj, "name", "intro");
            }
        }
    };
}
