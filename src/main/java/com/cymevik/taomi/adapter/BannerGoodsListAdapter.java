/*
 * Shows recommended goods, each with an image, a price, a sales count and a name. The label and
 * name are chosen by LanUtils.getLan(): "cn" gets the Chinese label and goods_name, while any
 * other value gets the alternate label and goods_name_wy. Row clicks go through the base adapter's
 * bindOnItemClickListener.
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
import com.cymevik.taomi.bean.BannerGoodsListBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

/*推荐商品适配器*/
public class BannerGoodsListAdapter  extends BaseRecyclerAdapter<BannerGoodsListAdapter.GoodsListHodler> {

    private Context context;
    private ArrayList<BannerGoodsListBean> list;

    public BannerGoodsListAdapter(Context context, ArrayList<BannerGoodsListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bannegoodslist, viewGroup, false);
        GoodsListHodler holder = new GoodsListHodler(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, final int i) {
        BannerGoodsListBean bean = list.get(i);
        GoodsListHodler holder = (GoodsListHodler) viewHolder;
        bindOnItemClickListener(holder, i);
        // The price is shown after a yen sign and a space, so a shop_price of 12.50 is shown as "¥
        // 12.50".
        holder.price.setText("¥ " + bean.getShop_price());
        // Loads the goods image from original_img into this row's ImageView through GlideUtils.
        GlideUtils.glideLoad(context, bean.getOriginal_img(), holder.img);
        // The constant is placed first so that a null language falls through to the else branch
        // instead of throwing; only the exact value "cn" selects Chinese.
        if ("cn".equals(LanUtils.getLan())) {
            holder.xiaoliang.setText("销量：" + bean.getXiaoshou_num());
            holder.goods_name.setText(bean.getGoods_name());
        } else {
            holder.xiaoliang.setText("سېتىلىش مىقتارى ：" + bean.getXiaoshou_num());
            holder.goods_name.setText(bean.getGoods_name_wy());
        }
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /**
     * Holds the four views that every bind fills in.
     */
    class GoodsListHodler extends BaseRecyclerViewHolder {

        private final ImageView img;
        private final TextView price;
        private final TextView goods_name;
        private final TextView xiaoliang;

        public GoodsListHodler(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            goods_name = itemView.findViewById(R.id.goods_name);
            price = itemView.findViewById(R.id.price);
            xiaoliang = itemView.findViewById(R.id.xiaoliang);
        }
    }
}
