/*
 * A banner ImageLoader that passes whatever path object it receives straight to Glide, which
 * chooses how to load by the object's type.
 */
package com.cymevik.taomi.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads a banner page's image with Glide; the path is a URL or a drawable id.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
