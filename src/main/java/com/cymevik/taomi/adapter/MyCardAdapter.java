/*
 * Lists coupons as item_couponcard cards. Each FillOrder_CouponListBean gives the amount, the
 * minimum-spend condition, the name, the use type and the end date. The single type passed in sets
 * the opacity of the whole list, and rows get no click wiring, so taps do nothing here.
 */
package com.cymevik.taomi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.FillOrder_CouponListBean;
import com.cymevik.taomi.utils.TimeUitls;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

/**
 * The user's coupons as cards, as the order screen's coupon dialog shows them; type is the tab
 * (0 unused, 1 used, 2 expired), and used or expired cards are greyed out.
 */
public class MyCardAdapter extends BaseRecyclerAdapter<MyCardAdapter.CardHolder> {

    private ArrayList<FillOrder_CouponListBean> list;
    private Context context;
    /**
     * Fixed at construction and applied to every row; only 0 gives full opacity, and any other
     * value dims all rows.
     */
    private int type;

    public MyCardAdapter(ArrayList<FillOrder_CouponListBean> list, Context context, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_couponcard, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        CardHolder cardHolder = (CardHolder) holder;
        FillOrder_CouponListBean bean = list.get(position);
        cardHolder.money.setText(bean.getMoney() + "元");
        // The condition value sits between a prefix and a yuan suffix; for example, 100 reads as
        // usable on orders from 100 yuan.
        cardHolder.condition.setText("满" + bean.getCondition() + "元可用");
        cardHolder.name.setText(bean.getName());
        cardHolder.use_type_title.setText(bean.getUse_type_title());
        // use_end_time is passed to TimeUitls.stampToYMD as a timestamp and shown as a
        // year-month-day date.
        cardHolder.time.setText("有效期：" + TimeUitls.stampToYMD(bean.getUse_end_time()));
        // Alpha is set on every bind, not only when dimming, because recycled views keep their
        // last alpha; for example, type 1 gives 0.5 on every row.
        cardHolder.itemView.setAlpha(type == 0 ? 1f : 0.5f);
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    class CardHolder extends BaseRecyclerViewHolder {
        private final TextView money;
        private final TextView condition;
        private final TextView name;
        private final TextView use_type_title;
        private final TextView time;

        public CardHolder(View view) {
            super(view);
            money = view.findViewById(R.id.money);
            condition = view.findViewById(R.id.condition);
            name = view.findViewById(R.id.name);
            use_type_title = view.findViewById(R.id.use_type_title);
            time = view.findViewById(R.id.time);
        }
    }
}
