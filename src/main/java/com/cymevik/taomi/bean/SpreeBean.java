/*
 * Pairs an int code with one SpreeContentBean; getContent returns null when content was never set.
 */
package com.cymevik.taomi.bean;

public class SpreeBean {

    /**
     * code : 200
     */

    private int code;
    private SpreeContentBean content;

    public int getCode() {
        return code;
    }

    public SpreeContentBean getContent() {
        return content;
    }
}
