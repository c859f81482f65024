/*
 * Error-level logging; a null message is logged as the text "null".
 */
package utils;

import android.util.Log;

public class MyLogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
