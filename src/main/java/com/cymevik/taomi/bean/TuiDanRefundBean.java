/*
 * Groups four parts of one data payload: the TuiDanRefundGoodsListBean goods lines, an
 * AdressEditContentBean address, one TuiDanRefundShipping_infoBean and a list of
 * TuiDanRefundShippingListBean entries. Any part that was never filled stays null, so callers
 * should check before use.
 */
package com.cymevik.taomi.bean;

import java.util.ArrayList;

public class TuiDanRefundBean {
    private ArrayList<TuiDanRefundGoodsListBean> order_goods_list;
    private AdressEditContentBean address_info;
    private TuiDanRefundShipping_infoBean shipping_info;
    private ArrayList<TuiDanRefundShippingListBean> shipping_list;

    public ArrayList<TuiDanRefundGoodsListBean> getOrder_goods_list() {
        return order_goods_list;
    }

    public AdressEditContentBean getAddress_info() {
        return address_info;
    }

    public TuiDanRefundShipping_infoBean getShipping_info() {
        return shipping_info;
    }

    public ArrayList<TuiDanRefundShippingListBean> getShipping_list() {
        return shipping_list;
    }
}
