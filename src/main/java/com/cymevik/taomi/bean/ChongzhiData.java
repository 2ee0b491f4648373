/*
 * Recharge page data: a list of Recharge_listBean options, the user's info, one goods entry and
 * the rule texts as a list of strings, all read through getters.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class ChongzhiData {
    private List<Recharge_listBean> recharge_list;
    private Chongzhi_userinfo user_info;
    private ChongzhiGoodsBean goods;
    private List<String> recharge_rules;

    public List<String> getRecharge_rules() {
        return recharge_rules;
    }

    public Chongzhi_userinfo getUser_info() {
        return user_info;
    }

    public ChongzhiGoodsBean getGoods() {
        return goods;
    }

    public List<Recharge_listBean> getRecharge_list() {
        return recharge_list;
    }
}
