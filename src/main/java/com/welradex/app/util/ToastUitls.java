/*
 * Shows short toasts from any thread, posting to the main looper when the caller is not on it.
 */
package com.welradex.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast工具类，可在任意线程调用，非主线程时转到主线程显示
 */
public class ToastUitls {

	/**
	 * 显示Toast
	 * @param context 上下文
	 * @param msg 提示内容
	 */
	public static void showToast(final Context context, final String msg) {
		// On a thread with no looper, myLooper returns null, which also takes the Handler path.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			// The Handler is bound to the main looper, so the toast shows after the work already
			// queued there, in posting order.
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 显示Toast
	 * @param context 上下文
	 * @param resId 字符串资源ID
	 */
	public static void showToast(Context context, int resId) {
		// The string is resolved on the calling thread before any posting.
		showToast(context, context.getString(resId));
	}
}
