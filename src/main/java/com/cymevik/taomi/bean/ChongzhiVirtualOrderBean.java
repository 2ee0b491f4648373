/*
 * Response for a virtual recharge order: code, message and ChongzhiContent. It is Serializable, as
 * is the content it holds.
 */
package com.cymevik.taomi.bean;

import java.io.Serializable;

public class ChongzhiVirtualOrderBean implements Serializable {
    private int code;
    private String msg;
    private ChongzhiContent content;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public ChongzhiContent getContent() {
        return content;
    }
}
