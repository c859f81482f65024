/*
 * Guide-flow form where the user picks an exam year from three buttons, a school area, a subject
 * type and a score, then saves them in one server request. Each picker writes into its own String
 * field and label; completeInfo reads those fields only when save is tapped and leaves out any
 * that are still empty. The year buttons act as a single choice: the tapped one is filled with the
 * theme color and the other two get the bordered style. A reply with err_code "0" ends the screen
 * with result code 0.
 */
package guidePage;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseActivity;

import https.InterNetController;
import https.handler.ErrorPageHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.DateUtils;
import utils.KeyBoard;
import utils.PickerUtils;

import view.MyAddressPicker;
import view.MyOptionPicker;

@ContentView(R.layout.complete_personal_message)
public class CompletePersonalMessage extends BaseActivity implements View.OnClickListener{
    /**
     * Passed as the last argument to InterNetController for the save request.
     */
    private final int COMPLETEINFO = 0;
    @ViewInject(R.id.complete_personal_message_back)
    private ImageView complete_personal_message_back;
    @ViewInject(R.id.complete_personal_message_save)
    private TextView complete_personal_message_save;
    @ViewInject(R.id.complete_personal_message_year1)
    private TextView complete_personal_message_year1;
    @ViewInject(R.id.complete_personal_message_year2)
    private TextView complete_personal_message_year2;
    @ViewInject(R.id.complete_personal_message_year3)
    private TextView complete_personal_message_year3;
    @ViewInject(R.id.complete_personal_message_area)
    private TextView complete_personal_message_area;
    @ViewInject(R.id.complete_personal_message_area_layout)
    private RelativeLayout complete_personal_message_area_layout;
    @ViewInject(R.id.complete_personal_message_type)
    private TextView complete_personal_message_type;
    @ViewInject(R.id.complete_personal_message_type_layout)
    private RelativeLayout complete_personal_message_type_layout;
    @ViewInject(R.id.complete_personal_message_count)
    private TextView complete_personal_message_count;
    @ViewInject(R.id.complete_personal_message_count_layout)
    private RelativeLayout complete_personal_message_count_layout;
    private MyAddressPicker addressPicker;
    /**
     * Theme color and white, read once in initYear and reused by every year-button click.
     */
    private int color;
    private int white;
    /**
     * Selected exam year text; starts as the current year from initYear and is replaced by the
     * text of whichever year button is tapped.
     */
    private String year;
    /**
     * Area parts from the address picker; null until a pick is made, and left out of the request
     * while empty.
     */
    private String school_prov;
    private String school_city;
    private String school_dist;
    /**
     * Type from the subject picker and score from the dialog; both stay null, and so are not sent,
     * until chosen.
     */
    private String type;
    private String count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initYear();
    }

    private void initView() {
        complete_personal_message_area_layout.setOnClickListener(this);
        complete_personal_message_type_layout.setOnClickListener(this);
        complete_personal_message_count_layout.setOnClickListener(this);
        complete_personal_message_year1.setOnClickListener(this);
        complete_personal_message_year2.setOnClickListener(this);
        complete_personal_message_year3.setOnClickListener(this);
        complete_personal_message_save.setOnClickListener(this);
        complete_personal_message_back.setOnClickListener(this);
    }

    private void initYear() {
        color = getResources().getColor(R.color.common_color);
        white = getResources().getColor(R.color.white);
        // Three consecutive years starting at the current one: for year text N the buttons read N,
        // N+1 and N+2; parseInt needs that text to be plain digits.
        String year = DateUtils.getYear();
        complete_personal_message_year1.setText(year);
        this.year = year;
        int i = Integer.parseInt(year);
        i += 1;
        String s = String.valueOf(i);
        complete_personal_message_year2.setText(s);
        i += 1;
        s = String.valueOf(i);
        complete_personal_message_year3.setText(s);

        // Start state matches a tap on the first button, so the highlight agrees with the preset
        // year.
        complete_personal_message_year1.setTextColor(white);
        complete_personal_message_year1.setBackgroundColor(color);
        complete_personal_message_year2.setTextColor(color);
        complete_personal_message_year2.setBackgroundResource(R.drawable.blue_border);
        complete_personal_message_year3.setTextColor(color);
        complete_personal_message_year3.setBackgroundResource(R.drawable.blue_border);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_personal_message_back:
                finish();
                break;
            case R.id.complete_personal_message_save:
                completeInfo();
                break;
            case R.id.complete_personal_message_year1:
                // Each year case copies the tapped button's text into year and restyles all three,
                // so exactly one stays highlighted; the three cases differ only in which button is
                // filled.
                year = complete_personal_message_year1.getText().toString();
                complete_personal_message_year1.setTextColor(white);
                complete_personal_message_year1.setBackgroundColor(color);
                complete_personal_message_year2.setTextColor(color);
                complete_personal_message_year2.setBackgroundResource(R.drawable.blue_border);
                complete_personal_message_year3.setTextColor(color);
                complete_personal_message_year3.setBackgroundResource(R.drawable.blue_border);

                break;
            case R.id.complete_personal_message_year2:
                year = complete_personal_message_year2.getText().toString();
                complete_personal_message_year2.setTextColor(white);
                complete_personal_message_year2.setBackgroundColor(color);
                complete_personal_message_year1.setTextColor(color);
                complete_personal_message_year1.setBackgroundResource(R.drawable.blue_border);
                complete_personal_message_year3.setTextColor(color);
                complete_personal_message_year3.setBackgroundResource(R.drawable.blue_border);
                break;
            case R.id.complete_personal_message_year3:
                year = complete_personal_message_year3.getText().toString();
                complete_personal_message_year3.setTextColor(white);
                complete_personal_message_year3.setBackgroundColor(color);
                complete_personal_message_year2.setTextColor(color);
                complete_personal_message_year2.setBackgroundResource(R.drawable.blue_border);
                complete_personal_message_year1.setTextColor(color);
                complete_personal_message_year1.setBackgroundResource(R.drawable.blue_border);
                break;
            case R.id.complete_personal_message_area_layout:
                // The picker may come back null, in which case no listener is set and the area
                // stays unchanged.
                addressPicker = PickerUtils.showAddressSelector(this);
                if(addressPicker != null){
                    addressPicker.setOnAddressPickListener(new MyAddressPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(String province, String city, String county) {
                            school_prov = province;
                            school_city = city;
                            school_dist = county;
                            // The label joins the parts with hyphens, e.g. province P, city C and
                            // county D show as P-C-D; the parts are also kept apart for the
                            // request.
                            complete_personal_message_area.setText(school_prov +"-"+school_city+ "-" + school_dist);
                        }
                    });
                }
                break;
            case R.id.complete_personal_message_type_layout:
                MyOptionPicker optionPicker = PickerUtils.showSubjectSelector(this);
                // The chosen option text serves both as the label and as the type value sent on
                // save.
                optionPicker.setOnOptionPickListener(new MyOptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option) {
                        type = option;
                        complete_personal_message_type.setText(type);
                    }
                });
                break;
            case R.id.complete_personal_message_count_layout:
                showScoreDialog();
                break;
        }
    }

    private void showScoreDialog() {
        KeyBoard.showKeyBoard();
        // A fresh dialog is built on every tap, so the edit box starts from the layout's text
        // rather than the last score entered.
        final Dialog dialog = new Dialog(this, R.style.centerDialog);
        dialog.setContentView(R.layout.fourfragment_score_layout);
        ImageView fourfragment_score_layout_cancel = (ImageView) dialog.getWindow().findViewById(R.id.fourfragment_score_layout_cancel);
        fourfragment_score_layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final EditText fourfragment_score_layout_edt = (EditText) dialog.getWindow().findViewById(R.id.fourfragment_score_layout_edt);
        Editable etext = fourfragment_score_layout_edt.getText();
        // Moves the cursor to the end of whatever text the layout put in the edit box.
        Selection.setSelection(etext, etext.length());
        ImageView fourfragment_score_layout_confirm = (ImageView) dialog.getWindow().findViewById(R.id.fourfragment_score_layout_confirm);
        fourfragment_score_layout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = fourfragment_score_layout_edt.getText().toString();
                // Empty input is stored as "0", so once the dialog is confirmed the score is
                // always non-empty and is sent on save; cancelling leaves the previous value
                // untouched.
                if (TextUtils.isEmpty(count)) {
                    count = "0";
                }
                complete_personal_message_count.setText(count);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void completeInfo() {
        // Each field goes in only when non-empty; e.g. saving right after opening sends just
        // exam_year, while a picked area adds its three school keys.
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(year)) {
            hashMap.put("exam_year", year);
        }
        if (!TextUtils.isEmpty(school_prov)) {
            hashMap.put("school_prov", school_prov);
        }
        if (!TextUtils.isEmpty(school_city)) {
            hashMap.put("school_city", school_city);
        }
        if (!TextUtils.isEmpty(school_dist)) {
            hashMap.put("school_dist", school_dist);
        }
        if (!TextUtils.isEmpty(type)) {
            hashMap.put("type", type);
        }
        if (!TextUtils.isEmpty(count)) {
            hashMap.put("count", count);
        }

        new InterNetController(this, "http://app.example/api/app_api/page/completeInfo", myHandler, hashMap, COMPLETEINFO);
    }

    /**
     * Extends ErrorPageHandler and calls its handleMessage first, so that class sees every reply
     * before the success check below.
     */
    private Handler myHandler = new ErrorPageHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 999:
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        String err_code = jsonObject.getString("err_code");
                        // Any other err_code, or a reply that fails to parse, leaves the form open
                        // for another save; for a parse failure only the stack trace is printed.
                        if ("0".equals(err_code)) {
                            setResult(0);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
