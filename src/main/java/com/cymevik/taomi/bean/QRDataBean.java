/*
 * Bundles a qcode String with one QRGoodsBean and one QRUserBean; either object is null unless
 * written.
 */
package com.cymevik.taomi.bean;

public class QRDataBean {
    private String qcode;
    private QRGoodsBean goods;
    private QRUserBean user;

    public QRGoodsBean getGoods() {
        return goods;
    }

    public String getQcode() {
        return qcode;
    }

    public QRUserBean getUser() {
        return user;
    }
}
