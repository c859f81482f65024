/*
 * Checks for a flagged app update and offers either to download the installer or to install a copy
 * already downloaded. updateNewVersion reads Variable.IS_NEW_VERSION, uses getApk to look for the
 * file in Constant.APK_DIR, and shows a confirm dialog whose confirm action starts the download or
 * the install.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import common.Constant;
import common.Variable;

import https.DownLoadFileController;

import java.io.File;

import view.MyConfirmDialog;

/**
 * 更新工具类
 */
public class UpdateUtils {

    /**
     * Created lazily on the first getInstance call; the class holds no other state.
     */
    private static UpdateUtils instance;

    public static UpdateUtils getInstance(){
        if (instance == null) {
            instance = new UpdateUtils();
        }
        return instance;
    }

    // 下载新版本
    public void updateNewVersion(final Context context) {
        // Does nothing when no new version is flagged.
        if (Variable.IS_NEW_VERSION) {
            // The same file name is used for this check, the download and the install, so all
            // three must stay in step.
            if (getApk("jinzhaoshengxuelast_version.apk") == false) {
                MyConfirmDialog confirmDialog = new MyConfirmDialog(context, "检测到新的版本，是否下载？", "是", "否");
                confirmDialog.setConfirmListener(new MyConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        // 下载新版本
                        DownLoadFileController.getInstance().downLoad(context, "https://app.edu-portal.example/jinzhaoshengxue.apk", null, "jinzhaoshengxuelast_version.apk",0);
                    }
                });
                confirmDialog.show();
            } else {
                MyConfirmDialog confirmDialog = new MyConfirmDialog(context, "已经下载最新安装包，是否安装？", "是", "否");
                confirmDialog.setConfirmListener(new MyConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        Intent i = new Intent();
                        // Builds a file URI for the saved installer in APK_DIR.
                        Uri uri = Uri.fromFile(new File(Constant.APK_DIR + File.separator + "jinzhaoshengxuelast_version.apk"));
                        i.setAction(Intent.ACTION_VIEW);
                        i.setDataAndType(uri, "application/vnd.android.package-archive");
                        // Required because context may not be an Activity, and starting an
                        // activity from a non-activity context needs a new task.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                });
                confirmDialog.show();
            }
        }
    }

    /**
     * True only when an entry in APK_DIR has exactly this name; a missing path, a path that is not
     * a directory, or a failed listing (listFiles returning null) all give false.
     */
    private boolean getApk(String apkName) {
        boolean isExist = false;
        File file = new File(Constant.APK_DIR);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return isExist;
            }
            for (File f: files) {
                if (f.getName().equals(apkName)) {
                    isExist = true;
                    return isExist;
                }
            }
        }
        return isExist;
    }
}
