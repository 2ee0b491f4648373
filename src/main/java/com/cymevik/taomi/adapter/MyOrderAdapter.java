/*
 * Binds a list of parent orders into RecyclerView rows: each row has a header with totals, a
 * status label and action buttons, plus a stack of sub-orders and their goods that is inflated by
 * hand. onBindViewHolder reads one Order_contentBean and fills the header in one of two languages
 * chosen by LanUtils.getLan(). It then passes the first sub-order's status code to
 * changeButtonStatus, which decides which header buttons show and what they do. Taps either open
 * another activity with an order number as an extra, or ask for confirmation and send a Retrofit
 * request with a token cached in the adapter. A local broadcast registered in the constructor
 * clears the after-sale flag of a matching order and redraws the list.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.OrderDataBean;
import com.cymevik.taomi.bean.OrderListGoodsBean;
import com.cymevik.taomi.bean.Order_contentBean;
import com.cymevik.taomi.bean.Order_listBean;
import com.cymevik.taomi.http.HttpUtils;
import com.cymevik.taomi.http.TMService;
import com.cymevik.taomi.ui.activity.ChangeGoodsAdressActivity;
import com.cymevik.taomi.ui.activity.ContinueOrderPayActivity;
import com.cymevik.taomi.ui.activity.MainActivity;
import com.cymevik.taomi.ui.activity.OrderDetailFromListActivity;
import com.cymevik.taomi.ui.activity.OrderShouhouDetail;
import com.cymevik.taomi.ui.activity.ShippingActivity;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter keeps the list object the caller passed in. Both the broadcast receiver and
 * delete_order2 change beans inside it, so the caller sees those changes too.
 */
