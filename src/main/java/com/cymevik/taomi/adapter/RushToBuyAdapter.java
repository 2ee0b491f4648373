/*
 * Shows a list of flash-sale goods, each row with an image, the sale price, the market price, a
 * sold-percentage label and bar, and a buy button. The row's is_able flag and sold percentage
 * decide whether the button is enabled. A tap on the button asks the server whether the sale is
 * still running. The reply either opens RushBuyGoodsDetailActivity for that row or shows an alert
 * dialog. Rows come from the list passed to the constructor, read by position.
 */
package com.cymevik.taomi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.RushBuyListBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.ui.activity.RushBuyGoodsDetailActivity;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;
import com.cymevik.taomi.view.SaleProgressView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RushToBuyAdapter extends BaseRecyclerAdapter<RushToBuyAdapter.BushHolder> {

    private Context context;
    /**
     * The adapter keeps the caller's list object rather than a copy, so changes the caller makes
     * show up after a notify call.
     */
    private ArrayList<RushBuyListBean> list;

    public RushToBuyAdapter(Context context, ArrayList<RushBuyListBean> list) {

        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_rushtobuy, parent, false);

        return new BushHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {

        // Declared final so the click listener created below can capture this row's data.
        final RushBuyListBean bean = list.get(position);
        BushHolder bushHolder = (BushHolder) holder;
        bindOnItemClickListener(bushHolder, position);
        GlideUtils.glideLoad(context, bean.getGoods_img(), bushHolder.img);
        bushHolder.goods_name.setText(bean.getGoods_name());
        bushHolder.price.setText(String.valueOf(bean.getPrice()));
        bushHolder.market_price.setText(String.valueOf(bean.getGoods_price()));
        // Example: show_percent 40 gives the text "已售40%" and a bar of 40 out of 100. The switch
        // below may still override the bar.
        bushHolder.show_persent.setText("已售" + bean.getShow_percent() + "%");
        bushHolder.sale.setTotalAndCurrentCount(100, bean.getShow_percent());

        // is_able 1 means the sale is open, 0 means it is closed, and any other value hides the
        // percentage area. In every case except an open, unsold-out sale, the button is both
        // deselected and disabled.
        switch (bean.getIs_able()) {

            case 1:
                bushHolder.percent_layout.setVisibility(View.VISIBLE);
                bushHolder.qianggou.setSelected(true);
                bushHolder.qianggou.setEnabled(true);
                // An open sale that has reached 100% or more counts as sold out. For example, 120
                // still reads "已售120%", but the bar is pinned at 100 of 100 and the button is
                // disabled.
                if (bean.getShow_percent() >= 100) {
                    bushHolder.sale.setTotalAndCurrentCount(100, 100);
                    bushHolder.percent_layout.setVisibility(View.VISIBLE);
                    bushHolder.qianggou.setSelected(false);
                    bushHolder.qianggou.setEnabled(false);
                }
                break;
            case 0:
                // A closed sale always shows a full bar, whatever percentage the server sent.
                bushHolder.sale.setTotalAndCurrentCount(100, 100);
                bushHolder.percent_layout.setVisibility(View.VISIBLE);
                bushHolder.qianggou.setSelected(false);
                bushHolder.qianggou.setEnabled(false);
                break;
            default:
                // The percentage area is hidden only here. The other branches set it back to
                // VISIBLE, which matters because holders are recycled.
                bushHolder.percent_layout.setVisibility(View.GONE);
                bushHolder.qianggou.setSelected(false);
                bushHolder.qianggou.setEnabled(false);
                break;
        }

        //立即抢购
        bushHolder.qianggou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkActivity(bean.getId(), bean.getGoods_id(), bean.getItem_id(), bean.getShow_percent());
            }
        });
    }

    /**
     * Sends checkIsEnd(id) asynchronously and handles the answer in the Retrofit callback. The ids
     * and the percentage are the values captured at bind time.
     */
    private void checkActivity(final int id, final int goods_id, final int item_id,final int percent) {
        TMService server = HttpUtils.getRetrofit().create(TMService.class);
        Call<String> call = server.checkIsEnd(id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                // Only an HTTP 200 reply with a non-blank body is parsed. A JSON error is printed
                // and nothing is shown to the user.
                if (code == 200) {
                    String responseString = response.body();
                    if (StringUtils.isNotBlank(responseString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code1 = jsonObject.getInt("code");
                            // The body's "code" field selects the outcome: 0 means ended, 1 means
                            // running, and 2 means not yet started. Any other value does nothing.
                            if (code1 == 0) {
                                //已结束
                                showAlert(context, "活动已结束");

                            } else if (code1 == 1) {
                                // Even when the server says the sale is running, a row whose bound
                                // percentage is 100 or more gets the "ended" alert instead of the
                                // detail screen.
                                if(percent>=100){
                                    showAlert(context, "活动已结束");
                                }else {

                                    // The three ids go to the detail screen under the keys "id",
                                    // "goods_id" and "item_id".
                                    Intent intent = new Intent(context, RushBuyGoodsDetailActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("goods_id", goods_id);
                                    intent.putExtra("item_id", item_id);
                                    context.startActivity(intent);

                                }
                            } else if (code1 == 2) {
                                //未开始
                                showAlert(context, "活动尚未开始");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (code == 401) {
                    // A 401 status hands off to Utils.reLogion. A 500 status shows a toast, and
                    // any other status is ignored.
                    Utils.reLogion(context);
                } else if (code == 500) {
                    ToastUtil.showL(context, context.getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /**
     * Looks up each row's views once, when the holder is created, so binds can reuse them.
     */
    class BushHolder extends BaseRecyclerViewHolder {

        private final ImageView img;
        private final TextView goods_name;
        private final TextView price;
        private final TextView market_price;
        private final TextView show_persent;
        private final SaleProgressView sale;
        private final TextView qianggou;
        private final View percent_layout;
        private final View layout;

        public BushHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            goods_name = (TextView) itemView.findViewById(R.id.goods_name);
            price = (TextView) itemView.findViewById(R.id.price);
            market_price = (TextView) itemView.findViewById(R.id.market_price);
            show_persent = (TextView) itemView.findViewById(R.id.show_percent);
            sale = (SaleProgressView) itemView.findViewById(R.id.saleprogress);
            qianggou = (TextView) itemView.findViewById(R.id.qianggou);
            percent_layout = itemView.findViewById(R.id.percent_layout);
            layout = itemView.findViewById(R.id.layot);
        }
    }

    /**
     * Builds a dialog with a fixed title, the given message and a single black confirm button. It
     * uses the context argument, which in this class is always the adapter's context.
     */
    private void showAlert(Context context, String content) {

        new MaterialDialog.Builder(context)
                .title("提示")
                .positiveText("确定")
                .content(content)
                .positiveColor(context.getResources().getColor(R.color.black))
                .show();
    }

}
