/*
 * Carries one sales-log entry from the list in SalesDetailBean, mixing string amounts with int
 * identifiers.
 */
package com.cymevik.taomi.bean;

public class Sales_logsBean {
    private String money;
    private String addtime;
    private String order_sn;
    /**
     * vip_order and order_id are ints while money and total_amount are strings, so the amounts
     * need parsing but the ids compare directly. This order_id is an int, unlike the string
     * order_id in SHouhouDetailOrderGoodBean.
     */
    private int vip_order;
    private int order_id;
    private String total_amount;
    private String nickname;
    private String original_img;
    private String goods_name;

    public String getMoney() {
        return money;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getVip_order() {
        return vip_order;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getGoods_name() {
        return goods_name;
    }
}
