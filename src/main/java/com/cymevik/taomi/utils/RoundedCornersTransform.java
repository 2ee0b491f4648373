/*
 * A Glide BitmapTransformation that draws the source bitmap through a rounded-rectangle path,
 * taking each corner's radius from the corners flags. The id string is built from the class name,
 * radius, margin and flags, and it drives equals, hashCode and the disk cache key. Glide therefore
 * caches results from differently configured instances separately.
 */
package com.cymevik.taomi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * A Glide transformation that rounds the corners chosen with setNeedCorner (all four unless set).
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private final float radius;
    private final int margin;
    /**
     * The order is left-top, right-top, left-bottom, right-bottom, the same order setNeedCorner
     * writes them in.
     */
    private final boolean[] corners = {true, true, true, true};

    public RoundedCornersTransform(Context context, float radius) {
        this(radius, 0);
    }

    /** The bitmap is drawn inset by margin. */
    RoundedCornersTransform(float radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    /**
     * The flags feed getId, so they should be set before the transformation is used in a request;
     * changing them afterwards changes its cache key.
     */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        corners[0] = leftTop;
        corners[1] = rightTop;
        corners[2] = leftBottom;
        corners[3] = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output has the source's size rather than outWidth/outHeight. It comes from Glide's
        // pool, so it may be a reused bitmap.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints source pixels at their own positions, so the path acts as a clip.
        // CLAMP repeats edge pixels only where the path extends beyond the bitmap.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float lt = corners[0] ? radius : 0, rt = corners[1] ? radius : 0;
        float lb = corners[2] ? radius : 0, rb = corners[3] ? radius : 0;
        Path path = new Path();
        // addRoundRect takes x,y radius pairs clockwise from top-left: top-left, top-right,
        // bottom-right, bottom-left. That is why lb comes last. Example: radius 8 with only
        // leftTop set gives {8,8,0,0,0,0,0,0}.
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin),
                new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // The exact class match keeps a subclass with the same settings from equalling this
        // instance.
        return o != null && o.getClass() == getClass() && getId().equals(((RoundedCornersTransform) o).getId());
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
        // Example: radius 8f, margin 0 and all corners set gives the class name followed by
        // "8.0,0[true, true, true, true]".
        return getClass().getName() + radius + "," + margin + Arrays.toString(corners);
    }
}
