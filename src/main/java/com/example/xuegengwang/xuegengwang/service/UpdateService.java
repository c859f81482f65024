/*
 * Runs one version check per start. onStartCommand posts the request without a waiting dialog, and
 * the handler compares the returned version with the installed one. On a newer version it sets
 * Variable.IS_NEW_VERSION and sends the action_new_version broadcast. The 997 message that ends
 * each request stops the service.
 */
package com.example.xuegengwang.xuegengwang.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import common.Variable;

import https.InterNetController;

import org.json.JSONException;
import org.json.JSONObject;

import utils.VariousUtils;

/**
 * 向服务器查询最新版本，比当前版本新时置 IS_NEW_VERSION 并广播 action_new_version，然后停止
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The waiting dialog is turned off because a service has no screen to show it on.
        new InterNetController(this, "http://app.example/api/app_api/page/version", handler, null, 0, false);
        // If the process is killed, the check does not rerun until the service is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 999) {
                try {
                    // A reply that is not JSON or lacks version throws JSONException, which is
                    // caught below; the check then just ends.
                    String version = new JSONObject((String) msg.obj).getString("version");
                    if (isNewer(version, VariousUtils.getVersion())) {
                        Variable.IS_NEW_VERSION = true;
                        sendBroadcast(new Intent("action_new_version"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 997) {
                // 997 follows both 999 and 998, so the service stops whether or not the request
                // succeeded.
                stopSelf();
            }
        }
    };

    //    按点分的数字逐段比较
    private static boolean isNewer(String version, String current) {
        // Shorter versions are padded with zeros. For example, 1.10 against 1.9 compares 10 with 9
        // and is newer, while 2.0 against 2 is equal and returns false. Each segment must be a
        // plain integer for parseInt.
        String[] a = version.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
