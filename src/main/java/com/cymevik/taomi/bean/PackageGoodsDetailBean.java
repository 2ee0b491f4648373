/*
 * Wraps a message, an int code and one PackageContentBean.
 */
package com.cymevik.taomi.bean;

public class PackageGoodsDetailBean {
    private String message;
    private int code;
    private PackageContentBean content;

    /**
     * Named getMsg but returns the field called message.
     */
    public String getMsg() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public PackageContentBean getContent() {
        return content;
    }
}
