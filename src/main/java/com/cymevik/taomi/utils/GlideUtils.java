/*
 * Static helpers that load an image URL into an ImageView with Glide, either with one shared
 * placeholder, fallback and error drawable or cropped to a circle. The request is skipped when the
 * context is null or the activity is already destroyed.
 */
package com.cymevik.taomi.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cymevik.taomi.R;

/**
 * glide工具类
 */

public class GlideUtils {
    /**
     * Shared by both glideLoad overloads: the same drawable shows while loading, when the url is
     * null, and when loading fails.
     */
    private static final RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.def_bg)
            .fallback(R.mipmap.def_bg)
            .error(R.mipmap.def_bg);

    public static void glideLoad(Context mContext, String url, ImageView imageView) {
        if(mContext != null)
            Glide.with(mContext).load(url).apply(options).into(imageView);
    }

    /**
     * Overload resolution picks this version when the argument's static type is Activity, so no
     * request is attached to an activity that is already destroyed.
     */
    public static void glideLoad(Activity activity, String url, ImageView imageView) {
        if(activity != null && !activity.isDestroyed())
            Glide.with(activity).load(url).apply(options).into(imageView);
    }

    /**
     * Applies only the circle-crop transform, so no placeholder or error drawable is set.
     */
    public static void glideCircleCrop(Context mContext, String url, ImageView imageView) {
        if (mContext != null)
            Glide.with(mContext).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }

    public static void glideCircleCrop(Activity activity, String url, ImageView imageView) {
        if(activity != null && !activity.isDestroyed())
            Glide.with(activity).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }

    /**
     * Returns true for a null, finishing or destroyed activity; isDestroyed is only called from
     * API 17 (JELLY_BEAN_MR1) on, where that method exists.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
