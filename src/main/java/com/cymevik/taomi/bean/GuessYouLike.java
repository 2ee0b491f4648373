/*
 * Wraps an int code and a list of GuessYourLikeBean entries; content is null until filled.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class GuessYouLike {

    private int code;
    private List<GuessYourLikeBean> content;

    public int getCode() {
        return code;
    }

    public List<GuessYourLikeBean> getContent() {
        return content;
    }
}
