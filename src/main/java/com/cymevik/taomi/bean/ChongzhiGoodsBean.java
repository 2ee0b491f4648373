/*
 * The goods behind a recharge: id, shop price as a string and an int virtual flag, read through
 * getters.
 */
package com.cymevik.taomi.bean;

public class ChongzhiGoodsBean {
    private int goods_id;//": 47866,
    private String shop_price;//": "45.00",
    private int is_virtual;//": 1

    public int getGoods_id() {
        return goods_id;
    }

    public String getShop_price() {
        return shop_price;
    }

    public int getIs_virtual() {
        return is_virtual;
    }
}
