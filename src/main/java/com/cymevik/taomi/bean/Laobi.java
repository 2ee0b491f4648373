/*
 * Wraps only a content list of UpdateListBean entries, with no response code.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class Laobi {
    private List<UpdateListBean> content;

    public List<UpdateListBean> getContent() {
        return content;
    }
}
