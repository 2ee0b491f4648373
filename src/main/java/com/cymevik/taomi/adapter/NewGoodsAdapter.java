/*
 * Displays a list of new-goods entries as fixed-width cards, each showing an image, a name and a
 * price. The adapter works out the screen width once and sizes every card from it as each holder
 * is created. The data list is the one handed to the constructor, so `clear(list1)` changes the
 * caller's list as well.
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
import com.cymevik.taomi.bean.NewGoodsBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class NewGoodsAdapter extends BaseRecyclerAdapter<NewGoodsAdapter.HotGoodsHolder> {
    private Activity context;
    private ArrayList<NewGoodsBean> list;
    /**
     * Read once in the constructor so that creating each holder does not query the screen size
     * again.
     */
    private final int screenWidth;

    public NewGoodsAdapter(Activity context, ArrayList<NewGoodsBean> list) {
        this.context = context;
        this.list = list;
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_newgoods, parent, false);
        // The item is inflated against the RecyclerView parent with `attachToRoot` false, so its
        // layout params are the RecyclerView's own type and this cast holds.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Each card is 2/5 of the screen width; for example, a 1080 px screen gives (int)(1080 /
        // 2.5) = 432 px.
        layoutParams.width = (int) (screenWidth / 2.5);
        view.setLayoutParams(layoutParams);
        HotGoodsHolder holder = new HotGoodsHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        HotGoodsHolder hotHolder = (HotGoodsHolder) holder;
        // Registers the base adapter's item click handling for this holder and position before the
        // row's data is filled in.
        bindOnItemClickListener(hotHolder, position);
        NewGoodsBean bean = list.get(position);
        GlideUtils.glideLoad(context, bean.getOriginal_img(), hotHolder.image);
        hotHolder.goods_name.setText(bean.getGoods_name());
        // The price is shown after a yuan sign and a space, with no number formatting applied.
        hotHolder.shop_price.setText("¥ " + bean.getShop_price());
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /**
     * Replaces the contents of the shared list in place, then redraws every row. `list1` must be a
     * different object from the held list, because the held list is emptied before copying.
     */
    public void clear(ArrayList<NewGoodsBean> list1) {
        list.clear();
        list.addAll(list1);
        notifyDataSetChanged();
    }

    public class HotGoodsHolder extends BaseRecyclerViewHolder {
        private final ImageView image;
        private final TextView goods_name;
        private final TextView shop_price;
        private final View bg_layout;

        public HotGoodsHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            goods_name = view.findViewById(R.id.goods_name);
            shop_price = view.findViewById(R.id.shop_price);
            bg_layout = view.findViewById(R.id.bg_layout);
        }
    }
}
