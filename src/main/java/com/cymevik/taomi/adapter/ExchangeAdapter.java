/*
 * Shows exchangeable goods with image, price and name, and passes each holder and position to the
 * base class's bindOnItemClickListener. The shown name and the exchange button text depend on the
 * language from LanUtils.getLan. getList returns the very list the rows are drawn from, so the
 * entry at a position there is the one shown at that position.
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
import com.cymevik.taomi.bean.SignGoodsListBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class ExchangeAdapter extends BaseRecyclerAdapter<ExchangeAdapter.ExchangeHolder> {
    private Activity context;
    ArrayList<SignGoodsListBean> list;

    public ExchangeAdapter(Activity context, ArrayList<SignGoodsListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_exchange, parent, false);
        return new ExchangeHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        ExchangeHolder hd = (ExchangeHolder) holder;
        // Called on every bind, so a recycled holder is handed its current position rather than
        // the one it had before.
        bindOnItemClickListener(hd, position);
        SignGoodsListBean bean = list.get(position);
        GlideUtils.glideLoad(context, bean.getOriginal_img(), hd.img);
        // The price follows a yuan sign and a space, for example a shop price of 12.5 shows "¥
        // 12.5".
        hd.price.setText("¥ " + bean.getShop_price());
        // For "cn" only the name is set and the exchange label keeps the text from the layout.
        // Every other language overwrites that label with a fixed string.
        if ("cn".equals(LanUtils.getLan())) {
            hd.name.setText(bean.getGoods_name());
        }else{
            hd.name.setText(bean.getGoods_name_wy());
            hd.duihuan.setText("ئالماشتۇرۇش");
        }
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    class ExchangeHolder extends BaseRecyclerViewHolder {
        private final ImageView img;
        private final TextView name;
        private final TextView price;
        private final TextView duihuan;

        public ExchangeHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            duihuan = (TextView) view.findViewById(R.id.duihuan);
            price = (TextView) view.findViewById(R.id.price);
        }
    }

    public ArrayList<SignGoodsListBean> getList() {
        return list;
    }
}
