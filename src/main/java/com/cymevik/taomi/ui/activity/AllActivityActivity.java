/*
 * Shows a vertical list whose content comes entirely from AllActivityAdapter, which is built with
 * only this activity as its argument, so the screen itself loads no data. The back button, the
 * only control, closes the screen.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.R;
import com.cymevik.taomi.adapter.AllActivityAdapter;
import com.cymevik.taomi.base.BaseActivity;

public class AllActivityActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_allactivity);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is created once here and never replaced, so any refresh would have to happen
        // inside the adapter.
        AllActivityAdapter adapter = new AllActivityAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
        }
    }

}
