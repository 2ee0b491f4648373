/*
 * Collects the static helpers the plugin shares: Base64 coding of xml messages, an HTTP post task
 * whose failure clears AsyGlobalInfo's response and current request, the result and quit dialogs,
 * the stored ResultInfo, MD5 and saving the config file to preferences. decode writes its output
 * into AsyGlobalInfo.netResult rather than returning it, so callers read that field after a true
 * result.
 */
package com.valbedor.mobilepayment.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;

import com.valbedor.mobilepayment.global.AsyGlobalInfo;
import com.valbedor.mobilepayment.global.ResultInfo;
import com.valbedor.mobilepayment.other.BaseTask;
import com.valbedor.mobilepayment.other.CancelClickListener;
import com.valbedor.mobilepayment.other.HttpPostTask;
import com.valbedor.mobilepayment.other.ResultFinishClickListener;
import com.valbedor.mobilepayment.other.TaskListener;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 插件工具：报文编码、通讯任务、支付结果
 */
public class Utils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static ResultInfo resultInfo;
    private static String packageName;

    /**
     * 报文编码：xml 的 Base64 文本，每 76 个字符换行
     */
    public static String encode(String xml) {
        // The text is turned into UTF-8 bytes first, the same charset decode uses to turn bytes
        // back into text.
        return Base64.encodeToString(xml.getBytes(UTF_8), Base64.DEFAULT);
    }

    /**
     * 报文解码：成功时把 AsyGlobalInfo.netResult 换成明文 xml
     */
    public static boolean decode(String content) {
        try {
            // On input that is not Base64, the exception skips the assignment, so netResult keeps
            // its earlier value and false is returned.
            AsyGlobalInfo.netResult = new String(Base64.decode(content, Base64.DEFAULT), UTF_8);
            return true;
        } catch (IllegalArgumentException e) {
            LogUtils.i("应答解码失败：" + e.getMessage());
            return false;
        }
    }

    /**
     * 向支付服务器 post 的任务；失败时置空当前请求，轮询随之结束
     */
    public static HttpPostTask getHttpTask(String url, String body) {
        // Each call builds a new task with its own listener; start and finish only log, and only
        // an error changes shared state.
        return new HttpPostTask(new TaskListener() {
            @Override
            public void onTaskStart(BaseTask task) {
                LogUtils.i("请求开始");
            }

            @Override
            public void onTaskError(BaseTask task, boolean enabled, boolean silent, Throwable e) {
                LogUtils.i("请求失败：" + e);
                // Both fields are cleared together, so code that watches them sees the request as
                // ended with no answer.
                AsyGlobalInfo.netResult = null;
                AsyGlobalInfo.currentHttpTask = null;
            }

            @Override
            public void onTaskFinish(BaseTask task, Object result) {
                LogUtils.i("请求结束");
            }
        }, url, body);
    }

    /**
     * 提示支付结果，确定后记录结果并关闭界面
     */
    public static void returnResultInfo(Activity activity, String respCode, String respDesc, String otherDesc) {
        // Shows respDesc, or otherDesc when respDesc is null or empty; the dialog cannot be
        // cancelled, so only the button closes it, and that button's listener receives all three
        // values.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(isEmpty(respDesc) ? otherDesc : respDesc)
                .setCancelable(false)
                .setPositiveButton("确定", new ResultFinishClickListener(activity, respCode, respDesc, otherDesc))
                .show();
    }

    /**
     * 确认放弃支付：确定记录中途退出并关闭界面，取消留在当前界面
     */
    public static void confirmQuit(Activity activity, DialogInterface.OnClickListener stay) {
        // The positive button always goes to CancelClickListener, while the caller's listener
        // handles the negative one, so each screen decides what staying means.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确定放弃支付吗？")
                .setPositiveButton("确定", new CancelClickListener(activity))
                .setNegativeButton("取消", stay)
                .show();
    }

    public static void setResultInfo(ResultInfo info) {
        resultInfo = info;
    }

    public static ResultInfo getResultInfo() {
        return resultInfo;
    }

    /**
     * 调用方的包名
     */
    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getMD5(String str) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, so the result is always 32
            // characters; a negative byte prints as its unsigned value, so -1 becomes ff.
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes(UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected; it is rethrown as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 保存验证通过的配置文件
     */
    public static void updateConfigFile(Context context, String configFile) {
        // apply writes to disk in the background, while the new value can be read from the
        // preferences at once.
        context.getSharedPreferences("mobilepayment", Context.MODE_PRIVATE).edit()
                .putString("configFile", configFile).apply();
    }

    public static boolean isEmpty(String str) {
        // Only null and the zero-length string count as empty; a string of spaces does not.
        return str == null || str.equals("");
    }
}
