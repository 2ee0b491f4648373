/*
 * Holds one goods offer with id, type, rank, status, goods_price, jifen, name, goods_id and image,
 * all as Strings behind read-only getters.
 */
package com.cymevik.taomi.bean;

public class Integral_GoodsListBean {
    private String id;
    private String type; // 类型
    /**
     * rank is a String, so sorting on it compares text: "10" sorts before "9" unless it is parsed
     * to a number first.
     */
    private String rank; // 排序
    private String status; // 状态
    private String goods_price; // 兑换所需金额
    private String jifen; // 兑换所需积分
    private String goods_name; // 商品名称
    private String goods_id;
    private String goods_image;

    public String getRank() {
        return rank;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getJifen() {
        return jifen;
    }

    public String getStatus() {
        return status;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_image() {
        return goods_image;
    }
}
