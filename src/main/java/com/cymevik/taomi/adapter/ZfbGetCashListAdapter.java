/*
 * Lists cash records as rows: onCreateViewHolder inflates the adapter_zfbgetcash layout into a
 * CashListHolder, and onBindViewHolder fills that holder from the bean at the same index of the
 * list given to the constructor. Each row shows creation time, money, fee and status text as
 * given. It shows an extra reason line only when the record has a non-blank remark. The row count
 * comes from Utils.listSize over that same list.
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
import com.cymevik.taomi.bean.ZfbGetCashListBean;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.Utils;

import java.util.List;

public class ZfbGetCashListAdapter extends BaseRecyclerAdapter<ZfbGetCashListAdapter.CashListHolder>{
    /**
     * Held by reference, not copied, and read by position during binding, so its contents must
     * still match getItemCount when rows are bound.
     */
    private List<ZfbGetCashListBean> list;
    private Context context;

    public ZfbGetCashListAdapter(List<ZfbGetCashListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.adapter_zfbgetcash,parent,false);
        return new CashListHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder above, which only ever creates CashListHolder.
        CashListHolder cashListHolder= (CashListHolder) holder;
        ZfbGetCashListBean bean=list.get(position);
        cashListHolder.data.setText(bean.getCreate_time());
        cashListHolder.jine.setText(bean.getMoney());
        cashListHolder.shouxufei.setText(bean.getTaxfee());
        cashListHolder.state.setText(bean.getStatus());
        // Rows are recycled, so both branches set visibility; a holder reused from a row that had
        // a remark would otherwise keep showing the old reason.
        if (StringUtils.isBlank(bean.getRemark())){
            cashListHolder.reason.setVisibility(View.GONE);
        }else {
            cashListHolder.reason.setVisibility(View.VISIBLE);
            cashListHolder.reason.setText("审核失败:"+bean.getRemark());
        }
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    public class CashListHolder extends BaseRecyclerViewHolder{
        private final TextView data;
        private final TextView jine;
        private final TextView shouxufei;
        private final TextView state;
        private final TextView reason;

        public CashListHolder(View view) {
            super(view);
            data = (TextView) view.findViewById(R.id.data);
            jine = (TextView) view.findViewById(R.id.jine);
            shouxufei = (TextView) view.findViewById(R.id.shouxufei);
            state = (TextView) view.findViewById(R.id.state);
            reason = (TextView) view.findViewById(R.id.reason);
        }
    }
}
