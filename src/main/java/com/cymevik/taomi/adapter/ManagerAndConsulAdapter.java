/*
 * Binds income-log rows to a RecyclerView: each Manager_Income_logBean fills one
 * adapter_recommendprofit row with a circle-cropped avatar and five labelled text lines. The
 * adapter keeps the caller's list object rather than a copy, and clear swaps that object's
 * contents in place, so the caller's reference sees the same data.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.Manager_Income_logBean;
import com.cymevik.taomi.utils.GlideUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

/**
 * The income log of the manager and consultant screen: who bought, when, at which level, and the
 * income it brought.
 */
public class ManagerAndConsulAdapter extends BaseRecyclerAdapter<ManagerAndConsulAdapter.IncomeHolder> {

    private Activity activity;
    private ArrayList<Manager_Income_logBean> list;

    /**
     * Keeps the list by reference; changes the caller makes to it reach the screen only after a
     * notify call.
     */
    public ManagerAndConsulAdapter(Activity activity, ArrayList<Manager_Income_logBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_recommendprofit, parent, false);
        return new IncomeHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        IncomeHolder incomeHolder = (IncomeHolder) holder;
        // The position indexes the list directly, which holds because getItemCount reports the
        // size of this same list.
        Manager_Income_logBean bean = list.get(position);
        GlideUtils.glideCircleCrop(activity, bean.getHead_pic(), incomeHolder.image);
        incomeHolder.consultation_user.setText("咨询人:" + bean.getNickname());
        incomeHolder.time.setText("开通时间:" + bean.getAddtime());
        incomeHolder.constant.setText("咨询顾问:" + bean.getT_name());
        incomeHolder.goods.setText("会员等级:" + bean.getLevel_name());
        // The money text is joined as it comes; for example, money "12.50" shows the label, then
        // 12.50, then the yuan sign.
        incomeHolder.profit.setText("获得收益:" + bean.getMoney() + "元");
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /**
     * Replaces the contents in place. The held list is emptied before data is copied in, so data
     * must not be that same list object.
     */
    public void clear(ArrayList<Manager_Income_logBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Looks up the six views once per inflated row, so each bind only sets text and images.
     */
    public class IncomeHolder extends BaseRecyclerViewHolder {

        private final ImageView image;
        private final TextView consultation_user;
        private final TextView time;
        private final TextView constant;
        private final TextView goods;
        private final TextView profit;

        public IncomeHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            consultation_user = view.findViewById(R.id.consultation_user);
            time = view.findViewById(R.id.time);
            // The constant field reads the view whose id is R.id.consultant.
            constant = view.findViewById(R.id.consultant);
            goods = view.findViewById(R.id.goods);
            profit = view.findViewById(R.id.profit);
        }
    }
}
