/*
 * Wraps a response code and msg with a list of IntegralRankListBean rows, each holding a user's
 * id, jifen, nickname and head_pic.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class IntegralRankBean {
    private int code;
    private String msg;
    private List<IntegralRankListBean> content;

    public int getCode() {
        return code;
    }

    public List<IntegralRankListBean> getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }
}
