package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for ShareSDK's share screen, a share service that cannot run here: show() shares
 * nothing.
 */
public class OnekeyShare {

    public void setPlatform(String platform) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setImageData(Bitmap bitmap) {
    }

    /**
     * Empty here; the real show opens the share panel.
     */
    public void show(Context context) {
    }
}
