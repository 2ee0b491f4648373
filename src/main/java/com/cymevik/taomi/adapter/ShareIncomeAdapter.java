/*
 * Shows share-income records, each with an image and four Chinese-labelled lines: order number,
 * order time, order amount and the user's own income. Each bind reads one Income_logBean by
 * position and fills a cached ShareHolder. clear(list) replaces the data and redraws all rows.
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

public class ShareIncomeAdapter extends BaseRecyclerAdapter<ShareIncomeAdapter.ShareHolder> {

    private Activity context;
    /**
     * This is the caller's list, held by reference and rewritten in place by clear.
     */
    private ArrayList<Income_logBean> list;

    public ShareIncomeAdapter(Activity context, ArrayList<Income_logBean> list) {

        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_shareincome, parent, false);
        return new ShareHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {

        ShareHolder holder1 = (ShareHolder) holder;
        Income_logBean bean = list.get(position);

        GlideUtils.glideLoad(context, bean.getOriginal_img(), holder1.image);
        // The view named goodsName shows the order number here, not a goods name.
        holder1.goodsName.setText("订单编号：" + bean.getOrder_sn());
        holder1.time.setText("下单时间：" + bean.getAdd_time());
        // Example: a consume value of 88 shows as "订单金额：88". The value is joined with string
        // concatenation, so a null appears as "null".
        holder1.consutionAmount.setText("订单金额：" + bean.getConsume());
        holder1.mineProfit.setText("我的收益：" + bean.getMoney());

    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /**
     * Holds the image and four text views, found once by id when the row is created.
     */
    class ShareHolder extends BaseRecyclerViewHolder {

        private final ImageView image;
        private final TextView goodsName;
        private final TextView time;
        private final TextView consutionAmount;
        private final TextView mineProfit;

        public ShareHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            goodsName = (TextView) itemView.findViewById(R.id.goodsname);
            time = (TextView) itemView.findViewById(R.id.time);
            consutionAmount = (TextView) itemView.findViewById(R.id.consumptionamount);
            mineProfit = (TextView) itemView.findViewById(R.id.mineprofit);
        }
    }

    /**
     * Replaces rather than only empties: it clears the held list, copies in the argument's
     * elements and calls notifyDataSetChanged so every visible row is re-bound.
     */
    public void clear(ArrayList<Income_logBean> list) {

        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
