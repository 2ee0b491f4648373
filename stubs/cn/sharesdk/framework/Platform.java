package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's platform, a sign-in service that cannot run here. Nobody is signed in:
 * showUser reports a cancelled sign-in, unless a test has put a user's "openid" into getDb().
 */
public class Platform {

    private static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.get("openid") != null;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * No sign-in runs here; the real showUser authorizes the user if needed and fetches their
     * profile.
     */
    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        if (isAuthValid()) {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
        } else {
            listener.onCancel(this, ACTION_USER_INFOR);
        }
    }
}
