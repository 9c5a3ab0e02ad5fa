/*
 * Splits a raw payment result string into resultStatus and result with a regex over name={value}
 * fields; other names such as memo are skipped, and a field that never appears stays null.
 */
package com.welradex.app.bean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果，解析 resultStatus={9000};memo={...};result={...}
 * 
 */
public class PayResult {

	/**
	 * 一项：名称={值}，值到下一项或末尾为止
	 */
	private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	/**
	 * 结果状态码：9000成功，8000处理中，其他失败
	 */
	private String resultStatus;
	/**
	 * 支付结果内容
	 */
	private String result;

	public PayResult(String rawResult) {
		Matcher matcher = FIELD.matcher(rawResult);
		while (matcher.find()) {
			if ("resultStatus".equals(matcher.group(1))) {
				resultStatus = matcher.group(2);
			} else if ("result".equals(matcher.group(1))) {
				result = matcher.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

}
