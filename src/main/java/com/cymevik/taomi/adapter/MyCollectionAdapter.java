/*
 * Shows collected goods in adapter_mycollection rows, choosing the Chinese or the second-language
 * name by LanUtils.getLan(). The check state lives in each CollectionContentBean, not in the view,
 * so recycled rows redraw the right box. edit shows or hides the boxes, allCheck sets every bean,
 * getList hands the screen this same list to read the flags, and clearList drops the deleted ids.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.CollectionContentBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

/**
 * The collected goods. In edit mode each row shows a check box, kept in the bean's checked flag,
 * so that the screen can delete the checked rows.
 */
public class MyCollectionAdapter extends BaseRecyclerAdapter<MyCollectionAdapter.CollectionHolder> {

    private Activity activity;
    private ArrayList<CollectionContentBean> list;
    /**
     * False by default, so the boxes stay hidden until edit(true) is called.
     */
    private boolean edit;

    public MyCollectionAdapter(Activity activity, ArrayList<CollectionContentBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_mycollection, parent, false);
        return new CollectionHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        CollectionHolder collectionHolder = (CollectionHolder) holder;
        bindOnItemClickListener(collectionHolder, position);
        final CollectionContentBean bean = list.get(position);
        GlideUtils.glideLoad(activity, bean.getOriginal_img(), collectionHolder.image);
        // Any language other than "cn" falls back to the _wy name.
        collectionHolder.goods_name.setText("cn".equals(LanUtils.getLan()) ? bean.getGoods_name() : bean.getGoods_name_wy());
        collectionHolder.shop_price.setText("¥ " + bean.getShop_price());
        collectionHolder.check.setVisibility(edit ? View.VISIBLE : View.GONE);
        // The old listener is removed before setChecked. Otherwise, restoring a recycled box would
        // write its state into the previous row's bean.
        collectionHolder.check.setOnCheckedChangeListener(null);
        collectionHolder.check.setChecked(bean.isChecked());
        // Only after the restore is a new listener attached, bound to this row's bean.
        collectionHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setChecked(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /**
     * Replaces the contents in place. The held list is emptied first, so data must not be that
     * same list object.
     */
    public void clear(ArrayList<CollectionContentBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /** Shows or hides the check boxes. */
    public void edit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so the caller's reads and edits of the flags act on the
     * rows shown.
     */
    public ArrayList<CollectionContentBean> getList() {
        return list;
    }

    /** Removes the rows whose collect_id is among the ids. */
    public void clearList(ArrayList<String> ids) {
        // Walks backwards so that removing index i doesn't shift rows not yet checked. For
        // example, collect ids [3,5,7] with ids ["5"] removes index 1 and leaves [3,7].
        for (int i = list.size() - 1; i >= 0; i--) {
            // ids holds strings, so the int id is turned into text before matching.
            if (ids.contains(String.valueOf(list.get(i).getCollect_id()))) {
                list.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public void allCheck(boolean checked) {
        for (CollectionContentBean bean : list) {
            bean.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    class CollectionHolder extends BaseRecyclerViewHolder {
        private final CheckBox check;
        private final ImageView image;
        private final TextView goods_name;
        private final TextView shop_price;

        public CollectionHolder(View view) {
            super(view);
            check = view.findViewById(R.id.check);
            image = view.findViewById(R.id.image);
            goods_name = view.findViewById(R.id.goods_name);
            shop_price = view.findViewById(R.id.shop_price);
        }
    }
}
