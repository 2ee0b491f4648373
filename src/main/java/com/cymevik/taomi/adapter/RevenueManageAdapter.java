/*
 * Shows a revenue list made of one header row followed by one row per data entry parsed into a
 * `DemoBean` with Gson. Position 0 is always the header. Every later position n shows data entry
 * n-1, so the count is the data size plus one. `getItemViewType` sends position 0 to the header
 * layout and all other positions to the revenue row layout. Each revenue row takes its icon and
 * label from a fixed table of positions, and a tap shows the entry's title in a toast.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.DemoBean;

public class RevenueManageAdapter extends BaseRecyclerAdapter {
    private Activity activity;
    /**
     * This is parsed once in the constructor, and both the row count and the binding read from it.
     */
    private final DemoBean demoBean;

    public RevenueManageAdapter(Activity activity) {
        this.activity = activity;
        String json = "YOUR_WECHAT_APP_ID";
        Gson gson = new Gson();
        demoBean = gson.fromJson(json, DemoBean.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes only from position 0 (see `getItemViewType`), so only the first row is
        // built from the header layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_revenuemanage_head, parent, false);
            return new HeadItemHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_revenuemanage, parent, false);
            return new RevenueHoler(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder is cast but gets no data bound to it here.
        if (position == 0) {
            HeadItemHolder headItemHolder = (HeadItemHolder) holder;
        } else {

            final RevenueHoler revenueHolder = (RevenueHoler) holder;
            //获取当前项数据
            DemoBean.ResultBean.DataBean dataBean = demoBean.getResult().getData().get(position - 1);
            //填充数据
            if (position == 1 || position == 4 || position == 9) {
                // The category depends on the adapter position, not on the data: positions 1, 4
                // and 9 are share revenue.
                revenueHolder.image.setImageResource(R.mipmap.revenue_share);
                revenueHolder.revenue_txt.setText("分享收益");
            } else if (position == 2 || position == 5 || position == 7) {
                // Positions 2, 5 and 7 are consultation revenue.
                revenueHolder.image.setImageResource(R.mipmap.revenue_consultation);
                revenueHolder.revenue_txt.setText("咨询收益");
            } else if (position == 3 || position == 6) {
                // Positions 3 and 6 use the third category.
                revenueHolder.image.setImageResource(R.mipmap.revenue_zisheng);
                revenueHolder.revenue_txt.setText("自省收益");
            } else {
                // Every other position falls through to management revenue. For example, position
                // 8 shows data index 7 here, and so does any position from 10 up.
                revenueHolder.image.setImageResource(R.mipmap.revenue_manageicon);
                revenueHolder.revenue_txt.setText("管理收益");
            }
            //设置点击事件
            revenueHolder.layout.setOnClickListener(new View.OnClickListener() {
                // The listener captures this row's entry, so a tap shows that entry's title.
                @Override
                public void onClick(View view) {
                    Toast.makeText(activity,dataBean.getTitle(),Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The extra one counts the header row, so an empty data list still shows the header alone.
        return demoBean.getResult().getData().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided by position alone, matching the `position == 0` check in
        // `onBindViewHolder`.
        if (position == 0)
            return 0;
        else
            return 1;
    }

    public class HeadItemHolder extends BaseRecyclerViewHolder {
        TextView time;
        TextView revenue;
        ImageView calendar;
        TextView today_revenue;
        TextView sum_revenue;

        public HeadItemHolder(View view) {
            super(view);
            time = view.findViewById(R.id.time);
            revenue = view.findViewById(R.id.revenue);
            calendar = view.findViewById(R.id.calendar);
            today_revenue = view.findViewById(R.id.today_revenue);
            sum_revenue = view.findViewById(R.id.sum_revenue);
        }
    }

    public class RevenueHoler extends BaseRecyclerViewHolder {
        ImageView image;
        TextView revenue_txt;
        TextView mouth_revenue;
        TextView detail;
        View layout;
        public RevenueHoler(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            revenue_txt = view.findViewById(R.id.revenue_txt);
            mouth_revenue = view.findViewById(R.id.mouth_revenue);
            detail = view.findViewById(R.id.look_detail);
            layout =view.findViewById(R.id.layout);
        }
    }
}
