/*
 * Shows one row per data entry of a `DemoBean` passed in at construction. Each row shows the
 * entry's first album image as a circle, with its title, tags and ingredients placed under fixed
 * Chinese labels. Tapping a row's layout shows the entry's tags in a short toast. The row count
 * and the binding both read straight from `getResult().getData()`, so that chain must not hold
 * nulls.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.DemoBean;
import com.cymevik.taomi.utils.GlideUtils;

public class RecommendProfitAdapter extends BaseRecyclerAdapter<RecommendProfitAdapter.RecommendHolder> {
    /**
     * The bean is held for the adapter's whole life, so the rows only change if the bean's own
     * data list is changed.
     */
    private final DemoBean demoBean;
    private Activity activity;

    public RecommendProfitAdapter(DemoBean demoBean, Activity activity) {
        this.demoBean = demoBean;
        this.activity = activity;
        Gson gson = new Gson();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_recommendprofit, parent, false);
        return new RecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        RecommendHolder recommendHolder = (RecommendHolder) holder;

        // The entry is final so that the click listener below can capture it.
        final DemoBean.ResultBean.DataBean dataBean = demoBean.getResult().getData().get(position);

        // Only the first album picture is used, so each entry needs at least one album entry, or
        // `get(0)` throws.
        GlideUtils.glideCircleCrop(activity, dataBean.getAlbums().get(0), recommendHolder.image);
        recommendHolder.consultation_user.setText("咨询人:" + dataBean.getTitle());

        recommendHolder.time.setText("开通时间:2018年11月28日");

        // The "consultant" label is filled from the entry's tags.
        recommendHolder.constant.setText("咨询顾问:" + dataBean.getTags());
        recommendHolder.goods.setText("购买商品:" + dataBean.getIngredients());
        recommendHolder.profit.setText("获得收益:240元");

        // The listener is set again on each bind, replacing the one for the entry this holder
        // showed before.
        recommendHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(activity, dataBean.getTags(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // There is no null check, unlike RecommendAdapter, so `getResult()` and `getData()` must
        // be non-null by the time the list is laid out.
        return demoBean.getResult().getData().size();
    }

    public class RecommendHolder extends BaseRecyclerViewHolder {

        private final ImageView image;
        private final TextView consultation_user;
        private final TextView time;
        private final TextView constant;
        private final TextView goods;
        private final TextView profit;
        private final View layout;

        public RecommendHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            consultation_user = view.findViewById(R.id.consultation_user);
            time = view.findViewById(R.id.time);
            // The field named `constant` is bound to the view with id `consultant`.
            constant = view.findViewById(R.id.consultant);
            goods = view.findViewById(R.id.goods);
            profit = view.findViewById(R.id.profit);
            layout = view.findViewById(R.id.layout);
        }
    }
}
