/*
 * A custom View that draws one string and shifts it left by speed pixels each frame. Once the
 * whole string has passed the left edge, it restarts at the right edge. onDraw drives the motion
 * itself by requesting another frame every time it runs, so the animation continues for as long as
 * the view is drawn.
 */
package com.cymevik.taomi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One line of text that runs from right to left across the view, again and again.
 */
public class MarqueeTextView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float speed = 1;
    private float offset;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size is 14 scaled pixels, so it follows the user's font-size setting.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setTextColor();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        offset = 0;
        invalidate();
    }

    /** The text size in pixels. */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        requestLayout();
    }

    /** The notice colour. */
    public void setTextColor() {
        paint.setColor(0xFF333333);
        invalidate();
    }

    /** Pixels moved per frame. */
    public void setTextSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width comes from the parent's spec. Height fits one line of the paint's font plus the
        // vertical padding, which is why setTextSize calls requestLayout.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = paint.measureText(text);
        float x = getWidth() - offset;
        // Example: on a 100-pixel-wide view, a 300-pixel text restarts once offset passes 400,
        // because x = 100 - offset then drops below -300.
        if (x + textWidth < 0) {
            offset = 0;
            x = getWidth();
        }
        // Subtracting the negative ascent places the baseline so that the top of the text meets
        // the top padding.
        canvas.drawText(text, x, getPaddingTop() - paint.getFontMetrics().ascent, paint);
        offset += speed;
        postInvalidateOnAnimation();
    }
}
