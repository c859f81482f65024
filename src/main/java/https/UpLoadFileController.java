/*
 * Uploads one image file as multipart form data and adds ac_id when the user is logged in. It
 * reports to the handler with no flag: progress comes as 996 with a fraction from 0 to 1, the
 * reply body as 999 and failure as 998. No 997 is sent. getImageRemoteUrl separately makes a
 * random file name.
 */
package https;

import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import utils.SPUtils;

/**
 * 上传图片（multipart）：进度以 what=996、obj 为已上传的比例（Double）发给 handler，回复（含 url）以 what=999，失败 998
 */
public class UpLoadFileController {

    //    新的不重复的图片名
    public static String getImageRemoteUrl() {
        // 32 hex characters plus .jpg; random UUIDs make clashes very unlikely.
        return UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    public static void upLoad(final Handler handler, File file) {
        RequestParams requestParams = new RequestParams(InterNetController.toServer("https://app.example/api/app_api/page/uploadImage"));
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("file", file);
        String userId = SPUtils.getSharedPreferences().getString("USER_ID", "");
        if (!TextUtils.isEmpty(userId)) {
            requestParams.addBodyParameter("ac_id", userId);
        }
        x.http().post(requestParams, new Callback.ProgressCallback<String>() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Skips download progress for the reply and unknown totals; the second check also
                // avoids dividing by zero.
                if (!isDownloading && total > 0) {
                    // For example, 250 of 1000 bytes sends 0.25.
                    handler.obtainMessage(996, (double) current / total).sendToTarget();
                }
            }

            @Override
            public void onSuccess(String result) {
                // xUtils 只把文件字节算进已上传量（总量含分段头），回复到了即已全部上传
                handler.obtainMessage(996, 1.0).sendToTarget();
                // The 1.0 progress is queued first, so a progress view reaches full before 999 is
                // handled.
                handler.obtainMessage(999, result).sendToTarget();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Carries no arg1 or obj, so a handler shared by several uploads cannot tell which
                // one failed.
                handler.obtainMessage(998).sendToTarget();
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
