/*
 * Holds one rule: an int id, goods_id and num, a goods_amount String, a nested JiaGouMsg and a
 * float stage.
 */
package com.cymevik.taomi.bean;

public class JiaGouRulesBean {
    private int id;
    private int goods_id;
    private int num;
    private String goods_amount;
    private JiaGouMsg jg_msg;
    /**
     * stage is a float, so values such as 0.1 are stored only approximately; compare them with a
     * tolerance, not ==.
     */
    private float stage;

    public float getStage() {
        return stage;
    }

    public JiaGouMsg getJg_msg() {
        return jg_msg;
    }

    public int getId() {
        return id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getNum() {
        return num;
    }

    public String getGoods_amount() {
        return goods_amount;
    }
}
