/*
 * Shows one header image followed by a category's goods. Position 0 is always the header, and each
 * later position maps to list entry position minus one. getItemViewType and onCreateViewHolder
 * agree on type 0 for the header layout and type 1 for goods rows, and onBindViewHolder casts the
 * holder using the same position test. Goods names use the Chinese or the alternative field
 * depending on LanUtils.getLan, and tapping a row opens GoodsDetialActivity for that goods id.
 * clear replaces the header image and the list together.
 */
package com.cymevik.taomi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.CateGoodsListBean;
import com.cymevik.taomi.ui.activity.GoodsDetialActivity;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ClassChildFragmentAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<CateGoodsListBean> list;
    /**
     * Image address for the header row, replaced through clear.
     */
    private String img;

    public ClassChildFragmentAdapter(Context context, List<CateGoodsListBean> cate_goods_list, String img) {
        this.context = context;
        list = cate_goods_list;
        this.img = img;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = null;
        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.head_classchild, parent, false);
            holder = new HeadView(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_classchild, parent, false);
            holder = new ChildView(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position and view type use the same test, so the cast to HeadView or ChildView matches
        // the holder created for this position.
        if (position == 0) {
            HeadView hd = (HeadView) holder;
            GlideUtils.glideLoad(context, img, hd.img);
        } else {
            // Shifted by one for the header. With three goods the count is 4, and position 2 binds
            // list entry 1.
            final CateGoodsListBean bean = list.get(position - 1);
            ChildView hd = (ChildView) holder;
            GlideUtils.glideLoad(context, bean.getOriginal_img(), hd.imageView);
            hd.shop_price.setText("¥ " + bean.getShop_price());
            // Any language value other than "cn" falls back to the goods_name_wy field.
            if ("cn".equals(LanUtils.getLan())) {
                hd.goods_name.setText(bean.getGoods_name());
            } else {
                hd.goods_name.setText(bean.getGoods_name_wy());
            }
            hd.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsDetialActivity.start(context, bean.getGoods_id());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header row, so an empty list still shows the header.
        return Utils.listSize((ArrayList) list) + 1;
    }

    class HeadView extends BaseRecyclerViewHolder {
        private final ImageView img;

        public HeadView(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
        }
    }

    class ChildView extends BaseRecyclerViewHolder {
        private final ImageView imageView;
        private final TextView goods_name;
        private final TextView shop_price;
        private final View root;

        public ChildView(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            goods_name = (TextView) view.findViewById(R.id.goods_name);
            shop_price = (TextView) view.findViewById(R.id.shop_price);
            root = view.findViewById(R.id.root);
        }
    }

    public void clear(String img, List<CateGoodsListBean> cate_goods_list) {
        this.img = img;
        // Keeps the caller's list by reference rather than copying it.
        this.list = cate_goods_list;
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
