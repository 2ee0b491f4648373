/*
 * One rush item held by RushGoodsDetail_Content.kill: ids, goods_name, counts and buy_limit, an
 * int goods_price and a double price, start, end and current times as longs, a key String, and
 * is_end and is_able ints.
 */
package com.cymevik.taomi.bean;

public class RushKillBean {
    private int id;
    private int goods_id;
    private String goods_name;
    private int goods_num;
    private int buy_limit;
    private int goods_price;
    private int item_id;
    private int buy_num;
    private double price;
    /**
     * The three time fields are longs, unlike the int times in RushBuyListBean, so values above
     * 2147483647 fit.
     */
    private long start_time;
    private long end_time;
    private int is_end;
    /**
     * The only String besides goods_name; it is null when never set.
     */
    private String key;
    private long current_time;
    private int is_able;

    public int getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getGoods_price() {
        return goods_price;
    }

    public int getBuy_limit() {
        return buy_limit;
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

    public int getIs_end() {
        return is_end;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getKey() {
        return key;
    }

    public int getIs_able() {
        return is_able;
    }

    public long getCurrent_time() {
        return current_time;
    }
}
