/*
 * A centred dialog that shows the bound account's name and avatar and offers confirm or rebind.
 * Callers set the text with setInformation and set two optional listeners. A tap on either button
 * closes the dialog first, then calls the matching listener if one is set.
 */
package view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

/**
 * 提现确认框：显示绑定的账户，确认提现或重新绑定
 */
public class EncashDialog extends Dialog implements View.OnClickListener {

    private ConfirmListener confirmListener;
    private ReBindListener reBindListener;

    public EncashDialog(Context context) {
        super(context, R.style.centerDialog);
        setContentView(R.layout.encash_dialog);
        findViewById(R.id.encash_dialog_confirm).setOnClickListener(this);
        findViewById(R.id.encash_dialog_rebind).setOnClickListener(this);
    }

    public void setInformation(String username, String headimgurl) {
        ((TextView) findViewById(R.id.encash_dialog_name)).setText(username);
        MyImageLoader.showImage(headimgurl, (ImageView) findViewById(R.id.encash_dialog_head));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Only the confirm and rebind buttons use this listener, so any other id here means
        // rebind.
        if (v.getId() == R.id.encash_dialog_confirm) {
            if (confirmListener != null) {
                confirmListener.confirmListener();
            }
        } else if (reBindListener != null) {
            reBindListener.reBindListener();
        }
    }

    /**
     * Listeners are read at click time, so either may be set after the dialog is shown or left
     * unset.
     */
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setReBindListener(ReBindListener reBindListener) {
        this.reBindListener = reBindListener;
    }

    public interface ConfirmListener {
        void confirmListener();
    }

    public interface ReBindListener {
        void reBindListener();
    }
}
