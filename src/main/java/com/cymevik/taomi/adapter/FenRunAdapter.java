/*
 * Lists profit-share records, each showing the order number, the ordering user's nickname, the
 * amount, the time and a status message. The order fields come from the nested order info object,
 * so each FenunBean needs a non-null order info or binding throws. Tapping a row opens
 * YuJiShouYiDetailActivity with the order id as the "order_id" extra. The three field labels are
 * set on every bind from fixed strings in one of two languages, picked by LanUtils.getLan.
 */
package com.cymevik.taomi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.FenunBean;
import com.cymevik.taomi.ui.activity.YuJiShouYiDetailActivity;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class FenRunAdapter extends BaseRecyclerAdapter<FenRunAdapter.FenrunHolder> {
    private Activity context;
    private ArrayList<FenunBean> list;
    private int type;

    public FenRunAdapter(Activity context, ArrayList<FenunBean> list, int type) {
        this.type = type;
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Row layout for one record. The holder looks up its nine views in it by id.
        View v = LayoutInflater.from(context).inflate(R.layout.activity_fenrun, parent, false);
        return new FenrunHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        FenrunHolder hd = (FenrunHolder) holder;
        // Declared final so the click listener captures this row's record.
        final FenunBean fenunBean = list.get(position);
        hd.number.setText(fenunBean.getOrder_info().getOrder_sn());
        hd.name.setText(fenunBean.getOrder_info().getNickname());
        hd.jine.setText(fenunBean.getMoney());
        hd.time.setText(fenunBean.getAddtime());
        hd.status.setText(fenunBean.getStatus_msg());
        hd.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, YuJiShouYiDetailActivity.class);
                // The detail screen gets the order id from the nested order info under the key
                // "order_id", so a change to this key must be matched where the extra is read.
                intent.putExtra("order_id",fenunBean.getOrder_info().getOrder_id());
                context.startActivity(intent);
            }
        });

        // Both branches write all three labels, so a recycled row never keeps the labels of the
        // other language.
        if (!"cn".equals(LanUtils.getLan())) {
            hd.tishi1.setText("زاكاز نومۇرى:");
            hd.tishi2.setText("زاكاز قىلغان كىشى:");
            hd.tishi3.setText("پايدا تەقسىملەش سوممىسى:");
        }else{
            hd.tishi1.setText("订单编号:");
            hd.tishi2.setText("下单人:");
            hd.tishi3.setText("分润金额:");
        }
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    public class FenrunHolder extends BaseRecyclerViewHolder {
        private final TextView tishi1;
        private final TextView tishi2;
        private final TextView tishi3;
        private final TextView number;
        private final TextView status;
        private final TextView name;
        private final TextView jine;
        private final TextView time;
        /**
         * The view that takes the tap for the whole record.
         */
        private LinearLayout rootView;

        public FenrunHolder(View view) {
            super(view);
            tishi1 = (TextView) view.findViewById(R.id.tishi1);
            tishi2 = (TextView) view.findViewById(R.id.tishi2);
            tishi3 = (TextView) view.findViewById(R.id.tishi3);
            number = (TextView) view.findViewById(R.id.number);
            status = (TextView) view.findViewById(R.id.status);
            name = (TextView) view.findViewById(R.id.name);
            jine = (TextView) view.findViewById(R.id.jine);
            time = (TextView) view.findViewById(R.id.time);
            rootView = (LinearLayout) view.findViewById(R.id.rootView);
        }
    }

}
