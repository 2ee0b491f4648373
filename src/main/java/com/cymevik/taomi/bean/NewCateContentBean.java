/*
 * Holds only a categoryList of CategoryListBean entries, returned as stored.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class NewCateContentBean {
    private List<CategoryListBean> categoryList;

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }
}
