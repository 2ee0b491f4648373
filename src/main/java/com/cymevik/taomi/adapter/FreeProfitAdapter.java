/*
 * Lists income log entries, each with the goods image and five text lines. Each line joins a fixed
 * prefix with one of the entry's order number, order time, order amount, consumption amount or the
 * user's own income. clear refreshes the rows by copying new entries into the list the adapter
 * already holds.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.Income_logBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class FreeProfitAdapter extends BaseRecyclerAdapter<FreeProfitAdapter.ProfitHolder> {
    private Activity activity;
    private ArrayList<Income_logBean> list;

    public FreeProfitAdapter(Activity activity, ArrayList<Income_logBean> income_log) {
        // Kept by reference, so clear later changes the caller's own list too.
        this.activity = activity;
        list = income_log;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.adapter_freeprofit, parent, false);
        return new ProfitHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        ProfitHolder hd = (ProfitHolder) holder;
        Income_logBean bean = list.get(position);
        GlideUtils.glideLoad(activity, bean.getOriginal_img(), hd.image);
        // Each String.format fills its one %s with the bean value, and a null value prints as
        // "null".
        hd.goodsName.setText(String.format("订单编号：%s", bean.getOrder_sn()));
        hd.time.setText(String.format("下单时间：%s", bean.getAdd_time()));
        hd.orderAmount.setText(String.format("订单金额：%s", bean.getO_money()));
        hd.consutionAmount.setText(String.format("消费金额：%s", bean.getConsume()));
        hd.mineProfit.setText(String.format("我的收益：%s", bean.getMoney()));
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    public class ProfitHolder extends BaseRecyclerViewHolder {
        private final ImageView image;
        private final TextView goodsName;
        private final TextView time;
        private final TextView orderAmount;
        private final TextView consutionAmount;
        private final TextView mineProfit;
        private final View layout;

        public ProfitHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            goodsName = (TextView) view.findViewById(R.id.goodsname);
            time = (TextView) view.findViewById(R.id.time);
            orderAmount = (TextView) view.findViewById(R.id.orderamount);
            consutionAmount = (TextView) view.findViewById(R.id.consumptionamount);
            mineProfit = (TextView) view.findViewById(R.id.mineprofit);
            layout = view.findViewById(R.id.layout);
        }
    }

    public void clear(ArrayList<Income_logBean> income_log){
        // Clearing and then adding keeps the same list object, which the constructor's caller also
        // holds.
        list.clear();
        list.addAll(income_log);
        notifyDataSetChanged();
    }
}
