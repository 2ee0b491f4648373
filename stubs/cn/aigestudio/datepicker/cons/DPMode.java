package cn.aigestudio.datepicker.cons;

/** Part of the DatePicker stand-in (see views.DatePicker): how dates may be picked. */
public enum DPMode {
    SINGLE, MULTIPLE, NONE
}
