/*
 * Edits the user's nickname, prefilled from the "nickname" intent extra. On submit the trimmed
 * text is checked for being blank or longer than 20 characters, then sent with the stored token.
 * When the server answers with code 1, the new name is handed back to the calling screen as a
 * RESULT_OK result before this screen closes.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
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

public class ChangeNickNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText name;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_changename);

        // The view lookup and prefill happen here right after setContentView, rather than in
        // findViews. A missing extra leaves the field empty.
        name = (EditText) findViewById(R.id.name);

        String nickname = getIntent().getStringExtra("nickname");
        name.setText(nickname);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // The length limit counts UTF-16 chars after trimming. For example, "  Tom  "
                // becomes "Tom", which has length 3 and passes.
                String s = name.getText().toString().trim();
                if(StringUtils.isBlank(s)){
                    ToastUtil.showL(context,"昵称不能为空");
                }else if(s.length()>20){
                    ToastUtil.showL(context,"昵称过长");
                }else{
                    submit(s);
                }
                break;
        }
    }

    /**
     * The parameter is final because the anonymous callback reads it to build the result intent.
     */
    private void submit(final String s) {
        showLoading();
        String token = SharedPreferencesUtil.getInstance().getString("token");
        //修改昵称
        HttpUtils.getRetrofit().create(TMService.class).changePersonInfo(token,s)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The loading indicator is hidden in both callbacks, so it is cleared
                        // whether the request succeeds or fails.
                        dissLoading();
                        int code = response.code();
                        if (code == 200) {
                            String body = response.body();
                            if(StringUtils.isNotBlank(body)){
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code1 = jsonObject.getInt("code");
                                    // Only code 1 is handled. Any other server code leaves the
                                    // screen open with no message.
                                    if(code1==1){
                                        ToastUtil.showL(context,"修改成功");
                                        // The caller reads the new name from the "nickname" extra
                                        // of the result.
                                        Intent intent = new Intent().putExtra("nickname", s);
                                        setResult(RESULT_OK,intent);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (code == 401) {
                            ToastUtil.showL(context, getString(R.string.overtime));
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
