/*
 * One goods line of a recharge order: id, two name fields, member price and quantity, a virtual
 * flag and an image path. It is Serializable, which lets ChongzhiContent, itself Serializable,
 * serialize the list that holds it.
 */
package com.cymevik.taomi.bean;

import java.io.Serializable;

public class ChongZhiGoodsListBean implements Serializable{
    /**
     * "goods_id": 25123,
     * "goods_name": "【优惠券】方太原味酵母饼干 240g/盒 4盒起发货 注意是4盒起发货 休闲零食 休闲",
     * "member_goods_price": 4500,//商品会员价
     * "is_virtual": 1,//是否是虚拟商品
     * "goods_num": 1,//购买数量
     * "original_img":
     * "/uploads/201905/15565008377301704.png"*/
    private int goods_id;//": "商品ID",
    private String goods_name;
    private String goods_name_wy;
    /**
     * Member price and quantity are ints, unlike the string prices in the other goods beans.
     */
    private int member_goods_price;//": "1",
    private int goods_num;//": "22",
    private int is_virtual;
    private String original_img;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_name_wy() {
        return goods_name_wy;
    }

    public int getMember_goods_price() {
        return member_goods_price;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public int getIs_virtual() {
        return is_virtual;
    }

    public String getOriginal_img() {
        return original_img;
    }
}
