/*
 * Generic read-only envelope. T is the type of the content, so a caller declares FFResponse of a
 * bean and the Gson converter fills content with that bean.
 */
package com.cymevik.taomi.http;

/**
 * The server's envelope for the newer calls: a code (1 = success), a message and the content.
 */
public class FFResponse<T> {

    private int code;
    private String message;
    private T content;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getContent() {
        return content;
    }
}
