/*
 * Dialog button handler that stores a fixed code and description in the shared result holder,
 * leaving the activity open.
 */
package com.valbedor.mobilepayment.other;

import android.content.DialogInterface;

import com.valbedor.mobilepayment.global.ResultInfo;
import com.valbedor.mobilepayment.utils.Utils;

/**
 * 按钮的缺省监听器，记录结果信息
 */
public class ResultClickListener implements DialogInterface.OnClickListener {
    private final String respCode;
    private final String respDesc;
    private final String otherDesc;

    public ResultClickListener(String respCode, String respDesc, String othrdes) {

        this.respCode = respCode;
        this.respDesc = respDesc;
        this.otherDesc = othrdes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ResultInfo rstInfo = new ResultInfo();
        rstInfo.setRespCode(respCode);
        // The fallback text is used when respDesc is null or empty. For example, ("0000", "", "x")
        // records the description "x".
        if(respDesc != null && !respDesc.equals("")){
            rstInfo.setRespDesc(respDesc);
        }else{
            rstInfo.setRespDesc(otherDesc);
        }
        Utils.setResultInfo(rstInfo);
    }

}
