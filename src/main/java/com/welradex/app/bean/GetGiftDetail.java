/*
 * Describes one received gift: its name, receive time, small and large image paths, and
 * commission.
 */
package com.welradex.app.bean;

import java.io.Serializable;

/**
 * 收获礼物明细
 * 
 */
public class GetGiftDetail implements Serializable {
	
	private static final long serialVersionUID = 1L;

	// --实体属性
	/**
	 * 礼物名称
	 */
	private String description;
	/**
	 * 领取时间
	 */
	private Long receiveTime;
	/**
	 * 小图路径
	 */
	private String smallImage;
	/**
	 * 大图路径
	 */
	private String largeImage;
	/**
	 * 佣金
	 */
	private Double commission;
	
	

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(Long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public String getLargeImage() {
		return largeImage;
	}

	public void setLargeImage(String largeImage) {
		this.largeImage = largeImage;
	}

	public Double getCommission() {
		return commission;
	}

	public void setCommission(Double commission) {
		this.commission = commission;
	}

}
