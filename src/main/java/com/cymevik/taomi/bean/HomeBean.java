/*
 * Holds a code, lists of BannerBean, ReMaiBean and XinPinBean entries, a xinpin_ad string and a
 * VipAdBean, each read back through a getter. Fields declared after their getters work the same as
 * the others, and any list not filled is null, not empty.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class HomeBean {

    private int code;
    private List<BannerBean> lunbo;

    public int getCode() {
        return code;
    }


    public List<XinPinBean> getXinpin() {
        return xinpin;
    }

    public List<ReMaiBean> getRemai() {
        return remai;
    }

    private List<ReMaiBean> remai;
    private List<XinPinBean> xinpin;

    public List<BannerBean> getLunbo() {
        return lunbo;
    }

    private String xinpin_ad;

    public String getXinpin_ad() {
        return xinpin_ad;
    }

    public VipAdBean getVip_ad() {
        return vip_ad;
    }

    private VipAdBean vip_ad;

}
