package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.Calendar;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;

/**
 * Stand-in for the aigestudio DatePicker, which no registry serves: draws one month as a grid of
 * days under a title and the weekday names, marks today, and lets the DPDecor draw behind each
 * date that DPCManager holds. Only the members that the app calls.
 */
public class DatePicker extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect cell = new Rect();
    private int year;
    private int month;
    private boolean todayDisplay = true;
    private DPDecor decor;

    public DatePicker(Context context) {
        super(context);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** month runs from 1 to 12. */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        invalidate();
    }

    public void setTodayDisplay(boolean todayDisplay) {
        this.todayDisplay = todayDisplay;
        invalidate();
    }

    /**
     * Ignored in this stub, which draws no festivals; the real DatePicker shows festival names
     * under the dates when this is on.
     */
    public void setFestivalDisplay(boolean festivalDisplay) {
    }

    /**
     * Ignored here, and there is no touch handling, so no date can be picked; in the real
     * DatePicker the mode chooses single or multiple picking.
     */
    public void setMode(DPMode mode) {
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A title row, a weekday row and up to six weeks, in square cells.
        setMeasuredDimension(width, width / 7 * 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = getWidth() / 7;
        paint.setTextSize(size / 3f);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(year + "-" + month, getWidth() / 2f, size * 0.6f, paint);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], size * i + size / 2f, size * 1.6f, paint);
        }
        Calendar day = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        day.set(year, month - 1, 1);
        int first = day.get(Calendar.DAY_OF_WEEK) - 1;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            int index = first + d - 1;
            int left = index % 7 * size;
            int top = (index / 7 + 2) * size;
            cell.set(left, top, left + size, top + size);
            String date = year + "-" + month + "-" + d;
            if (decor != null && DPCManager.getInstance().isDecorBG(date)) {
                decor.drawDecorBG(canvas, cell, paint);
            }
            boolean isToday = todayDisplay && today.get(Calendar.YEAR) == year
                    && today.get(Calendar.MONTH) == month - 1 && today.get(Calendar.DAY_OF_MONTH) == d;
            paint.setColor(isToday ? Color.BLUE : Color.BLACK);
            canvas.drawText(String.valueOf(d), cell.exactCenterX(), cell.exactCenterY() + size / 8f, paint);
        }
    }
}
