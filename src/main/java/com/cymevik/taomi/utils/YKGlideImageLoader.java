/*
 * A banner ImageLoader that casts each path to String before passing it to GlideUtils.glideLoad,
 * so a path of any other type throws ClassCastException.
 */
package com.cymevik.taomi.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Loads the home banner's image URLs through GlideUtils, with its default image while loading
 * and on failure.
 */
public class YKGlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtils.glideLoad(context, (String) path, imageView);
    }
}
