/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager system service.
 */
package com.welradex.app.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public class KeyboardUtils {

	/**
	 * 输入框获取焦点并弹出软键盘
	 */
	public static void showKeyBoard(EditText editText) {
		// Focus comes first, because the input method only opens for the focused view.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is a request the system may decline, so the keyboard is not guaranteed to
		// appear.
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides by the field's window token, which closes the keyboard for that window whichever
		// view in it has focus.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
