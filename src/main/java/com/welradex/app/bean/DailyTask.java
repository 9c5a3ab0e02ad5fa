/*
 * Read-only daily task: a description, progress as achieved against required counts, a completion
 * flag and the coin reward. The flag is stored on its own, not derived from the two counts.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * 每日任务Bean
 * 
 */
public class DailyTask extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * 任务描述
	 */
	private String desc;
	/**
	 * 已完成次数
	 */
	private Integer achieved;
	/**
	 * 要求次数
	 */
	private Integer required;
	/**
	 * 是否已完成
	 */
	private boolean isAccomplished;
	/**
	 * 奖励金币
	 */
	private Integer reward;

	public String getDesc() {
		return desc;
	}

	public Integer getAchieved() {
		return achieved;
	}

	public Integer getRequired() {
		return required;
	}

	public boolean getIsAccomplished() {
		return isAccomplished;
	}

	public Integer getReward() {
		return reward;
	}

}
