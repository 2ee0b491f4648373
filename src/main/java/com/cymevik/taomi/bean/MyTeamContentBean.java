/*
 * Holds two member lists, leader_members and group_members, both of Leader_membersBean, plus
 * month, total_money and leader_money Strings.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class MyTeamContentBean {
    /**
     * Both lists use one row type, so a row does not say which list it came from; the call site
     * has to track that.
     */
    private ArrayList<Leader_membersBean> leader_members;
    private ArrayList<Leader_membersBean> group_members;
    private String month;
    private String total_money;
    private String leader_money;

    public ArrayList<Leader_membersBean> getGroup_members() {
        return group_members;
    }

    public ArrayList<Leader_membersBean> getLeader_members() {
        return leader_members;
    }

    public String getMonth() {
        return month;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getLeader_money() {
        return leader_money;
    }
}
