/*
 * Shows a list of goods preceded by one header row holding a single image. Position 0 is always
 * the header (view type 0, HeadView), and every later position p maps to list entry p - 1 (view
 * type 1, SupplyView). getItemCount therefore adds one to the list size. Tapping a goods row opens
 * GoodsDetialActivity with that row's goods_id.
 */
package com.cymevik.taomi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.Cate_GoodsListBean;
import com.cymevik.taomi.ui.activity.GoodsDetialActivity;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class SupplyChainAdapter extends BaseRecyclerAdapter {

    private ArrayList<Cate_GoodsListBean> list;
    private Context context;
    /**
     * Image source passed to GlideUtils for the header row on every bind of position 0.
     */
    private String img;

    /**
     * Keeps the caller's list by reference; loadMore appends to it.
     */
    public SupplyChainAdapter(Context context, ArrayList<Cate_GoodsListBean> list, String img) {
        this.context = context;
        this.list = list;
        this.img = img;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder viewHolder;
        View view;
        // Type 0 comes only from getItemViewType for position 0, so exactly one header holder
        // exists per list.
        if (viewType == 0) {
            //顶部
            view = LayoutInflater.from(context).inflate(R.layout.head_supplychain, parent, false);
            viewHolder = new HeadView(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_supplychain, parent, false);
            viewHolder = new SupplyView(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            HeadView headView = (HeadView) holder;
            GlideUtils.glideLoad(context, img, headView.img);
        } else {
            // Offset by one for the header; for example, position 3 shows list.get(2).
            final Cate_GoodsListBean bean = list.get(position - 1);
            SupplyView supplyView = (SupplyView) holder;
            GlideUtils.glideLoad(context, bean.getOriginal_img(), supplyView.imageView);
            supplyView.shop_price.setText("¥ " + (bean.getShop_price()));
            supplyView.goods_name.setText(bean.getGoods_name());
            supplyView.market_price.setText("¥ " + (bean.getMarket_price()));

            supplyView.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetialActivity.class);
                    // Sends an int extra "type" of 2 together with the goods id.
                    intent.putExtra("type", 2);
                    intent.putExtra("goods_id", bean.getGoods_id());
                    context.startActivity(intent);
                }
            });
        }
    }

    class SupplyView extends BaseRecyclerViewHolder {

        private final ImageView imageView;
        private final TextView shop_price;
        private final TextView market_price;
        private final TextView goods_name;
        private final View root;

        public SupplyView(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            goods_name = (TextView) itemView.findViewById(R.id.goods_name);
            shop_price = (TextView) itemView.findViewById(R.id.shop_price);
            market_price = (TextView) itemView.findViewById(R.id.market_price);
            root = itemView.findViewById(R.id.root);
        }
    }

    class HeadView extends BaseRecyclerViewHolder {
        private final ImageView img;

        public HeadView(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    @Override
    public int getItemCount() {
        // The header row is counted even when the list is empty, so an empty list still shows the
        // header image.
        return Utils.listSize(list) + 1;
    }

    /**
     * Appends to the shared list; because of the header offset, new entries appear from position
     * old size + 1.
     */
    public void loadMore(ArrayList<Cate_GoodsListBean> sub) {
        list.addAll(sub);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }
}
