/*
 * Holds min and max as strings, so both must be parsed before testing whether a value lies between
 * them.
 */
package com.cymevik.taomi.bean;

public class Wx_limitBean {
    private String min;
    private String max;

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }
}
