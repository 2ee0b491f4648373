/*
 * Lists coupons that can be bought with points and runs the exchange for a tapped coupon. Tapping
 * a row opens a confirm dialog through exchangeDialog, and confirming calls exchange. exchange
 * posts the stored token and coupon id through TMService.forCoupon and parses the JSON reply. A
 * code of 1 shows a success toast and calls the optional RefreshListener, and any other code shows
 * the reply's msg in showAlert. Both dialogs are skipped when context is null.
 */
package com.cymevik.taomi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.Integral_CouponListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.listener.RefreshListener;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntegralGridViewAdapter extends BaseRecyclerAdapter<IntegralGridViewAdapter.IntegralHodler> {

    private Context context;
    private List<Integral_CouponListBean> list;
    /**
     * Optional; set through setRefreshListener and null-checked before use, so an exchange still
     * completes without one.
     */
    private RefreshListener refreshListener;

    public IntegralGridViewAdapter(Context context, List<Integral_CouponListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_integral_gridview, parent, false);
        return new IntegralHodler(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        IntegralHodler hodler = (IntegralHodler) holder;
        Integral_CouponListBean bean = list.get(position);
        hodler.coupon_name.setText(bean.getCoupon_name());
        // Builds the spending condition text, e.g. a condition of 100 shows 满100元可用.
        hodler.coupon_condition.setText("满" + bean.getCoupon_condition() + "元可用");
        hodler.coupon_money.setText("¥ " + bean.getCoupon_money());
        hodler.jifen.setText(bean.getJifen() + "积分");
        hodler.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Id and points come from the bean captured at bind time and are handed to the
                // confirm dialog.
                exchangeDialog(bean.getId(), bean.getJifen());
            }
        });
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }


    class IntegralHodler extends BaseRecyclerViewHolder {
        private final TextView coupon_name;
        private final TextView coupon_condition;
        private final TextView coupon_money;
        private final TextView jifen;
        private final View root;

        public IntegralHodler(View view) {
            super(view);
            coupon_name = (TextView) view.findViewById(R.id.coupon_name);
            coupon_condition = (TextView) view.findViewById(R.id.coupon_condition);
            coupon_money = (TextView) view.findViewById(R.id.coupon_money);
            jifen = (TextView) view.findViewById(R.id.jifen);
            root = view.findViewById(R.id.root);
        }
    }

    /**
     * Shows a one-button notice with the given text; the positive callback is empty, so no further
     * action follows the button.
     */
    private void showAlert(String msg) {
        if (context != null) {
            new MaterialDialog.Builder(context)
                    .title("提示")
                    .positiveText("确定")
                    .content(msg)
                    .positiveColor(context.getResources().getColor(R.color.black))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Entry point for an exchange: asks for confirmation and quotes the cost, e.g. jifen 50 shows
     * 是否消耗50积分兑换代金券. Only the positive button leads to exchange, and cancelling sends no request.
     */
    public void exchangeDialog(final String id, String jifen) {
        if (context != null) {
            new MaterialDialog.Builder(context)
                    .title("提示")
                    .positiveText("确定")
                    .negativeText("取消")
                    .content("是否消耗" + jifen + "积分兑换代金券")
                    .positiveColor(context.getResources().getColor(R.color.black))
                    .negativeColor(context.getResources().getColor(R.color.black))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            exchange(id);
                        }
                    })
                    .show();
        }
    }

    /**
     * Reads the token from SharedPreferencesUtil on every call, so the current login is used, and
     * enqueues the request asynchronously; the result arrives in the Retrofit callback below.
     */
    private void exchange(String id) {
        String string = SharedPreferencesUtil.getInstance().getString("token");
        TMService tmService = HttpUtils.getRetrofit().create(TMService.class);
        Call<String> exchange = tmService.forCoupon(string, id);
        exchange.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 with a non-blank body is parsed; any other status or an empty body
                // ends without any message to the user.
                if (response.code() == 200) {
                    String body = response.body();
                    if (StringUtils.isNotBlank(body)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(body);
                            // getInt throws JSONException when code is missing or not numeric,
                            // which lands in the catch below, and then nothing is shown.
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                ToastUtil.showL(context, "兑换成功");
                                if (refreshListener != null) {
                                    // Runs after the success toast so the owner can reload its
                                    // data once the exchange has gone through.
                                    refreshListener.refresh();
                                }
                            } else {
                                // getString also throws when msg is absent, so a failure reply
                                // without msg shows no alert.
                                String msg = jsonObject.getString("msg");
                                showAlert(msg);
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

}
