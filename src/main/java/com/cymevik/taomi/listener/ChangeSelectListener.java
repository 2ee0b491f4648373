/*
 * Two callbacks: change passes the chosen bean, and changeToZero passes only the index of the
 * cleared choice.
 */
package com.cymevik.taomi.listener;

import com.cymevik.taomi.bean.JiaGouGoodsListBean;

/** JiaGouAdapter's choice of an add-on item, or its clearing. */
public interface ChangeSelectListener {

    void change(JiaGouGoodsListBean bean);

    void changeToZero(int index);
}
