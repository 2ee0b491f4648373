/*
 * Shows toasts from plain text or string resources in one of two ways. One shared Toast can be
 * reused, so a new message replaces the current one, or a fresh Toast can be made for each call.
 */
package com.cymevik.taomi.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * This toast is shared by all showSingle calls; getSingleToast creates it on first use and
	 * nothing here clears it.
	 */
	private static Toast mToast = null;
	/**
	 * 显示toast
	 */
	public static void showSingleToast(int resId, Context context){
		getSingleToast(resId, Toast.LENGTH_SHORT, context).show();
	}
	
	/**
	 * 显示toast
	 */

	public static void showSingleToast(String text, Context context){
		getSingleToast(text, Toast.LENGTH_SHORT, context).show();
	}
	
	/**
	 * 显示toast长
	 */
	
	public static void showSingleLongToast(int resId, Context context){
		getSingleToast(resId, Toast.LENGTH_LONG, context).show();
	}
	
	/**
	 * 显示toast长
	 */
	
	public static void showSingleLongToast(String text, Context context){
		getSingleToast(text, Toast.LENGTH_LONG, context).show();
	}
	
	
	public static Toast getSingleToast(int resId, int duration, Context context){
		return getSingleToast(context.getResources().getText(resId).toString(), duration, context);
	}
	
	
	public static Toast getSingleToast(String text, int duration, Context context){
		// Only the first call uses the given context and duration. Later calls change just the
		// text, so the toast keeps the duration it was first created with.
		if(mToast == null){
			mToast = Toast.makeText(context, text, duration);
		}else{
			mToast.setText(text);
		}
		return mToast;
	}
	
	
	
	public static Toast getToast(int resId, int duration, Context context){
		return getToast(context.getResources().getText(resId).toString(), duration, context);
	}
	
	public static Toast getToast(String text, int duration, Context context){
		return Toast.makeText(context, text, duration);
	}

	
}
