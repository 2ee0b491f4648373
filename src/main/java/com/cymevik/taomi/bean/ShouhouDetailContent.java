/*
 * Gathers the parts of one detail payload: the order header as ShouhouDetailOrderBean, its goods
 * lines as SHouhouDetailOrderGoodBean, the return_type and reason string lists, and the
 * ShouhouDetailRateInfoBean amounts.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class ShouhouDetailContent {
    private ShouhouDetailOrderBean order;
    private ArrayList<SHouhouDetailOrderGoodBean> order_goods;
    private ArrayList<String> return_type;
    /**
     * reason_list and reason_list_wy are separate lists and nothing here ties their lengths
     * together, so a caller indexing both should check each size.
     */
    private ArrayList<String> reason_list;
    private ArrayList<String> reason_list_wy;
    private ShouhouDetailRateInfoBean rate_info;

    public ShouhouDetailOrderBean getOrder() {
        return order;
    }

    public ArrayList<SHouhouDetailOrderGoodBean> getOrder_goods() {
        return order_goods;
    }

    public ArrayList<String> getReturn_type() {
        return return_type;
    }

    public ArrayList<String> getReason_list() {
        return reason_list;
    }

    public ArrayList<String> getReason_list_wy() {
        return reason_list_wy;
    }

    public ShouhouDetailRateInfoBean getRate_info() {
        return rate_info;
    }
}
