/*
 * Pairs a count with a list of UserInfo profiles.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

import java.util.List;

/**
 * 查看更多的女神或男神
 * 
 */
public class UserInfos extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * count is set independently of the list, so it need not equal crownGrilFriends.size().
	 */
	private int count;
	private List<UserInfo> crownGrilFriends;

	public UserInfos() {
		super();
	}

	public UserInfos(int count, List<UserInfo> crownGrilFriends) {
		super();
		this.count = count;
		// Stores the caller's list reference itself, so later changes to that list show through
		// getCrownGrilFriends.
		this.crownGrilFriends = crownGrilFriends;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<UserInfo> getCrownGrilFriends() {
		return crownGrilFriends;
	}

	public void setCrownGrilFriends(List<UserInfo> crownGrilFriends) {
		this.crownGrilFriends = crownGrilFriends;
	}

}
