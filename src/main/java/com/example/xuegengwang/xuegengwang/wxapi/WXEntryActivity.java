/*
 * Receives WeChat's auth reply, whether it arrives at creation or through onNewIntent, and closes
 * itself at once. A successful SendAuth reply is routed by login state. With no stored USER_ID,
 * the code goes out in the weixinhas_load broadcast. Otherwise it is posted to the bind endpoint,
 * and weixinhas_bind is broadcast when that request ends.
 */
package com.example.xuegengwang.xuegengwang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import common.MyApplication;

import https.InterNetController;
import https.handler.ErrorPageHandler;

import java.util.HashMap;

import utils.SPUtils;

/**
 * 接收微信授权的回复：未登录时广播 code 去登录，已登录时绑定微信
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyWxApi.getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest reply.
        setIntent(intent);
        MyWxApi.getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled, denied or non-auth replies do nothing beyond closing the page.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            if (TextUtils.isEmpty(SPUtils.getSharedPreferences().getString("USER_ID", ""))) {
                Intent intent = new Intent("weixinhas_load");
                intent.putExtra("code", code);
                sendBroadcast(intent);
            } else {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("type", "wx");
                hashMap.put("code", code);
                // No waiting dialog, since the activity finishes right away; bindHandler shows any
                // server error and sends the broadcast.
                new InterNetController(this, "https://app.example/api/app_api/page/bind", bindHandler, hashMap, 0, false);
            }
        }
        // Runs for every reply. The bind request still completes because bindHandler is bound to
        // the main looper, not to this activity.
        finish();
    }

    private ErrorPageHandler bindHandler = new ErrorPageHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //    绑定请求结束后通知提现页关闭加载圈
            if (msg.what == 997) {
                // Sent through the application context because this activity has already finished
                // by the time 997 arrives.
                MyApplication.getContext().sendBroadcast(new Intent("weixinhas_bind"));
            }
        }
    };
}
