/*
 * Groups a coupon_pic string, the list of Spree_listBean entries and one UserGoodsCategoryDetail
 * object, and each getter returns its field unchanged.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class SpreeContentBean {
    private String coupon_pic;
    private ArrayList<Spree_listBean> spree_list;
    private UserGoodsCategoryDetail user_goods_category_detail;

    public UserGoodsCategoryDetail getUser_goods_category_detail() {
        return user_goods_category_detail;
    }

    public ArrayList<Spree_listBean> getSpree_list() {
        return spree_list;
    }

    public String getCoupon_pic() {
        return coupon_pic;
    }
}
