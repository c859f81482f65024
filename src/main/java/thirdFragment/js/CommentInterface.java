/*
 * Exposes methods that page JavaScript can call. comment() and information() post messages with
 * what 0 and 2 to the supplied handler; share() only logs, and uncomment() does nothing.
 */
package thirdFragment.js;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import utils.MyLogUtils;

/**
 * 为JS提供接口
 */

public class CommentInterface {
    private static final String TAG = "CommentInterface";
    private Handler handler;

    public CommentInterface(Handler handler) {
        this.handler = handler;
    }

    //    点击进入评论
    @JavascriptInterface
    public void comment() {
        MyLogUtils.e(TAG, "点击进入评论");
        // JavascriptInterface methods run off the UI thread, so the work is handed to the
        // handler's thread as a Message.
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void uncomment() {
    }

    //    分享
    @JavascriptInterface
    public void share() {
        MyLogUtils.e(TAG, "分享");
    }

    //    展示用户个人信息
    @JavascriptInterface
    public void information(String userid) {
        MyLogUtils.e(TAG, "个人信息");
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);
    }
}
