/*
 * Shows the soft keyboard through the application context. toggleSoftInput toggles, so a call
 * while the keyboard is already up may hide it.
 */
package utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import common.MyApplication;

public class KeyBoard {

    //    弹出软键盘
    public static void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
