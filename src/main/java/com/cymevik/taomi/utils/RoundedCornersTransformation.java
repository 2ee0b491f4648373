/*
 * A subclass that fixes the corner flags at construction so that exactly one corner, the given
 * CornerType, is rounded. The int radius widens to the parent's float, and margin passes through
 * unchanged.
 */
package com.cymevik.taomi.utils;

/**
 * A Glide transformation that rounds one corner; several of them in a MultiTransformation round
 * several corners.
 */
public class RoundedCornersTransformation extends RoundedCornersTransform {

    public enum CornerType {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        super(radius, margin);
        setNeedCorner(cornerType == CornerType.TOP_LEFT, cornerType == CornerType.TOP_RIGHT,
                cornerType == CornerType.BOTTOM_LEFT, cornerType == CornerType.BOTTOM_RIGHT);
    }
}
