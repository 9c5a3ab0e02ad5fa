/*
 * Holds a check-in result: whether the check-in was done, plus draw and rewards values, each set
 * and read through its own getter and setter.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * 签到
 * 
 */
public class Check extends Base {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * A primitive boolean, so it reads false until set, while draw and rewards stay null instead.
	 */
	private boolean checked;
	private Integer draw;
	private Integer rewards;
	


	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Integer getDraw() {
		return draw;
	}

	public void setDraw(Integer draw) {
		this.draw = draw;
	}

	public Integer getRewards() {
		return rewards;
	}

	public void setRewards(Integer rewards) {
		this.rewards = rewards;
	}

}
