/*
 * Holds a response code, a message and one ExJifenGoodsContentBean, read through getters only.
 */
package com.cymevik.taomi.bean;

public class ExJifenGoodsBean {
    private int code;
    private String msg;
    private ExJifenGoodsContentBean content;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public ExJifenGoodsContentBean getContent() {
        return content;
    }
}
