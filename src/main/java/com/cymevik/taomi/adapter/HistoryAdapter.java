/*
 * Lists CashDetailBean records as rows showing the application time, amount and status, each next
 * to a label. Binding sets the label texts and copies the date, money and status from the bean. It
 * then colours the status text from status_code, mapping "200" through "204" to the colour
 * resources c200 through c204.
 */
package com.cymevik.taomi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.CashDetailBean;
import com.cymevik.taomi.utils.LanUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.List;

/**
 * There is only one view type, so every row is a HistoryHolder.
 */
public class HistoryAdapter extends BaseRecyclerAdapter<HistoryAdapter.HistoryHolder>{
    private Context context;
    private List<CashDetailBean>list;

    public HistoryAdapter(Context context, List<CashDetailBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.adapter_history,parent,false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            HistoryHolder historyHolder= (HistoryHolder) holder;
            CashDetailBean bean=list.get(position);
        if ("cn".equals(LanUtils.getLan())) {
            historyHolder.time_txt.setText("申请时间：");
            historyHolder.jine_txt.setText("申请金额：");
            historyHolder.zhuangtai_txt.setText("申请状态：");
        } else {
            historyHolder.time_txt.setText("申请时间：");
            historyHolder.jine_txt.setText("申请金额：");
            historyHolder.zhuangtai_txt.setText("申请状态：");
        }
            historyHolder.time.setText(bean.getDate());
            historyHolder.jine.setText(bean.getMoney());
            historyHolder.zhuangtai.setText(bean.getStatus());
            // The codes are compared as strings. For any other code, including null, no branch
            // runs and the text keeps the colour from the row it was last bound to. For example, a
            // "205" row that reuses a view from a "200" row stays in colour c200.
            if ("200".equals(bean.getStatus_code())){
                historyHolder.zhuangtai.setTextColor(context.getResources().getColor(R.color.c200));
            }else if ("201".equals(bean.getStatus_code())){
                historyHolder.zhuangtai.setTextColor(context.getResources().getColor(R.color.c201));
            }else if ("202".equals(bean.getStatus_code())){
                historyHolder.zhuangtai.setTextColor(context.getResources().getColor(R.color.c202));
            }else if ("203".equals(bean.getStatus_code())){
                historyHolder.zhuangtai.setTextColor(context.getResources().getColor(R.color.c203));
            }else if ("204".equals(bean.getStatus_code())){
                historyHolder.zhuangtai.setTextColor(context.getResources().getColor(R.color.c204));
            }

    }

    @Override
    public int getItemCount() {
        // The row count comes from Utils.listSize over the held list.
        return Utils.listSize(list);
    }

    /**
     * The holder keeps both the label views (the *_txt fields) and the value views, because
     * binding sets both on every row.
     */
    class HistoryHolder extends BaseRecyclerViewHolder{
        private final TextView time_txt;
        private final TextView time;
        private final TextView jine_txt;
        private final TextView jine;
        private final TextView zhuangtai;
        private final TextView zhuangtai_txt;

        public HistoryHolder(View view) {
            super(view);
            time_txt = (TextView) view.findViewById(R.id.time_txt);
            time = (TextView) view.findViewById(R.id.time);
            jine_txt = (TextView) view.findViewById(R.id.jine_txt);
            jine = (TextView) view.findViewById(R.id.jine);
            zhuangtai = (TextView) view.findViewById(R.id.zhuangtai);
            zhuangtai_txt = (TextView) view.findViewById(R.id.zhuangtai_txt);
        }
    }
}
