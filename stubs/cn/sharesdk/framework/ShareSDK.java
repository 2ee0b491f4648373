package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/** Part of the ShareSDK stand-in (see Platform): one platform object per name. */
public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform();
            platforms.put(name, platform);
        }
        return platform;
    }
}
