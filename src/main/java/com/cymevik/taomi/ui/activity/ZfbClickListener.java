/*
 * Callback contract that hands a clicked ZfbListBean to its receiver.
 */
package com.cymevik.taomi.ui.activity;

import com.cymevik.taomi.bean.ZfbListBean;

public interface ZfbClickListener {
    void click(ZfbListBean bean);
}
