/*
 * Lists add-on goods, each with a choose button, and keeps at most one of them selected. currIndex
 * holds the selected position, or -1 for none. A tap on choose updates it, reports the change
 * through ChangeSelectListener and redraws all rows so the highlight moves. Names and the button
 * label follow LanUtils.getLan: Chinese text when it returns cn, otherwise the goods_name_wy field
 * and a fixed label in the other language. getCurrIndex gives the selection to the owner.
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
import com.cymevik.taomi.bean.JiaGouGoodsListBean;
import com.cymevik.taomi.listener.ChangeSelectListener;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.List;

public class JiaGouAdapter extends BaseRecyclerAdapter<JiaGouAdapter.JiaGouHolder> {

    private Context activity;
    private List<JiaGouGoodsListBean> list;
    private ChangeSelectListener selectListener;
    /**
     * Holds a position rather than an item, so after the list changes it points at whatever bean
     * now sits at that index.
     */
    private int currIndex = -1;

    public JiaGouAdapter(Context activity, List<JiaGouGoodsListBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setSelectListener(ChangeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_jiagou, parent, false);
        return new JiaGouHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
        JiaGouHolder jiaGouHolder = (JiaGouHolder) holder;
        final JiaGouGoodsListBean bean = list.get(position);
        GlideUtils.glideLoad(activity, bean.getOriginal_img(), jiaGouHolder.image);
        // Any language code other than cn, null included, takes the second branch.
        if ("cn".equals(LanUtils.getLan())) {
            jiaGouHolder.txt.setText(bean.getGoods_name());
            jiaGouHolder.choose.setText("选择商品");
        } else {
            jiaGouHolder.txt.setText(bean.getGoods_name_wy());
            jiaGouHolder.choose.setText("تاۋار تالالاش");
        }
        jiaGouHolder.price.setText("¥ " + bean.getShop_price());
        // Each bind sets both the selected state and the colour because recycled holders keep
        // their last state; only the row at currIndex is selected and white.
        if (currIndex != -1) {
            if (position == currIndex) {
                jiaGouHolder.choose.setSelected(true);
                jiaGouHolder.choose.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                jiaGouHolder.choose.setSelected(false);
                jiaGouHolder.choose.setTextColor(activity.getResources().getColor(R.color.grey_txt));
            }
        } else {
            jiaGouHolder.choose.setSelected(false);
            jiaGouHolder.choose.setTextColor(activity.getResources().getColor(R.color.grey_txt));
        }
        jiaGouHolder.choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: with nothing selected the tapped row becomes selected; with another
                // row selected the selection moves; tapping the selected row clears it. Example:
                // with currIndex 2, tapping row 2 gives -1 and tapping row 4 gives 4 with
                // change(list.get(4)).
                if (currIndex != -1) {
                    if (currIndex != position) {
                        currIndex = position;
                        // selectListener is called without a null check, so setSelectListener must
                        // be called before the first tap.
                        selectListener.change(list.get(position));
                    } else {
                        currIndex = -1;
                        // Receives -1, the index just cleared.
                        selectListener.changeToZero(currIndex);
                    }
                } else {
                    currIndex = position;
                    selectListener.change(list.get(position));
                }
                // A full refresh rebinds both the previously selected row and the newly selected
                // one.
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    class JiaGouHolder extends BaseRecyclerViewHolder {

        private final ImageView image;
        private final TextView txt;
        private final TextView price;
        private final TextView choose;

        public JiaGouHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            txt = (TextView) view.findViewById(R.id.txt);
            price = (TextView) view.findViewById(R.id.price);
            choose = (TextView) view.findViewById(R.id.choose);
        }
    }

    /**
     * Returns -1 when nothing is selected.
     */
    public int getCurrIndex() {
        return currIndex;
    }

}
