/*
 * Shared storage paths and ids. The directories sit under a xuegengwang folder on external
 * storage.
 */
package common;

import android.os.Environment;

import java.io.File;

public class Constant {
    /**
     * Computed once when the class loads, so later storage changes are not picked up.
     */
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "xuegengwang";
    //    志愿者列表缓存
    public static final String VOLUNTEERS_DIR = ROOT_DIR + File.separator + "volunteers";
    //    下载的安装包
    public static final String APK_DIR = ROOT_DIR + File.separator + "apk";
    //    微信开放平台的应用id
    public static final String WX_APP_ID = "wx_app_id";
    //    微信广播的发送者须有的权限（签名级，见清单）
    public static final String WX_PERMISSION = "com.example.xuegengwang.xuegengwang.permission.WEIXIN";
}
