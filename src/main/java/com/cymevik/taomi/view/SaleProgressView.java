/*
 * A View that draws two rounded bars across its full size, a pale background and a filled part,
 * and then the percentage as centred text.
 */
package com.cymevik.taomi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * How much of a flash sale is sold: a bar filled to current / total, with the share in per cent.
 */
public class SaleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int total = 100;
    private int current;

    public SaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTotalAndCurrentCount(int total, int current) {
        this.total = total;
        // current is capped at total, so the bar and the text never exceed 100%. A total of 0
        // draws an empty bar and 0%.
        this.current = Math.min(current, total);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFFFD6D6);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Float division keeps partial widths: 30 of 120 on a 200-pixel view fills 50 pixels.
        rect.right = total > 0 ? getWidth() * current / (float) total : 0;
        paint.setColor(0xFFE53935);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(getHeight() * 0.7f);
        // Integer division rounds down, so 2 of 3 shows 66%.
        int percent = total > 0 ? current * 100 / total : 0;
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() * 0.75f, paint);
    }
}
