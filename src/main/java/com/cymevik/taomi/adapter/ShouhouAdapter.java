/*
 * Binds a list of after-sale requests (ShouhouSubBean) to RecyclerView rows, and each row nests
 * one block per order and one line per goods item inside that order. onBindViewHolder rebuilds
 * those nested views on every bind and wires each row's buttons. The last goods line of an order
 * can open ShippingActivity directly, or call getChooseData, which fetches goods info and shows it
 * in a centred PopupWindow whose confirm button opens TuiDanFaHuoActivity. cancelShenqing posts a
 * cancel request and edits the bound holder in place. Both network methods share a token field
 * that is loaded from SharedPreferencesUtil on first use and reused afterwards.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.RefundDataBean;
import com.cymevik.taomi.bean.RefundGoodsBean;
import com.cymevik.taomi.bean.ShouhouGoodsBean;
import com.cymevik.taomi.bean.ShouhouGoodsSubBean;
import com.cymevik.taomi.bean.ShouhouSubBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.ui.activity.ShippingActivity;
import com.cymevik.taomi.ui.activity.TuiDanFaHuoActivity;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.TimeUitls;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShouhouAdapter extends BaseRecyclerAdapter<ShouhouAdapter.OrderHolder> {

    private ViewGroup viewGroup;
    private ArrayList<ShouhouSubBean> list;
    private ArrayList<View> subViews = new ArrayList<>();
    /**
     * Must be an Activity rather than a plain Context, because getChooseData takes its window
     * decor view to anchor the popup; it is also used to start the follow-up activities.
     */
    public Activity context;
    private View customView;
    /**
     * A new PopupWindow is created only while this is null, so the close and confirm handlers
     * reset it to null after dismiss. That way the next response builds a window around its
     * freshly inflated customView.
     */
    private PopupWindow popupWindow;
    private View popupLayout;
    /**
     * Auth token cache: empty until the first request, then read from SharedPreferencesUtil under
     * key "token" and reused by both getChooseData and cancelShenqing.
     */
    private String token;

    /**
     * Keeps the caller's list by reference, so clear and loadMore change that same list.
     */
    public ShouhouAdapter(ArrayList<ShouhouSubBean> data, Activity context) {
        this.list = data;
        this.context = context;
    }

    /**
     * Replaces the contents in place rather than swapping the reference. If the argument is the
     * adapter's own list, clear() empties it before addAll, and the adapter ends up empty.
     */
    public void clear(ArrayList<ShouhouSubBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page and redraws every row with notifyDataSetChanged rather than a ranged insert.
     */
    public void loadMore(ArrayList<ShouhouSubBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.viewGroup = parent;
        View view = LayoutInflater.from(context).inflate(R.layout.item_shouhou_layout, parent, false);
        return new OrderHolder(view);
    }

    /**
     * Builds the row from scratch. First the order and goods sub-views are regenerated, then the
     * header texts, the cancel button and the status colour are set.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        final OrderHolder viewHolder = (OrderHolder) holder;
        final ShouhouSubBean shouhouSubBean = list.get(position);
        LinearLayout linearLayout = (LinearLayout) (holder.itemView.findViewById(R.id.sub_goods));
        // Rows are recycled, so the previous bean's order blocks must be removed first; otherwise
        // a reused row would show goods from both beans.
        linearLayout.removeAllViews();
        final ShouhouSubBean bean = list.get(position);
        for (int i = 0; i < shouhouSubBean.getGoods().size(); i++) {
            final ShouhouGoodsBean shouhouGoodsBean = shouhouSubBean.getGoods().get(i);
            // Inflated with a null parent, so the layout root's layout parameters are not resolved
            // against a container here.
            View list_item = LayoutInflater.from(context).inflate(R.layout.goods_second_layout, null);
            LinearLayout goodsView = (LinearLayout) list_item.findViewById(R.id.goodsView);
            TextView orderNumber = (TextView) list_item.findViewById(R.id.orderNumber);
            // LanUtils.getLan() returning "cn" selects Chinese text; any other value falls back to
            // the second language, in this and every later language check in this class.
            if ("cn".equals(LanUtils.getLan())) {
                orderNumber.setText("订单编号: " + shouhouGoodsBean.getOrder_sn());
            } else {
                orderNumber.setText(" :زاكاز نومۇرى" + shouhouGoodsBean.getOrder_sn());
            }
            for (int j = 0; j < shouhouGoodsBean.getList().size(); j++) {
                final ShouhouGoodsSubBean shouhouGoodsSubBean = shouhouGoodsBean.getList().get(j);
                View goods_list_item = LayoutInflater.from(context).inflate(R.layout.goods_layout, null);
                TextView spec = (TextView) goods_list_item.findViewById(R.id.spec);
                ImageView imageView = (ImageView) goods_list_item.findViewById(R.id.image);
                GlideUtils.glideLoad(context, shouhouGoodsSubBean.getOriginal_img(), imageView);
                if ("cn".equals(LanUtils.getLan())) {
                    spec.setText(shouhouGoodsSubBean.getGoods_name());
                } else {
                    spec.setText(shouhouGoodsSubBean.getGoods_name_wy());
                }
                TextView qufahuo = (TextView) goods_list_item.findViewById(R.id.qufahuo);
                TextView chakanwuliu = (TextView) goods_list_item.findViewById(R.id.chakanwuliu);
                // The action buttons appear only on the last goods line of an order, and only when
                // the request status is 1 or 4, the order's shipping_status is 1 and the request
                // type is 2. For example, an order with three goods and status 4 shows them under
                // the third line only (j == 2).
                if (j == shouhouGoodsBean.getList().size() - 1 && (bean.getStatus() == 1 || bean.getStatus() == 4)
                        && shouhouGoodsBean.getShipping_status() == 1 && bean.getType() == 2) {
                    qufahuo.setVisibility(View.VISIBLE);
                    chakanwuliu.setVisibility(View.VISIBLE);
                    chakanwuliu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the tracking screen keyed by this order's order_sn.
                            Intent intent = new Intent(context, ShippingActivity.class);
                            intent.putExtra("order_sn", shouhouGoodsBean.getOrder_sn());
                            context.startActivity(intent);
                        }
                    });
                    qufahuo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type, status and shipping_status are turned into strings here;
                            // getChooseData forwards them unchanged as Intent extras when the user
                            // confirms.
                            getChooseData(shouhouGoodsSubBean.getOrder_id(),
                                    bean.getId(),
                                    String.valueOf(bean.getType()),
                                    String.valueOf(bean.getStatus()),
                                    String.valueOf(shouhouGoodsBean.getShipping_status()),
                                    shouhouGoodsBean.getOrder_sn()
                            );
                        }
                    });
                } else {
                    qufahuo.setVisibility(View.GONE);
                    chakanwuliu.setVisibility(View.GONE);
                }
                goodsView.addView(goods_list_item);
            }
            linearLayout.addView(list_item);
        }
        final ShouhouSubBean refundBean = bean;
        // Header texts come from the bean in the selected language. add_time must parse as a long
        // for TimeUitls.stampToYMD, otherwise Long.parseLong throws NumberFormatException during
        // bind.
        if ("cn".equals(LanUtils.getLan())) {
            viewHolder.orderNum.setText(String.format("订单编号:%s", refundBean.getOrder_sn()));
            viewHolder.timeLabel.setText("申请时间: " + TimeUitls.stampToYMD(Long.parseLong(refundBean.getAdd_time())));
            viewHolder.fuwuStatus.setText(refundBean.getDescription_msg());
            viewHolder.status.setText(refundBean.getStatus_msg());
        } else {
            viewHolder.fuwuStatus.setText(refundBean.getDescription_msg_wy());
            viewHolder.status.setText(refundBean.getStatus_msg_wy());
            viewHolder.orderNum.setText("زاكاز تالۇن نومۇرى" + refundBean.getOrder_sn());
            viewHolder.timeLabel.setText(":ئىلتىماس قىلىش ۋاقتى" + TimeUitls.stampToYMD(Long.parseLong(refundBean.getAdd_time())));
        }

        // Reset on every bind, so a click always cancels the bean currently shown in this holder.
        viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelShenqing(viewHolder, refundBean.getId());
            }
        });

        // Cancel is offered only while getStatus_msg equals one fixed Chinese text. This check
        // uses the Chinese message even when the second language is displayed.
        if (refundBean.getStatus_msg().equals("审核中")) {
            viewHolder.cancel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cancel.setVisibility(View.GONE);
        }

        // The status code picks the text colour, and -1 and 3 share the same colour. Codes outside
        // -2..3 set nothing, so the recycled view keeps whatever colour it had last.
        switch (refundBean.getStatus()) {
            case -2:
                viewHolder.status.setTextColor(Color.parseColor("#999999"));
                break;
            case -1:
                viewHolder.status.setTextColor(Color.parseColor("#FF0000"));
                break;
            case 0:
                viewHolder.status.setTextColor(Color.parseColor("#D7BA7E"));
                break;
            case 1:
                viewHolder.status.setTextColor(Color.parseColor("#43AA7B"));
                break;
            case 2:
                viewHolder.status.setTextColor(Color.parseColor("#333333"));
                break;
            case 3:
                viewHolder.status.setTextColor(Color.parseColor("#FF0000"));
                break;
        }
    }

    /**
     * Fetches the goods of order_id and, on a code-1 body, fills a popup with one line per goods
     * item. The other arguments are only carried through to the TuiDanFaHuoActivity intent when
     * the user confirms.
     */
    private void getChooseData(final String order_id, final String refund_id, final String type, final String status, final String shipping_status, final String order_sn) {
        token = StringUtils.isEmpty(token) ? SharedPreferencesUtil.getInstance().getString("token") : token;
        Call<RefundDataBean> refundGoodsInfo = HttpUtils.getRetrofit().create(TMService.class).getRefundGoodsInfo(token, order_id);
        refundGoodsInfo.enqueue(new Callback<RefundDataBean>() {
            @Override
            public void onResponse(Call<RefundDataBean> call, Response<RefundDataBean> response) {
                int code = response.code();
                // Only HTTP 200 reads the body. 401 and 500 show toasts from string resources;
                // other codes, and failures reaching onFailure, give no feedback.
                if (code == 200) {
                    RefundDataBean refundDataBean = response.body();
                    if (refundDataBean == null) {
                        return;
                    }
                    // The body's own code decides what happens: 1 shows the popup, 2 shows a
                    // no-data toast, and any other value does nothing.
                    int data_code = refundDataBean.getCode();
                    switch (data_code) {
                        case 1:
                            customView = LayoutInflater.from(context).inflate(R.layout.shouhou_detail_choose, null);
                            ImageView close = (ImageView) customView.findViewById(R.id.close);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Nulling after dismiss makes the next response construct a
                                    // new PopupWindow instead of re-showing one built around old
                                    // content.
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                }
                            });
                            TextView queding = (TextView) customView.findViewById(R.id.sureBtn);
                            queding.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismissed before navigating so the popup does not stay
                                    // attached to this activity's window.
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                    Intent intent = new Intent(context, TuiDanFaHuoActivity.class);
                                    intent.putExtra("order_id", order_id);
                                    intent.putExtra("refund_id", refund_id);
                                    intent.putExtra("type", type);
                                    intent.putExtra("status", status);
                                    intent.putExtra("shipping_status", shipping_status);
                                    intent.putExtra("order_sn", order_sn);
                                    context.startActivity(intent);
                                }
                            });
                            ScrollView scrollView = (ScrollView) customView.findViewById(R.id.scrollView);
                            LinearLayout scrollViewContentView = (LinearLayout) customView.findViewById(R.id.scrollViewContentView);
                            //填充列表
                            for (int i = 0; i < refundDataBean.getData().size(); i++) {
                                RefundGoodsBean refundGoodsBean = refundDataBean.getData().get(i);

                                //获取Layout
                                View yk_tuihuo_goods = LayoutInflater.from(context).inflate(R.layout.yk_tuihuo_goods, null);
                                //填充
                                ImageView image = (ImageView) yk_tuihuo_goods.findViewById(R.id.image);
                                GlideUtils.glideLoad(context, refundGoodsBean.getOriginal_img(), image);
                                TextView goodsname = (TextView) yk_tuihuo_goods.findViewById(R.id.goodsname);
                                if ("cn".equals(LanUtils.getLan())) {
                                    goodsname.setText(refundGoodsBean.getGoods_name());
                                } else {
                                    goodsname.setText(refundGoodsBean.getGoods_name_wy());
                                }
                                TextView spec = (TextView) yk_tuihuo_goods.findViewById(R.id.spec);
                                spec.setText(refundGoodsBean.getSpec_key_name());

                                scrollViewContentView.addView(yk_tuihuo_goods);
                            }

                            // The activity's decor view is used as the anchor for
                            // showAtLocation; its window token must be available for the popup to
                            // show.
                            popupLayout = context.getWindow().getDecorView();
                            if (popupWindow == null) {
                                popupWindow = new PopupWindow(customView,
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            // Centred over the whole window with zero offset, full width and
                            // content height.
                            popupWindow.showAtLocation(popupLayout, Gravity.CENTER, 0, 0);
                            break;
                        case 2://没有数据
                            ToastUtil.showL(context, "暂无数据");
                            break;
                    }
                } else if (code == 401) {
                    ToastUtil.showL(context, context.getString(R.string.overtime));
                } else if (code == 500) {
                    ToastUtil.showL(context, context.getString(R.string.servererror));
                }
            }

            @Override
            public void onFailure(Call<RefundDataBean> call, Throwable t) {

            }
        });
    }

    /**
     * Posts a cancel for the request id and, on success, edits the given holder's views directly
     * rather than the list bean. The change shows only until that row is rebound from its data.
     */
    private void cancelShenqing(final OrderHolder holder, String id) {
        token = StringUtils.isEmpty(token) ? SharedPreferencesUtil.getInstance().getString("token") : token;
        Call<String> call = HttpUtils.getRetrofit().create(TMService.class).cancelApply(token, id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    String body = response.body();
                    // The body arrives as a raw string and is parsed here. A blank body is
                    // ignored, and a body that is not JSON or lacks an int "code" is caught as
                    // JSONException and only logged.
                    if (StringUtils.isNotBlank(body)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(body);
                            int aInt = jsonObject.getInt("code");
                            if (aInt == 1) {
                                // The Chinese branch changes the row (status text and hidden
                                // cancel button); the other language shows the toast alone.
                                if ("cn".equals(LanUtils.getLan())) {
                                    ToastUtil.showL(context, "申请已取消");
                                    holder.status.setText("申请已取消");
                                    holder.cancel.setVisibility(View.GONE);
                                } else {
                                    ToastUtil.showL(context, "ئىلتىماس ئەمەلدىن قالدۇرۇلدى");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (code == 401) {
                    ToastUtil.showL(context, context.getString(R.string.overtime));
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
     * Caches the header views of item_shouhou_layout. Goods views are not held here because
     * onBindViewHolder looks up and rebuilds the sub_goods container on each bind.
     */
    public class OrderHolder extends BaseRecyclerViewHolder {
        private final TextView orderNum;
        private final TextView status;
        private final TextView fuwuStatus;
        private final TextView timeLabel;
        private final TextView cancel;

        public OrderHolder(View itemView) {
            super(itemView);
            fuwuStatus = (TextView) itemView.findViewById(R.id.fuwuStatus);
            orderNum = (TextView) itemView.findViewById(R.id.ordernum);
            status = (TextView) itemView.findViewById(R.id.status);
            timeLabel = (TextView) itemView.findViewById(R.id.timeLabel);
            cancel = (TextView) itemView.findViewById(R.id.cancel);
        }
    }
}
