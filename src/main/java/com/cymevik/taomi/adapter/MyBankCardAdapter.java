/*
 * Shows the user's bank cards in a RecyclerView, one adapter_mybankcard row per BankCardBean, with
 * the bank type, the card name and the display form of the card number. Row taps and long presses
 * go to the base class's item listener.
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
import com.cymevik.taomi.bean.BankCardBean;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

/**
 * The user's bank cards: bank, card type and the masked number; a tap is reported to the item
 * click listener.
 */
public class MyBankCardAdapter extends BaseRecyclerAdapter<MyBankCardAdapter.BankCardHolder> {

    private Context context;
    private ArrayList<BankCardBean> list;

    public MyBankCardAdapter(Context context, ArrayList<BankCardBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mybankcard, parent, false);
        return new BankCardHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        BankCardHolder cardHolder = (BankCardHolder) holder;
        // The listener captures the position bound now, so rows must be rebound after the data
        // changes; the notifyDataSetChanged in clear does that.
        bindOnItemClickListener(cardHolder, position);
        BankCardBean bean = list.get(position);
        cardHolder.bank_name.setText(bean.getBank_type());
        cardHolder.card_type.setText(bean.getCard_name());
        // Only the display form of the number, getCard_code_show, is ever put on screen here.
        cardHolder.card_code.setText(bean.getCard_code_show());
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /**
     * Replaces the contents in place. The held list is emptied first, so data must not be that
     * same list object.
     */
    public void clear(ArrayList<BankCardBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Caches the three text views once per inflated row.
     */
    class BankCardHolder extends BaseRecyclerViewHolder {
        private final TextView bank_name;
        private final TextView card_type;
        private final TextView card_code;

        public BankCardHolder(View view) {
            super(view);
            bank_name = (TextView) view.findViewById(R.id.bank_name);
            card_type = (TextView) view.findViewById(R.id.card_type);
            card_code = (TextView) view.findViewById(R.id.card_code);
        }
    }
}
