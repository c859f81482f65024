/*
 * Starts WeChat login. getApi builds an API object registered with the app id. Login checks that
 * WeChat is installed before sending an auth request, whose reply arrives in
 * WXEntryActivity.onResp.
 */
package com.example.xuegengwang.xuegengwang.wxapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.Constant;
import common.MyApplication;

import utils.ToastUtils;

/**
 * 微信授权登录
 */
public class MyWxApi {

    public static IWXAPI getApi() {
        // A new object is built and registered on every call; none is kept.
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getContext(), Constant.WX_APP_ID, true);
        api.registerApp(Constant.WX_APP_ID);
        return api;
    }

    //    请求微信授权，未安装微信时返回 false
    public static boolean Login() {
        IWXAPI api = getApi();
        if (!api.isWXAppInstalled()) {
            ToastUtils.shortToast("请先安装微信");
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        // This scope asks for a code the server can exchange for the user's profile.
        req.scope = "snsapi_userinfo";
        req.state = "xuegengwang";
        return api.sendReq(req);
    }
}
