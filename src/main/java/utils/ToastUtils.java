/*
 * Short toast through the application context; call it from a thread with a Looper.
 */
package utils;

import android.widget.Toast;

import common.MyApplication;

public class ToastUtils {

    public static void shortToast(String text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
