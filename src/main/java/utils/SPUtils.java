/*
 * Every caller gets the same private preferences file named config, through the application
 * context.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import common.MyApplication;

public class SPUtils {

    public static SharedPreferences getSharedPreferences() {
        return MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }
}
