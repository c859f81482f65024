/*
 * Lets the user tick any number of the twelve subject categories and returns the ticked ones.
 * Ticks from an earlier visit arrive in the majorsList extra and are restored by name. Confirm
 * builds both a joined text and a model list in list order, then finishes with RESULT_OK. Back
 * finishes without a result.
 */
package nornelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import nornelor.model.QuestionnaireMajorModel;

/**
 * 问卷的意向专业：勾选学科门类，返回 majors（文字）和 majorsList
 */
@ContentView(R.layout.evaluate_list)
public class QuestionnaireMajor extends BaseActivity implements View.OnClickListener {

    /**
     * The list order is the row order, so a ListView position maps directly to an index here.
     */
    private static final List<String> MAJORS = Arrays.asList("哲学", "经济学", "法学", "教育学", "文学", "历史学",
            "理学", "工学", "农学", "医学", "管理学", "艺术学");

    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.evaluate_list_lv)
    private ListView evaluate_list_lv;
    @ViewInject(R.id.evaluate_list_confirm)
    private Button evaluate_list_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        common_title.setText("意向专业");
        common_back.setOnClickListener(this);
        evaluate_list_confirm.setVisibility(View.VISIBLE);
        evaluate_list_confirm.setOnClickListener(this);
        // Multiple-choice mode makes the ListView track a checked state for each position, which
        // onClick reads back.
        evaluate_list_lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        evaluate_list_lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, MAJORS));
        ArrayList<QuestionnaireMajorModel> checked = (ArrayList<QuestionnaireMajorModel>) getIntent().getSerializableExtra("majorsList");
        if (checked != null) {
            for (QuestionnaireMajorModel major : checked) {
                // Each earlier pick is matched to its row by looking up the index of its name in
                // MAJORS.
                evaluate_list_lv.setItemChecked(MAJORS.indexOf(major.getName()), true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
            return;
        }
        ArrayList<QuestionnaireMajorModel> majorsList = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        // Scanning by index keeps the output in MAJORS order rather than tap order. For example,
        // ticking 工学 and then 哲学 gives 哲学、工学.
        for (int i = 0; i < MAJORS.size(); i++) {
            if (evaluate_list_lv.isItemChecked(i)) {
                majorsList.add(new QuestionnaireMajorModel(MAJORS.get(i)));
                names.add(MAJORS.get(i));
            }
        }
        Intent data = new Intent();
        // With nothing ticked, majors is an empty string and majorsList is an empty list, and the
        // result is still RESULT_OK.
        data.putExtra("majors", TextUtils.join("、", names));
        // An ArrayList of Serializable models goes into the intent as a Serializable extra.
        data.putExtra("majorsList", majorsList);
        setResult(RESULT_OK, data);
        finish();
    }
}
