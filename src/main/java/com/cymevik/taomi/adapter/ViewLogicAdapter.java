/*
 * Shows a shipment tracking screen as a RecyclerView. Position 0 is a header with the invoice
 * number, the courier name and a button that copies the invoice number to the clipboard. Each
 * later position is one tracking event from the ShippingContentBean's list. getItemViewType
 * separates the header from the event rows, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder maps position p to list entry p-1. When the list is null or empty, getItemCount
 * still reports two rows, so one placeholder event row appears under the header.
 */
package com.cymevik.taomi.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.base.BaseRecyclerAdapter;
import com.cymevik.taomi.base.BaseRecyclerViewHolder;
import com.cymevik.taomi.bean.ShippingContentBean;
import com.cymevik.taomi.bean.ShippingListBean;
import com.cymevik.taomi.utils.ToastUtil;

import java.util.ArrayList;

public class ViewLogicAdapter extends BaseRecyclerAdapter {
    /**
     * Tracking events, read once in the constructor. The value can be null, so every reader checks
     * it before use.
     */
    private final ArrayList<ShippingListBean> list;
    private Context context;
    private ShippingContentBean content;

    /**
     * content must not be null, because getList is called on it here. The header still reads the
     * invoice number and courier name from content each time it is bound.
     */
    public ViewLogicAdapter(Context context,ShippingContentBean content){
        this.context=context;
        this.content=content;
        list=content.getList();
    }
    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseRecyclerViewHolder viewHolder=null;
        if (i==0){
            View view = LayoutInflater.from(context).inflate(R.layout.head_viewlogic,viewGroup, false);
            viewHolder=new HeadView(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_viewlogic, viewGroup, false);
            viewHolder=new ViewLogicHodler(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, final int position) {
        if (position==0){
            final HeadView headView=(HeadView) holder;
            // The listener is set again on every header bind and replaces the previous one. The
            // copied text is the invoice number followed by a newline.
            headView.fuzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean b = copyStr(content.getInvoice_no() + "\n");
                    // The toast appears only when copyStr reports success. A failed copy gives no
                    // feedback.
                    if (b){
                        ToastUtil.showL(context,"复制成功");
                    }

                }
            });
            headView.order_sn.setText(String.format("订单编号：%s",content.getInvoice_no()));
            headView.shipping_name.setText(String.format("快递公司：%s",content.getExp_name()));
        }else {
            ViewLogicHodler hodler= (ViewLogicHodler) holder;
            // This branch runs only for position 1, because getItemCount returns 2 for an empty
            // list. It shows the no-logistics text with a green dot and hides the time.
            if (list==null ||list.size()<=0){
                hodler.message.setText("暂无物流信息");
                hodler.point.setBackgroundResource(R.drawable.shiping_point_green);
                hodler.time.setVisibility(View.GONE);

                //设置垂直居中
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hodler.message.getLayoutParams();
                // The cast above requires message's parent in item_viewlogic to be a
                // RelativeLayout. With the time view gone, centering keeps the placeholder text in
                // the middle of the row.
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                hodler.message.setLayoutParams(params);
            }else {
                // The offset of one skips the header. For example, position 1 reads entry 0 and
                // position 3 reads entry 2.
                ShippingListBean bean = list.get(position-1);
                hodler.message.setText(bean.getContext());
                hodler.time.setText(bean.getTime());
                // Only the first event row, position 1, gets the black dot. Every row after it
                // gets the grey dot.
                if (position==1){
                    hodler.point.setBackgroundResource(R.drawable.shiping_point_black);
                }else {
                    hodler.point.setBackgroundResource(R.drawable.shiping_point_grey);
                }
            }
        }

    }
    /**
     * Puts the text on the system clipboard as plain text labelled "Label". Any exception while
     * getting the service or setting the clip is caught and returned as false.
     */
    private boolean copyStr(String copyStr){
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", copyStr);
//            将ClipData内容放到系统剪贴板里。
            cmb.setPrimaryClip(mClipData);
            return true;
        }catch (Exception e){
            return false;
        }
    }


    @Override
    public int getItemCount() {
        // Adds one row for the header. For example, 3 events give 4 rows, and a null or empty list
        // gives 2 rows: the header plus the placeholder.
        return (list==null || list.size()==0)? 2:list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is type 0, which ties the header to the first row in both
        // onCreateViewHolder and onBindViewHolder.
        if (position==0){
            return 0;
        }else {
            return 1;
        }
    }
    /**
     * Holds the dot, message and time views of one event row from item_viewlogic.
     */
    class ViewLogicHodler extends BaseRecyclerViewHolder{

        private final ImageView point;
        private final TextView message;
        private final TextView time;

        public ViewLogicHodler(View itemView) {
            super(itemView);
           point = (ImageView) itemView.findViewById(R.id.point);
           message = (TextView) itemView.findViewById(R.id.message);
           time = (TextView) itemView.findViewById(R.id.time);
        }
    }
    /**
     * Holds the header's invoice-number text, courier text and copy button from head_viewlogic.
     */
    class HeadView extends BaseRecyclerViewHolder{

        private final TextView order_sn;
        private final TextView shipping_name;
        private final Button fuzhi;

        public HeadView(View itemView) {
            super(itemView);
            order_sn = (TextView) itemView.findViewById(R.id.order_sn);
            shipping_name = (TextView) itemView.findViewById(R.id.shipping_name);
            fuzhi = (Button) itemView.findViewById(R.id.fuzhi);
        }
    }
}
