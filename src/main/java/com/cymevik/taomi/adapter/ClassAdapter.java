/*
 * Shows category tiles, each with an image loaded through GlideUtils and a name. Tapping a tile
 * opens CateGoodsListActivity for that category, passing the category's id as the "id" intent
 * extra.
 */
package com.cymevik.taomi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.UserGoodsBean;
import com.cymevik.taomi.ui.activity.CateGoodsListActivity;
import com.cymevik.taomi.utils.GlideUtils;

import java.util.ArrayList;

public class ClassAdapter extends BaseRecyclerAdapter<ClassAdapter.ClassHolder> {
    private Context context;
    /**
     * The caller's list is kept by reference, and this class has no method to replace it.
     */
    private ArrayList<UserGoodsBean> list;

    public ClassAdapter(Context context, ArrayList<UserGoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_class, parent, false);
        return new ClassHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        ClassHolder hd = (ClassHolder) holder;
        final UserGoodsBean bean = list.get(position);
        GlideUtils.glideLoad(context, bean.getImage(), hd.imageView);
        hd.goodsName.setText(bean.getName());
        hd.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CateGoodsListActivity.class);
                // The opened activity receives the id under the key "id", so a change to this key
                // must be matched wherever the extra is read.
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public class ClassHolder extends BaseRecyclerViewHolder {
        private final ImageView imageView;
        private final TextView goodsName;
        private final View view;

        public ClassHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            goodsName = (TextView) view.findViewById(R.id.goodsname);
            // The click listener in onBindViewHolder is attached to this child, found by
            // R.id.layout.
            this.view = view.findViewById(R.id.layout);
        }
    }
}
