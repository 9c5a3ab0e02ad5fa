/*
 * Caches the screen width in pixels in a static field; init must run with a Context before
 * getScreenWidth, which returns 0 until then.
 */
package com.welradex.app.util;

import android.content.Context;

/**
 * 屏幕属性工具类
 */
public class DisplayMetricsUtil {

	/**
	 * 屏幕宽度（像素），未初始化时为0
	 */
	private static int screenWidth;

	/**
	 * 初始化屏幕属性
	 */
	public static void init(Context context) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth() {
		return screenWidth;
	}
}
