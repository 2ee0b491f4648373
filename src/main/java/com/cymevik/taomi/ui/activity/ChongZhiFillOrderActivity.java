/*
 * Shows a recharge order for confirmation, collects the phone number and turns it into a
 * paid-order request in two server calls. The order data arrives as a serialized "content" extra.
 * loadContentLayout unpacks it into fields, and findViews then draws the goods rows, prefills the
 * number and shows the prices. Submitting calls createVirtualOrder to get an order_sn, then
 * saveVirtualOrder with the same token. That second call's reply opens ChongZhiPayActivity with
 * the order number, id and amount. The loading indicator stays up across both requests.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.CHongzhi_price_info;
import com.cymevik.taomi.bean.ChongZhiGoodsListBean;
import com.cymevik.taomi.bean.ChongzhiContent;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 充值 填写手机号订单支付
 */
public class ChongZhiFillOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Prefilled from the order's mobile; its current text, not the field, is what gets validated
     * and sent.
     */
    private EditText moblieEdit;
    /**
     * Kept whole because submit reads its price info and goods list again, not the copies below.
     */
    private ChongzhiContent content;
    private List<ChongZhiGoodsListBean> goods_list;
    private int goods_total_num;
    private String mobile;
    private CHongzhi_price_info price_info;
    private LinearLayout goodsLayout;
    /**
     * Filled lazily from SharedPreferences on the first submit and reused by saveVirtualOrder, so
     * both requests carry the same value.
     */
    private String token;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_chongzhi_fillorder);
        // With no extras or no "content" entry, every order field stays null, and the views keep
        // their layout defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Cast straight to ChongzhiContent, so the sender must put a ChongzhiContent under the
            // key "content".
            content = (ChongzhiContent) extras.get("content");
            if (content != null) {
                goods_list = content.getGoods_list();
                goods_total_num = content.getGoods_total_num();
                mobile = content.getMobile();
                price_info = content.getPrice_info();// order_amount 金额
            }
        }
    }

    @Override
    protected void findViews() {
        goodsLayout = (LinearLayout) findViewById(R.id.goodslayout);
        // Runs only after goodsLayout is looked up, because creatView adds rows to it.
        creatView();
        moblieEdit = (EditText) findViewById(R.id.moblie);
        moblieEdit.setText(mobile);
        TextView jine = (TextView) findViewById(R.id.jine);
        TextView order_amount = (TextView) findViewById(R.id.order_amount);
        // Both price labels are left untouched when the order carried no price info.
        if (price_info != null) {
            jine.setText("¥ " + price_info.getGoods_price() + "元");
            order_amount.setText("¥ " + price_info.getOrder_amount());
        }
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    /**
     * Builds one fixed-height row per goods entry; a null or empty list leaves the container as it
     * is.
     */
    private void creatView() {
        if (goods_list != null && goods_list.size() > 0) {
            // Clearing first means a repeated call replaces the rows instead of appending
            // duplicates.
            if (goodsLayout.getChildCount() > 0) {
                goodsLayout.removeAllViews();
            }
            for (ChongZhiGoodsListBean goods : goods_list) {
                // Inflated with no parent, so the row has no layout params until it is added
                // below.
                View goodsitem = LayoutInflater.from(this).inflate(R.layout.item_goods, null);
                ImageView image = (ImageView) goodsitem.findViewById(R.id.image);
                TextView goods_name = (TextView) goodsitem.findViewById(R.id.goods_name);
                TextView shop_price = (TextView) goodsitem.findViewById(R.id.shop_price);
                TextView goods_num = (TextView) goodsitem.findViewById(R.id.goods_num);
                TextView spec = (TextView) goodsitem.findViewById(R.id.spec);

                GlideUtils.glideLoad(context, goods.getOriginal_img(), image);
                goods_name.setText(goods.getGoods_name());
                shop_price.setText("¥ " + goods.getMember_goods_price());
                goods_num.setText("x" + goods.getGoods_num());
                goodsLayout.addView(goodsitem);
                // Read after addView, because LinearLayout gives the child default
                // LinearLayout.LayoutParams at that point; reading it earlier would return null.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) goodsitem.getLayoutParams();
                // Pins each row to 75 dp, converted to pixels for the current screen density.
                params.height = ScreenUtils.dip2px(this, 75);
                goodsitem.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.submit) {
            submit();
        }
    }

    /**
     * 提交订单
     */
    private void submit() {
        // A blank or whitespace-only number stops here with a prompt, and no request is sent.
        if (StringUtils.isBlank(moblieEdit.getText().toString())) {
            ToastUtil.showL(context, "请填写手机号码");
            return;
        }

        // Without price info or at least one goods entry, the click does nothing, with no message
        // and no loading indicator.
        if (content != null && content.getPrice_info() != null && content.getGoods_list() != null && content.getGoods_list().size() != 0) {
            CHongzhi_price_info price_info = content.getPrice_info();//金额
            // Only the first goods entry is ordered; its id and quantity go into the request.
            ChongZhiGoodsListBean goods = content.getGoods_list().get(0);
            showLoading();
            if (StringUtils.isBlank(token)) {
                token = SharedPreferencesUtil.getInstance().getString("token");
            }
            // The goods id is sent as a string, and the number comes from the edit box, so user
            // edits override the prefilled mobile.
            HttpUtils.getRetrofit().create(TMService.class).createVirtualOrder(token, "buy_now", String.valueOf(goods.getGoods_id()), goods.getGoods_num(), 1, moblieEdit.getText().toString(), 0)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Only HTTP 200 with a non-blank body and a "code" of 1 moves on to
                            // saving the order.
                            if (response.code() == 200) {
                                String body = response.body();
                                if (StringUtils.isNotBlank(body)) {
                                    try {
                                        JSONObject jb = new JSONObject(body);
                                        // On a non-1 code, the loading indicator is dismissed and
                                        // an order-error toast is shown.
                                        if (jb.getInt("code") == 1) {
                                            JSONObject jsonObject = jb.getJSONObject("content");
                                            String order_sn = jsonObject.getString("order_sn");
                                            // The loading indicator stays up here;
                                            // saveVirtualOrder dismisses it when its own request
                                            // finishes.
                                            saveVirtualOrder(order_sn);
                                        } else {
                                            dissLoading();
                                            ToastUtil.showL(context, "订单错误");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                ToastUtil.showL(context, "服务器错误");
                                dissLoading();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            dissLoading();
                            ToastUtil.showL(context, "服务器错误");
                        }
                    });
        }
    }

    /**
     * 保存订单
     */
    private void saveVirtualOrder(String order_sn) {
        // Relies on token already being filled by submit, which always runs first.
        HttpUtils.getRetrofit().create(TMService.class).saveVirtualOrder(token, order_sn).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed first, so every reply, successful or not, clears the indicator.
                dissLoading();
                if (response.code() == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        try {
                            JSONObject jb = new JSONObject(body);
                            // The content object must hold order_sn, order_id and order_amount; a
                            // missing key throws JSONException, and only its stack trace is
                            // printed.
                            if (jb.getInt("code") == 1) {
                                JSONObject jsonObject = jb.getJSONObject("content");
                                String order_sn = jsonObject.getString("order_sn");
                                String order_id = jsonObject.getString("order_id");
                                String order_amount = jsonObject.getString("order_amount");
                                // The pay screen opens on top of this one, since this activity
                                // does not finish, and back returns to the filled order.
                                Intent intent = new Intent(context, ChongZhiPayActivity.class);
                                intent.putExtra("order_sn", order_sn);
                                intent.putExtra("order_id", order_id);
                                intent.putExtra("order_amount", order_amount);
                                startActivity(intent);
                            } else {
                                ToastUtil.showL(context, "订单错误");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissLoading();
                ToastUtil.showL(context, "服务器错误");
            }
        });
    }
}
