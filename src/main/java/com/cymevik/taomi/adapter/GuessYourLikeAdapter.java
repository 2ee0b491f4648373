/*
 * Lists GuessYourLikeBean products, showing a name picked by the current language, the sale and
 * market prices, and an image. Each bind registers the base adapter's item click for the position.
 * It also loads the image through Glide with a center crop and rounded top corners. clear swaps
 * the contents of the held list and loadMore appends to it, and each is followed by a full
 * refresh.
 */
package com.cymevik.taomi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.GuessYourLikeBean;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.RoundedCornersTransformation;
import com.cymevik.taomi.utils.ScreenUtils;

import java.util.List;

/**
 * 类名：猜你喜欢
 */
public class GuessYourLikeAdapter extends BaseRecyclerAdapter<GuessYourLikeAdapter.RecommendHolder>{
    private Context context;
    private List<GuessYourLikeBean>list;

    public GuessYourLikeAdapter(Context context, List<GuessYourLikeBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.adapter_guessyourlike,parent,false);
        return new RecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
        RecommendHolder recommendHolder= (RecommendHolder) holder;
        // Connects this holder and position to the item-click handling that BaseRecyclerAdapter
        // provides.
        bindOnItemClickListener(recommendHolder,position);
        final GuessYourLikeBean bean=list.get(position);
        // Only the exact value "cn" picks the Chinese name. Any other value, including null, falls
        // through to goods_name_wy.
        if ("cn".equals(LanUtils.getLan())) {
            recommendHolder.name.setText(bean.getGoods_name());
        } else {
            recommendHolder.name.setText(bean.getGoods_name_wy());
        }
        recommendHolder.price.setText("¥"+bean.getShop_price());
        recommendHolder.market_price.setText("¥ "+bean.getMarket_price());

        // 仅圆角化图片顶部两角
        RoundedCornersTransformation transformation1 = new RoundedCornersTransformation(
                ScreenUtils.dip2px(context,5)
                , 0
                , RoundedCornersTransformation.CornerType.TOP_LEFT);

        // Uses the same radius as the first transformation: 5 dp, converted to pixels for the
        // device density by ScreenUtils.dip2px.
        RoundedCornersTransformation transformation2 = new RoundedCornersTransformation(
                ScreenUtils.dip2px(context,5)
                , 0
                , RoundedCornersTransformation.CornerType.TOP_RIGHT
        );
        // Glide applies these in order, so the corners are cut on the already center-cropped
        // bitmap. If rounding ran before the crop, the crop could trim the rounded edges away.
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(
                new CenterCrop(),
                transformation1,
                transformation2
        );

        // Glide.with(context) ties the request to that context's lifecycle. The transformation set
        // is rebuilt on every bind.
        Glide.with(context)
                .load(bean.getOriginal_img())
                .apply(RequestOptions.bitmapTransform(multi))
                .into(recommendHolder.image);

    }

    /**
     * The parameter shadows the field, which is why this.list is needed. If the held list itself
     * is passed in, it is emptied before addAll and ends up empty.
     */
    public void clear(List<GuessYourLikeBean>list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appends to the end of the held list. notifyDataSetChanged then redraws every row, not just
     * the new range.
     */
    public void loadMore(List<GuessYourLikeBean>list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return list==null ? 0 : list.size() ;
    }

    public class RecommendHolder extends BaseRecyclerViewHolder{
        private final ImageView image;
        private final TextView name;
        private final TextView price;
        private final TextView market_price;

        public RecommendHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);
          market_price=view.findViewById(R.id.market_price);

        }
    }
}
