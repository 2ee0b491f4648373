/*
 * Builds one card per order, showing its pay time, order number, buyer nickname and amount. Under
 * each card it lists that order's goods as rows added by hand to a vertical container. The
 * holder's container is emptied on every bind, so a recycled card never keeps rows from another
 * order. Tapping a goods row opens the goods detail screen for that item's id.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.OrderContentBean;
import com.cymevik.taomi.bean.Order_goodsListBean;
import com.cymevik.taomi.ui.activity.GoodsDetialActivity;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class OrderDetailAdapter extends BaseRecyclerAdapter<OrderDetailAdapter.OrderHolder> {
    private Activity context;
    private ArrayList<OrderContentBean> list;
    /**
     * The row height (50 dp) and the gap between rows (1 dp) are converted to pixels once here and
     * reused for every goods row.
     */
    private final int dp50;
    private final int dp1;

    public OrderDetailAdapter(Activity context, ArrayList<OrderContentBean> list) {
        this.context = context;
        this.list = list;
        dp50 = ScreenUtils.dip2px(context, 50);
        dp1 = ScreenUtils.dip2px(context, 1);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_orderdetail, parent, false);
        OrderHolder orderHolder = new OrderHolder(view);
        return orderHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        OrderHolder orderHolder = (OrderHolder) holder;
        OrderContentBean bean = list.get(position);
        orderHolder.order_time.setText("订单时间: " + bean.getPay_time());
        orderHolder.order_num.setText("订单编号: " + bean.getOrder_sn());
        orderHolder.name.setText("购买来源：" + bean.getNickname());
        orderHolder.money.setText(bean.getO_money());
        ArrayList<Order_goodsListBean> order_goods = bean.getOrder_goods();
        // Holders are recycled, so rows left over from the order last bound to this holder must be
        // removed, or the goods lists would pile up.
        if (orderHolder.goods_layout.getChildCount() > 0) {
            orderHolder.goods_layout.removeAllViews();
        }
        // One row is built per goods entry, so `getOrder_goods()` must not return null. An empty
        // list leaves the container blank.
        for (final Order_goodsListBean good : order_goods) {
            // The row is inflated with no parent, so it has no layout params until it is added to
            // the container.
            View view = LayoutInflater.from(context).inflate(R.layout.order_detail_item, null);
            ImageView image = view.findViewById(R.id.image);
            TextView goodsName = view.findViewById(R.id.goodsname);
            TextView goodsNum = view.findViewById(R.id.goods_num);
            GlideUtils.glideLoad(context, good.getGoods_img(), image);
            goodsName.setText(good.getGoods_name());
            goodsNum.setText("商品数量: " + good.getGoods_num() + "件");
            orderHolder.goods_layout.addView(view);
            // Adding the row to the LinearLayout gives it default LinearLayout params, which is
            // why this cast only works after `addView`.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = dp50;
            layoutParams.topMargin = dp1;
            view.setLayoutParams(layoutParams);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loop variable is final, so each row's listener captures its own goods
                    // entry and opens that item's id.
                    GoodsDetialActivity.start(context, good.getGoods_id());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    class OrderHolder extends BaseRecyclerViewHolder {

        private final TextView order_time;
        private final TextView order_num;
        private final TextView name;
        private final TextView money;
        private final LinearLayout goods_layout;

        public OrderHolder(View view) {
            super(view);
            order_time = view.findViewById(R.id.order_time);
            order_num = view.findViewById(R.id.order_num);
            name = view.findViewById(R.id.name);
            money = view.findViewById(R.id.money);
            goods_layout = view.findViewById(R.id.goods_layout);
        }
    }
}
