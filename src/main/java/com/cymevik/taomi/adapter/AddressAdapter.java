/*
 * Shows address entries by name and, when one is tapped, hands that bean back to the hosting
 * AddAdressActivity through selectAddress1, selectAddress2 or selectAddress3, chosen by the level
 * value. The level is set at construction and replaced by clear(list, level), so one adapter can
 * show successive levels by swapping the contents of the list it holds.
 */
package com.cymevik.taomi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.AddressBean;
import com.cymevik.taomi.ui.activity.AddAdressActivity;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class AddressAdapter extends BaseRecyclerAdapter<AdressManageAdapter.AdressHolder> {
    private AddAdressActivity context;
    private ArrayList<AddressBean> list;
    private int type;

    public AddressAdapter(AddAdressActivity context, ArrayList<AddressBean> list, int level) {
        this.context = context;
        this.list = list;
        this.type = level;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adpter_address, viewGroup, false);
        AddressHolder holder = new AddressHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int i) {
        // Final so the click listener below can capture this row's bean.
        final AddressBean bean = list.get(i);
        AddressHolder holder = (AddressHolder) viewHolder;
        holder.textView.setText(bean.getName());
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level is read from the field when the row is clicked, not when it is bound,
                // so rows that are already on screen follow a level changed by clear(list, level);
                // any level other than 0, 1 or 2 makes the click do nothing.
                if (type == 0) {
                    context.selectAddress1(bean);
                } else if (type == 1) {
                    context.selectAddress2(bean);
                } else if (type == 2) {
                    context.selectAddress3(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /**
     * Refills the same list object the adapter was built with, so the caller's original list also
     * changes; setting the level after notifyDataSetChanged is fine because clicks read it later.
     */
    public void clear(ArrayList<AddressBean> list, int level) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
        this.type = level;
    }

    /**
     * Empties the rows but keeps the current level.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    class AddressHolder extends BaseRecyclerViewHolder {
        private final TextView textView;

        public AddressHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }
    }
}
