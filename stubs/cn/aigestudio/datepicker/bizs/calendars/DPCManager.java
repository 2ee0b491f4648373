package cn.aigestudio.datepicker.bizs.calendars;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the DatePicker stand-in (see views.DatePicker): the dates, as "yyyy-M-d", that get a
 * decor background.
 */
public class DPCManager {

    private static final DPCManager instance = new DPCManager();
    private final Set<String> decorBG = new HashSet<>();

    public static DPCManager getInstance() {
        return instance;
    }

    public void setDecorBG(List<String> dates) {
        decorBG.clear();
        decorBG.addAll(dates);
    }

    public boolean isDecorBG(String date) {
        return decorBG.contains(date);
    }
}
