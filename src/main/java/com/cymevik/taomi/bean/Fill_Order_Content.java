/*
 * Holds the content of an order-filling response: a goods list, an address, region ids and the
 * amounts. The amounts are mixed types: total_amount, order_amount and shipping_price are doubles
 * while goods_price is a String, so combining them requires parsing. goods_ids is a single String
 * rather than a list.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class Fill_Order_Content {

    private ArrayList<Fill_Goods_ListBean> goods_list;
    private AdressEditContentBean address;
    private String spree_id;
    private String goods_ids;
    private String goods_price;
    private double total_amount;
    private double order_amount;
    private double shipping_price;
    /**
     * province, city and district read 0 when not filled, so 0 also stands for a missing region.
     */
    private int province;
    private int city;
    private int district;


    public AdressEditContentBean getAddress() {
        return address;
    }

    public ArrayList<Fill_Goods_ListBean> getGoods_list() {
        return goods_list;
    }

    public double getShipping_price() {
        return shipping_price;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public int getProvince() {
        return province;
    }

    public int getCity() {
        return city;
    }

    public int getDistrict() {
        return district;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getSpree_id() {
        return spree_id;
    }

    public String getGoods_ids() {
        return goods_ids;
    }

}
