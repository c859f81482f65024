/*
 * Reads this app's versionName from its own package info, returning an empty string if the package
 * lookup fails.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageManager;

import common.MyApplication;

public class VariousUtils {

    //    当前版本名
    public static String getVersion() {
        Context context = MyApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
