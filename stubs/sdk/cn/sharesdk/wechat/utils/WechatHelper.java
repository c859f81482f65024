/*
 * Stands in for ShareSDK's WechatHelper (Mob's sharing SDK, which no registry serves): the share
 * params both WeChat platforms take.
 */
package cn.sharesdk.wechat.utils;

import cn.sharesdk.framework.Platform;

public class WechatHelper {

    public static class ShareParams extends Platform.ShareParams {
    }
}
