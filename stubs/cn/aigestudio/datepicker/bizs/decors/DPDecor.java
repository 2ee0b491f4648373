package cn.aigestudio.datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Part of the DatePicker stand-in (see views.DatePicker): draws behind a marked date. */
public class DPDecor {
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
    }
}
