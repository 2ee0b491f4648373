/*
 * Shows a list of MyIntegralListBean entries in a RecyclerView, one row per entry with its change
 * amount, description and creation time. The adapter keeps the list passed to its constructor and
 * reads rows from it by position. loadMore appends to that same list and redraws every row.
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
import com.cymevik.taomi.bean.MyIntegralListBean;
import com.cymevik.taomi.utils.Utils;

import java.util.List;

public class MyIntegralListAdapter extends BaseRecyclerAdapter<MyIntegralListAdapter.MyIntegralHolder> {

    private Context context;
    private List<MyIntegralListBean> list;

    public MyIntegralListAdapter(Context context, List<MyIntegralListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chongzhiadapter, parent, false);
        MyIntegralHolder holder = new MyIntegralHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
        MyIntegralHolder holder = (MyIntegralHolder) viewHolder;
        // The adapter holds the caller's list object itself, not a copy, so changes the caller
        // makes to that list appear once the view rebinds.
        MyIntegralListBean bean = list.get(position);
        holder.money.setText(bean.getChange());
        holder.type.setText(bean.getDescription());
        holder.time.setText(bean.getCreate_time());
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /**
     * Appends to the shared list and calls notifyDataSetChanged, so every visible row rebinds, not
     * just the new ones.
     */
    public void loadMore(List<MyIntegralListBean> data) {
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    class MyIntegralHolder extends BaseRecyclerViewHolder {
        private final TextView money;
        private final TextView type;
        private final TextView time;

        public MyIntegralHolder(View view) {
            super(view);
            money = (TextView) view.findViewById(R.id.money);
            type = (TextView) view.findViewById(R.id.type);
            time = (TextView) view.findViewById(R.id.time);
        }
    }
}
