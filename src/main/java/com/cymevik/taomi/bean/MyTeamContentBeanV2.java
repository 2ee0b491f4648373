/*
 * Holds two counts with two lists of MyTeamContentListBeanV2: person_count with person_list, and
 * total_count with total_list.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class MyTeamContentBeanV2 {
    /**
     * The counts are separate fields, and nothing ties them to the list sizes; use the list size
     * when iterating.
     */
    private int person_count;
    private int total_count;
    private List<MyTeamContentListBeanV2> person_list;
    private List<MyTeamContentListBeanV2> total_list;

    public int getPerson_count() {
        return person_count;
    }

    public List<MyTeamContentListBeanV2> getPerson_list() {
        return person_list;
    }

    public int getTotal_count() {
        return total_count;
    }

    public List<MyTeamContentListBeanV2> getTotal_list() {
        return total_list;
    }
}
