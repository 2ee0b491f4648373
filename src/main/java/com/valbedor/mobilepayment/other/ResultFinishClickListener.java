/*
 * Dialog button handler that closes the given activity and records a fixed code and description in
 * the shared result holder.
 */
package com.valbedor.mobilepayment.other;

import android.app.Activity;
import android.content.DialogInterface;

import com.valbedor.mobilepayment.global.ResultInfo;
import com.valbedor.mobilepayment.utils.Utils;

// 结果对话框按钮的监听器，关闭界面并记录结果信息
public class ResultFinishClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final String respCode;
    private final String respDesc;
    private final String otherDesc;
    public ResultFinishClickListener(Activity activity, String respCode, String respDesc, String othrDes) {
        this.activity = activity;
        this.respCode = respCode;
        this.respDesc = respDesc;
        this.otherDesc = othrDes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // finish() only asks the activity to close, so the result below is still recorded in this
        // same call.
        activity.finish();
        ResultInfo rstInfo = new ResultInfo();
        rstInfo.setRespCode(respCode);
        // otherDesc replaces respDesc when respDesc is null or empty. A whitespace-only respDesc
        // is kept as it is.
        if(respDesc != null && !respDesc.equals("")){
            rstInfo.setRespDesc(respDesc);
        }else{
            rstInfo.setRespDesc(otherDesc);
        }
        Utils.setResultInfo(rstInfo);
    }
}
