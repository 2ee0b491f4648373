/*
 * Shows address entries by name for ChangeGoodsAdressActivity and sends a tapped entry back to it
 * through one of three selection callbacks. The type field picks which callback runs. The activity
 * builds the adapter with a list and a type, and can later swap both through clear(list, type) or
 * empty the list with clear(). Each row's click listener reads type at tap time, not at bind time,
 * so the current type decides the callback.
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
import com.cymevik.taomi.ui.activity.ChangeGoodsAdressActivity;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class ChangeGoodsAddressAdapter extends BaseRecyclerAdapter<AdressManageAdapter.AdressHolder> {
    private ChangeGoodsAdressActivity context;
    private ArrayList<AddressBean> list;
    /**
     * Picks the callback: 0 calls selectAddress1, 1 calls selectAddress2 and 2 calls
     * selectAddress3. Any other value makes a tap do nothing.
     */
    private int type;

    public ChangeGoodsAddressAdapter(ChangeGoodsAdressActivity context, ArrayList<AddressBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adpter_address, parent, false);
        return new AddressHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Declared final so the anonymous listener below captures this row's own entry.
        final AddressBean bean = list.get(position);
        AddressHolder hd = (AddressHolder) holder;
        hd.textView.setText(bean.getName());
        hd.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    class AddressHolder extends BaseRecyclerViewHolder {
        private final TextView textView;

        public AddressHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text);
        }
    }

    /**
     * Copies the new entries into the list the adapter already holds instead of keeping the
     * caller's reference, then redraws. Setting type after notifyDataSetChanged still reaches
     * every row, because the listeners read the field when tapped.
     */
    public void clear(ArrayList<AddressBean> list, int type) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
        this.type = type;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }
}
