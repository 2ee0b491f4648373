/*
 * Holds a response code and the computed order amounts in a CalOrderContent.
 */
package com.cymevik.taomi.bean;

public class CalOrderBean {
    private int code;
    private CalOrderContent content;

    public int getCode() {
        return code;
    }

    public CalOrderContent getContent() {
        return content;
    }
}
