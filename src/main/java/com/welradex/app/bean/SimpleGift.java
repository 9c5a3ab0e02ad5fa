/*
 * Gift line for a send request, fixed by its constructor and exposing no getters; it only holds a
 * gift code and a count.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * 送礼请求中的礼物项：{"giftCode":String,"count":int}
 * 
 */
public class SimpleGift extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * 礼物编码
	 */
	private String giftCode;
	/**
	 * 数量
	 */
	private int count;

	public SimpleGift(String giftCode, int count) {
		super();
		this.giftCode = giftCode;
		this.count = count;
	}

}
