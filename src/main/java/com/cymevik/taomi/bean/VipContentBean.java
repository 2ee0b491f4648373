/*
 * Holds the KpiListBean entries of vip_list together with the user's own kpi as the string
 * user_kpi.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class VipContentBean {
    private List<KpiListBean> vip_list;
    private String user_kpi;

    public String getUser_kpi() {
        return user_kpi;
    }

    public List<KpiListBean> getVip_list() {
        return vip_list;
    }
}
