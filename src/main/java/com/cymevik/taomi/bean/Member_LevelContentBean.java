/*
 * Holds level data: an int level_code, a level String, is_vip_time, is_pla_time and is_dia_time,
 * vip_perform and pla_perform, and total_perform, all as Strings apart from the code.
 */
package com.cymevik.taomi.bean;

public class Member_LevelContentBean {
    /**
     * level_code defaults to 0 when unset, which reads the same as a real code of 0.
     */
    private int level_code;
    private String level;
    private String is_vip_time;
    private String vip_perform;
    private String is_pla_time;
    private String pla_perform;
    private String is_dia_time;
    private String total_perform;

    public int getLevel_code() {
        return level_code;
    }

    public String getLevel() {
        return level;
    }

    public String getIs_vip_time() {
        return is_vip_time;
    }

    public String getVip_perform() {
        return vip_perform;
    }

    public String getIs_pla_time() {
        return is_pla_time;
    }

    public String getPla_perform() {
        return pla_perform;
    }

    public String getIs_dia_time() {
        return is_dia_time;
    }

    public String getTotal_perform() {
        return total_perform;
    }
}
