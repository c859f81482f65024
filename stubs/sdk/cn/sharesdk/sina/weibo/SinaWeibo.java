/*
 * Stands in for ShareSDK's Sina Weibo platform (Mob's sharing SDK, which no registry serves): its name
 * and its share params.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
    }
}
