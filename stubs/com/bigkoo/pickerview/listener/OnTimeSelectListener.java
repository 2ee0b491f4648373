package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Part of the time picker stand-in (see view.TimePickerView): the confirmed date. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
