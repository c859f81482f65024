/*
 * Downloads a file into APK_DIR through xUtils and hands it to the system installer as an Android
 * package. One shared instance is created on first use. On success, the optional handler gets 999
 * with the File before the installer starts; on error it gets 998. Both carry the flag in arg1,
 * and no 997 is sent.
 */
package https;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import common.Constant;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下载安装包到 APK_DIR，完成后打开安装；handler 不为空时发 999（obj 为文件）或 998，arg1 为 flag
 */
public class DownLoadFileController {

    private static DownLoadFileController instance;

    public static DownLoadFileController getInstance() {
        if (instance == null) {
            instance = new DownLoadFileController();
        }
        return instance;
    }

    public void downLoad(final Context context, String url, final Handler handler, String fileName, final int flag) {
        // toServer swaps the host when the server property is set.
        RequestParams params = new RequestParams(InterNetController.toServer(url));
        params.setSaveFilePath(Constant.APK_DIR + File.separator + fileName);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                if (handler != null) {
                    // arg1 carries the caller's flag so one handler can tell several downloads
                    // apart.
                    handler.obtainMessage(999, flag, 0, file).sendToTarget();
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                // A file Uri with the package MIME type makes the system offer the package
                // installer.
                i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // NEW_TASK lets a context that is not an activity, such as the application, start
                // the installer.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (handler != null) {
                    handler.obtainMessage(998, flag, 0).sendToTarget();
                }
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
