/*
 * Settings screen: shows the app version and handles back, log-out, cache clearing, and an
 * R.id.update row that opens PrivacyPolicyActivity. Log-out and cache clearing each ask for
 * confirmation in a MaterialDialog and act only on the positive button. Log-out removes the stored
 * token and user fields, deletes the JPush alias, starts LoginActivity and then finishes every
 * activity tracked by ActivityCollector. Cache clearing deletes the directory resolved from
 * Utils.getPersnalDir("/TaoMiCache") and then runs initCache again.
 */
package com.cymevik.taomi.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.action.ActivityCollector;
import com.cymevik.taomi.base.BaseActivity;
import com.cymevik.taomi.utils.FileUtils;
import com.cymevik.taomi.utils.SharedPreferencesUtil;
import com.cymevik.taomi.utils.StringUtils;
import com.cymevik.taomi.utils.ToastUtil;
import com.cymevik.taomi.utils.Utils;

import java.io.File;
import java.math.BigDecimal;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cache directory path, resolved in initCache and read by the clear action when it deletes the
     * directory.
     */
    private String persnalDir;
    private TextView vision;
    /**
     * Filled from Utils.getVersionName, and left null if that call throws.
     */
    private String versionName;

    @Override
    protected void loadContentLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setViews() {
        initCache();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.quit).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.versionmessage).setOnClickListener(this);
        findViewById(R.id.update).setOnClickListener(this);
        findViewById(R.id.suggesition).setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);
        vision = (TextView) findViewById(R.id.vision);
        // getVersionName may throw. The exception is only printed, and the label keeps its layout
        // text whenever the name comes back blank or missing.
        try {
            versionName = Utils.getVersionName(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isNotBlank(versionName))
            vision.setText(versionName);
    }

    /**
     * 初始化缓存Size
     */
    private void initCache() {
        // The path is resolved only while the field is null or empty, so the clear action and
        // later initCache calls reuse the same directory.
        if (persnalDir == null || persnalDir.equals("")) {
            persnalDir = Utils.getPersnalDir("/TaoMiCache");
        }
        double fileOrFilesSize = FileUtils.getFileOrFilesSize(persnalDir, 3);
        BigDecimal decimal = new BigDecimal(fileOrFilesSize);
        double dou = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.quit:
                new MaterialDialog.Builder(context).title("提示").positiveText("确定").negativeText("取消").content("是否退出登录?")
                        .negativeColor(getResources().getColor(R.color.black)).positiveColor(getResources().getColor(R.color.black)).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The session keys are removed before LoginActivity starts, so no token is
                        // left in SharedPreferences for later requests to read.
                        SharedPreferencesUtil.getInstance().remove("token");
                        SharedPreferencesUtil.getInstance().remove("user_id");
                        SharedPreferencesUtil.getInstance().remove("nickname");
                        SharedPreferencesUtil.getInstance().remove("head_pic");
                        SharedPreferencesUtil.getInstance().remove("level");
                        // The alias is deleted with sequence value 1 as the second argument.
                        JPushInterface.deleteAlias(context, 1);
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        ActivityCollector.finishAll();
                    }
                }).show();
                break;
            case R.id.clear:
                new MaterialDialog.Builder(context).title("提示").positiveText("确定").negativeText("取消").content("是否清楚缓存?")
                        .negativeColor(getResources().getColor(R.color.black)).positiveColor(getResources().getColor(R.color.black)).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The whole cache directory is deleted, then initCache runs again on the
                        // same path.
                        FileUtils.deleteFile(new File(persnalDir));
                        initCache();
                        ToastUtil.showL(context, "清除成功");

                    }
                }).show();
                break;
            case R.id.update:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;

        }
    }


}
