/*
 * Shows a category's goods, each with an image, a name and a price, from a list shared with the
 * caller. Row clicks are bound through the base adapter's bindOnItemClickListener before the row
 * is filled. A null list shows no rows.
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
import com.cymevik.taomi.bean.CateGoodsListBean;
import com.cymevik.taomi.utils.GlideUtils;

import java.util.ArrayList;

public class CateGoodsListAdapter extends BaseRecyclerAdapter<CateGoodsListAdapter.GoodsHolder> {

    private Activity activity;
    private ArrayList<CateGoodsListBean> list;

    public CateGoodsListAdapter(Activity activity, ArrayList<CateGoodsListBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_goodslist, parent, false);
        return new GoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        GoodsHolder goodsHolder = (GoodsHolder) holder;
        // Binds the base class's click handling for this position before the row's fields are set.
        bindOnItemClickListener(goodsHolder,position);
        CateGoodsListBean bean = list.get(position);
        // Loads the image from original_img into the row through GlideUtils.
        GlideUtils.glideLoad(activity, bean.getOriginal_img(), goodsHolder.imageView);
        goodsHolder.goodsName.setText(bean.getGoods_name());
        // The price is shown after a yen sign and a space, so a shop_price of 8 is shown as "¥ 8".
        goodsHolder.shop_price.setText("¥ " + bean.getShop_price());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called and list.get is
        // never reached.
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the image, name and price views looked up once when the row is created.
     */
    class GoodsHolder extends BaseRecyclerViewHolder {
        private final ImageView imageView;
        private final TextView goodsName;
        private final TextView shop_price;

        public GoodsHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            goodsName = itemView.findViewById(R.id.goodsname);
            shop_price = itemView.findViewById(R.id.shop_price);
        }
    }
}
