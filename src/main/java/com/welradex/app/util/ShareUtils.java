/*
 * Reads and writes strings, booleans and ints in one private SharedPreferences file. Every setter
 * commits synchronously, so the caller's thread waits until the value is written. Getters return
 * the caller's default, or "", false or 0, when the key is absent.
 */
package com.welradex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，保存本地设置与登录信息
 */
public class ShareUtils {

	/**
	 * 配置文件名
	 */
	private static final String FILE_NAME = "clzx";

	private static SharedPreferences getPreferences(Context context) {
		// The file name is the same for every call, so all the methods share one preferences file.
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存字符串
	 */
	public static void setSharedStringData(Context context, String key, String value) {
		// commit writes before returning and reports success as a boolean, which is not returned
		// to the caller.
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * 读取字符串，不存在时返回空串
	 */
	public static String getSharedStringData(Context context, String key) {
		return getSharedStringData(context, key, "");
	}

	/**
	 * 读取字符串，不存在时返回默认值
	 */
	public static String getSharedStringData(Context context, String key, String defValue) {
		// A key stored under a different type throws ClassCastException instead of returning the
		// default.
		return getPreferences(context).getString(key, defValue);
	}

	/**
	 * 保存布尔值
	 */
	public static void setSharedBooleanData(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 读取布尔值，不存在时返回false
	 */
	public static boolean getSharedBooleanData(Context context, String key) {
		return getSharedBooleanData(context, key, false);
	}

	/**
	 * 读取布尔值，不存在时返回默认值
	 */
	public static boolean getSharedBooleanData(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	/**
	 * 保存整数
	 */
	public static void setSharedIntData(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * 读取整数，不存在时返回0
	 */
	public static int getSharedIntData(Context context, String key) {
		// An absent key reads as 0, which cannot be told apart from a stored 0.
		return getPreferences(context).getInt(key, 0);
	}
}
