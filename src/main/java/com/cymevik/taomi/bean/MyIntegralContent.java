/*
 * Pairs a jifen String with a list of MyIntegralListBean records, returned without copying.
 */
package com.cymevik.taomi.bean;

import java.util.List;

public class MyIntegralContent {
    private String jifen;
    private List<MyIntegralListBean> list;

    public String getJifen() {
        return jifen;
    }

    public List<MyIntegralListBean> getList() {
        return list;
    }
}
