/*
 * Holds a response code and one CateGoodsContentBean, read through getters only.
 */
package com.cymevik.taomi.bean;

public class CateChildFragmentBean{
    private int code;
    private CateGoodsContentBean content;

    public int getCode() {
        return code;
    }

    public CateGoodsContentBean getContent() {
        return content;
    }
}
