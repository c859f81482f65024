/*
 * Stands in for ShareSDK's entry class (Mob's sharing SDK, which no registry serves): one
 * Platform per platform name.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        return platforms.computeIfAbsent(name, n -> new Platform());
    }
}
