/*
 * Shows a gift package screen for the package id passed in the launching intent, using two
 * requests in a fixed order. The first request fetches the user's scope, and only a body whose
 * "code" is 1 passes that scope on to getData. getData then fetches the package and fills the
 * coupon image, the background image and one inflated row per list entry. Each row's click
 * listener keeps the scope, so the scope decides what a click does. Both requests share the cached
 * token field, and onDestroy cancels only the package request, which is the one held in the call
 * field.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.SpreeBean;
import com.cymevik.taomi.bean.SpreeContentBean;
import com.cymevik.taomi.bean.Spree_listBean;
import com.cymevik.taomi.bean.UserGoodsCategoryDetail;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VIP399Activity extends BaseActivity implements View.OnClickListener{
    private LinearLayout package_layout;
    private Call<SpreeBean> call;
    private int id;
    private ImageView dalibao_bg,coupon;
    private String token;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_vip399);
        // With no "id" extra this stays -1, and getData sends it to the server as the string "-1".
        id = getIntent().getIntExtra("id", -1);
    }

    @Override
    protected void findViews() {
        package_layout = (LinearLayout) findViewById(R.id.package_layout);
        coupon = (ImageView) findViewById(R.id.coupon);
        dalibao_bg = (ImageView) findViewById(R.id.dalibao_bg);
        // The loading indicator is dismissed only in getData's callbacks or when the scope request
        // fails, so if the scope request returns a code other than 1, it stays on screen.
        showLoading();
        get_user_scope();
    }

    private void get_user_scope() {
        // The token is read from preferences only while the field is blank, so getData normally
        // reuses the value cached here.
        if (StringUtils.isBlank(token)){
            token = SharedPreferencesUtil.getInstance().getString("token");
        }

        // This local variable shadows the call field, so the scope request is never cancelled in
        // onDestroy.
        Call<String> call = HttpUtils.getRetrofit().create(TMService.class).get_user_scope(token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The HTTP status is checked apart from the "code" field inside the JSON body; a
                // 401 here only shows a toast, while getData answers a 401 with Utils.reLogion.
                int code = response.code();
                if (code ==  200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)){
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int c = jsonObject.getInt("code");
                            // If "code" is not 1, or the body lacks "code" or "scope" and throws
                            // JSONException, the chain stops here and getData is never called.
                            if (c == 1){
                                int scope = jsonObject.getInt("scope");
                                getData(scope);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else if (code == 401){
                    ToastUtil.showL(context, getString(R.string.overtime));
                }
                else if (code == 500){
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissLoading();
                ToastUtil.showL(context, getString(R.string.servererror));
            }
        });
    }

    private void getData(final int scope) {
        if (StringUtils.isEmpty(token)){
            token = SharedPreferencesUtil.getInstance().getString("token");
        }

        call = HttpUtils.getRetrofit().create(TMService.class).getGiftPackage(token, ""+id);
        call.enqueue(new Callback<SpreeBean>() {
            @Override
            public void onResponse(Call<SpreeBean> call, Response<SpreeBean> response) {
               // Dismissing before the status check clears the indicator for every response,
               // including 401 and 500.
               dissLoading();
                int code = response.code();
                if (code == 200){
                    SpreeBean body = response.body();
                    if (body != null && body.getCode() == 1){
                        SpreeContentBean content = body.getContent();
                        String coupon_pic = content.getCoupon_pic();

                        if (StringUtils.isNotBlank(coupon_pic)){
                            GlideUtils.glideLoad(VIP399Activity.this, coupon_pic, coupon);
                        }


                        List<Spree_listBean> spree_list = content.getSpree_list();
                        // Rows are appended to package_layout in list order, and each one gets the
                        // same scope for its click handling.
                        for (Spree_listBean spree_listBean : spree_list) {
                            creatPackageView(spree_listBean, scope);
                        }
                        UserGoodsCategoryDetail user_goods_category_detail = content.getUser_goods_category_detail();
                        if (user_goods_category_detail != null){
                            // A language of "cn" selects list_image; any other language selects
                            // list_image_wy.
                            if ("cn".equals(LanUtils.getLan())) {
                                GlideUtils.glideLoad(VIP399Activity.this, user_goods_category_detail.getList_image(), dalibao_bg);
                            }else{
                                GlideUtils.glideLoad(VIP399Activity.this, user_goods_category_detail.getList_image_wy(), dalibao_bg);
                            }

                        }
                    }
                }else if (code == 401){
                    Utils.reLogion(context);
                }
                else if (code == 500){
                    ToastUtil.showL(context, getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<SpreeBean> call, Throwable t) {
               dissLoading();
            }
        });
    }

    /**
     * Inflates one package row with no parent, fills it from listBean in the current language, and
     * appends it to package_layout with a fixed height and margins.
     */
    private void creatPackageView(final Spree_listBean listBean, final int scope) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_package, null);
        ImageView image = (ImageView) inflate.findViewById(R.id.image);
        TextView package_name = (TextView) inflate.findViewById(R.id.package_name);
        TextView shop_price = (TextView) inflate.findViewById(R.id.shop_price);
        TextView spec = (TextView) inflate.findViewById(R.id.spec);
        TextView fahuo_time = (TextView) inflate.findViewById(R.id.fahuo_time);

        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scope 99 shows a toast asking the user to get an invitation code first, and
                // scopes 100 to 103 open the detail screen. For example, scope 101 opens
                // PackageGoodsDetialActivity with the item id and 101 as extras; any other scope,
                // such as 0, makes the click do nothing.
                if (scope == 99){
                    Toast.makeText(context, "请先去获取邀请码", Toast.LENGTH_LONG).show();
                }
                else if (scope == 100 || scope == 101 || scope == 102 || scope == 103){
                    Intent intent = new Intent(context, PackageGoodsDetialActivity.class);
                    intent.putExtra("id", listBean.getId());
                    intent.putExtra("scope", scope);
                    startActivity(intent);
                }
            }
        });


        // "cn" uses the plain fields, and every other language uses the _wy variants of the name,
        // remark and delivery time.
        if ("cn".equals(LanUtils.getLan())) {
            package_name.setText(listBean.getName());
            spec.setText(listBean.getRemark());
            fahuo_time.setText(listBean.getDeliver_time());
        }else{
                package_name.setText(listBean.getName_wy());
                spec.setText(listBean.getRemark_wy());
                fahuo_time.setText(listBean.getDeliver_time_wy());
        }

        GlideUtils.glideLoad(this, listBean.getPic(), image);
        // The value is appended after a yuan sign and a space, so a shop_price of 399 shows "¥
        // 399".
        shop_price.setText("¥ " + listBean.getShop_price());

        // addView must come first because the row was inflated with a null root and has no layout
        // params until LinearLayout adds it and assigns LinearLayout.LayoutParams; the cast below
        // depends on that.
        package_layout.addView(inflate);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate.getLayoutParams();
        // The height of 165dp and the margins of 20dp are converted to pixels for the current
        // screen density.
        layoutParams.height = ScreenUtils.dip2px(context, 165);
        layoutParams.leftMargin = ScreenUtils.dip2px(context, 20);
        layoutParams.rightMargin = ScreenUtils.dip2px(context, 20);
        layoutParams.topMargin = ScreenUtils.dip2px(context, 20);
        // Setting the params again makes the changed height and margins take effect in layout.
        inflate.setLayoutParams(layoutParams);
    }

    @Override
    protected void setViews() {


    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The call is null when the scope request never reached getData, for example when its
        // "code" was not 1.
        if (call != null){
            if (call.isExecuted()) {
                call.cancel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; it finishes the activity.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }

    }
}
