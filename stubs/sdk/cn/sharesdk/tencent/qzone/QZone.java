/*
 * Stands in for ShareSDK's QZone platform (Mob's sharing SDK, which no registry serves): its name
 * and its share params.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";

    public static class ShareParams extends cn.sharesdk.framework.Platform.ShareParams {
    }
}
