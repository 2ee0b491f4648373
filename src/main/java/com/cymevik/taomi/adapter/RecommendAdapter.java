/*
 * Shows recommended goods as cards with an image, a name and a price. The name is chosen from two
 * fields depending on the current app language. Clicks go through the base adapter's item click
 * binding.
 */
package com.cymevik.taomi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.RecommendBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;

import java.util.ArrayList;

public class RecommendAdapter extends BaseRecyclerAdapter<RecommendAdapter.RecommendHolder> {
    private Context context;
    private ArrayList<RecommendBean> list;

    public RecommendAdapter(Context context, ArrayList<RecommendBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_forrecommend, parent, false);
        RecommendHolder viewHolder = new RecommendHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        RecommendHolder recommendHolder = (RecommendHolder) holder;
        // Hooks the base adapter's item click handling to this position before the data is filled
        // in.
        bindOnItemClickListener(recommendHolder, position);

        RecommendBean bean = list.get(position);

        GlideUtils.glideLoad(context, bean.getOriginal_img(), recommendHolder.image);

        // Writing the constant first makes the check false rather than throwing when `getLan()`
        // returns null. Any value other than "cn" uses the `goods_name_wy` field.
        if ("cn".equals(LanUtils.getLan())) {
            recommendHolder.name.setText(bean.getGoods_name());
        } else {
            recommendHolder.name.setText(bean.getGoods_name_wy());
        }
        // Unlike the new-goods list, this price has no space after the yuan sign.
        recommendHolder.price.setText("¥" + bean.getShop_price());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    public class RecommendHolder extends BaseRecyclerViewHolder {
        private final ImageView image;
        private final TextView name;
        private final TextView price;

        public RecommendHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
        }
    }
}
