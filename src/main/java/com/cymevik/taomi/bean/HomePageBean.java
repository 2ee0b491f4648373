/*
 * Wraps a HomePageContent with an int code, read through getters.
 */
package com.cymevik.taomi.bean;

public class HomePageBean {

    private int code;
    private HomePageContent content;

    public int getCode() {
        return code;
    }

    public HomePageContent getContent() {
        return content;
    }

}
