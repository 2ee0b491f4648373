/*
 * Groups a spec_title with its SpecListBean options, each an int id and an item text.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class SpecList {
    private String spec_title;
    private ArrayList<SpecListBean> spec_list;

    public String getSpec_title() {
        return spec_title;
    }

    public ArrayList<SpecListBean> getSpec_list() {
        return spec_list;
    }
}
