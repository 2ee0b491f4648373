/*
 * Holds a prize id and a jifen value, both kept as Strings.
 */
package com.cymevik.taomi.bean;

public class IntegralPrizeInfo {
    private String id;
    private String jifen;

    public String getId() {
        return id;
    }

    public String getJifen() {
        return jifen;
    }
}
