/*
 * Shows suggested goods, each row with name, price and image, from an ArrayList of
 * LookLikeContentBean held by reference. Unlike the points adapters, it sets no click listener
 * itself; each bind passes the holder and position to the inherited bindOnItemClickListener. The
 * context is typed as Activity and is used for layout inflation and image loading.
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
import com.cymevik.taomi.bean.LookLikeContentBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class LookLikeAdapter extends BaseRecyclerAdapter<LookLikeAdapter.LookLikeHolder> {
    private Activity context;
    private ArrayList<LookLikeContentBean> list;

    public LookLikeAdapter(Activity context, ArrayList<LookLikeContentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_looklike, parent, false);
        return new LookLikeHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The bean is fetched before the cast, and both are used only within this bind.
        LookLikeContentBean bean = list.get(position);
        LookLikeHolder lookLikeHolder = (LookLikeHolder) holder;
        bindOnItemClickListener(lookLikeHolder, position);
        lookLikeHolder.goodsname.setText(bean.getGoods_name());
        // Price gets the yuan sign and a space in front, e.g. shop_price 19.9 shows ¥ 19.9.
        lookLikeHolder.price.setText("¥ " + bean.getShop_price());
        GlideUtils.glideLoad(context, bean.getOriginal_img(), lookLikeHolder.img);
    }

    @Override
    public int getItemCount() {
        // The row count comes from Utils.listSize rather than calling list.size() directly.
        return Utils.listSize(list);
    }


    /**
     * Caches the three row views from item_looklike once, when the holder is built.
     */
    class LookLikeHolder extends BaseRecyclerViewHolder {

        private final TextView goodsname;
        private final TextView price;
        private final ImageView img;

        public LookLikeHolder(View view) {
            super(view);
            goodsname = (TextView) view.findViewById(R.id.goodsname);
            price = (TextView) view.findViewById(R.id.price);
            img = (ImageView) view.findViewById(R.id.img);
        }
    }
}
