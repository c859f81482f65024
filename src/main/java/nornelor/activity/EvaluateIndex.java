/*
 * Collects a score and a rank from two text fields and a two-way subject choice from a radio
 * group, then, for a logged-in user, sends a request whose reply opens WillList with those three
 * values. onResume and the confirm button both go through getEvaluateCount, passing a flag that
 * handleMessage later compares with msg.arg1. The fields count, rank and type are shared between
 * the click handler and the reply handler. When no user is loaded, confirm calls the base class's
 * login instead of sending anything.
 */
package nornelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseActivity;

import https.InterNetController;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.ToastUtils;

@ContentView(R.layout.evaluate_index)
public class EvaluateIndex extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.complete_will_info_confirm)
    private Button complete_will_info_confirm;
    @ViewInject(R.id.complete_will_info_radioGroup)
    private RadioGroup complete_will_info_radioGroup;
    @ViewInject(R.id.complete_will_info_count_edt)
    private EditText complete_will_info_count_edt;
    @ViewInject(R.id.complete_will_info_rank_edt)
    private EditText complete_will_info_rank_edt;
    /**
     * Request flags passed to getEvaluateCount; handleMessage matches msg.arg1 against them, and
     * only LOGIN and COMMIT lead to any action there.
     */
    private final int GET_COUNT=0;
    private final int COMMIT=1;
    private final int LOGIN=2;
    /**
     * Read from the text fields when confirm is tapped, then read again when the COMMIT reply
     * arrives, so the values sent are the ones from the tap.
     */
    private  String count,rank;
    /**
     * Not captured at tap time: the radio listener keeps rewriting it, so a change made between
     * tapping confirm and the reply arriving is the one that gets sent.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity returns to the foreground, so a request goes out on each
        // resume.
        getEvaluateCount(GET_COUNT);
    }

    /**
     * Every call re-registers the listeners and sets type from the checked radio button.
     */
    private void initView(boolean showPay) {
        common_back.setOnClickListener(this);
        complete_will_info_confirm.setOnClickListener(this);
        complete_will_info_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.complete_will_info_btn1:
                        type="文科";
                        break;
                    case R.id.complete_will_info_btn2:
                        type="理科";
                        break;
                }
            }
        });
        // Any checked id other than btn2 gives the first value; getCheckedRadioButtonId returns -1
        // when nothing is checked, so that case also gives the first value.
        type=complete_will_info_radioGroup.getCheckedRadioButtonId()==R.id.complete_will_info_btn2?"理科":"文科";

    }


    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Only messages whose what is 999 are handled; any other what value is ignored.
                case 999:
                    try {
                        // A null obj becomes the text null, which does not parse as an object and
                        // ends up in the catch below.
                        JSONObject jsonObject=new JSONObject(String.valueOf(msg.obj));
                        switch (msg.arg1){
                            case LOGIN:
                                // getInt throws when the reply has no count key; the catch below
                                // then only prints the trace.
                                if(jsonObject.getInt("count")>0) {
                                    initView(false);
                                }else{
                                    initView(true);
                                }
                                break;
                            case COMMIT:
                                Intent i=new Intent(EvaluateIndex.this,WillList.class);
                                i.putExtra("type",type);
                                i.putExtra("count",count);
                                i.putExtra("rank",rank);
                                startActivity(i);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    private void getEvaluateCount(int flag){
        new InterNetController(this, "http://app.example/api/app_api/page/getEvaluateCount",handler,null,flag,false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.common_back:
                finish();
                break;
            case R.id.complete_will_info_confirm:
                if(hasLoad()) {
                    // TextUtils.isEmpty only rejects null or zero length, so input made only of
                    // spaces passes. Count is checked before rank, so with both empty only the
                    // first toast shows.
                    count=complete_will_info_count_edt.getText().toString();
                    rank=complete_will_info_rank_edt.getText().toString();
                    if(TextUtils.isEmpty(count)){
                        ToastUtils.shortToast("分数不能为空");
                        return;
                    }
                    if(TextUtils.isEmpty(rank)){
                        ToastUtils.shortToast("排名不能为空");
                        return;
                    }
                    // Nothing opens here; WillList starts only when the COMMIT reply reaches
                    // handleMessage.
                    getEvaluateCount(COMMIT);
                }else{
                    login(this);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 2 with requestCode 1 passes every test and rebinds the view, while
        // requestCode 800 is skipped whatever the result.
        if(requestCode!=800&&resultCode!=RESULT_CANCELED&&resultCode==2){
            initView(false);
        }
    }
}
