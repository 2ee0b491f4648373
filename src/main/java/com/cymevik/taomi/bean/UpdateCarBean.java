/*
 * Pairs an int code with one UpdateCarDataBean, returned by getData.
 */
package com.cymevik.taomi.bean;

public class UpdateCarBean {
    private int code;
    private UpdateCarDataBean data;

    public int getCode() {
        return code;
    }

    public UpdateCarDataBean getData() {
        return data;
    }
}
