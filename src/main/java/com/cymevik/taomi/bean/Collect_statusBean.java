/*
 * Holds one int status, read through its getter only.
 */
package com.cymevik.taomi.bean;

public class Collect_statusBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
