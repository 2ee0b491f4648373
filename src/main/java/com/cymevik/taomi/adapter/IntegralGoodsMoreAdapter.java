/*
 * Shows points-exchange goods in a RecyclerView, each row with image, name, original price and
 * points cost, and opens the exchange detail screen for a tapped row. onCreateViewHolder inflates
 * adapter_goods_more into a MoreHolder, onBindViewHolder fills it from the bean at the same
 * position, and getItemCount sizes the list through Utils.listSize. The list given to the
 * constructor is kept by reference, so changes to it appear only after the caller notifies the
 * adapter.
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

/*
与IntegralRewardAdapter基本相同,但不需要处理积分排名的情况
 */
public class IntegralGoodsMoreAdapter extends BaseRecyclerAdapter<IntegralGoodsMoreAdapter.MoreHolder> {
    private Context context;
    /**
     * Package-private and stored by reference; the adapter never copies or replaces it.
     */
    List<Integral_GoodsListBean> list;

    public IntegralGoodsMoreAdapter(Context context, List<Integral_GoodsListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_goods_more, parent, false);
        return new MoreHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        MoreHolder moreHolder = (MoreHolder) holder;
        // The bean is captured by the click listener below, so each tap opens the detail for the
        // item this row was last bound to.
        Integral_GoodsListBean bean = list.get(position);
        GlideUtils.glideLoad(context, bean.getGoods_image(), moreHolder.image);
        moreHolder.name.setText(bean.getGoods_name());
        moreHolder.yuanjia.setText("原价:" + bean.getGoods_price());
        moreHolder.jifen.setText(bean.getJifen() + "积分");
        moreHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the fixed tag "shop" as the third argument, where IntegralRewardAdapter
                // passes its own type string instead.
                ExchangeJifenGoodsDetailActivity.start(context,bean.getId(),"shop");
            }
        });

    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }


    /**
     * Looks up the row views once per inflated layout so each bind reuses them without searching
     * the view tree again.
     */
    class MoreHolder extends BaseRecyclerViewHolder {

        private final ImageView image;
        private final TextView name;
        private final TextView yuanjia;
        private final TextView jifen;
        private final View root;

        public MoreHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            yuanjia = (TextView) view.findViewById(R.id.yuanjia);
            jifen = (TextView) view.findViewById(R.id.jifen);
            root = view.findViewById(R.id.root);
        }
    }
}
