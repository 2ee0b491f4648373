/*
 * Shows the recharge screen: the current balance, up to nine preset amounts spread over three
 * radio groups, and the recharge rules, all loaded by getData from getRechargeGoods. The three
 * groups behave as a single choice. Checking a button in one group clears the previously active
 * group, and the button's amount, without its 元 unit, is written into the edit field.
 * startChongzhi reads only that field, parses it as an integer and creates a buy_now virtual
 * order. It then passes the returned content to ChongZhiFillOrderActivity.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.ChongzhiBean;
import com.cymevik.taomi.bean.ChongzhiContent;
import com.cymevik.taomi.bean.ChongzhiData;
import com.cymevik.taomi.bean.ChongzhiGoodsBean;
import com.cymevik.taomi.bean.ChongzhiVirtualOrderBean;
import com.cymevik.taomi.bean.Chongzhi_userinfo;
import com.cymevik.taomi.bean.Recharge_listBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChongZhiActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView yue;
    private EditText edit;
    private RadioGroup rg1;
    private RadioGroup rg2;
    private RadioGroup rg3;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private RadioButton rb6;
    private RadioButton rb7;
    private RadioButton rb8;
    private RadioButton rb9;
    /**
     * The last button looked up from a checked id. It is null after a group is cleared.
     */
    private RadioButton currentRB;
    /**
     * The group holding the current selection. onCheckedChanged clears it when a different group
     * gets checked.
     */
    private RadioGroup currentRG;
    /**
     * The goods record from getRechargeGoods. Only its goods_id is read, in startChongzhi.
     */
    private ChongzhiGoodsBean goods;
    private List<Recharge_listBean> recharge_list;
    private LinearLayout rule_layout;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_chongzhi);
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.lishi).setOnClickListener(this);
        findViewById(R.id.chongzhi).setOnClickListener(this);
        yue = findViewById(R.id.yue);
        edit = findViewById(R.id.edit);
        //单选按钮
        rg1 = findViewById(R.id.rg1);
        rg2 = findViewById(R.id.rg2);
        rg3 = findViewById(R.id.rg3);
        rg1.setOnCheckedChangeListener(this);
        rg2.setOnCheckedChangeListener(this);
        rg3.setOnCheckedChangeListener(this);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);
        rb4 = findViewById(R.id.rb4);
        rb5 = findViewById(R.id.rb5);
        rb6 = findViewById(R.id.rb6);
        rb7 = findViewById(R.id.rb7);
        rb8 = findViewById(R.id.rb8);
        rb9 = findViewById(R.id.rb9);
        rule_layout = findViewById(R.id.rule_layout);
        // The request starts as soon as the views are bound. Preset buttons and rules appear only
        // when its reply arrives.
        getData();

    }

    private void getData() {
        showLoading();
        String token = SharedPreferencesUtil.getInstance().getString("token");
        TMService service = HttpUtils.getRetrofit().create(TMService.class);
        Call<ChongzhiBean> call = service.getRechargeGoods(token);
        call.enqueue(new Callback<ChongzhiBean>() {
            @Override
            public void onResponse(Call<ChongzhiBean> call, Response<ChongzhiBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    ChongzhiBean body = response.body();
                    // The balance, preset buttons and rules are filled only for HTTP 200 with body
                    // code 1. Any other outcome just hides the loading indicator.
                    int code1 = body.getCode();
                    if (code1 == 1) {
                        ChongzhiData data = body.getData();
                        if (data != null) {
                            Chongzhi_userinfo user_info = data.getUser_info();
                            if (user_info != null) {
                                String recharge_money = user_info.getRecharge_money();
                                yue.setText(recharge_money);
                            }
                            goods = data.getGoods();
                            recharge_list = data.getRecharge_list();
                            // List entries map by index to rb1 through rb9 and become visible with
                            // the goods name as text. For example, a list of four fills rb1 to
                            // rb4, buttons past the list keep their layout visibility, and entries
                            // past index 8 are not shown.
                            if (recharge_list != null && recharge_list.size() > 0) {
                                for (int i = 0; i < recharge_list.size(); i++) {
                                    Recharge_listBean recharge_listBean = recharge_list.get(i);
                                    if (i == 0) {
                                        rb1.setVisibility(View.VISIBLE);
                                        rb1.setText(recharge_listBean.getGoods_name());
                                    } else if (i == 1) {
                                        rb2.setVisibility(View.VISIBLE);
                                        rb2.setText(recharge_listBean.getGoods_name());
                                    } else if (i == 2) {
                                        rb3.setVisibility(View.VISIBLE);
                                        rb3.setText(recharge_listBean.getGoods_name());
                                    } else if (i == 3) {
                                        rb4.setVisibility(View.VISIBLE);
                                        rb4.setText(recharge_listBean.getGoods_name());
                                    } else if (i == 4) {
                                        rb5.setVisibility(View.VISIBLE);
                                        rb5.setText(recharge_listBean.getGoods_name());
                                    } else if (i == 5) {
                                        rb6.setVisibility(View.VISIBLE);
                                        rb6.setText(recharge_listBean.getGoods_name());
                                    } else if (i == 6) {
                                        rb7.setVisibility(View.VISIBLE);
                                        rb7.setText(recharge_listBean.getGoods_name());
                                    } else if (i == 7) {
                                        rb8.setVisibility(View.VISIBLE);
                                        rb8.setText(recharge_listBean.getGoods_name());
                                    } else if (i == 8) {
                                        rb9.setVisibility(View.VISIBLE);
                                        rb9.setText(recharge_listBean.getGoods_name());
                                    }
                                }
                            }
                            List<String> recharge_rules = data.getRecharge_rules();

                            // Each rule string becomes a new plain TextView added to the end of
                            // rule_layout, in list order.
                            for (int i = 0; i < recharge_rules.size(); i++) {
                                TextView textView = new TextView(context);
                                String s = recharge_rules.get(i);
                                textView.setText(s);
                                rule_layout.addView(textView);
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<ChongzhiBean> call, Throwable t) {
                // On failure the buttons and rules stay as the layout defines them.
                dissLoading();
            }
        });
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
            case R.id.lishi:
                //充值历史
                Intent intent = new Intent(this, ChongzhiHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.chongzhi:
                //开始充值
                startChongzhi();
                break;
        }
    }

    private void startChongzhi() {
        // goods_id stays null when no goods record was loaded, and null is then sent to
        // setVirtualOrder.
        String goods_id = null;
        if (goods != null) {
            int goods_id1 = goods.getGoods_id();
            goods_id = goods_id1 + "";
        }
        String re = edit.getText().toString();
        int num = 0;
        // Blank text and text that fails isDigits each show a toast and return before any request.
        // For example, text 100 gives num 100.
        if (StringUtils.isNotBlank(re)) {
            if (StringUtils.isNotBlank(re) && StringUtils.isDigits(re)) {
                num = Integer.parseInt(re);
            } else {
                ToastUtil.showL(context, "输入错误,请输入整数");
                return;
            }
        } else {
            ToastUtil.showL(context, "请输入整数");
            return;
        }
        showLoading();
        String token = SharedPreferencesUtil.getInstance().getString("token");
        TMService service = HttpUtils.getRetrofit().create(TMService.class);
        // Sends the fixed type buy_now, goods_id and the parsed amount. A reply code of 1 leads to
        // the fill-order screen.
        Call<ChongzhiVirtualOrderBean> call = service.setVirtualOrder(token, "buy_now", goods_id, num);
        call.enqueue(new Callback<ChongzhiVirtualOrderBean>() {
            @Override
            public void onResponse(Call<ChongzhiVirtualOrderBean> call, Response<ChongzhiVirtualOrderBean> response) {
                int code = response.code();
                // Loading is dismissed for every HTTP status, and in onFailure.
                dissLoading();
                if (code == 200) {
                    ChongzhiVirtualOrderBean body = response.body();
                    if (body != null) {
                        int body_code = body.getCode();
                        if (body_code == 1) {
                            ChongzhiContent content = body.getContent();
                            Intent intent = new Intent(context, ChongZhiFillOrderActivity.class);
                            // putExtra accepts ChongzhiContent here, so it is Parcelable or
                            // Serializable. The next screen has to read it under the key content.
                            intent.putExtra("content", content);
                            startActivity(intent);
                        } else {
                            // For any body code other than 1, the server's own message is shown as
                            // is.
                            String msg = body.getMsg();
                            ToastUtil.showL(context, msg);
                        }

                    }
                } else if (code == 403) {
                    // HTTP 403 is shown as needing an invitation code first. Other statuses show
                    // nothing.
                    ToastUtil.showL(context, "请先获取邀请码");
                }
            }

            @Override
            public void onFailure(Call<ChongzhiVirtualOrderBean> call, Throwable t) {
                dissLoading();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //先判断是哪个RadioGroup被点击了
        if (currentRG == null) {
            currentRG = group;
        } else {
            //说明其他有前置的RadioGroup
            if (group != currentRG) {
                // clearCheck calls this listener again for the old group with checkedId -1 while
                // currentRG still points at that group. The nested call therefore skips this
                // branch and findViewById(-1) returns null, which leaves edit unchanged.
                // Reassigning currentRG only after clearCheck returns keeps that nested call
                // harmless.
                currentRG.clearCheck();
                currentRG = group;
            }
        }
        currentRB = findViewById(checkedId);
        if (currentRB != null) {
            String trim = currentRB.getText().toString();
            if (StringUtils.isNotBlank(trim)) {
                // Every 元 is removed so the field holds a bare number, for example 50元 becomes 50,
                // which startChongzhi can parse.
                if (trim.contains("元")) {
                    trim = trim.replace("元", "");
                }
            }
            // A preset choice and typed input share this one field, and later typing replaces the
            // preset amount.
            edit.setText(trim);
        }
    }
}
