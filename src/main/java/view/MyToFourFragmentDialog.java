/*
 * Asks the user to fill in exam year, region and subject type before going on. Confirm switches
 * the hosting MainActivity to the tab at index MINE_TAB, and cancel only closes the dialog. The
 * constructor fills confirm_dialog's texts and registers this dialog as the listener of both
 * buttons, so onClick handles both.
 */
package view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.MainActivity;
import com.example.xuegengwang.xuegengwang.R;

/**
 * 提示完善个人信息：确认打开“我的”标签
 */
public class MyToFourFragmentDialog extends Dialog implements View.OnClickListener {
    //    “我的”是主页第 3 个标签
    private static final int MINE_TAB = 2;
    private Context context;

    public MyToFourFragmentDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.confirm_dialog);
        ((TextView) findViewById(R.id.confirm_dialog_message)).setText("请先在“我的”中完善高考年份、地区和科类");
        TextView confirm = (TextView) findViewById(R.id.confirm_dialog_confirm);
        confirm.setText("去完善");
        confirm.setOnClickListener(this);
        TextView cancel = (TextView) findViewById(R.id.confirm_dialog_cancel);
        cancel.setText("取消");
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The dialog is dismissed on either button. The cast below needs the dialog to have been
        // built with a MainActivity as its context; any other context throws ClassCastException.
        if (v.getId() == R.id.confirm_dialog_confirm) {
            ((MainActivity) context).showTab(MINE_TAB);
        }
    }
}
