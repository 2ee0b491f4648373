/*
 * Shows the browsing history as one adapter_myfoot row per FootContentBean day. At bind time, each
 * row's goods_layout is filled with one item_myfoot_goods view per FootListBean. A tap on a goods
 * view opens GoodsDetialActivity directly instead of going through the base item listener, and
 * getIDList flattens every day's visit ids for the screen.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.FootContentBean;
import com.cymevik.taomi.bean.FootListBean;
import com.cymevik.taomi.ui.activity.GoodsDetialActivity;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods viewed, one row per day with its date and goods; a tap on a goods opens it.
 */
public class MyFootAdapter extends BaseRecyclerAdapter<MyFootAdapter.FootHolder> {

    private Activity activity;
    private ArrayList<FootContentBean> list;

    public MyFootAdapter(Activity activity, ArrayList<FootContentBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_myfoot, parent, false);
        return new FootHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        FootHolder footHolder = (FootHolder) holder;
        FootContentBean bean = list.get(position);
        footHolder.date.setText(bean.getDate());
        // Recycled rows still hold the previous day's goods views, so those are dropped before
        // this day's are added; without this, goods would pile up across binds.
        footHolder.goods_layout.removeAllViews();
        for (final FootListBean goods : bean.getGoods_list()) {
            // Inflated with goods_layout as parent for its layout params but not attached (false),
            // since addView below attaches it.
            View item = LayoutInflater.from(activity).inflate(R.layout.item_myfoot_goods, footHolder.goods_layout, false);
            GlideUtils.glideLoad(activity, goods.getOriginal_img(), (ImageView) item.findViewById(R.id.image));
            ((TextView) item.findViewById(R.id.goods_name)).setText(
                    "cn".equals(LanUtils.getLan()) ? goods.getGoods_name() : goods.getGoods_name_wy());
            ((TextView) item.findViewById(R.id.shop_price)).setText("¥ " + goods.getShop_price());
            // goods is final, so each listener captures its own goods and opens that goods' id.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsDetialActivity.start(activity, goods.getGoods_id());
                }
            });
            footHolder.goods_layout.addView(item);
        }
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /** The visit ids of every goods listed. */
    public List<String> getIDList() {
        // Ids follow the order of days, then of goods within a day; for example, two days with 2
        // and 1 goods give three ids.
        List<String> ids = new ArrayList<>();
        for (FootContentBean bean : list) {
            for (FootListBean goods : bean.getGoods_list()) {
                // Visit ids are collected here, not goods ids, and each is turned into text.
                ids.add(String.valueOf(goods.getVisit_id()));
            }
        }
        return ids;
    }

    /**
     * Empties the held list itself, so the caller's reference to it empties too.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    class FootHolder extends BaseRecyclerViewHolder {
        private final TextView date;
        private final LinearLayout goods_layout;

        public FootHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date);
            goods_layout = view.findViewById(R.id.goods_layout);
        }
    }
}
