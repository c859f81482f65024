/*
 * Stands in for ShareSDK's WeChat friends platform (Mob's sharing SDK, which no registry serves): its name
 * and its share params.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";

    public static class ShareParams extends cn.sharesdk.wechat.utils.WechatHelper.ShareParams {
    }
}
