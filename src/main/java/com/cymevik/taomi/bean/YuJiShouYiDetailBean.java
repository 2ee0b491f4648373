/*
 * Read-only record of one order: ids, status strings, consignee address, shipping and payment
 * details, invoice data, money amounts, timestamps, flags and a list of YuJiShouYiDetailGoodsBean
 * lines. Every scalar field is a String, so nothing here is parsed, validated or computed, and
 * callers turn amounts and times into numbers themselves. There are no setters or constructor, so
 * a field that is never filled reflectively stays null and its getter returns null.
 * YuJiShouYiDetailTotalBean carries one instance in its data field.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class YuJiShouYiDetailBean {

    /**
     * The order_id and order_sn of YujiShouyiOrderBean are strings too, so comparing them needs
     * equals rather than ==. The strings "07" and "7" count as different.
     */
    private String order_id;
    private String order_sn;
    private String user_id;
    /**
     * Status values are strings, so checks must use equals. A missing status is null, and calling
     * equals on it throws NullPointerException.
     */
    private String order_status;
    private String shipping_status;
    private String pay_status;
    private String consignee;
    private String country;
    private String province;
    private String city;
    private String district;
    private String twon;
    private String address;
    private String zipcode;
    private String mobile;
    private String email;
    private String shipping_code;
    private String shipping_name;
    private String pay_code;
    private String pay_name;
    private String invoice_title;
    private String taxpayer;
    private String invoice_desc;
    /**
     * Money fields from goods_price to total_amount are strings, so summing or comparing them
     * needs parsing. For example, new BigDecimal on "12.50" gives 12.50, while a non-numeric
     * string throws NumberFormatException and null throws NullPointerException.
     */
    private String goods_price;
    private String shipping_price;
    private String user_money;
    private String coupon_price;
    private String integral;
    private String integral_money;
    private String f_price;
    private String order_amount;
    private String total_amount;
    /**
     * Time fields are strings in whatever format was stored. Nothing here converts them, so
     * sorting on them is lexical unless they are parsed first.
     */
    private String add_time;
    private String shipping_time;
    private String confirm_time;
    private String pay_time;
    private String transaction_id;
    private String parent_sn;
    private String user_note;
    private String admin_note;
    /**
     * Flag-like fields such as is_distribut, is_zphd, is_huodong and deleted are strings, not
     * booleans, so a test must compare their text.
     */
    private String is_distribut;
    private String discount;
    private String is_zphd;
    private String is_huodong;
    private String prom_type;
    private String shop_id;
    private String pay_star_time;
    private String prom_id;
    private String supply_id;
    private String deleted;
    private String nickname;
    private String vip_id;
    private String vip_order;
    private String new_order;
    private String order_prom_amount;
    private String order_prom_id;
    private String paid_money;
    /**
     * Is null when never filled. If it is filled, a caller that adds or removes items changes this
     * bean's own list.
     */
    private ArrayList<YuJiShouYiDetailGoodsBean> order_goods;

    /**
     * Returns the field itself rather than a copy, so check it for null before iterating.
     */
    public ArrayList<YuJiShouYiDetailGoodsBean> getOrder_goods() {
        return order_goods;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getAddress() {
        return address;
    }

    public String getProm_type() {
        return prom_type;
    }

    public String getAdmin_note() {
        return admin_note;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getCity() {
        return city;
    }

    public String getProm_id() {
        return prom_id;
    }

    public String getConfirm_time() {
        return confirm_time;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getCountry() {
        return country;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDistrict() {
        return district;
    }

    public String getEmail() {
        return email;
    }

    public String getF_price() {
        return f_price;
    }

    public String getIntegral() {
        return integral;
    }

    public String getIntegral_money() {
        return integral_money;
    }

    public String getInvoice_desc() {
        return invoice_desc;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public String getIs_distribut() {
        return is_distribut;
    }

    public String getIs_huodong() {
        return is_huodong;
    }

    public String getIs_zphd() {
        return is_zphd;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNew_order() {
        return new_order;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getOrder_prom_amount() {
        return order_prom_amount;
    }

    public String getOrder_prom_id() {
        return order_prom_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getPaid_money() {
        return paid_money;
    }

    public String getParent_sn() {
        return parent_sn;
    }

    public String getPay_code() {
        return pay_code;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getPay_star_time() {
        return pay_star_time;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getProvince() {
        return province;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public String getShipping_price() {
        return shipping_price;
    }

    public String getShipping_status() {
        return shipping_status;
    }

    public String getShipping_time() {
        return shipping_time;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getSupply_id() {
        return supply_id;
    }

    public String getTaxpayer() {
        return taxpayer;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getTwon() {
        return twon;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getUser_note() {
        return user_note;
    }

    public String getVip_id() {
        return vip_id;
    }

    public String getVip_order() {
        return vip_order;
    }

    public String getZipcode() {
        return zipcode;
    }
}
