/*
 * Holds two Strings, wn and cn, each returned unchanged by its getter.
 */
package com.cymevik.taomi.bean;

public class JiaGouMsg {
    private String wn;
    private String cn;

    public String getWn() {
        return wn;
    }

    public String getCn() {
        return cn;
    }
}
