/*
 * Runs a questionnaire screen for one order and submits the answers through a builder-made model.
 * The radio groups write each choice into the shared builder as soon as it changes. The province,
 * subject and two major rows open picker screens, and onActivityResult keeps what they return in
 * fields and labels. Pressing submit copies those fields and the text boxes into the builder,
 * builds the model and hands it the handler. When the handler gets a message with what 999 whose
 * JSON has err_code 0, it opens the next screen with the same orderid.
 */
package nornelor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import nornelor.model.QuestionnaireMajorModel;
import nornelor.model.QuestionnaireModel;
import nornelor.model.QuestionnaireModelBuilder;

/**
 * 问卷调查
 */
@ContentView(R.layout.activity_questionnaire)
public class Questionnaire extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Questionnaire";
    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.questionnaire_item1)
    private RadioGroup questionnaire_item1;
    @ViewInject(R.id.questionnaire_item2)
    private RadioGroup questionnaire_item2;
    @ViewInject(R.id.questionnaire_item3)
    private RadioGroup questionnaire_item3;
    @ViewInject(R.id.questionnaire_item4)
    private RadioGroup questionnaire_item4;
    @ViewInject(R.id.questionnaire_item5)
    private RadioGroup questionnaire_item5;
    @ViewInject(R.id.questionnaire_item6)
    private RelativeLayout questionnaire_item6;
    @ViewInject(R.id.questionnaire_item6_1)
    private TextView questionnaire_item6_1;
    @ViewInject(R.id.questionnaire_item7)
    private RelativeLayout questionnaire_item7;
    @ViewInject(R.id.questionnaire_item7_1)
    private TextView questionnaire_item7_1;
    @ViewInject(R.id.questionnaire_item8)
    private RelativeLayout questionnaire_item8;
    @ViewInject(R.id.questionnaire_item8_1)
    private TextView questionnaire_item8_1;
    @ViewInject(R.id.questionnaire_item9)
    private RelativeLayout questionnaire_item9;
    @ViewInject(R.id.questionnaire_item9_1)
    private TextView questionnaire_item9_1;
    @ViewInject(R.id.questionnaire_item10)
    private EditText questionnaire_item10;
    @ViewInject(R.id.questionnaire_item11)
    private EditText questionnaire_item11;
    @ViewInject(R.id.questionnaire_item12)
    private EditText questionnaire_item12;
    @ViewInject(R.id.questionnaire_item13)
    private EditText questionnaire_item13;
    @ViewInject(R.id.questionnaire_item14)
    private EditText questionnaire_item14;
    @ViewInject(R.id.questionnaire_item15)
    private Button questionnaire_item15;

    /**
     * Built fresh on every submit press from the builder's state at that moment, so a second press
     * builds a second model.
     */
    private QuestionnaireModel questionnaireModel;
    /**
     * Shared by the radio listeners and the submit branch. It is created in onCreate after
     * initView, but the listeners only touch it on a user change, which comes after onCreate
     * returns.
     */
    private QuestionnaireModelBuilder questionnaireModelBuilder;
    /**
     * Passed to the model on submit, and its handleMessage decides what happens after the reply.
     */
    private MyHandler1 myHandler1;
    private String orderid;
    /**
     * Each picker is started with its own request code so onActivityResult can tell which result
     * field to read back. Values 1 to 4 are only compared inside this class.
     */
    private final int REQUESTCODE_PROV = 1;
    private final int REQUESTCODE_SUBJECT = 2;
    private final int REQUESTCODE_STU_INTENT = 3;
    private final int REQUESTCODE_PAR_INTENT = 4;

    private String  subject;

    /**
     * These start as empty strings, so a submit before any pick passes "" rather than null for
     * province and both intents.
     */
    private String prov = "";
    private String adv_subject = "";
    private String stu_intent = "";
    /**
     * The list holds the current student major choice and is sent to the picker and replaced by
     * its reply. The parent list below is kept apart so each picker starts from its own list.
     */
    private ArrayList<QuestionnaireMajorModel> stu_majorsList = new ArrayList<>();
    private String par_intent = "";
    private ArrayList<QuestionnaireMajorModel> par_majorsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityController.addActivity(this);
        initView();
        // Read after initView. It is only used at submit time and when the handler opens the next
        // screen, so a missing extra shows up there as null.
        orderid = getIntent().getStringExtra("orderid");
        subject = getIntent().getStringExtra("subject");
        myHandler1 = new MyHandler1(this);
        questionnaireModelBuilder = new QuestionnaireModelBuilder();
    }

    private void initView() {
        common_back.setOnClickListener(this);
        questionnaire_item15.setOnClickListener(this);
        common_title.setText("问卷调查");

        // A choice is stored only when a listed button is checked. If the group is never touched,
        // the builder field is left as the builder's default.
        questionnaire_item1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.questionnaire_item1_1:
                        questionnaireModelBuilder.setIs_pro("是");
                        break;
                    case R.id.questionnaire_item1_2:
                        questionnaireModelBuilder.setIs_pro("否");
                        break;
                }
            }
        });

        questionnaire_item2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.questionnaire_item2_1:
                        questionnaireModelBuilder.setIs_advance("是");
                        break;
                    case R.id.questionnaire_item2_2:
                        questionnaireModelBuilder.setIs_advance("否");
                        break;
                }
            }
        });

        questionnaire_item3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.questionnaire_item3_1:
                        questionnaireModelBuilder.setIs_extraexam("是");
                        break;
                    case R.id.questionnaire_item3_2:
                        questionnaireModelBuilder.setIs_extraexam("否");
                        break;
                }
            }
        });

        // Four exclusive choices map to four plan strings. Any other id leaves the earlier value
        // in place.
        questionnaire_item4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.questionnaire_item4_1:
                        questionnaireModelBuilder.setIs_plan("考研");
                        break;
                    case R.id.questionnaire_item4_2:
                        questionnaireModelBuilder.setIs_plan("出国");
                        break;
                    case R.id.questionnaire_item4_3:
                        questionnaireModelBuilder.setIs_plan("就业");
                        break;
                    case R.id.questionnaire_item4_4:
                        questionnaireModelBuilder.setIs_plan("其他");
                        break;
                }
            }
        });

        // Three choices map to three body levels in the same way.
        questionnaire_item5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.questionnaire_item5_1:
                        questionnaireModelBuilder.setBody("较弱");
                        break;
                    case R.id.questionnaire_item5_2:
                        questionnaireModelBuilder.setBody("一般");
                        break;
                    case R.id.questionnaire_item5_3:
                        questionnaireModelBuilder.setBody("良好");
                        break;
                }
            }
        });
        // The four picker rows share onClick and are routed by view id.
        questionnaire_item6.setOnClickListener(this);
        questionnaire_item7.setOnClickListener(this);
        questionnaire_item8.setOnClickListener(this);
        questionnaire_item9.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both this row and the subject row open QuestionnaireProv_Subject. Only the extras
            // and the request code differ, and the current prov is passed so the picker gets the
            // existing pick.
            case R.id.questionnaire_item6:
                Intent i = new Intent(Questionnaire.this, QuestionnaireProv_Subject.class);
                i.putExtra("prov", prov);
                startActivityForResult(i, REQUESTCODE_PROV);
                break;
            // Passes the subject from the launching intent plus the current adv_subject. The
            // result comes back under the key "subject", not "adv_subject".
            case R.id.questionnaire_item7:
                Intent i1 = new Intent(Questionnaire.this, QuestionnaireProv_Subject.class);
                i1.putExtra("subject", subject);
                i1.putExtra("adv_subject", adv_subject);
                startActivityForResult(i1, REQUESTCODE_SUBJECT);
                break;
            // The student list goes out under the key "majorsList", and the reply under the same
            // key replaces stu_majorsList.
            case R.id.questionnaire_item8:
                Intent i2 = new Intent(Questionnaire.this, QuestionnaireMajor.class);
                i2.putExtra("majorsList", stu_majorsList);
                startActivityForResult(i2, REQUESTCODE_STU_INTENT);
                break;
            case R.id.questionnaire_item9:
                Intent i3 = new Intent(Questionnaire.this, QuestionnaireMajor.class);
                i3.putExtra("majorsList", par_majorsList);
                startActivityForResult(i3, REQUESTCODE_PAR_INTENT);
                break;
            // Fields set by the radio listeners are already in the builder. This branch adds the
            // picker results and the five text boxes just before building.
            case R.id.questionnaire_item15: // 提交问卷
                questionnaireModelBuilder.setWantedcity(prov);
                // This reads the label text rather than the adv_subject field. onActivityResult
                // sets both to the same value after a pick.
                questionnaireModelBuilder.setAdv_subject(questionnaire_item7_1.getText().toString());
                questionnaireModelBuilder.setSt_intention(stu_intent);
                questionnaireModelBuilder.setPra_intention(par_intent);
                questionnaireModelBuilder.setSt_special(questionnaire_item10.getText().toString());
                questionnaireModelBuilder.setSt_hobby(questionnaire_item11.getText().toString());
                questionnaireModelBuilder.setPrajob(questionnaire_item12.getText().toString());
                questionnaireModelBuilder.setFa_bg(questionnaire_item13.getText().toString());
                questionnaireModelBuilder.setRemark(questionnaire_item14.getText().toString());
                questionnaireModelBuilder.setOrderid(orderid);
                // The model is built only after every setter above, so it holds this press's
                // values.
                questionnaireModel = questionnaireModelBuilder.createQuestionnaireModel();
                // The handler is passed in so the outcome reaches handleMessage on this activity's
                // thread.
                questionnaireModel.submit(this, myHandler1);
                break;
            case R.id.common_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here, so the earlier pick, label and list stay unchanged.
        if (resultCode == RESULT_CANCELED) { // 未选择
            return;
        }
        // The request code picks which key to read and which label to refresh. An unknown code
        // falls through with no change.
        switch (requestCode) {
            case REQUESTCODE_PROV: // 省份
                // The label is updated together with the field so that both show the same choice.
                prov = data.getStringExtra("prov");
                questionnaire_item6_1.setText(prov);
                break;
            case REQUESTCODE_SUBJECT: // 科目
                adv_subject = data.getStringExtra("subject");
                questionnaire_item7_1.setText(adv_subject);
                break;
            case REQUESTCODE_STU_INTENT: // 学生意向选择版块
                // The majors string is both shown and submitted as the intent. The list is kept
                // only to seed the next picker launch.
                stu_intent = data.getStringExtra("majors");
                questionnaire_item8_1.setText(stu_intent);
                // This is an unchecked cast of the serialized extra back to the list type that was
                // put in on launch.
                stu_majorsList = (ArrayList<QuestionnaireMajorModel>) data.getSerializableExtra("majorsList");
                break;
            case REQUESTCODE_PAR_INTENT: // 家长意向选择版块
                par_intent = data.getStringExtra("majors");
                questionnaire_item9_1.setText(par_intent);
                par_majorsList = (ArrayList<QuestionnaireMajorModel>) data.getSerializableExtra("majorsList");
                break;
        }
    }

    /**
     * The class is static and holds the activity through a WeakReference, so a pending message
     * does not keep a finished screen alive.
     */
    private static class MyHandler1 extends Handler {
        WeakReference<Questionnaire> activityWeakReference;

        public MyHandler1(Activity context) {
            activityWeakReference = new WeakReference<Questionnaire>((Questionnaire) context);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped with no work.
            Questionnaire activity = activityWeakReference.get();
            if (activity == null)
                return;
            // Only what 999 is handled, and other message codes are ignored.
            switch (msg.what) {
                case 999:
                    try {
                        // The payload is turned into text with String.valueOf, so a null obj
                        // becomes "null". That fails JSON parsing, and the catch below handles it.
                        JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                        // getInt throws JSONException when err_code is missing, and that goes to
                        // the same catch.
                        int err_code = jsonObject.getInt("err_code");
                        // For example, {"err_code":0} with orderid "A" starts
                        // ExpertEvaluateCompleteCollege with orderid "A". Any other code does
                        // nothing, and the user stays on the form.
                        if (err_code == 0) { // 数据上传成功
                            Intent i = new Intent(activity, ExpertEvaluateCompleteCollege.class);
                            i.putExtra("orderid", activity.orderid);
                            // The questionnaire is not finished here, so it stays in the back
                            // stack under the next screen.
                            activity.startActivity(i);
                        }
                    } catch (JSONException e) {
                        // Parse errors are only printed, and no message is shown to the user.
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }


}
