/*
 * Dialog button handler that records an early-exit outcome, code 9802 with its description, in the
 * shared result holder and then closes the given activity.
 */
package com.valbedor.mobilepayment.other;

import android.app.Activity;
import android.content.DialogInterface;

import com.valbedor.mobilepayment.global.ResultInfo;
import com.valbedor.mobilepayment.utils.Utils;

/**
 * 取消按钮的缺省监听器，记录中途退出结果并关闭界面
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public CancelClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        ResultInfo rstInfo = new ResultInfo();
        rstInfo.setRespCode("9802");
        rstInfo.setRespDesc("中途退出");
        Utils.setResultInfo(rstInfo);
        // The result is stored before finish() is called, so it is already in place while the
        // activity closes.
        activity.finish();
    }

}
