/*
 * One entry in RushBuyBean.content: three int ids, a double price and an int goods_price,
 * goods_num, buy_limit, buy_num and order_num, show_num, show_percent and percent, int start_time
 * and end_time, is_end and is_able ints, plus goods_img and description text. Only is_able has a
 * setter, so it is the one value that code can change after filling.
 */
package com.cymevik.taomi.bean;

public class RushBuyListBean {
    private int id;
    private int goods_id;
    private int item_id;
    /**
     * A double, while goods_price is an int, so goods_price cannot hold a fraction such as 9.9.
     */
    private double price;
    private int goods_num;
    private String goods_name;
    private int goods_price;
    private int show_num;
    /**
     * show_percent and percent are separate ints; nothing here derives one from the other or from
     * show_num.
     */
    private int show_percent;
    private String goods_img;
    private int buy_limit;
    private int buy_num;
    private int order_num;
    /**
     * Times are ints here but longs in RushKillBean; an int holds values only up to 2147483647.
     */
    private int start_time;
    private int end_time;
    private int is_end;
    private String description;
    private int percent;
    private int is_able;

    public void setIs_able(int is_able) {
        this.is_able = is_able;
    }

    public int getId() {
        return id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public double getPrice() {
        return price;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getGoods_price() {
        return goods_price;
    }

    public int getShow_num() {
        return show_num;
    }

    public int getShow_percent() {
        return show_percent;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public int getBuy_limit() {
        return buy_limit;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public int getOrder_num() {
        return order_num;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public int getIs_end() {
        return is_end;
    }

    public String getDescription() {
        return description;
    }

    public int getPercent() {
        return percent;
    }

    public int getIs_able() {
        return is_able;
    }
}
