/*
 * Collects a real name and an account string, checks that both are filled in, and then posts them
 * with the stored token through TMService.addZfb. The reply body is parsed as JSON: a status of 1
 * shows a success toast and closes the screen, and any other status shows the server's msg text.
 * HTTP 401 and 500 show fixed string resources. Other HTTP codes and network failures only hide
 * the loading indicator. Both buttons are wired in findViews, so setViews and setListener stay
 * empty.
 */
package com.cymevik.taomi.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddZfbActivity extends BaseActivity implements View.OnClickListener {
    private EditText name, zfb_account;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_add_zfb);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        name = (EditText) findViewById(R.id.name);
        zfb_account = (EditText) findViewById(R.id.zfb_account);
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

            case R.id.add:// 添加
                add();
                break;
        }
    }

    /**
     * 添加支付宝账号
     */
    private void add() {
        String realname = name.getText().toString();
        // The name is checked before the account, so when both fields are empty only the name
        // prompt is shown and no request is sent.
        if (StringUtils.isBlank(realname)) {
            ToastUtil.showL(context, "请填写真实姓名");
            return;
        }
        String account = zfb_account.getText().toString();
        if (StringUtils.isBlank(account)) {
            ToastUtil.showL(context, "请填写支付宝账号");
            return;
        }

        // The loading indicator shown here is hidden again in both onResponse and onFailure.
        showLoading();
        TMService service = HttpUtils.getRetrofit().create(TMService.class);
        Call<String> call = service.addZfb(SharedPreferencesUtil.getInstance().getString(
                "token"), realname, account);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    String result = response.body();
                    // A 200 reply with a blank body is ignored silently, and the screen stays
                    // open.
                    if (StringUtils.isNotBlank(result)) {
                        try {
                            JSONObject bean = new JSONObject(result);
                            int status = bean.getInt("status");
                            // Only status 1 closes the screen; for example, status 0 leaves the
                            // form filled in so the user can correct it and resend.
                            if (status == 1) {
                                ToastUtil.showL(context, "添加成功");
                                finish();
                            } else {
                                String msg = bean.getString("msg");
                                ToastUtil.showL(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (code == 401) {
                    ToastUtil.showL(context,
                            getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissLoading();
            }
        });
    }

}
