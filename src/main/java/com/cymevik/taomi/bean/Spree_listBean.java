/*
 * Describes one entry in the spree list of SpreeContentBean: an int id, a name, two prices, a
 * picture, and remark and deliver_time texts.
 */
package com.cymevik.taomi.bean;

public class Spree_listBean {
    private int id;
    private String name;
    /**
     * Both prices are strings, so they must be parsed before market_price can be compared with
     * shop_price.
     */
    private String market_price;
    private String shop_price;
    private String pic;
    /**
     * remark, deliver_time and name each have a separate _wy field. Each getter returns only its
     * own field, with no fallback when that field is null.
     */
    private String remark, remark_wy;
    private String deliver_time, deliver_time_wy;
    private String name_wy;

    public String getName_wy() {
        return name_wy;
    }

    public String getDeliver_time_wy() {
        return deliver_time_wy;
    }

    public String getRemark_wy() {
        return remark_wy;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public String getRemark() {
        return remark;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getPic() {
        return pic;
    }
}
