/*
 * Screen subclass whose four BaseActivity hooks are all empty, so it sets no layout and binds no
 * views.
 */
package com.cymevik.taomi.ui.activity;

import com.cymevik.taomi.base.BaseActivity;

public class RankActivity extends BaseActivity {
    @Override
    protected void loadContentLayout() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {

    }
}
