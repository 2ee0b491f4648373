/*
 * Wraps a GetCashContentBean with an int code, read through getters.
 */
package com.cymevik.taomi.bean;

public class GetCashBean {

    private int code;
    private GetCashContentBean content;

    public int getCode() {
        return code;
    }

    public GetCashContentBean getContent() {
        return content;
    }

}
