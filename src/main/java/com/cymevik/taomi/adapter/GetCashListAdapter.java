/*
 * Lists cash withdrawal requests with the card, time, amount and status text, and colours the
 * status by matching it against four fixed status strings. Only the third status reveals the
 * remark line, which is a fixed prefix followed by the bean's remark. The language setting is read
 * once from SharedPreferencesUtil under the key "LAN", defaulting to "cn", when the adapter is
 * built.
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
import com.cymevik.taomi.bean.GetCashListBean;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.Utils;

import java.util.ArrayList;

public class GetCashListAdapter extends BaseRecyclerAdapter<GetCashListAdapter.CashListHolder> {
    private Context activity;
    private ArrayList<GetCashListBean> list;
    /**
     * Read once at construction, so a later language change is not seen by this adapter.
     */
    private final String lan;

    public GetCashListAdapter(Context activity, ArrayList<GetCashListBean> get_cash_list) {
        this.activity = activity;
        this.list = get_cash_list;
        lan = SharedPreferencesUtil.getInstance().getString("LAN", "cn");
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.adapter_cashlist, parent, false);
        return new CashListHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        CashListHolder hd = (CashListHolder) holder;
        GetCashListBean bean = list.get(position);
        hd.cash_where.setText(bean.getBank_card());
        hd.time.setText(bean.getCreate_time());
        hd.cashNum.setText(bean.getMoney());
        // equals is called on this value below, so a null status would throw during binding.
        String status = bean.getStatus();
        hd.cashTxt.setText(status);
        // The remark is hidden on every bind before the status check because holders are reused.
        // Without this, a row that once showed a failure would keep its remark visible.
        hd.remark.setVisibility(View.GONE);
        // The status must match these literals exactly. The first and fourth give black, and the
        // second and third give the cashsuccess and cashfail colours.
        if (status.equals("提现中")) {
            hd.cashTxt.setTextColor(activity.getResources().getColor(R.color.black));
        } else if (status.equals("提现成功")) {
            hd.cashTxt.setTextColor(activity.getResources().getColor(R.color.cashsuccess));
        } else if (status.equals("提现失败")) {
            hd.cashTxt.setTextColor(activity.getResources().getColor(R.color.cashfail));
            hd.remark.setVisibility(View.VISIBLE);
            // The remark follows the fixed prefix directly, with no space between them.
            hd.remark.setText("提现失败:" + bean.getRemark());
        } else if (status.equals("审核成功")) {
            hd.cashTxt.setTextColor(activity.getResources().getColor(R.color.black));
        }

    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    public class CashListHolder extends BaseRecyclerViewHolder {
        private final TextView cash_where;
        private final TextView time;
        private final TextView cashTxt;
        private final TextView cashNum;
        private final TextView remark;

        public CashListHolder(View view) {
            super(view);
            cash_where = (TextView) view.findViewById(R.id.cash_where);
            time = (TextView) view.findViewById(R.id.time);
            cashTxt = (TextView) view.findViewById(R.id.cash_txt);
            cashNum = (TextView) view.findViewById(R.id.cash_num);
            remark = (TextView) view.findViewById(R.id.remark);
        }
    }
}
