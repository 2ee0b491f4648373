/*
 * Shows products that can be bought with points. Each row has an image, a name, a points cost and
 * a market price. Tapping a row's root view calls ExchangeJifenGoodsDetailActivity.start with the
 * bean's id and the fixed source "shop". The base adapter's item click is not registered here, so
 * the root listener set during binding is the only click handling.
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
import com.cymevik.taomi.bean.Integral_GoodsListBean;
import com.cymevik.taomi.ui.activity.ExchangeJifenGoodsDetailActivity;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.List;

/**
 * 类名：积分兑换商品
 */
public class IntegralGoodsAdapter extends BaseRecyclerAdapter<IntegralGoodsAdapter.IntegralGoodsHolder>{
    private Context context;
    private List<Integral_GoodsListBean>list;

    public IntegralGoodsAdapter(Context context, List<Integral_GoodsListBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.adapter_integral_goods,parent,false);
        return new IntegralGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        IntegralGoodsHolder integralHolder= (IntegralGoodsHolder) holder;
        // Declared final so the click listener can capture the bean for this bind.
        final Integral_GoodsListBean bean=list.get(position);
        GlideUtils.glideLoad(context,bean.getGoods_image(),integralHolder.image);
        integralHolder.name.setText(bean.getGoods_name());
        // Shows the points figure followed by a points suffix; for example, 500 becomes "500积分".
        integralHolder.price.setText(bean.getJifen()+"积分");
        integralHolder.market_price.setText("¥ "+bean.getGoods_price());
        // The listener is replaced on every bind, so a recycled row opens the product it currently
        // shows.
        integralHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeJifenGoodsDetailActivity.start(context,bean.getId(),"shop");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from Utils.listSize over the held list.
        return Utils.listSize(list);
    }

    class IntegralGoodsHolder extends BaseRecyclerViewHolder{
        private final ImageView image;
        private final TextView name;
        private final TextView price;
        private final TextView market_price;
        /**
         * The whole-row view that receives the click listener during binding.
         */
        private final View root;
        public IntegralGoodsHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);
            market_price = (TextView) view.findViewById(R.id.market_price);
            root = view.findViewById(R.id.root);
        }
    }
}
