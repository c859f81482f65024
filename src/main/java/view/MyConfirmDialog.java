/*
 * A centred dialog with a message and two buttons. The short constructor uses 确定 and 取消 as labels.
 * Either button closes the dialog and then calls its listener when one is set.
 */
package view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

/**
 * 确认框：确认、取消都会关闭
 */
public class MyConfirmDialog extends Dialog {

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public MyConfirmDialog(Context context, String message) {
        this(context, message, "确定", "取消");
    }

    public MyConfirmDialog(Context context, String message, String confirmText, String cancelText) {
        super(context, R.style.centerDialog);
        setContentView(R.layout.confirm_dialog);
        ((TextView) findViewById(R.id.confirm_dialog_message)).setText(message);
        TextView confirm = (TextView) findViewById(R.id.confirm_dialog_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.confirm();
                }
            }
        });
        TextView cancel = (TextView) findViewById(R.id.confirm_dialog_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // cancelListener runs only from this button; closing the dialog any other way,
                // such as with the back key, does not call it.
                if (cancelListener != null) {
                    cancelListener.cancel();
                }
            }
        });
    }

    /**
     * Listeners are read at click time, so either may be set after the dialog is shown or left
     * unset.
     */
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface ConfirmListener {
        void confirm();
    }

    public interface CancelListener {
        void cancel();
    }
}
