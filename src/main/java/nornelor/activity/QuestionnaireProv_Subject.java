/*
 * Serves two single-choice questions. With a prov extra it lists province names from the area.json
 * asset and returns the pick under prov. Without one it lists six subjects chosen by the subject
 * extra and returns the pick under subject. The current answer (prov, or adv_subject) is
 * pre-checked when it is found, and tapping a row returns that row at once with RESULT_OK.
 */
package nornelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 问卷的单选页：有 extra prov 时选意向省份（返回 prov），否则选该科类的优势科目（返回 subject）
 */
@ContentView(R.layout.evaluate_list)
public class QuestionnaireProv_Subject extends BaseActivity {

    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.evaluate_list_lv)
    private ListView evaluate_list_lv;

    /**
     * The result extra key, prov or subject, is fixed in onCreate and read by the item click.
     */
    private String key;
    /**
     * A click returns items[position], so this must be the same array given to the adapter.
     */
    private String[] items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String current = getIntent().getStringExtra("prov");
        // Any non-null prov extra selects province mode, and its value becomes the current answer.
        if (current != null) {
            key = "prov";
            common_title.setText("意向省份");
            items = provinces();
        } else {
            key = "subject";
            common_title.setText("优势科目");
            current = getIntent().getStringExtra("adv_subject");
            // Only the exact value 理科 selects the science subjects. Any other value, or no value,
            // gives the humanities set.
            items = "理科".equals(getIntent().getStringExtra("subject"))
                    ? new String[]{"语文", "数学", "英语", "物理", "化学", "生物"}
                    : new String[]{"语文", "数学", "英语", "政治", "历史", "地理"};
        }
        common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        evaluate_list_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        evaluate_list_lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, items));
        // indexOf returns -1 when the current answer is null or not in the list, and then no row
        // is checked.
        int checked = Arrays.asList(items).indexOf(current);
        if (checked >= 0) {
            evaluate_list_lv.setItemChecked(checked, true);
        }
        evaluate_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra(key, items[position]));
                finish();
            }
        });
    }

    //    省份取自 assets 中的地区数据
    private String[] provinces() {
        // try-with-resources closes the asset stream on both success and failure.
        try (InputStream in = getAssets().open("area.json")) {
            // Expects a top-level object whose provinces array holds objects that each have a name
            // field.
            JSONArray provinces = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("provinces");
            String[] names = new String[provinces.length()];
            for (int i = 0; i < names.length; i++) {
                names[i] = provinces.getJSONObject(i).getString("name");
            }
            return names;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // A missing or malformed asset yields an empty array, so the page shows no rows.
            return new String[0];
        }
    }
}
