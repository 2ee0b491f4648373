/*
 * Form for adding a bank card: six text fields are checked when add is tapped and then posted to
 * the server. While the card number is typed, each change that leaves more than 13 characters asks
 * the server to identify the card. A code 1 answer from that check loads the bank logo and fills
 * the bank-name field. add() handles the submit result: it finishes on code 1 and, on HTTP 400,
 * shows the message the server put under "cash_unionpay".
 */
package com.cymevik.taomi.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * bank_name can be filled by checkBank and still edited by hand; whatever it holds at submit
     * time is sent.
     */
    private EditText name, idcard_num, bankcard_num, bank_name, open_bank, phone_num;
    private ImageView logo_img;
    private String token;//用户标识token
    /**
     * Holds the submit request only; the card-check requests are not stored.
     */
    private Call<String> call;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_addbankcard);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        name = findViewById(R.id.name);
        idcard_num = findViewById(R.id.idcard_num);
        bankcard_num = findViewById(R.id.bankcardnum);
        bank_name = findViewById(R.id.bank_name);
        open_bank = findViewById(R.id.open_bank);
        phone_num = findViewById(R.id.phone_num);
        logo_img = findViewById(R.id.logo_img);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {
        // The watcher is attached in setListener, after findViews has looked up bankcard_num.
        bankcard_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // The 14th character is the first to trigger a check, and every later change sends
                // another request. Answers can come back in any order, and the last one to arrive
                // sets the bank name.
                if (str.length() > 13) {
                    checkBank(str);
                }
            }
        });
    }

    /**
     * Any non-200 status, blank body, code other than 1 or network failure is ignored, so the logo
     * and bank name keep their previous values.
     */
    private void checkBank(String str) {
        if (StringUtils.isEmpty(token))
            token = SharedPreferencesUtil.getInstance().getString("token");
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        tmService.checkBank(token, str).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int resultCode = response.code();
                if (resultCode == 200) {
                    String string = response.body();
                    if (StringUtils.isNotBlank(string)) {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                // getString throws when card_type or logo_url is missing. Both are
                                // read before anything is applied, so a partial answer changes
                                // neither the logo nor the name.
                                JSONObject object = jsonObject.getJSONObject("content");
                                String card_type = object.getString("card_type");
                                String logo_url = object.getString("logo_url");
                                GlideUtils.glideLoad(AddBankCardActivity.this, logo_url, logo_img);
                                bank_name.setText(card_type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Add checks the fields in the order they appear; the first blank one shows a toast and
        // stops the submit.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                String nameTx = name.getText().toString();
                if (StringUtils.isBlank(nameTx)) {
                    ToastUtil.showL(context, "请填写真实姓名");
                    return;
                }
                String idcard_numTx = idcard_num.getText().toString();
                if (StringUtils.isBlank(idcard_numTx)) {
                    ToastUtil.showL(context, "请填写身份证号");
                    return;
                }
                String bankcard_numTx = bankcard_num.getText().toString();
                if (StringUtils.isBlank(bankcard_numTx)) {
                    ToastUtil.showL(context, "请填写银行卡号");
                    return;
                }
                String bank_nameTx = bank_name.getText().toString();
                if (StringUtils.isBlank(bank_nameTx)) {
                    ToastUtil.showL(context, "请填写银行名称");
                    return;
                }
                String open_bankTx = open_bank.getText().toString();
                if (StringUtils.isBlank(open_bankTx)) {
                    ToastUtil.showL(context, "请填写开户行");
                    return;
                }
                String phone_numTx = phone_num.getText().toString();
                if (StringUtils.isBlank(phone_numTx)) {
                    ToastUtil.showL(context, "请填写手机号");
                    return;
                }
                add(nameTx, idcard_numTx, bankcard_numTx, bank_nameTx, open_bankTx, phone_numTx);

                break;
        }
    }

    /**
     * The token is cached like in checkBank. On code 1 it shows a toast and closes the screen. 401
     * and 500 show the shared error texts, 400 shows the server's message, and network failures
     * are silent.
     */
    private void add(String nameTx, String idcard_numTx, String bankcard_numTx, String bank_nameTx, String open_bankTx, String phone_numTx) {
        if (StringUtils.isEmpty(token))
            token = SharedPreferencesUtil.getInstance().getString("token");
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        call = tmService.addBankCard(token, nameTx, idcard_numTx, bankcard_numTx, bank_nameTx, open_bankTx, phone_numTx);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int resultCode = response.code();
                if (resultCode == 200) {
                    String string = response.body();
                    if (StringUtils.isNotBlank(string)) {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                ToastUtil.showL(context, "添加成功");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (resultCode == 401) {
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (resultCode == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                } else if (resultCode == 400) {
                    try {
                        // For a 400 the JSON is in errorBody, not body. It must hold a "msg"
                        // object with "cash_unionpay", or the JSONException is only printed and no
                        // toast appears.
                        ResponseBody responseBody = response.errorBody();
                        if (responseBody != null) {
                            String string = responseBody.string();
                            if (StringUtils.isNotBlank(string)) {
                                JSONObject object = new JSONObject(string);
                                JSONObject msg = object.getJSONObject("msg");
                                String cash_unionpay = msg.getString("cash_unionpay");
                                ToastUtil.showL(context, cash_unionpay);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

}
