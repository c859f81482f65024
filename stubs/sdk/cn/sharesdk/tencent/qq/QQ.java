/*
 * Stands in for ShareSDK's QQ platform (Mob's sharing SDK, which no registry serves): its name
 * and its share params.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
    }
}
