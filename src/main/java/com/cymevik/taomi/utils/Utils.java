/*
 * Static helpers used across the app: hiding the keyboard, debouncing clicks, reading package and
 * storage state, classifying the network connection, forcing a re-login after an expired session,
 * and mapping order status codes to labels. Only the click debounce keeps state, in static fields
 * shared by every caller.
 */
package com.cymevik.taomi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cymevik.taomi.R;
import com.cymevik.taomi.action.ActivityCollector;
import com.cymevik.taomi.ui.activity.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class Utils {

	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}

	/**
	 * Time of the last isFastClick call in milliseconds. It starts at zero, so the first call
	 * always reports a slow click.
	 */
	private static long lastClickTime;
	private static int spaceTime = 1000; // 屏蔽1S以内点击

	/**
	 * Returns true when this call comes within spaceTime of the previous one, and records every
	 * call. For example, calls 800 ms and then 1200 ms apart give true, then false.
	 */
	public static boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		boolean isClick = currentTime - lastClickTime <= spaceTime;
		lastClickTime = currentTime;
		return isClick;
	}

	public static int listSize(List list) {
		if (null == list)
			return 0;
		return list.size();
	}


	public static String getPersnalDir(String Name) {
		String str = "";
		if (ExistSDCard())
		str = Environment.getExternalStorageDirectory().toString() + File.separator + Name;
		File myFile = new File(str);
		// When the directory is first created, a file whose name is the path with .nomedia
		// appended is also created; a failure to create that file is only logged.
		if (!myFile.exists()) {
			myFile.mkdir();
			File nomedia=new File(str+".nomedia");
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	public static boolean ExistSDCard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}
	public static String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String versionName = packageInfo.versionName;
		return versionName;
	}

	/**
	 * Shows a non-cancelable dialog saying the login has expired. Confirming clears the stored
	 * session keys, removes the push alias, opens LoginActivity and finishes every tracked
	 * activity. The context must be an Activity, since it is cast to check whether it is
	 * finishing.
	 */
	public static void reLogion(final Context context) {
		if (context == null || ((Activity)context).isFinishing()) return;
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
				.title("提示")
				.positiveText("确定")
				.content("登录已过期，请重新登录")
				.positiveColor(context.getResources().getColor(R.color.black))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						SharedPreferencesUtil.getInstance().remove("token");
						SharedPreferencesUtil.getInstance().remove("user_id");
						SharedPreferencesUtil.getInstance().remove("nickname");
						SharedPreferencesUtil.getInstance().remove("head_pic");
						SharedPreferencesUtil.getInstance().remove("level");
						JPushInterface.deleteAlias(context, 1);
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
						ActivityCollector.finishAll();
					}
				});
		// With cancelable set to false, the dialog can only be left through the confirm button,
		// which runs the logout.
		builder.cancelable(false);
		builder.show();
	}

	/**
	 * Any failure while checking, including an exception from getNetworkState, is treated as not
	 * being on Wi-Fi.
	 */
	public static boolean isWifi(Context context){
		if (context == null) return false;
		try {
			if (getNetworkState(context)[0].equals("Wi-Fi")){
				return true;
			}
		}catch (Exception e){
		}
		return false;
	}

	/**
	 * Returns a two-element array. The first slot is Wi-Fi, 2G/3G or Unknown; the second holds the
	 * mobile subtype name, filled only for mobile connections. Wi-Fi is checked first, so a device
	 * connected to both reports Wi-Fi.
	 */
	public static String[] getNetworkState(Context context) {
		String[] netState = new String[] { "Unknown", "Unknown" };

		try {
			// A result other than 0 (PERMISSION_GRANTED) means the app lacks the permission, so
			// the state stays Unknown.
			if (context.getPackageManager().checkPermission(
					"android.permission.ACCESS_NETWORK_STATE",
					context.getPackageName()) != 0) {
				netState[0] = "Unknown";
				return netState;
			}

			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null){
				netState[0] = "Unknown";
				return netState;
			}
			NetworkInfo ni = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (ni != null
					&& ni.getState() == NetworkInfo.State.CONNECTED) {
				netState[0] = "Wi-Fi";
				return netState;
			} else {
				ni = manager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (ni != null
						&& ni.getState() == NetworkInfo.State.CONNECTED) {
					netState[0] = "2G/3G";
					netState[1] = ni.getSubtypeName();
					return netState;
				}
			}
		} catch (Exception e) {
		}
		return netState;
	}

	public static boolean isInMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Reads FLAG_DEBUGGABLE from the app's ApplicationInfo; a null context or a missing package
	 * gives false.
	 */
	public static boolean isDebuggable(Context context){
		if(context == null){
			return false;
		}
		boolean debuggable = false;
		PackageManager pm = context.getPackageManager();
		try{
			ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
			debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		}catch(PackageManager.NameNotFoundException e){
			/*debuggable variable will remain false*/
		}
		return debuggable;
	}

	/**
	 * Six known status codes each map to a display label; any other code gives an empty string.
	 */
	public static String getOrderStatus(int status) {
		if (status == 100)
			return "待付款";
		else if (status == 300)
			return "已取消";
		else if (status == 101)
			return "待发货";
		else if (status == 111)
			return "已发货";
		else if (status == 211)
			return "已收货";
		else if (status == 411)
			return "已完成";
		else
			return "";
	}
}
