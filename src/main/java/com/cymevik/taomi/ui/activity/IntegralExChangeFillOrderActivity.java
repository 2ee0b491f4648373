/*
 * Serves as the order form for redeeming an item with points. The intent extras id, type and
 * item_id identify the item. selectAddress returns the shipping address, the item name and images,
 * and the points price, which fill the form. Tapping the address opens AdressManageActivity, and
 * because data loads in onResume, the form reflects any change made there on return. Tapping buy
 * sends forGoods with the address id, item id, remark text, type and item_id. A success dialog
 * then leads to MainActivity.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.bean.ExJifenGoodsContentBean;
import com.cymevik.taomi.bean.IntegralAddressInfo;
import com.cymevik.taomi.bean.IntegralFillBean;
import com.cymevik.taomi.bean.IntegralFillContent;
import com.cymevik.taomi.bean.IntegralPrizeInfo;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.utils.GlideUtils;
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
 * 兑换填写信息
 */

public class IntegralExChangeFillOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView user_name;
    private TextView address;
    /**
     * Holds the address from the latest load. exchange refuses to proceed while this is null.
     */
    private IntegralAddressInfo address_info;
    private EditText edit;
    private TextView name;
    private TextView jifen;
    private ImageView image;
    /**
     * Holds the id of the loaded address, which exchange requires before sending.
     */
    private String address_id;
    private String id;
    private String type;
    private String item_id;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_integralfillorder);
        // The extras are read before any request, because id and type go to both selectAddress and
        // forGoods.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        item_id = getIntent().getStringExtra("item_id");
        // A missing or blank item_id is sent to the server as "0".
        if (StringUtils.isBlank(item_id))item_id="0";
    }

    @Override
    protected void findViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.buy).setOnClickListener(this);
        user_name = (TextView) findViewById(R.id.user_name);
        address = (TextView) findViewById(R.id.address);
        findViewById(R.id.adress_layout).setOnClickListener(this);
        image = (ImageView) findViewById(R.id.image);
        name = (TextView) findViewById(R.id.name);
        jifen = (TextView) findViewById(R.id.jifen);
        edit = (EditText) findViewById(R.id.edit);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up an address chosen in AdressManageActivity.
        getData();
    }

    private void getData() {
        showLoading();
        String token = SharedPreferencesUtil.getInstance().getString("token");
        Call<IntegralFillBean> call = HttpUtils.getRetrofit().create(TMService.class).selectAddress(token, type, id);
        call.enqueue(new Callback<IntegralFillBean>() {
            @Override
            public void onResponse(Call<IntegralFillBean> call, Response<IntegralFillBean> response) {
                dissLoading();
                int code = response.code();
                if (code == 200) {
                    IntegralFillBean body = response.body();
                    if (body != null) {
                        int code1 = body.getCode();
                        // Only server code 1 fills the form. Other codes and non-200 statuses are
                        // ignored without a message.
                        if (code1 == 1) {
                            IntegralFillContent content = body.getContent();
                            // This field is overwritten on every load, so if the server returns no
                            // address it becomes null and exchange shows the prompt. The labels
                            // are not cleared and keep their earlier text.
                            address_info = content.getAddress_info();
                            //收货地址
                            if (address_info != null) {
                                user_name.setText(address_info.getConsignee());
                                address.setText(address_info.getFull_address());
                                address_id = address_info.getAddress_id();
                            }
                            ExJifenGoodsContentBean goods_info = content.getGoods_info();
                            if (goods_info != null) {
                                name.setText(goods_info.getGoods_name());
                                List<String> original_img = goods_info.getOriginal_img();
                                // Only the first image is shown. A null or empty list leaves the
                                // image view untouched.
                                if(original_img!= null && original_img.size()>0){
                                    GlideUtils.glideLoad(context,original_img.get(0),image);
                                }
                            }
                            IntegralPrizeInfo prize_info = content.getPrize_info();
                            if(prize_info != null){
                                jifen.setText(prize_info.getJifen());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<IntegralFillBean> call, Throwable t) {
                dissLoading();
                ToastUtil.showL(context, "\u7f51\u7edc\u9519\u8bef");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.adress_layout:
                Intent intent = new Intent(this,AdressManageActivity.class);
                // Passes the extra "type" with value 1 to the address screen.
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.buy:
                exchange();
                break;
        }
    }

    //    兑换物品
    private void exchange() {
        // With no address loaded, a dialog with a fixed message is shown and nothing is sent.
        if (address_info == null) {
            new MaterialDialog.Builder(context)
                    .title("\u63d0\u793a")
                    .positiveText("\u786e\u5b9a")
                    .content("\u8bf7\u9009\u62e9\u5730\u5740")
                    .positiveColor(context.getResources().getColor(R.color.black))
                    .show();
            return;
        }
        // A blank address_id or id stops here silently, with no message.
        if(StringUtils.isBlank(address_id) || StringUtils.isBlank(id))return;
        String s = edit.getText().toString();
        // A remark that is blank, for example whitespace only, is sent as an empty string.
        if(StringUtils.isBlank(s))s="";
        showLoading();
        String token = SharedPreferencesUtil.getInstance().getString("token");
        Call<String> call = HttpUtils.getRetrofit().create(TMService.class).forGoods(token,id,address_id,s,type,item_id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissLoading();
                int code = response.code();
                if(code == 200){
                    String res = response.body();
                    if(StringUtils.isNotBlank(res)){
                        try {
                            JSONObject jb = new JSONObject(res);
                            int code1 = jb.getInt("code");
                            // Code 1 shows a dialog that cannot be cancelled, so the only way out
                            // is its button, which opens MainActivity. Any other code shows the
                            // server's "msg" as a toast.
                            if(code1 == 1){
                                new MaterialDialog.Builder(context).title("\u63d0\u793a").positiveText("\u786e\u5b9a")
                                        .content("\u5151\u6362\u6210\u529f")
                                        .positiveColor(context.getResources().getColor(R.color.black))
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                startActivity(new Intent(context, MainActivity.class));
                                            }
                                        }).cancelable(false).show();
                            }else{
                                String msg = jb.getString("msg");
                                ToastUtil.showL(context,msg);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only printed, and non-200 statuses show nothing.
                            // The loading indicator is already dismissed either way.
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissLoading();
                // A network failure dismisses the loading indicator and shows a fixed message.
                ToastUtil.showL(context, "\u7f51\u7edc\u9519\u8bef");
            }
        });
    }
}
