/*
 * Funds menu: shows the money text passed in the intent and sends each button to another screen.
 * The getcash and wx_getcash buttons both open GetCashListActivity and differ only by the type
 * extra, 1 or 2. apply_getcash opens ApplyCashActivity, and zfb_getcash opens
 * ZfbGetCashListActivity.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;

public class CapitalManageActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_capitalmanage);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.getcash).setOnClickListener(this);
        findViewById(R.id.apply_getcash).setOnClickListener(this);
        findViewById(R.id.wx_getcash).setOnClickListener(this);
        findViewById(R.id.zfb_getcash).setOnClickListener(this);

        TextView money = (TextView) findViewById(R.id.money);
        // The amount is shown exactly as passed, with no formatting or parsing here.
        money.setText(getIntent().getStringExtra("money"));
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
                finish();// 返回
                break;

            case R.id.getcash:// 提现
                Intent intent = new Intent(this, GetCashListActivity.class);
                // Types 1 and 2 open the same list screen, and the receiving screen tells them
                // apart only by this extra.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

            case R.id.wx_getcash:// 微信提现
                Intent wx = new Intent(this, GetCashListActivity.class);
                wx.putExtra("type", 2);
                startActivity(wx);
                break;

            case R.id.apply_getcash:// 申请记录
                startActivity(new Intent(this, ApplyCashActivity.class));
                break;

            case R.id.zfb_getcash:// 支付宝提现
                startActivity(new Intent(this, ZfbGetCashListActivity.class));
                break;
        }
    }
}
