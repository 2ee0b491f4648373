/*
 * Shows a category list in which one row at a time is marked selected, with a grey background, red
 * text and a visible indicator, while the other rows are white with black text. The selection
 * lives in each bean's select flag, and lastPos remembers which index was set last. A tap on a
 * different row moves the flag and reports the new category id to the OnSelectorListener set
 * through setOnSelectorListener.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.CategoryListBean;
import com.cymevik.taomi.listener.OnSelectorListener;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewCateListAdapter extends BaseRecyclerAdapter<NewCateListAdapter.NewCateHolder> {

    private Activity activity;
    private List<CategoryListBean> list;
    /**
     * Starts at 0, so row 0 counts as the previous selection before any tap, and a first tap on
     * row 0 is ignored.
     */
    private int lastPos = 0;
    private OnSelectorListener mSelectorListener;

    public NewCateListAdapter(Activity activity, List<CategoryListBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ite_newcate, parent, false);
        NewCateHolder holder = new NewCateHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, final int position) {
        CategoryListBean bean = list.get(position);
        NewCateHolder holder = (NewCateHolder) viewHolder;
        if (bean.isSelect()) {
            holder.layout.setBackgroundColor(Color.parseColor("#EEEEEE"));
            holder.text.setTextColor(activity.getResources().getColor(R.color.red));
            holder.img.setVisibility(View.VISIBLE);
        } else {
            holder.layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
            holder.text.setTextColor(activity.getResources().getColor(R.color.black));
            holder.img.setVisibility(View.GONE);
        }

        // The label follows LanUtils.getLan() at bind time: "cn" uses getName, and any other value
        // uses getName_wy.
        if ("cn".equals(LanUtils.getLan())){
            holder.text.setText(bean.getName());
        }else {
            holder.text.setText(bean.getName_wy());
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with lastPos at 0, tapping row 3 clears row 0's flag, sets lastPos to
                // 3, sets row 3's flag and passes row 3's id to onSelect; tapping row 3 again then
                // does nothing. The position used here is the one captured at bind time.
                if (position != lastPos) {
                    list.get(lastPos).setSelect(false);
                    lastPos = position;
                    list.get(position).setSelect(true);
                    mSelectorListener.onSelect(list.get(position).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The cast requires the list given to the constructor to be an ArrayList; otherwise
        // getItemCount throws ClassCastException.
        return Utils.listSize((ArrayList<CategoryListBean>) list);
    }

    class NewCateHolder extends BaseRecyclerViewHolder {
        private final TextView text;
        private final View img;
        private final View layout;

        public NewCateHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
            img = view.findViewById(R.id.img);
            layout = view.findViewById(R.id.layout);
        }
    }

    public void setOnSelectorListener(OnSelectorListener listener){
        this.mSelectorListener = listener;
    }

}
