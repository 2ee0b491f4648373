/*
 * Pairs an int code with one VipContentBean, read through getContent.
 */
package com.cymevik.taomi.bean;

public class VipBean {

    /**
     * code : 200
     */

    private int code;
    private VipContentBean content;

    public int getCode() {
        return code;
    }

    public VipContentBean getContent() {
        return content;
    }


}
