/*
 * Wraps a Fill_Order_Content with an int code; both are read through getters only.
 */
package com.cymevik.taomi.bean;

public class Fill_OrderBean {

    private int code;
    private Fill_Order_Content content;

    public Fill_Order_Content getContent() {
        return content;
    }


    public int getCode() {
        return code;
    }


}
