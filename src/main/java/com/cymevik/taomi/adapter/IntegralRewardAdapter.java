/*
 * Shows reward goods in the same row layout as the shop goods list, but fills the points field
 * according to the type string given at construction. With type "month" a row shows the points
 * cost; with any other type it shows the item's rank. The button text is set to 立即购买 on every row.
 * Tapping a row opens ExchangeJifenGoodsDetailActivity with the item id and the same type.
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
与IntegralGoodsMoreAdapter基本相同,但需要处理积分排名的情况
 */
public class IntegralRewardAdapter extends BaseRecyclerAdapter<IntegralRewardAdapter.RewardHolder> {

    private Context context;
    private List<Integral_GoodsListBean> list;
    /**
     * Fixed for the adapter's lifetime and read on every bind and every tap; it must be non-null
     * because equals is called on it.
     */
    private String type;

    public IntegralRewardAdapter(Context context, List<Integral_GoodsListBean> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_goods_more, parent, false);
        return new RewardHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        RewardHolder rewardHolder = (RewardHolder) holder;
        Integral_GoodsListBean bean = list.get(position);
        // Set on every bind because the shared adapter_goods_more layout is also used by
        // IntegralGoodsMoreAdapter, which leaves this view untouched.
        rewardHolder.duihuan.setText("立即购买");
        GlideUtils.glideLoad(context, bean.getGoods_image(), rewardHolder.image);
        rewardHolder.name.setText(bean.getGoods_name());
        rewardHolder.yuanjia.setText("销量:" + bean.getGoods_price());
        // Example: type month with jifen 30 shows 30积分, and any other type with rank 2 shows 排名2.
        if (type.equals("month")) {
            rewardHolder.jifen.setText(bean.getJifen() + "积分");
        } else {
            rewardHolder.jifen.setText("排名" + bean.getRank());
        }
        rewardHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type is passed on unchanged, so the detail screen gets the same value this list
                // was built with.
                ExchangeJifenGoodsDetailActivity.start(context, bean.getId(), type);
            }
        });

    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }


    class RewardHolder extends BaseRecyclerViewHolder {

        private final ImageView image;
        private final TextView name;
        private final TextView yuanjia;
        private final TextView jifen;
        private final View root;
        private final TextView duihuan;

        public RewardHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            yuanjia = (TextView) view.findViewById(R.id.yuanjia);
            jifen = (TextView) view.findViewById(R.id.jifen);
            root = view.findViewById(R.id.root);
            duihuan = (TextView) view.findViewById(R.id.duihuan);
        }
    }
}
