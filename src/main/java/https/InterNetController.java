/*
 * Posts a form request through xUtils and reports back only by handler messages. The constructor
 * does all the work. It copies the params into the body, adds the stored USER_ID as ac_id when
 * logged in, optionally shows a spinning waiting dialog, and then posts. A request ends with 999
 * carrying the body string or 998 on error, then 997 from onFinished, which also closes the
 * dialog. Each message carries the caller's flag in arg1.
 */
package https;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.example.xuegengwang.xuegengwang.R;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import utils.SPUtils;

/**
 * 网络请求：结果以 what=999（成功）/998（失败）发给 handler，结束后再发 997，arg1 为 flag
 */
public class InterNetController {

    public InterNetController(Context context, String url, Handler handler, HashMap<String, String> params, int flag) {
        // The short form always shows the waiting dialog.
        this(context, url, handler, params, flag, true);
    }

    /**
     * handler must not be null, since every callback except onCancelled posts to it.
     */
    public InterNetController(Context context, String url, final Handler handler, HashMap<String, String> params, final int flag, boolean waitDialog) {
        RequestParams requestParams = new RequestParams(toServer(url));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        String userId = SPUtils.getSharedPreferences().getString("USER_ID", "");
        if (!TextUtils.isEmpty(userId)) {
            requestParams.addBodyParameter("ac_id", userId);
        }
        // Showing a Dialog needs an activity context, so callers without a screen, such as a
        // service, pass false.
        final Dialog dialog = waitDialog ? showWaitingDialog(context) : null;
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handler.obtainMessage(999, flag, 0, result).sendToTarget();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handler.obtainMessage(998, flag, 0).sendToTarget();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Checked so a dialog that is already closed is not dismissed again.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Sent after 999 or 998, so handlers can treat 997 as "request over" for cleanup
                // such as stopping a service.
                handler.obtainMessage(997, flag, 0).sendToTarget();
            }
        });
    }

    /*
     * 设置了系统属性 server（如 http://127.0.0.1:8080）时，请求地址保留路径和参数，换成该服务器
     */
    public static String toServer(String url) {
        // Read on each call, so setting the property affects only later requests.
        String server = System.getProperty("server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        // A url with path /api/x and query a=1 under server S becomes S/api/x?a=1; the original
        // scheme, host and any fragment are dropped.
        return server + uri.getEncodedPath() + (query == null ? "" : "?" + query);
    }

    //    弹出加载圈
    private static Dialog showWaitingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.waitingDialog);
        dialog.setContentView(R.layout.waitting_layout);
        dialog.show();
        ImageView waiting_ima = (ImageView) dialog.findViewById(R.id.waiting_ima);
        // Turns 0 to 350 degrees around the image centre every 3 seconds, repeating forever at
        // constant speed.
        Animation operatingAnim = new RotateAnimation(0, 350, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        operatingAnim.setDuration(3000);
        operatingAnim.setRepeatCount(Animation.INFINITE);
        operatingAnim.setInterpolator(new LinearInterpolator());
        waiting_ima.startAnimation(operatingAnim);
        return dialog;
    }
}
