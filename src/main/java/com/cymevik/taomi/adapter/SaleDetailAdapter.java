/*
 * Shows a list of sales-log records, each with an image and five labelled lines: goods name, order
 * time, buyer nickname, profit amount and order number. The labels are Chinese when
 * LanUtils.getLan() returns "cn" and come in a second language otherwise. The language is checked
 * on every bind, so after a language change, re-bound rows use the new labels. clear(list) swaps
 * in new data and redraws every row.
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
import com.cymevik.taomi.bean.Sales_logsBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class SaleDetailAdapter extends BaseRecyclerAdapter<SaleDetailAdapter.SaleDetailHolder> {

    private Activity activity;
    /**
     * This is the caller's list object. clear(list) rewrites its contents in place instead of
     * swapping the reference.
     */
    private ArrayList<Sales_logsBean> list;

    public SaleDetailAdapter(Activity activity, ArrayList<Sales_logsBean> list) {

        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_saledetail, parent, false);
        return new SaleDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {

        SaleDetailHolder holder1 = (SaleDetailHolder) holder;
        Sales_logsBean bean = list.get(position);

        // Only the exact value "cn" selects Chinese labels. Any other value, including null, falls
        // through to the second set.
        if ("cn".equals(LanUtils.getLan())) {
            // Each line is a fixed label followed by the bean value through %s. For example, the
            // money value 12.5 renders as "收益金额：12.5".
            holder1.goodsName.setText(String.format("商品名称：%s", bean.getGoods_name()));
            holder1.time.setText(String.format("订单时间：%s", bean.getAddtime()));
            holder1.source.setText(String.format("购买来源：%s", bean.getNickname()));
            holder1.profit.setText(String.format("收益金额：%s", bean.getMoney()));
            holder1.number.setText(String.format("订单编号：%s", bean.getOrder_sn()));
        } else {
            holder1.goodsName.setText(String.format("تاۋار نامى：%s", bean.getGoods_name()));
            holder1.time.setText(String.format("زاكاس ۋاقتى：%s", bean.getAddtime()));
            holder1.source.setText(String.format("سىتۋىلىش مەنبەسى：%s", bean.getNickname()));
            holder1.profit.setText(String.format("پايدا سوممىسى：%s", bean.getMoney()));
            holder1.number.setText(String.format("زاكاز تالۇن نومۇرى：%s", bean.getOrder_sn()));
        }
        // The image loads after the text, using the bean's original_img address.
        GlideUtils.glideLoad(activity, bean.getOriginal_img(), holder1.image);

    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /**
     * Caches the image and the five text views, found once by id, for reuse across binds.
     */
    public class SaleDetailHolder extends BaseRecyclerViewHolder {

        private final ImageView image;
        private final TextView goodsName;
        private final TextView time;
        private final TextView source;
        private final TextView profit;
        private final TextView number;

        public SaleDetailHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            goodsName = (TextView) itemView.findViewById(R.id.goodsname);
            time = (TextView) itemView.findViewById(R.id.time);
            source = (TextView) itemView.findViewById(R.id.source);
            profit = (TextView) itemView.findViewById(R.id.mineprofit);
            number = (TextView) itemView.findViewById(R.id.number);

        }
    }

    /**
     * Despite its name, this replaces the rows rather than only emptying them. It clears the held
     * list, copies in every element of the argument and redraws all rows with
     * notifyDataSetChanged.
     */
    public void clear(ArrayList<Sales_logsBean> list) {

        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
