/*
 * Lists expected-earnings records, one row per YujiShouyiBean: order number, orderer nickname,
 * creation time, amount and status message. The row's caption labels switch between Chinese and
 * another language set depending on LanUtils.getLan(). Every position uses the same layout and
 * holder, and the row count comes from Utils.listSize.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.YujiShouyiBean;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class YujiShouyiAdapter extends BaseRecyclerAdapter<YujiShouyiAdapter.YujiShouyiHolder> {
    private Activity context;
    private ArrayList<YujiShouyiBean> list;

    /**
     * Keeps the caller's list reference rather than a copy of its items.
     */
    public YujiShouyiAdapter(Activity context,ArrayList<YujiShouyiBean> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_yujishouyi,viewGroup, false);
        return new YujiShouyiHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int i) {
        YujiShouyiHolder yujiShouyiHolder= (YujiShouyiHolder) holder;
        // Position i reads list entry i directly, because there is no header. getOrder_info() must
        // be non-null, since its fields are read without checks.
        YujiShouyiBean bean = list.get(i);
        yujiShouyiHolder.number.setText(bean.getOrder_info().getOrder_sn());
        yujiShouyiHolder.name.setText(bean.getOrder_info().getNickname());
        yujiShouyiHolder.time.setText(bean.getCreate_time());
        yujiShouyiHolder.yujijifenCount.setText(bean.getAmount());
        yujiShouyiHolder.status.setText(bean.getStatus_msg());
        // The language is checked on every bind. Only "cn" gets the Chinese captions; any other
        // value, including null, gets the other set, because "cn".equals(null) is false.
        String lan = LanUtils.getLan();
        if (!"cn".equals(lan)){
            yujiShouyiHolder.tishi1.setText("\u0632\u0627\u0643\u0627\u0632 \u0646\u0648\u0645\u06c7\u0631\u0649:");
            yujiShouyiHolder.tishi2.setText("\u0632\u0627\u0643\u0627\u0632 \u0642\u0649\u0644\u063a\u0627\u0646 \u0643\u0649\u0634\u0649:");
            yujiShouyiHolder.yujiTitle.setText(":\u0645\u06c6\u0644\u0686\u06d5\u0631\u0644\u06d5\u0646\u06af\u06d5\u0646 \u0646\u06c7\u0642\u062a\u0649\u0644\u0627\u0631");
        }else {
            yujiShouyiHolder.tishi1.setText("订单编号:");
            yujiShouyiHolder.tishi2.setText("下单人:");
            yujiShouyiHolder.yujiTitle.setText("预计积分:");
        }


    }

    @Override
    public int getItemCount() {
        // The count is delegated to Utils.listSize instead of calling size() on the list directly.
        return Utils.listSize(list);
    }

    /**
     * Maps the layout's jifencount and jifentitle views to yujijifenCount and yujiTitle, alongside
     * the number, name, time, status and two caption views.
     */
    public  class YujiShouyiHolder extends BaseRecyclerViewHolder {
        private final TextView number;
        private final TextView name;
        private final TextView time;
        private final TextView yujijifenCount;
        private final TextView status;
        private final TextView tishi1;
        private final TextView tishi2;
        private final TextView yujiTitle;

        public YujiShouyiHolder(View itemView) {
            super(itemView);
            tishi1 = (TextView) itemView.findViewById(R.id.tishi1);
            tishi2 = (TextView) itemView.findViewById(R.id.tishi2);
            number = (TextView) itemView.findViewById(R.id.number);
            status = (TextView) itemView.findViewById(R.id.status);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            yujijifenCount = (TextView) itemView.findViewById(R.id.jifencount);
            yujiTitle = (TextView) itemView.findViewById(R.id.jifentitle);
        }
    }
}