public class MyOrderAdapter extends BaseRecyclerAdapter<MyOrderAdapter.OrderHolder> {
    /**
     * Host for layout inflation, every MaterialDialog, every toast and every startActivity call
     * made by the adapter.
     */
    public Activity context;
    private ArrayList<Order_contentBean> list;
    /**
     * Starts empty. Each request method fills it from SharedPreferences under the key "token" the
     * first time it finds it empty, and later requests from this adapter instance reuse that
     * value.
     */
    private String token;
    /**
     * Listens for the action "com.example.localbroadcast" and expects a "data" extra holding an
     * order id.
     */
    public BroadcastReceiver receiver;
    public  LocalBroadcastManager localBroadcastManager;
    /**
     * Explicit reference to the adapter for use inside the anonymous receiver; it names the same
     * object as MyOrderAdapter.this.
     */
    final MyOrderAdapter that = this;
    /**
     * Registers the receiver once per adapter instance. It stays registered with the app-wide
     * LocalBroadcastManager until unregisterReceiver is called with the public receiver field.
     */
    public MyOrderAdapter(ArrayList<Order_contentBean> list, Activity context) {
        this.list = list;
        this.context = context;

        localBroadcastManager = LocalBroadcastManager.getInstance(this.context);
        IntentFilter filter = new IntentFilter("com.example.localbroadcast");
        //匿名内部类
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //接收处理广播过来的数据
                Bundle extras = intent.getExtras();
                String result = extras.getString("data");
                // The "data" extra is compared with each order's id. The matching order gets
                // is_able_apply set to 0, which hides its after-sale button the next time the row
                // is bound.
                for (int i = 0; i < that.list.size(); i++) {
                    Order_contentBean order_contentBean = that.list.get(i);
                    // Only the first match is changed because of the break. For ids "A", "B", "B"
                    // and data "B", index 1 is updated and index 2 is left as it was.
                    if (order_contentBean.getOrder_id().equals(result)) {
                        order_contentBean.setIs_able_apply(0);
                        // Redraws every row, which runs onBindViewHolder again and with it the
                        // is_able_apply visibility check.
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        };
        //注册监听
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Every row uses the same item_order layout; viewType is not consulted.
        view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an OrderHolder.
        OrderHolder holder = (OrderHolder) viewHolder;

        final Order_contentBean order_contentBean = list.get(position);
        // "cn" selects the Chinese labels. Any other value from LanUtils.getLan(), including null,
        // falls to the escaped-text branch.
        if ("cn".equals(LanUtils.getLan())) {

            holder.orderNum.setText("订单编号:" + order_contentBean.getOrder_sn());
            holder.total_num.setText("共 " + order_contentBean.getTotal_num() + " 件");
            // The amount is appended as the bean returns it, with no number formatting.
            holder.total_amount.setText("实付: ¥ " + order_contentBean.getTotal_amount());

        } else {
            holder.orderNum.setText("\u0632\u0627\u0643\u0627\u0632 \u062a\u0627\u0644\u06c7\u0646 \u0646\u0648\u0645\u06c7\u0631\u0649"+order_contentBean.getOrder_sn());
            holder.total_num.setText("\u062f\u0627\u0646\u06d5" + order_contentBean.getTotal_num()+" \u062c\u06d5\u0645\u0649\u0626\u064a");
            holder.total_amount.setText("\u0626\u06d5\u0645\u06d5\u0644\u064a \u0686\u0649\u0642\u0649\u0645 : \u00a5 "+order_contentBean.getTotal_amount());
        }
        // This visibility is provisional. When the order has at least one sub-order,
        // changeButtonStatus runs later, hides the same button first, and may show it again with
        // another label and listener.
        if (order_contentBean.getIs_able_apply() == 1) {
            holder.shenqingshouhou.setVisibility(View.VISIBLE);
        } else {
            holder.shenqingshouhou.setVisibility(View.GONE);
        }
        // The listener checks is_able_apply again at tap time, because the receiver may have
        // changed the captured bean after binding. changeButtonStatus may replace this listener.
        holder.shenqingshouhou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order_contentBean.getIs_able_apply() == 1) {
                    Intent intent = new Intent(context, OrderShouhouDetail.class);
                    intent.putExtra("order_sn", order_contentBean.getOrder_sn());
                    intent.putExtra("order_id", order_contentBean.getOrder_id());
                    context.startActivity(intent);
                }
            }
        });
        // Wired here for every row. changeButtonStatus controls its visibility and, for codes 100
        // and 101, sets its listener again; for 100 that new listener cancels the order instead.
        holder.change_adress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChangeGoodsAdressActivity.class);
                intent.putExtra("order_sn", order_contentBean.getOrder_sn());
                context.startActivity(intent);
            }
        });
        // The sub-orders of this parent order. The loop below fetches them again through the same
        // getter as order_list1.
        final ArrayList<Order_listBean> order_list = order_contentBean.getOrder_list();


        // A tap on the row root opens the detail screen. The parent order number is passed under
        // the extra name "ordersn", while the other screens here use "order_sn".
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailFromListActivity.class);
                intent.putExtra("ordersn", order_contentBean.getOrder_sn());
                context.startActivity(intent);
            }
        });
        // With no sub-orders, the status label, header buttons and nested views are not touched,
        // so they keep whatever the recycled holder last showed.
        if (order_list.size() > 0) {

            if (holder.status.getVisibility() == View.GONE) {
                holder.status.setVisibility(View.VISIBLE);
            }

            // Only the first sub-order's code drives the header label and buttons. Sub-orders with
            // codes 111 and 411 get header buttons for 111, while each sub-order still gets its
            // own buttons in the loop below.
            int status_code = order_list.get(0).getStatus_code();
            String statusString = Utils.getOrderStatus(status_code);
            holder.status.setText(statusString);

            // Passes position rather than the bean; changeButtonStatus looks the same bean up
            // again from list.
            changeButtonStatus(holder, status_code, order_contentBean.getOrder_data(), position);

            // Holders are recycled, so the nested views from the previous binding must be removed
            // first; otherwise sub-order blocks would pile up on each rebind.
            holder.order_layout.removeAllViews();


            final ArrayList<Order_listBean> order_list1 = order_contentBean.getOrder_list();
            for (int i = 0; i < order_list1.size(); i++) {
                // Inflates a fresh block for each sub-order with a null parent, so root layout
                // attributes in yk_order_second are not resolved against order_layout.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View orderSecovideond = inflater.inflate(R.layout.yk_order_second, null);

                // These lookups run on the newly inflated block, not on the holder, so each
                // sub-order gets its own goods container and number label.
                LinearLayout goodsItem = (LinearLayout) orderSecovideond.findViewById(R.id.orderSecond);

                TextView son_order_sn = (TextView) orderSecovideond.findViewById(R.id.orderNumber);

                final Order_listBean order_listBean = order_list1.get(i);
                if ("cn".equals(LanUtils.getLan())) {
                    son_order_sn.setText("订单编号: " + order_listBean.getOrder_sn());
                } else {
                    son_order_sn.setText(" :\u0632\u0627\u0643\u0627\u0632 \u0646\u0648\u0645\u06c7\u0631\u0649"+order_listBean.getOrder_sn());
                }
                // Adds one goods row per item in the sub-order. An empty goods list leaves the
                // block showing only the sub-order number, with no action buttons.
                for (int j = 0; j < order_listBean.getOrder_goods().size(); j++) {
                    inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View goodsOrderView = inflater.inflate(R.layout.yk_order_goods, null);
                    final OrderListGoodsBean orderListGoodsBean = order_listBean.getOrder_goods().get(j);

                    final TextView btn1 = (TextView) goodsOrderView.findViewById(R.id.btn1);
                    final TextView btn2 = (TextView) goodsOrderView.findViewById(R.id.btn2);
                    ImageView iv = (ImageView) goodsOrderView.findViewById(R.id.image);
                    // Image loading is handed to GlideUtils with the Activity as context.
                    GlideUtils.glideLoad(context,orderListGoodsBean.getGoods_img(),iv);
                    TextView goodsname = (TextView) goodsOrderView.findViewById(R.id.goodsname);
                    TextView sonorder_sum = (TextView) goodsOrderView.findViewById(R.id.sonorder_sum);
                    if ("cn".equals(LanUtils.getLan())) {
                        sonorder_sum.setText("数量 " + orderListGoodsBean.getGoods_num());
                        goodsname.setText(orderListGoodsBean.getGoods_name());
                    } else {
                        sonorder_sum.setText("\u0633\u0627\u0646\u0649 " + orderListGoodsBean.getGoods_num());
                        // Outside "cn", the goods name comes from getGoods_name_wy instead of
                        // getGoods_name.
                        goodsname.setText(orderListGoodsBean.getGoods_name_wy());
                    }
                    TextView price = (TextView) goodsOrderView.findViewById(R.id.goods_price);
                    // Price is shown as the raw getShop_price value after the yen sign, in both
                    // languages.
                    price.setText("¥ " + orderListGoodsBean.getShop_price());
                    TextView spec = (TextView) goodsOrderView.findViewById(R.id.spec);
                    spec.setText(orderListGoodsBean.getSpec_key_name());

                    // Action buttons are only set up on the last goods row of a sub-order. A
                    // sub-order with three goods shows its buttons once, under the third item.
                    if (j == order_listBean.getOrder_goods().size() - 1) {


                        int status_code1 = order_listBean.getStatus_code();
                        // Buttons here follow this sub-order's own code, not the header's. Code
                        // 111 wires a confirm dialog and a shipping link, 411 only a shipping
                        // link, and any other code goes to default.
                        switch (status_code1) {
                            case 111:
                                btn1.setVisibility(View.VISIBLE);
                                btn2.setVisibility(View.VISIBLE);
                                btn1.setText("确认收货");
                                btn2.setText("查看物流");
                                // This final copy is what the anonymous listeners capture; it
                                // names the same object as order_listBean.
                                final Order_listBean finalOrder_listBean = order_listBean;
                                btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only the positive button sends the request. The views
                                        // passed on are the row's header status label and this
                                        // goods row's two buttons.
                                        new MaterialDialog.Builder(context).title("提示").positiveText("确定").negativeText("取消").content("是否确认收货?").negativeColor(context.getResources().getColor(R.color.black)).positiveColor(context.getResources().getColor(R.color.black)).onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                // On success, confirmOrder2 starts MainActivity
                                                // instead of updating this row.
                                                confirmOrder2(finalOrder_listBean.getOrder_sn(),btn1,holder.status,btn2);
                                            }
                                        }).show();


                                    }
                                });

                                btn2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // ShippingActivity receives the sub-order number, not the
                                        // parent order number.
                                        Intent intent = new Intent(context, ShippingActivity.class);
                                        intent.putExtra("order_sn", finalOrder_listBean.getOrder_sn());
                                        context.startActivity(intent);

                                    }
                                });
                                break;
                            case 411: {
                                btn1.setVisibility(View.VISIBLE);
                                btn1.setText("查看物流");
                                final Order_listBean finalOrder_listBean1 = order_listBean;
                                btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, ShippingActivity.class);
                                        intent.putExtra("order_sn", finalOrder_listBean1.getOrder_sn());
                                        context.startActivity(intent);

                                    }
                                });
                                break;
                            }

                            default:
                                btn1.setVisibility(View.GONE);
                                btn1.setVisibility(View.GONE);
                        }

                    } else {

                        btn1.setVisibility(View.GONE);
                        btn1.setVisibility(View.GONE);
                    }

                    // Goods rows go into the sub-order's own container. The whole sub-order block
                    // is added to the row only after all of its goods are in place.
                    goodsItem.addView(goodsOrderView);

                }

                holder.order_layout.addView(orderSecovideond);
            }

        }
    }

    /**
     * Asks for confirmation, then sends the delete request for the parent order number. On success
     * it shows a toast and starts MainActivity; it never edits list.
     */
    private void delete_order(final String order_sn, final int i) {
        new MaterialDialog.Builder(context).positiveText("确定").negativeText("取消").content("是否删除?").positiveColor(context.getResources().getColor(R.color.black)).negativeColor(context.getResources().getColor(R.color.black)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Fills the cached token from preferences only when it is still empty.
                if (StringUtils.isEmpty(token)) {
                    token = SharedPreferencesUtil.getInstance().getString("token");
                }
                // The response is handled in two layers. The HTTP status chooses between 200, 401
                // and 500, and a 200 body is parsed as JSON whose integer "code" of 1 means
                // success.
                HttpUtils.getRetrofit().create(TMService.class).delete_order(token, order_sn).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        int code = response.code();
                        if (code == 200) {
                            String json = response.body();
                            // A blank body on HTTP 200 produces no message at all.
                            if (StringUtils.isNotBlank(json)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int code1 = jsonObject.getInt("code");
                                    // Any other code value reads "message". org.json's getString
                                    // throws JSONException when the key is missing, so that case
                                    // ends in the catch, which only prints a stack trace.
                                    if (code1 == 1) {
                                        ToastUtil.showL(context, "操作成功");
                                        Intent intent = new Intent(context, MainActivity.class);

                                        context.startActivity(intent);
                                    } else if (jsonObject.getString("message") != null) {
                                        ToastUtil.showL(context, jsonObject.getString("message"));

                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }


                        } else if (code == 401) {
                            // 401 and 500 map to string resources; any other non-200 status shows
                            // nothing.
                            ToastUtil.showL(context, context.getString(R.string.overtime));
                        } else if (code == 500) {
                            ToastUtil.showL(context, context.getString(R.string.servererror));
                        }
                    }

                    // Retrofit calls this for network or conversion errors. Nothing is shown, and
                    // the dialog has already closed.
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        }).show();
    }

    /**
     * Like delete_order, but on success it edits the in-memory data instead of leaving the screen:
     * it removes the sub-order from its parent's list, lowers the parent's total_num by one and
     * redraws. A total_num of 3 becomes 2, however many goods the removed sub-order held.
     */
    private void delete_order2(final String order_sn, final ArrayList<Order_listBean> order_list, final Order_listBean order_listBean, final Order_contentBean order_contentBean) {
        new MaterialDialog.Builder(context).positiveText("确定").negativeText("取消").content("是否删除?").positiveColor(context.getResources().getColor(R.color.black)).negativeColor(context.getResources().getColor(R.color.black)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (StringUtils.isEmpty(token)) {
                    token = SharedPreferencesUtil.getInstance().getString("token");
                }
                HttpUtils.getRetrofit().create(TMService.class).delete_order(token, order_sn).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        int code = response.code();
                        if (code == 200) {
                            String json = response.body();
                            if (StringUtils.isNotBlank(json)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int code1 = jsonObject.getInt("code");
                                    if (code1 == 1) {

                                        // ArrayList.remove(Object) removes the first element that
                                        // equals order_listBean. If none does, the list is
                                        // unchanged but total_num is still lowered.
                                        order_list.remove(order_listBean);
                                        order_contentBean.setTotal_num(order_contentBean.getTotal_num() - 1);
                                        // Redraws all rows, so the header count and the nested
                                        // sub-order blocks are rebuilt from the edited beans.
                                        notifyDataSetChanged();
                                    } else if (jsonObject.getString("message") != null) {
                                        ToastUtil.showL(context, jsonObject.getString("message"));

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
        }).show();
    }

    /**
     * Sends the cancel request for the parent order number passed as title. On success it shows a
     * toast and starts MainActivity; errors follow the same 401, 500 and "message" handling as
     * delete_order.
     */
    private void cancelOrder(final String title, final OrderHolder holder) {


        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        // Runs straight away. The confirmation dialog is shown by the caller in changeButtonStatus
        // before this method is reached.
        HttpUtils.getRetrofit().create(TMService.class).cancelOrder(token, title).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    String json = response.body();
                    if (StringUtils.isNotBlank(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code1 = jsonObject.getInt("code");
                            if (code1 == 1) {
                                ToastUtil.showL(context, "取消订单成功");
                                Intent intent = new Intent(context, MainActivity.class);
                                context.startActivity(intent);

                            } else if (jsonObject.getString("message") != null) {
                                ToastUtil.showL(context, jsonObject.getString("message"));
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

    /**
     * Confirms receipt of one sub-order by its number. The response handling matches cancelOrder,
     * and success starts MainActivity.
     */
    private void confirmOrder2(final String order_sn,  View btn1, TextView tv, View btn2) {

        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        HttpUtils.getRetrofit().create(TMService.class).confirmOrder(token, order_sn).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    String json = response.body();
                    if (StringUtils.isNotBlank(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code1 = jsonObject.getInt("code");
                            if (code1 == 1) {
                                ToastUtil.showL(context, "确认收货成功");
                                Intent intent = new Intent(context, MainActivity.class);
                                context.startActivity(intent);

                            } else if (jsonObject.getString("message") != null) {
                                ToastUtil.showL(context, jsonObject.getString("message"));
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

    /**
     * Sends the same confirm request as confirmOrder2, but on success it updates the row in place:
     * it hides already_fahuo, look and shouhuo and sets the status label to a fixed Chinese
     * string. The change exists only in the views, so rebinding from unchanged beans brings the
     * old state back.
     */
    private void confirmOrder(final String title, final OrderHolder holder) {

        if (StringUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("token");
        }
        HttpUtils.getRetrofit().create(TMService.class).confirmOrder(token, title).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    String json = response.body();
                    if (StringUtils.isNotBlank(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code1 = jsonObject.getInt("code");
                            if (code1 == 1) {
                                ToastUtil.showL(context, "确认收货成功");
                                holder.already_fahuo.setVisibility(View.GONE);
                                holder.look.setVisibility(View.GONE);
                                holder.shouhuo.setVisibility(View.GONE);
                                holder.status.setText("已完成");
                            } else if (jsonObject.getString("message") != null) {
                                ToastUtil.showL(context, jsonObject.getString("message"));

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

    /**
     * First sets seven header controls to GONE, then shows and wires some of them according to the
     * status code; codes outside the switch leave all seven hidden. The shenqingshouhou button is
     * reused for different actions with matching labels: delete for 300 and 411, after-sale for
     * 111 and 101, address change for 101 when after-sale is off, and pay for 100.
     */
    private void changeButtonStatus(final OrderHolder orderHolder, int status_code, OrderDataBean order_data, final int index) {
        orderHolder.change_adress.setVisibility(View.GONE);
        orderHolder.shenqingshouhou.setVisibility(View.GONE);
        orderHolder.gopay.setVisibility(View.GONE);
        orderHolder.shouhuo.setVisibility(View.GONE);
        orderHolder.cancel_order.setVisibility(View.GONE);
        orderHolder.look.setVisibility(View.GONE);
        orderHolder.allready_cancel_del.setVisibility(View.GONE);
        // The bean is fetched by index, so index must still be the bound position when this runs.
        // The listeners capture the bean, not the index.
        final Order_contentBean order_contentBean = list.get(index);
        switch (status_code) {
            // Codes 300 and 411 are handled the same way: the shared button becomes a delete
            // action through delete_order.
            case 300:
                orderHolder.shenqingshouhou.setVisibility(View.VISIBLE);
                orderHolder.shenqingshouhou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete_order(order_contentBean.getOrder_sn(), index);
                    }
                });
                if ("cn".equals(LanUtils.getLan())) {
                    orderHolder.shenqingshouhou.setText("删除订单");
                } else {
                    orderHolder.shenqingshouhou.setText("\u0626\u06c6\u0686\u06c8\u0631\u06c8\u0634 \u0628\u06c7\u064a\u0631\u06c7\u0642\u0649");
                }
                break;

            case 411:
                orderHolder.shenqingshouhou.setVisibility(View.VISIBLE);
                orderHolder.shenqingshouhou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete_order(order_contentBean.getOrder_sn(), index);
                    }
                });
                if ("cn".equals(LanUtils.getLan())) {
                    orderHolder.shenqingshouhou.setText("删除订单");
                } else {
                    orderHolder.shenqingshouhou.setText("\u0626\u06c6\u0686\u06c8\u0631\u06c8\u0634 \u0628\u06c7\u064a\u0631\u06c7\u0642\u0649");
                }
                break;
            case 111:
                // For 111 the button shows only while is_able_apply is 1, and the broadcast
                // receiver can set that flag to 0.
                if (order_contentBean.getIs_able_apply() == 1) {
                    orderHolder.shenqingshouhou.setVisibility(View.VISIBLE);
                    if ("cn".equals(LanUtils.getLan())) {
                        orderHolder.shenqingshouhou.setText("申请售后");
                    } else {
                        orderHolder.shenqingshouhou.setText("\u0633\u06d0\u062a\u0649\u0634\u062a\u0649\u0646 \u0643\u06d0\u064a\u0649\u0646 \u0626\u0649\u0644\u062a\u0649\u0645\u0627\u0633 \u0642\u0649\u0644\u0649\u06ad");
                    }
                    orderHolder.shenqingshouhou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, OrderShouhouDetail.class);
                            intent.putExtra("order_sn", order_contentBean.getOrder_sn());
                            intent.putExtra("order_id", order_contentBean.getOrder_id());
                            context.startActivity(intent);
                        }
                    });
                }

                break;
            case 101:
                // With is_able_apply at 1, both the after-sale and address buttons show. Otherwise
                // the single shared button carries the address change instead.
                if (order_contentBean.getIs_able_apply() == 1) {
                    orderHolder.shenqingshouhou.setVisibility(View.VISIBLE);
                    orderHolder.shenqingshouhou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, OrderShouhouDetail.class);
                            intent.putExtra("order_sn", order_contentBean.getOrder_sn());
                            intent.putExtra("order_id", order_contentBean.getOrder_id());
                            context.startActivity(intent);
                        }
                    });
                    orderHolder.change_adress.setVisibility(View.VISIBLE);
                    orderHolder.change_adress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ChangeGoodsAdressActivity.class);
                            intent.putExtra("order_sn", order_contentBean.getOrder_sn());
                            context.startActivity(intent);
                        }
                    });
                    if ("cn".equals(LanUtils.getLan())) {
                        orderHolder.shenqingshouhou.setText("申请售后");
                        orderHolder.change_adress.setText("修改地址");
                    } else {
                        orderHolder.shenqingshouhou.setText("\u0633\u06d0\u062a\u0649\u0634\u062a\u0649\u0646 \u0643\u06d0\u064a\u0649\u0646 \u0626\u0649\u0644\u062a\u0649\u0645\u0627\u0633 \u0642\u0649\u0644\u0649\u06ad");
                        orderHolder.change_adress.setText("\u0626\u0627\u062f\u0631\u06d0\u0633\u0646\u0649 \u0626\u06c6\u0632\u06af\u06d5\u0631\u062a\u0649\u06ad");
                    }

                } else {
                    orderHolder.shenqingshouhou.setVisibility(View.VISIBLE);
                    orderHolder.shenqingshouhou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ChangeGoodsAdressActivity.class);
                            intent.putExtra("order_sn", order_contentBean.getOrder_sn());
                            context.startActivity(intent);
                        }
                    });
                    if ("cn".equals(LanUtils.getLan())) {
                        orderHolder.shenqingshouhou.setText("修改地址");
                    } else {
                        orderHolder.shenqingshouhou.setText("\u0626\u0627\u062f\u0631\u06d0\u0633\u0646\u0649 \u0626\u06c6\u0632\u06af\u06d5\u0631\u062a\u0649\u06ad");
                    }
                }

                break;

            case 100:
                // gopay follows the pay_now flag in the order data. Separately, the shared button
                // opens ContinueOrderPayActivity, and change_adress becomes a cancel action behind
                // a dialog.
                if (order_data.getPay_now() == 1) {
                    orderHolder.gopay.setVisibility(View.VISIBLE);
                } else {
                    orderHolder.gopay.setVisibility(View.GONE);
                }
                orderHolder.shenqingshouhou.setVisibility(View.VISIBLE);
                orderHolder.shenqingshouhou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ContinueOrderPayActivity.class);
                        intent.putExtra("order_sn", order_contentBean.getOrder_sn());
                        // The type that getTotal_amount returns picks the putExtra overload, so
                        // the receiving screen has to read the extra with the matching getter.
                        intent.putExtra("order_amount", order_contentBean.getTotal_amount());
                        intent.putExtra("pay_type", order_contentBean.getOrder_data().getPay_type());
                        context.startActivity(intent);
                    }
                });
                orderHolder.change_adress.setVisibility(View.VISIBLE);
                orderHolder.change_adress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MaterialDialog.Builder(context).title("提示").positiveText("确定").negativeText("取消").content("是否取消该订单?").negativeColor(context.getResources().getColor(R.color.black)).positiveColor(context.getResources().getColor(R.color.black)).onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // cancelOrder gets the parent order number, whereas the sub-order
                                // confirm button sends a sub-order number.
                                cancelOrder(order_contentBean.getOrder_sn(), orderHolder);

                            }
                        }).show();


                    }
                });

                if ("cn".equals(LanUtils.getLan())) {
                    orderHolder.shenqingshouhou.setText("立即支付");
                    orderHolder.change_adress.setText("取消订单");
                } else {
                    orderHolder.shenqingshouhou.setText("\u062f\u06d5\u0631\u06be\u0627\u0644 \u067e\u06c7\u0644 \u062a\u06c6\u0644\u06d5\u06ad");
                    orderHolder.change_adress.setText("\u0628\u06c7\u064a\u0631\u06c7\u0642\u0646\u0649 \u0628\u0649\u0643\u0627\u0631 \u0642\u0649\u0644\u0649\u0634");
                }
                break;
        }
    }


    @Override
    public int getItemCount() {
        // The row count comes from Utils.listSize; beans the caller adds to or removes from the
        // shared list appear only after a notify call.
        return Utils.listSize(list);
    }

    /**
     * Looks up each header control once per inflated item_order row, so onBindViewHolder and
     * changeButtonStatus can change them without calling findViewById again.
     */
    public class OrderHolder extends BaseRecyclerViewHolder {
        private final TextView shenqingshouhou;
        private final View already_fahuo;
        private final View look;
        private final View shouhuo;
        private final View waitpay_layout;
        private final View cancel_order;

        private final View gopay;
        private final TextView change_adress;
        private final View allready_cancel_del;
        private final TextView orderNum;
        private final LinearLayout order_layout;
        private final TextView status;
        private final TextView total_num;
        private final TextView total_amount;
        private final View root;
        private final TextView son_order_sn;
        private final View allready_done_del;

        public OrderHolder(View view) {
            super(view);
            // shenqingshouhou and change_adress are typed as TextView because changeButtonStatus
            // rewrites their labels; several other controls are only ever shown or hidden.
            shenqingshouhou = (TextView) view.findViewById(R.id.shenqingshouhou);
            already_fahuo = view.findViewById(R.id.already_fahuo);
            look = view.findViewById(R.id.look);
            shouhuo = view.findViewById(R.id.shouhuo);
            waitpay_layout = view.findViewById(R.id.waitpay_layout);
            cancel_order = view.findViewById(R.id.cancel_order);
            gopay = view.findViewById(R.id.gopay);
            change_adress = (TextView) view.findViewById(R.id.changeadress);
            allready_cancel_del = view.findViewById(R.id.allready_cancel_del);
            orderNum = (TextView) view.findViewById(R.id.ordernum);
            status = (TextView) view.findViewById(R.id.status);
            total_num = (TextView) view.findViewById(R.id.total_num);
            total_amount = (TextView) view.findViewById(R.id.total_amount);
            order_layout = (LinearLayout) view.findViewById(R.id.order_layout);
            root = view.findViewById(R.id.root);
            son_order_sn = (TextView) view.findViewById(R.id.son_order_sn);
            allready_done_del = view.findViewById(R.id.allready_cancel_del);
        }
    }
}
