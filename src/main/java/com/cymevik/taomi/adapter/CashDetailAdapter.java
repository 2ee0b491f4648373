/*
 * Lists withdrawal applications with their date, amount, application status and withdrawal status,
 * and shows an action button only for three status combinations. Each combination sets the button
 * text and colours and a jump type (1 for the "申请提现" button, 2 for "提现记录"). The jump type and the
 * bean are passed to ItemListener.btnClick when the button is pressed. The list stays null until
 * addData supplies one, and loadMore then appends to it.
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
import com.cymevik.taomi.utils.Utils;

import java.util.List;

/*提现详情适配器*/
public class CashDetailAdapter extends BaseRecyclerAdapter<CashDetailAdapter.CashItemHolder> {
    /**
     * Shared across all binds. A row that matches no combination keeps whatever value the previous
     * bind left, but that row's button is hidden, so its stale copy is never sent.
     */
    private int jumpType = 0;
    private Context mContext;
    private List<CashDetailBean> list;
    private ItemListener listener;

    public interface ItemListener {
        void btnClick(CashDetailBean bean, int jumpType);
    }

    /**
     * No list is set here; addData must be called before rows can be bound or more can be loaded.
     */
    public CashDetailAdapter(Context mContext, ItemListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_cash_item, parent, false);
        return new CashItemHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        final CashDetailBean bean = list.get(position);
        CashItemHolder cashHolder = (CashItemHolder) holder;
        cashHolder.mTvDate.setText("申请时间：" + bean.getDate());
        cashHolder.mTvAmount.setText("申请金额：" + bean.getMoney());
        cashHolder.mTvSQStatus.setText("申请状态：" + bean.getStatus());
        cashHolder.mTvTQStatus.setText("提现状态：" + bean.getWithdraw_status());

        // Hidden first because holders are recycled; only a matching combination below shows the
        // button again.
        cashHolder.mTxBtn.setVisibility(View.GONE);

        // getStatus() and getWithdraw_status() must not be null, since equals is called on them.
        // "审核通过" with "未申请" gives the "申请提现" button and jump type 1.
        if (bean.getStatus().equals("审核通过") && bean.getWithdraw_status().equals("未申请")) {
            cashHolder.mTxBtn.setVisibility(View.VISIBLE);
            cashHolder.mTxBtn.setText("申请提现");
            cashHolder.mTvSQStatus.setTextColor(mContext.getResources().getColor(R.color.success_stroke_color));
            cashHolder.mTvTQStatus.setTextColor(mContext.getResources().getColor(R.color.success_stroke_color));
            jumpType = 1;
        }

        // "审核失败" with "未申请" shows "提现记录" on the row background with jump type 2.
        if (bean.getStatus().equals("审核失败") && bean.getWithdraw_status().equals("未申请")) {
            cashHolder.mTxBtn.setVisibility(View.VISIBLE);
            cashHolder.mTxBtn.setText("提现记录");
            cashHolder.mTxBtn.setBackground(mContext.getResources().getDrawable(R.drawable.cash_btn_row_bg));
            cashHolder.mTvSQStatus.setTextColor(mContext.getResources().getColor(R.color.c204));
            cashHolder.mTvTQStatus.setTextColor(mContext.getResources().getColor(R.color.c204));
            jumpType = 2;
        }

        // "申请提现" with "已申请" gets the same records button and jump type 2 as the failed case above.
        if (bean.getStatus().equals("申请提现") && bean.getWithdraw_status().equals("已申请")) {
            cashHolder.mTxBtn.setVisibility(View.VISIBLE);
            cashHolder.mTxBtn.setText("提现记录");
            cashHolder.mTxBtn.setBackground(mContext.getResources().getDrawable(R.drawable.cash_btn_row_bg));
            cashHolder.mTvSQStatus.setTextColor(mContext.getResources().getColor(R.color.c204));
            cashHolder.mTvTQStatus.setTextColor(mContext.getResources().getColor(R.color.c204));
            jumpType = 2;
        }

        // keep this item's jump type; the field is overwritten by later binds
        final int itemJumpType = jumpType;
        // A null listener makes the button do nothing.
        cashHolder.mTxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.btnClick(bean, itemJumpType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return Utils.listSize(list);
    }

    /**
     * Replaces the reference rather than copying, so later loadMore calls append to the caller's
     * own list object.
     */
    public void addData(List<CashDetailBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Needs addData to have set a list first; appending to a null list throws
     * NullPointerException.
     */
    public void loadMore(List<CashDetailBean> list) {
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    class CashItemHolder extends BaseRecyclerViewHolder {

        private final TextView mTvDate;
        private final TextView mTvAmount;
        private final TextView mTvSQStatus;
        private final TextView mTvTQStatus;
        private final TextView mTxBtn;

        public CashItemHolder(View itemView) {
            super(itemView);
            mTvDate = itemView.findViewById(R.id.mTvDate);
            mTvAmount = itemView.findViewById(R.id.mTvAmount);
            mTvSQStatus = itemView.findViewById(R.id.mTvSQStatus);
            mTvTQStatus = itemView.findViewById(R.id.mTvTQStatus);
            mTxBtn = itemView.findViewById(R.id.mBtn);
        }
    }


}
