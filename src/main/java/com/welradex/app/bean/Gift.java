/*
 * Read-only gift catalogue item: code, display name, small image path, unit price in gold coins
 * and unit label. SimpleGift carries just this code and a count when gifts are sent.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * 礼物Bean
 * 
 */
public class Gift extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * 礼物编码
	 */
	private String giftCode;
	/**
	 * 礼物名称
	 */
	private String giftText;
	/**
	 * 小图路径
	 */
	private String smallImage;
	/**
	 * 单价（金币）
	 */
	private Integer price;
	/**
	 * 单位
	 */
	private String unit;

	public String getGiftCode() {
		return giftCode;
	}

	public String getGiftText() {
		return giftText;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public Integer getPrice() {
		return price;
	}

	public String getUnit() {
		return unit;
	}

}
