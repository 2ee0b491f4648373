/*
 * Shows hot products as fixed-width cells, each showing a name picked by language, a price and an
 * image. Each cell is a third of the screen width, which is measured once in the constructor.
 * Binding registers the base adapter's item click by position, and clear replaces the contents of
 * the held list and then redraws.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.Hot_GoodsListBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

/**
 * 类名：热门商品
 */
public class HotGoodsGridAdapter extends BaseRecyclerAdapter<HotGoodsGridAdapter.HotsGrid> {
    private Activity activity;
    private ArrayList<Hot_GoodsListBean>list;
    /**
     * Read once at construction, so a later size change does not change the cell width.
     */
    private final int screenWidth;

    public HotGoodsGridAdapter(Activity activity, ArrayList<Hot_GoodsListBean> list) {
        this.activity=activity;
        this.list=list;
        screenWidth= ScreenUtils.getScreenWidth(activity);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.adapter_hotgoods,parent,false);
        // The cast holds because inflating with the RecyclerView as parent gives RecyclerView
        // layout params. Each cell gets a third of the screen width whatever the layout file says;
        // for example, a 1080 px screen gives 360 px cells.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int width = screenWidth / 3;
        params.width=width;
        view.setLayoutParams(params);
        return new HotsGrid(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        HotsGrid hotsGrid= (HotsGrid) holder;
        // Registers the base adapter's item click for this position.
        bindOnItemClickListener(hotsGrid,position);
        Hot_GoodsListBean bean=list.get(position);
        // Only the exact value "cn" shows goods_name; any other value shows goods_name_wy.
        if ("cn".equals(LanUtils.getLan())) {
            hotsGrid.goods_name.setText(bean.getGoods_name());
        } else {
            hotsGrid.goods_name.setText(bean.getGoods_name_wy());
        }
            hotsGrid.shop_price.setText("¥ "+bean.getShop_price());
            GlideUtils.glideLoad(activity,bean.getOriginal_img(),hotsGrid.image);
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    class HotsGrid extends BaseRecyclerViewHolder{
        private final ImageView image;
        private final TextView shop_price;
        private final TextView goods_name;
        public HotsGrid(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            shop_price = (TextView) view.findViewById(R.id.shop_price);
            goods_name = (TextView) view.findViewById(R.id.goods_name);

        }
    }
    /**
     * The cleared held list is refilled from the argument. If the held list itself is passed in,
     * it ends up empty.
     */
    public void clear(ArrayList<Hot_GoodsListBean>list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
