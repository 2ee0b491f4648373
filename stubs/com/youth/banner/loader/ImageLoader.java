package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Part of the Banner stand-in (see Banner): shows one image path on a page. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
