/*
 * Shows the colleges returned for a quick assessment. onCreate copies the type, count and rank
 * extras into the request and posts it. The handler turns the reply's list array into one text row
 * per college, with its name, lowest score and lowest rank, and then sets a new adapter. A reply
 * without a list is ignored and the screen stays empty.
 */
package nornelor.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseActivity;

import https.InterNetController;
import https.handler.ErrorPageHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 快速评估结果：该科类下分数和位次能达到的高校
 */
@ContentView(R.layout.evaluate_list)
public class WillList extends BaseActivity {

    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.evaluate_list_lv)
    private ListView evaluate_list_lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        common_title.setText("可报考院校");
        common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        // The map always has exactly these three keys; an extra that is absent is put as a null
        // value.
        for (String key : new String[]{"type", "count", "rank"}) {
            params.put(key, getIntent().getStringExtra(key));
        }
        new InterNetController(this, "http://app.example/api/app_api/page/willList", handler, params, 0);
    }

    private ErrorPageHandler handler = new ErrorPageHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 999 carry a reply to parse; all others stop here after super
            // has run.
            if (msg.what != 999) {
                return;
            }
            try {
                // optJSONArray returns null instead of throwing when list is missing or is not an
                // array.
                JSONArray list = new JSONObject(String.valueOf(msg.obj)).optJSONArray("list");
                if (list == null) {
                    return;
                }
                ArrayList<String> rows = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject college = list.getJSONObject(i);
                    // Each row has two lines. For example, score 600 and rank 1200 give the name,
                    // then 最低分 600  最低位次 1200.
                    rows.add(college.getString("name") + "\n最低分 " + college.getString("score") + "  最低位次 " + college.getString("rank"));
                }
                // The adapter is built only after every row has parsed.
                evaluate_list_lv.setAdapter(new ArrayAdapter<>(WillList.this, android.R.layout.simple_list_item_1, rows));
            } catch (JSONException e) {
                // If any college lacks name, score or rank, the whole list is dropped and nothing
                // is shown.
                e.printStackTrace();
            }
        }
    };
}
