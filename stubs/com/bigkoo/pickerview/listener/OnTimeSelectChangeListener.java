package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Part of the time picker stand-in (see view.TimePickerView): the date while it is turned. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
