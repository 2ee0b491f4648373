/*
 * Groups leader_kpi, an int kpi_status and kpi_id, a User_leader object and a kpi_list of
 * KpiListBean rows.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class KpiContentBean {
    private String leader_kpi;
    /**
     * Primitive ints default to 0, so an absent status or id reads the same as a real 0.
     */
    private int kpi_status;
    private int kpi_id;
    private User_leader user_leader;
    private List<KpiListBean> kpi_list;

    public String getLeader_kpi() {
        return leader_kpi;
    }

    public int getKpi_status() {
        return kpi_status;
    }

    public int getKpi_id() {
        return kpi_id;
    }

    public User_leader getUser_leader() {
        return user_leader;
    }

    public List<KpiListBean> getKpi_list() {
        return kpi_list;
    }
}
