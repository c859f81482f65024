/*
 * Shows toasts for failed requests. 998 always gives the network message, and 999 gives the
 * server's err_msg when err_code is anything but "0". Subclasses call super.handleMessage first,
 * then act on the reply themselves. It is bound to the main looper, so it can be built on any
 * thread.
 */
package https.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ToastUtils;

/**
 * 提示服务器返回的错误（err_code 不为 "0" 时的 err_msg）和网络失败
 */
public class ErrorPageHandler extends Handler {

    //    只提示网络失败
    private boolean onlyNetError;

    /**
     * By default, both network and server errors are reported.
     */
    public ErrorPageHandler() {
        this(false);
    }

    public ErrorPageHandler(boolean onlyNetError) {
        super(Looper.getMainLooper());
        this.onlyNetError = onlyNetError;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 998) {
            ToastUtils.shortToast("网络连接失败，请检查网络");
        } else if (msg.what == 999 && !onlyNetError) {
            try {
                // String.valueOf turns a null obj into "null", which fails to parse and is only
                // logged.
                JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                // optString gives "" when err_code is missing, so such replies also count as
                // errors.
                if (!"0".equals(jsonObject.optString("err_code"))) {
                    ToastUtils.shortToast(jsonObject.optString("err_msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
