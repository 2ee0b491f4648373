/*
 * Groups three nested objects: an IntegralAddressInfo, an IntegralPrizeInfo and an
 * ExJifenGoodsContentBean. Each getter returns null when its part was not filled.
 */
package com.cymevik.taomi.bean;

public class IntegralFillContent {
    private IntegralAddressInfo address_info;
    private IntegralPrizeInfo prize_info;
    private ExJifenGoodsContentBean goods_info;

    public IntegralAddressInfo getAddress_info() {
        return address_info;
    }

    public ExJifenGoodsContentBean getGoods_info() {
        return goods_info;
    }

    public IntegralPrizeInfo getPrize_info() {
        return prize_info;
    }
}
