/*
 * Shows money records, one row per ChongzhiDataListBean, each with its date, conduct text and
 * amount. The amount's sign comes from the record's type: "consume" gives a minus prefix, and
 * every other type, including null, gives a plus.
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
import com.cymevik.taomi.bean.ChongzhiDataListBean;
import com.cymevik.taomi.utils.Utils;

import java.util.List;

public class ChongzhiHistoryAdapter extends BaseRecyclerAdapter<ChongzhiHistoryAdapter.HistoryHolder> {

    /**
     * Kept by reference, so changes the caller makes to this list appear once the adapter is
     * notified.
     */
    private List<ChongzhiDataListBean> list;
    private Context context;

    public ChongzhiHistoryAdapter(Context context, List<ChongzhiDataListBean> data_list) {
        this.context = context;
        list = data_list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_chongzhiadapter, parent, false);
        return new HistoryHolder(inflate);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        HistoryHolder h = (HistoryHolder) holder;
        ChongzhiDataListBean bean = list.get(position);
        h.time.setText(bean.getDate());
        h.type.setText(bean.getConduct());
        // Putting the literal first keeps a null type from throwing. For example, type "consume"
        // with amount 20 shows "-20", and any other type shows "+20".
        if ("consume".equals(bean.getType())) {
            h.money.setText("-" + bean.getOrder_amount());
        } else {
            h.money.setText("+" + bean.getOrder_amount());
        }
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    class HistoryHolder extends BaseRecyclerViewHolder {

        private final TextView money;
        private final TextView type;
        private final TextView time;

        public HistoryHolder(View view) {
            super(view);
            money = (TextView) view.findViewById(R.id.money);
            type = (TextView) view.findViewById(R.id.type);
            time = (TextView) view.findViewById(R.id.time);
        }
    }
}
