/*
 * Read-only adoption price: a term in months and days and its price in gold coins, all nullable
 * Integers exposed through getters only.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * 领养价格Bean
 * 
 */
public class AdoptPrice extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * 领养月数
	 */
	private Integer months;
	/**
	 * 领养天数
	 */
	private Integer days;
	/**
	 * 价格（金币）
	 */
	private Integer price;

	public Integer getMonths() {
		return months;
	}

	public Integer getDays() {
		return days;
	}

	public Integer getPrice() {
		return price;
	}

}
