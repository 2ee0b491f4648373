/*
 * Shows a bottom dialog that lists coupons as cards, one card per bean in list order. Tapping a
 * card dismisses the dialog and passes that coupon's id to CouponListener. The dialog's own
 * onClick is empty, because each card has its own click listener.
 */
package com.cymevik.taomi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.bean.FillOrder_CouponListBean;
import com.cymevik.taomi.listener.CouponListener;
import com.cymevik.taomi.utils.ScreenUtils;
import com.cymevik.taomi.utils.TimeUitls;

import java.util.ArrayList;

public class ConponDialog extends Dialog implements View.OnClickListener {

    private CouponListener listener;
    private Context context;
    private ArrayList<FillOrder_CouponListBean> list;

    /**
     * The list must not be null, since createView iterates it directly; an empty list shows no
     * cards.
     */
    public ConponDialog(Context context, CouponListener listener, ArrayList<FillOrder_CouponListBean> list) {
        super(context, R.style.BottomDialogStyle);
        setContentView(R.layout.dialog_coupon);

        this.context = context;
        this.listener = listener;
        this.list = list;
        init();
    }



    private void init() {
        LinearLayout coupon_list_layout = findViewById(R.id.coupon_list_layout);
        createView(coupon_list_layout);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams layoutparams = dialogWindow.getAttributes();
        int width = (int) ScreenUtils.getScreenWidth(context);// 宽度
        layoutparams.width = width;
        // Same sizing as the buy dialog: full screen width and 65% of screen height.
        layoutparams.height = (int) (ScreenUtils.getScreenHeight(context)*0.65);
        dialogWindow.setAttributes(layoutparams);
    }

    private void createView(LinearLayout coupon_list_layout) {
        // The bean is final so that each card's click listener captures its own coupon.
        for (final FillOrder_CouponListBean bean:list) {

            // Inflated with no parent, so the card gets its layout params from addView; the cast
            // to LinearLayout.LayoutParams below relies on that.
            View coupon_item = LayoutInflater.from(context).inflate(R.layout.item_couponcard,null);
            TextView money = coupon_item.findViewById(R.id.money);
            TextView condition = coupon_item.findViewById(R.id.condition);
            TextView name = coupon_item.findViewById(R.id.name);
            TextView use_type_title = coupon_item.findViewById(R.id.use_type_title);
            TextView time = coupon_item.findViewById(R.id.time);

            money.setText(bean.getMoney()+"元");
            // For example, a condition of 100 shows as "满100元可用".
            condition.setText("满"+bean.getCondition()+"元可用");
            name.setText(bean.getName());
            use_type_title.setText( bean.getUse_type_title());
            // The card shows the end of the coupon's valid period as a date from
            // TimeUitls.stampToYMD.
            time.setText("有效期："+TimeUitls.stampToYMD(bean.getUse_end_time()));

            coupon_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.useCoupon(bean.getCoupon_id());
                }
            });

            coupon_list_layout.addView(coupon_item);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coupon_item.getLayoutParams();
            // Cards get a 10 dp top margin and 15 dp left and right margins, converted to pixels
            // for this screen.
            params.topMargin = ScreenUtils.dip2px(context,10);
            params.rightMargin = ScreenUtils.dip2px(context,15);
            params.leftMargin = ScreenUtils.dip2px(context,15);
        }

    }

    @Override
    public void onClick(View v) {

    }
}
