/*
 * Fills a RecyclerView with ten identical rows, each loading the same fixed remote image into its
 * ImageView through Glide. It keeps no data list. Each bind passes the holder and its position to
 * bindOnItemClickListener, inherited from BaseRecyclerAdapter.
 */
package com.cymevik.taomi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;

public class LimitTimeAdapter extends BaseRecyclerAdapter<LimitTimeAdapter.LimitTimeHolder> {

    private Context context;

    public LimitTimeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_limittime, parent, false);
        return new LimitTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        LimitTimeHolder limitTimeHolder = (LimitTimeHolder) holder;
        // Rows carry no data of their own, so the position is the only thing that tells them
        // apart.
        bindOnItemClickListener(limitTimeHolder, position);
        Glide.with(context).load("https://i1.hoopchina.com.cn/blogfile/201901/21/BbsImg_116826287968626_1548004526_s_1155641_o_w_1432_h_807_42111.png?x-oss-process=image/resize,w_800/format,webp").into(limitTimeHolder.imageView);
    }

    @Override
    public int getItemCount() {
        // A constant count that ignores any data; changing it changes how many rows show.
        return 10;
    }

    public class LimitTimeHolder extends BaseRecyclerViewHolder {

        private final ImageView imageView;

        public LimitTimeHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
        }
    }
}
