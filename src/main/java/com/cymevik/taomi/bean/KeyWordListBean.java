/*
 * Holds a single key_words String, returned unchanged by its getter.
 */
package com.cymevik.taomi.bean;

public class KeyWordListBean {
    private String key_words;

    public String getKey_words() {
        return key_words;
    }
}
