/*
 * Wraps android.util.Log behind a static isOpen switch that is off by default, so info and debug
 * messages are dropped until some code sets it to true.
 */
package com.welradex.app.util;

import android.util.Log;

/**
 * 日志工具类，isOpen为false时不输出
 */
public class Jlog {

	/**
	 * 是否输出日志
	 */
	public static boolean isOpen = false;

	private static final String TAG = "clzx";

	public static void i(String tag, String msg) {
		if (isOpen) {
			// String.valueOf turns a null message into the text "null" before it reaches Log.
			Log.i(tag, String.valueOf(msg));
		}
	}

	/**
	 * The one-argument form logs under the fixed TAG.
	 */
	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (isOpen) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
