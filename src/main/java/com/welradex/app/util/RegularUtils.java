/*
 * Validates form input. The phone and password checks show a toast for the first rule that fails
 * and return false. The nickname and code checks throw BizValidateException with the message
 * instead, so callers handle the two groups differently. The two-argument password check runs the
 * single check first, so its messages come before the confirmation ones.
 */
package com.welradex.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.welradex.app.exception.BizValidateException;

import java.util.regex.Pattern;

/**
 * 输入校验工具类
 * checkPhone、checkPassword校验失败时提示并返回false；
 * checkName、checkCode校验失败时抛出BizValidateException，由异常管理器提示
 */
public class RegularUtils {

	/**
	 * 手机号：1开头的11位数字，第二位3-9
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 验证码：4-6位数字
	 */
	private static final Pattern CODE = Pattern.compile("^\\d{4,6}$");

	private static final int PASSWORD_MIN = 6;
	private static final int PASSWORD_MAX = 16;
	private static final int NAME_MAX = 12;

	/**
	 * 校验手机号码
	 */
	public static boolean checkPhone(Context context, String phoneNo) {
		if (TextUtils.isEmpty(phoneNo)) {
			ToastUitls.showToast(context, "请输入手机号码");
			return false;
		}
		// The whole string must match and nothing is trimmed, e.g. "13812345678" passes, while
		// "12812345678" and " 13812345678" fail.
		if (!PHONE.matcher(phoneNo).matches()) {
			ToastUitls.showToast(context, "请输入正确的手机号码");
			return false;
		}
		return true;
	}

	/**
	 * 校验密码，长度6-16位
	 */
	public static boolean checkPassword(Context context, String pwd) {
		if (TextUtils.isEmpty(pwd)) {
			ToastUitls.showToast(context, "请输入密码");
			return false;
		}
		// Bounds are inclusive and count UTF-16 chars: lengths 6 and 16 pass, 5 and 17 fail.
		if (pwd.length() < PASSWORD_MIN || pwd.length() > PASSWORD_MAX) {
			ToastUitls.showToast(context, "密码长度为6-16位");
			return false;
		}
		return true;
	}

	/**
	 * 校验密码及确认密码，两次输入须一致
	 */
	public static boolean checkPassword(Context context, String pwd, String confirmPwd) {
		if (!checkPassword(context, pwd)) {
			return false;
		}
		if (TextUtils.isEmpty(confirmPwd)) {
			ToastUitls.showToast(context, "请再次输入密码");
			return false;
		}
		// pwd is non-empty here because checkPassword passed; the comparison is exact and
		// case-sensitive.
		if (!pwd.equals(confirmPwd)) {
			ToastUitls.showToast(context, "两次输入的密码不一致");
			return false;
		}
		return true;
	}

	/**
	 * 校验昵称，不能为空且不超过12个字
	 */
	public static boolean checkName(Context context, String name) throws BizValidateException {
		// A name of only whitespace counts as empty, and the length limit applies to the trimmed
		// name, so 12 characters plus surrounding spaces pass.
		if (name == null || name.trim().isEmpty()) {
			throw new BizValidateException("昵称不能为空");
		}
		if (name.trim().length() > NAME_MAX) {
			throw new BizValidateException("昵称不能超过12个字");
		}
		return true;
	}

	/**
	 * 校验验证码，4-6位数字
	 */
	public static boolean checkCode(Context context, String code) throws BizValidateException {
		if (code == null || code.trim().isEmpty()) {
			throw new BizValidateException("请输入验证码");
		}
		// The trimmed code is matched, so " 1234 " passes and "12345a" fails.
		if (!CODE.matcher(code.trim()).matches()) {
			throw new BizValidateException("验证码格式不正确");
		}
		return true;
	}
}
