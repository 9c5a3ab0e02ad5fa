/*
 * Formats a double with at most two decimals, rounding half up and dropping trailing zeros;
 * toPlainString avoids exponent form, so 3.456 gives "3.46" and 100.0 gives "100", not "1E+2".
 */
package com.welradex.app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值转换工具类
 */
public class ConvertUtils {

	/**
	 * 数值转字符串，最多保留两位小数，去掉末尾的0，如25.0为"25"，25.5为"25.5"
	 */
	public static String toString(double value) {
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP)
				.stripTrailingZeros().toPlainString();
	}
}
