/*
 * Sets up a screen with a search box and a vertical list: the back button closes it, and the
 * keyboard search action hides the keyboard. No request is made and the list gets no adapter in
 * this class.
 */
package com.cymevik.taomi.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.utils.Utils;

public class SearchOrderActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private EditText editText;
    private RecyclerView recyclerView;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_searchorder);
    }

    @Override
    protected void findViews() {
        // The back listener is attached here rather than in setListener.
        findViewById(R.id.back).setOnClickListener(this);
        editText = findViewById(R.id.search);
        editText.setOnEditorActionListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        // The list gets a vertical LinearLayoutManager, but no adapter is set on it in this class.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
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
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Only the search action hides the keyboard; other editor actions are passed through
            // untouched.
            Utils.hideKeyboard(editText);
        }
        // Returning false lets the default editor-action handling run as well.
        return false;
    }
}
