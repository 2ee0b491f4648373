/*
 * Values sit in an in-memory map; getters read fixed keys.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/** Part of the ShareSDK stand-in (see Platform): the signed-in user's fields. */
public class PlatformDb {

    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }

    public String getUserName() {
        return get("nickname");
    }
}
