/*
 * Holds an int code, a text msg, and the sms_key and sms_code strings from one response, each read
 * through its own getter.
 */
package com.cymevik.taomi.bean;

public class SendMsgBean {
    private int code;
    private String sms_key;
    private String sms_code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getSms_key() {
        return sms_key;
    }

    public String getSms_code() {
        return sms_code;
    }

    public String getMsg() {
        return msg;
    }
}
