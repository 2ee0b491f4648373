package com.cymevik.taomi.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A Glide transformation that rounds one corner; several of them in a MultiTransformation round
 * several corners.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        boolean[] corners = new boolean[4];
        corners[cornerType.ordinal()] = true;
        return RoundedCornersTransform.round(pool, toTransform, radius, margin, corners);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && getId().equals(((RoundedCornersTransformation) o).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(Charset.forName("UTF-8")));
    }

    private String getId() {
        return "RoundedCornersTransformation" + radius + "," + margin + "," + cornerType;
    }
}
