/*
 * Builds and submits an order for a package. start() packs the package id, goods ids, address id,
 * user type and scope. loadContentLayout binds the views, reads those extras, shows the agreement
 * checkbox for type 1, and loads a server-side order preview into content. The address row opens
 * the address manager with request code 100, and the chosen address reloads the preview. Submit
 * needs a loaded preview, a ticked agreement for type 1, and an address. It posts the preview's
 * amounts, records the agreement after a successful type-1 order, and opens OrderPayActivity with
 * the new order's number, id and amount.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.AdressEditContentBean;
import com.cymevik.taomi.bean.Fill_Goods_ListBean;
import com.cymevik.taomi.bean.Fill_OrderBean;
import com.cymevik.taomi.bean.Fill_Order_Content;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 填写套餐订单
 */

public class FillOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView user_name;
    private TextView mobile;
    private TextView address;
    private LinearLayout goodsLayout;
    private TextView order_discount;
    private TextView coupon_discount;
    private TextView shipping_price;
    private TextView total_amount;
    private TextView order_amount;
    /**
     * The package id defaults to -1 when the extra is missing. It is reused for every preview
     * reload.
     */
    private int id;//套餐Id
    private String goods_id;//商品Ids
    private EditText remarks;
    /**
     * Holds the last successful preview. Submitting is ignored while it is null, and its amounts
     * are what get posted.
     */
    private Fill_Order_Content content;
    /**
     * The token is loaded lazily from SharedPreferences and cached here on first use by getData,
     * submitOrder or agreeReadStatus.
     */
    private String token;
    private int address_id;
    private int type;//用户类型
    /**
     * read_status and checkBox are assigned only when type == 1. submitOrder touches checkBox only
     * under the same condition.
     */
    private View read_status;
    private CheckBox checkBox;//是否同意协议

    /**
     * The extra keys written here must match those read in loadContentLayout. scope is read only
     * for type 1 users.
     */
    public static void start(Context context, int id, String goods_ids, int address_id,int type,int scope) {
        Intent intent = new Intent(context, FillOrderActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("goods_ids", goods_ids);
        intent.putExtra("address_id", address_id);
        intent.putExtra("type",type);
        intent.putExtra("scope",scope);
        context.startActivity(intent);
    }

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_fillorder);
        remarks = findViewById(R.id.remarks);
        user_name = findViewById(R.id.user_name);
        address = findViewById(R.id.address);
        findViewById(R.id.adress_layout).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        mobile = findViewById(R.id.mobile);
        findViewById(R.id.back).setOnClickListener(this);
        goodsLayout = findViewById(R.id.goodslayout);
        // These three rows are local because the only thing done with them is hiding them for type
        // 1.
        View coupon_layout = findViewById(R.id.coupon_layout);
        View order_discount_layout = findViewById(R.id.order_discount_layout);
        order_discount = findViewById(R.id.order_discount);
        View coupon_discount_layout = findViewById(R.id.coupon_discount_layout);
        coupon_discount = findViewById(R.id.coupon_discount);
        shipping_price = findViewById(R.id.shipping_price);
        total_amount = findViewById(R.id.total_amount);
        order_amount = findViewById(R.id.order_amount);
        id = getIntent().getIntExtra("id", -1);
        goods_id = getIntent().getStringExtra("goods_ids");
        address_id = getIntent().getIntExtra("address_id", -1);
        // A missing type defaults to 1, so the agreement checkbox path applies unless the caller
        // passes another type.
        type = getIntent().getIntExtra("type",1);
        if (type == 1){
            coupon_layout.setVisibility(View.GONE);
            order_discount_layout.setVisibility(View.GONE);
            coupon_discount_layout.setVisibility(View.GONE);
            read_status = findViewById(R.id.read_status);
            read_status.setVisibility(View.VISIBLE);
            checkBox = findViewById(R.id.check_box);
            int scope = getIntent().getIntExtra("scope",-1);
            // A scope of 101 or more starts with the box ticked. Scope 101 gives ticked, 100 gives
            // unticked, and a missing scope (-1) gives unticked.
            if (scope >= 101){
               checkBox.setChecked(true);
            }
            TextView tips = findViewById(R.id.tips);
            String string = "我已阅读并同意《淘秘会员服务协议》";
            SpannableStringBuilder builder = new SpannableStringBuilder(string);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F6385C"));
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#B3B3B3"));
            // Indices 0–7 cover the seven characters 我已阅读并同意, shown in the grey color. Indices
            // 7–17 cover the ten-character bracketed agreement title, shown in the accent color;
            // 17 is the full string length.
            builder.setSpan(colorSpan1,0,7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorSpan,7,17,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tips.setText(builder);
            // Tapping the text opens AboutTaomiActivity on the agreement page. Only the checkbox
            // itself changes the agreed state.
            tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AboutTaomiActivity.class);
                    intent.putExtra("url","https://m.mall.example/yonghuxieyi/");
                    context.startActivity(intent);
                }
            });
        }
        // The first preview uses the address id from the Intent, which is -1 when none was passed.
        getData(id, goods_id, address_id);
    }

    private void getData(int id, String goods_id, int address_id) {
        showLoading();
        if (StringUtils.isBlank(token)) token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).getPackageOrder(token, id, goods_id, address_id).enqueue(new Callback<Fill_OrderBean>() {
            @Override
            public void onResponse(Call<Fill_OrderBean> call, Response<Fill_OrderBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    Fill_OrderBean fill_orderBean = response.body();
                    if (fill_orderBean != null) {
                        // Only a body code of 1 replaces content. Any other code keeps the
                        // previous preview, and on first load content stays null, so submit does
                        // nothing.
                        if (fill_orderBean.getCode() == 1) {
                            content = fill_orderBean.getContent();
                            AdressEditContentBean add_top = content.getAddress();
                            // Without an address in the preview, the name, address and phone
                            // fields keep whatever they showed before.
                            if (add_top != null) {
                                user_name.setText(add_top.getConsignee());
                                address.setText(add_top.getAddress());
                                mobile.setText(add_top.getMobile());
                            }
                            //商品列表
                            ArrayList<Fill_Goods_ListBean> goods_lists = content.getGoods_list();
                            creatView(goods_lists);
                            shipping_price.setText("¥ " + content.getShipping_price() + "元");
                            total_amount.setText("¥ " + content.getTotal_amount() + "元");
                            order_amount.setText("¥ " + content.getOrder_amount() + "元");
                        }
                    }
                } else if (code == 401) {
                    ToastUtil.showL(context, getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<Fill_OrderBean> call, Throwable t) {
                dissLoading();
            }
        });
    }

    /**
     * The goods rows are rebuilt from scratch on every preview, so repeated reloads after choosing
     * a new address do not stack duplicate rows.
     */
    private void creatView(ArrayList<Fill_Goods_ListBean> lists) {
        if (goodsLayout.getChildCount() > 0) goodsLayout.removeAllViews();
        for (Fill_Goods_ListBean list : lists) {
            // The row is inflated without a parent, so it has no layout params until addView gives
            // it LinearLayout defaults. That is why the params are read and cast only after
            // addView.
            View view = LayoutInflater.from(this).inflate(R.layout.item_goods, null);
            ImageView image = view.findViewById(R.id.image);
            TextView goods_name = view.findViewById(R.id.goods_name);
            TextView shop_price = view.findViewById(R.id.shop_price);
            TextView goods_num = view.findViewById(R.id.goods_num);
            GlideUtils.glideLoad(this, list.getOriginal_img(), image);
            goods_name.setText(list.getGoods_name());
            shop_price.setText("¥ " + list.getShop_price());
            goods_num.setText("x" + list.getGoods_num());
            goodsLayout.addView(view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Every goods row is fixed at 65dp, converted to pixels for the current screen
            // density.
            layoutParams.height = ScreenUtils.dip2px(this, 65);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.adress_layout:
                Intent intent3 = new Intent(this, AdressManageActivity.class);
                intent3.putExtra("type", 1);
                // Request code 100 is the one onActivityResult checks to reload the preview.
                startActivityForResult(intent3, 100);
                break;
            case R.id.submit:
                if (content != null) submitOrder();
                break;
        }
    }

    private void submitOrder() {
        //是否同意协议
        if (type == 1 && !checkBox.isChecked()){
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .positiveText("确定")
                    .negativeText("取消")
                    .content("请同意下方用户协议")
                    .positiveColor(context.getResources().getColor(R.color.black))
                    .negativeColor(context.getResources().getColor(R.color.black));
            builder.show();
            return;
        }

        if (StringUtils.isBlank(token)) token = SharedPreferencesUtil.getInstance().getString("token");
        String remark = remarks.getText().toString();
        // When the preview carries no address, submit returns silently without a request or a
        // message.
        AdressEditContentBean addre = content.getAddress();
        if (addre != null) {
            showLoading();
            // The amounts and spree id come straight from the loaded preview and are not
            // recomputed here. The goods ids come from the Intent, and the remark is the current
            // edit-text value.
            HttpUtils.getRetrofit().create(TMService.class).add_spree_order(token, goods_id, content.getGoods_price(), content.getShipping_price(), content.getTotal_amount(), content.getOrder_amount(),
                    content.getSpree_id(), addre.getConsignee(), content.getProvince(), content.getCity(), content.getDistrict(), addre.getAddress(), addre.getMobile(), remark)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            dissLoading();
                            int code = response.code();
                            if (code == 200) {
                                String body = response.body();
                                if (StringUtils.isNotBlank(body)) {
                                    try {
                                        JSONObject json = new JSONObject(body);
                                        int code1 = json.getInt("code");
                                        // A code of 1 means the order exists. A code of 2 shows
                                        // the server's msg, and any other code shows a generic
                                        // failure toast. Malformed JSON is only logged.
                                        if (code1 == 1) {
                                            // The agreement is recorded on the server only after
                                            // an order succeeds, not when the box is ticked.
                                            if (type == 1){
                                                //同意勾选协议
                                                agreeReadStatus();
                                            }
                                            JSONObject object = json.getJSONObject("content");
                                            String order_sn = object.getString("order_sn");
                                            String order_id = object.getString("order_id");
                                            String order_amount1 = object.getString("order_amount");
                                            Intent intent = new Intent(context, OrderPayActivity.class);
                                            // OrderPayActivity is started with type 2 together
                                            // with the order number, order id and payable amount
                                            // returned by the server.
                                            intent.putExtra("type", 2);
                                            intent.putExtra("order_sn", order_sn);
                                            intent.putExtra("order_id", order_id);
                                            intent.putExtra("order_amount", order_amount1);
                                            startActivity(intent);
                                        } else if (code1 == 2){
                                            String msg = json.getString("msg");
                                            ToastUtil.showL(context,msg);
                                        } else {
                                            ToastUtil.showL(context, "提交订单失败");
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

    //同意用户协议
    private void agreeReadStatus(){
        // The request is fire-and-forget: both callbacks are empty, so a failure neither blocks
        // payment nor gets retried.
        if (StringUtils.isBlank(token)) token = SharedPreferencesUtil.getInstance().getString("token");
        HttpUtils.getRetrofit().create(TMService.class).setReadStatus(token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data for request 100 is acted on. The preview is reloaded
        // with the returned address id (-1 if absent) while the package and goods ids stay the
        // same.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 100:
                        int addressId = data.getIntExtra("address_id", -1);
                        getData(id, goods_id, addressId);
                        break;
                }
            }
        }
    }
}
