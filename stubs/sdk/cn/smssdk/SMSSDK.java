/*
 * Stand-in for Mob's SMSSDK (not served by any registry reachable here). No text message is
 * sent: it checks the phone number as the SMS service would and answers every registered
 * handler later on the main looper, RESULT_COMPLETE for an 11-digit number, else a failure
 * whose Throwable carries the JSON message {"detail": "..."}. Only the members the app calls.
 */
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;
    private static final int EVENT_GET_VERIFICATION_CODE = 2;

    private static final List<EventHandler> handlers = new ArrayList<>();

    public static void getVerificationCode(String country, final String phone) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean valid = phone != null && phone.matches("\\d{11}");
                Object data = valid ? null : new Throwable("{\"detail\":\"手机号码格式不正确\"}");
                for (EventHandler handler : new ArrayList<>(handlers)) {
                    handler.afterEvent(EVENT_GET_VERIFICATION_CODE, valid ? RESULT_COMPLETE : RESULT_ERROR, data);
                }
            }
        });
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }
}
