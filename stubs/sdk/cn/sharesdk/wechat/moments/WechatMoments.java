/*
 * Stands in for ShareSDK's WeChat Moments platform (Mob's sharing SDK, which no registry serves): its name
 * and its share params.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends cn.sharesdk.wechat.utils.WechatHelper.ShareParams {
    }
}
