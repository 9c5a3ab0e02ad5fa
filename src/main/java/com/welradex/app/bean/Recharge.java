/*
 * Recharge order reply holding just the payment order string, read-only once parsed.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * 充值下单结果Bean
 * 
 */
public class Recharge extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * 支付宝订单信息
	 */
	private String payInfo;

	public String getPayInfo() {
		return payInfo;
	}

}
