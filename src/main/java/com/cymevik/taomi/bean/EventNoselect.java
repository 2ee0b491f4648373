/*
 * Message object holding a private msg preset to noselect.
 */
package com.cymevik.taomi.bean;

public class EventNoselect {
    private String msg="noselect";
}
