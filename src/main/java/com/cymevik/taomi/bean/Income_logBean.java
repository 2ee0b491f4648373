/*
 * Holds one income log entry: money and o_money amounts, an int type, the nickname, goods name and
 * image, consume, add_time and order_sn, all read-only.
 */
package com.cymevik.taomi.bean;

public class Income_logBean {
    private String money;
    private int type;
    private String nickname;
    private String original_img;
    private String goods_name;
    private String consume;
    private String o_money;
    private String add_time;
    private String order_sn;

    public String getNickname() {
        return nickname;
    }

    public String getAdd_time() {
        return add_time;
    }

    /**
     * type is a primitive int, so a missing value reads as 0 and cannot be told apart from a real
     * 0.
     */
    public int getType() {
        return type;
    }

    /**
     * Amounts are Strings, so callers must parse them before any arithmetic.
     */
    public String getMoney() {
        return money;
    }

    public String getO_money() {
        return o_money;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getConsume() {
        return consume;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getGoods_name() {
        return goods_name;
    }
}
