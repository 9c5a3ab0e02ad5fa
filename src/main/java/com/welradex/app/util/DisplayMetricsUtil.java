package com.welradex.app.util;

import android.content.Context;
import android.content.res.Resources;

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
	 * 屏幕宽度（像素），未初始化时取系统屏幕宽度
	 */
	public static int getScreenWidth() {
		if (screenWidth <= 0) {
			return Resources.getSystem().getDisplayMetrics().widthPixels;
		}
		return screenWidth;
	}
}
