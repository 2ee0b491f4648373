/*
 * Holds an int code and an untyped string-to-object map. getData returns that content field, so
 * callers must cast each value they read.
 */
package com.cymevik.taomi.bean;

import java.util.Map;

public class UpdateBean {
    private Map<String, Object> content;
    private int code;

    public int getCode() {
        return code;
    }

    public Map<String, Object> getData() {
        return content;
    }

}
