/*
 * Read-only spending record: a description, an event time held as a Long, a nullable Double amount
 * and the other party's avatar path.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * 消费明细Bean
 * 
 */
public class SendGiftDetail extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * 描述
	 */
	private String description;
	/**
	 * 发生时间
	 */
	private Long eventTime;
	/**
	 * 金额（金币）
	 */
	private Double amount;
	/**
	 * 对方头像路径
	 */
	private String avatarURL;

	public String getDescription() {
		return description;
	}

	public Long getEventTime() {
		return eventTime;
	}

	public Double getAmount() {
		return amount;
	}

	public String getAvatarURL() {
		return avatarURL;
	}

}
