/*
 * Binds MessageBean entries to message rows showing time, title and content, with a small marker
 * view whose visibility follows the message status. Rows are read by position from the list handed
 * to the constructor. loadMore adds pages to the end of that list before redrawing every row.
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
import com.cymevik.taomi.bean.MessageBean;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class MyMessageAdapter extends BaseRecyclerAdapter<MyMessageAdapter.MessageHolder> {

    private ArrayList<MessageBean> list;
    public Context activity;

    public MyMessageAdapter(ArrayList<MessageBean> list, Context activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_mymessage, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
        MessageHolder holder = (MessageHolder) viewHolder;
        MessageBean bean = list.get(position);
        holder.time.setText(bean.getTime());
        holder.title.setText(bean.getTitle());
        holder.message.setText(bean.getContent());
        // Status 1 hides the marker and any other value, such as 0, shows it; both branches set
        // visibility because a recycled holder keeps whatever the previous row left.
        if (bean.getStatus() == 1){
            holder.point.setVisibility(View.GONE);
        }else{
            holder.point.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /**
     * Adds the new page after the existing items in the same list and refreshes the whole data
     * set.
     */
    public void loadMore(ArrayList<MessageBean> data) {
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    public class MessageHolder extends BaseRecyclerViewHolder {
        private final TextView title;
        private final TextView message;
        private final TextView time;
        /**
         * Marker view that onBindViewHolder shows or hides from the message status.
         */
        private final View point;

        public MessageHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.time);
            title = (TextView) view.findViewById(R.id.title);
            message = (TextView) view.findViewById(R.id.message);
            point = view.findViewById(R.id.point);
        }
    }
}
