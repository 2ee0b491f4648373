/*
 * Pairs an int code with one ShouhouDetailContent. data is protected rather than private, so
 * classes in the same package and subclasses can reach it without the getter.
 */
package com.cymevik.taomi.bean;

public class ShouhouDetailBean {
    private int code;
    protected ShouhouDetailContent data;

    public int getCode() {
        return code;
    }

    public ShouhouDetailContent getData() {
        return data;
    }


}
