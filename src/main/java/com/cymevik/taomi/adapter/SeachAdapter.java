/*
 * Shows search results as goods rows with an image, a name and a "¥ "-prefixed shop price. Each
 * row is wired to the base adapter's item-click handling by position. The name comes from
 * goods_name when LanUtils.getLan() returns "cn" and from goods_name_wy otherwise. Two clear
 * methods either replace or empty the held list and then redraw all rows.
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
import com.cymevik.taomi.bean.Goods_Bean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class SeachAdapter extends BaseRecyclerAdapter<SeachAdapter.SearchHolder> {

    private Activity context;
    /**
     * This is the caller's list, held by reference. Both clear methods modify it in place.
     */
    ArrayList<Goods_Bean> list;

    public SeachAdapter(Activity context, ArrayList<Goods_Bean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_search, parent, false);
        return new SearchHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {

        SearchHolder searchHolder = (SearchHolder) holder;
        bindOnItemClickListener(searchHolder, position);
        Goods_Bean bean = list.get(position);
        // Example: a shop_price of 59 shows as "¥ 59".
        searchHolder.price.setText("¥ " + bean.getShop_price());
        GlideUtils.glideLoad(context, bean.getOriginal_img(), searchHolder.image);
        // The language check runs on every bind, so only the name field follows the language. The
        // price and image are the same for both.
        if ("cn".equals(LanUtils.getLan())) {
            searchHolder.goodsName.setText(bean.getGoods_name());
        } else {
            searchHolder.goodsName.setText(bean.getGoods_name_wy());

        }
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    class SearchHolder extends BaseRecyclerViewHolder {

        private final ImageView image;
        private final TextView goodsName;
        private final TextView price;

        public SearchHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            goodsName = (TextView) itemView.findViewById(R.id.goodsname);
            price = (TextView) itemView.findViewById(R.id.price);
        }
    }

    /**
     * Replaces the rows: it empties the held list, appends every element of the argument and
     * refreshes all views.
     */
    public void clear(ArrayList<Goods_Bean> list) {

        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();

    }

    /**
     * Empties the results without new data, so getItemCount reports no rows after the refresh.
     */
    public void clear() {

        this.list.clear();
        notifyDataSetChanged();
    }
}
