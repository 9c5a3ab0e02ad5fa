/*
 * Basic user profile with user number, nickname, avatar path, sex code and level, each a nullable
 * field with a plain getter and setter. Other beans such as the blacklist entry extend it, and the
 * message list reads it back through ClzxApplication by user number.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * 用户基本信息Bean（列表、聊天中显示的用户）
 * 
 */
public class BaseUser extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户编号
	 */
	private Integer userNo;
	/**
	 * 昵称
	 */
	private String nickName;
	/**
	 * 头像路径
	 */
	private String avatarURL;
	/**
	 * 性别：1男 2女
	 */
	private String sex;
	/**
	 * 等级
	 */
	private Short level;

	public BaseUser() {
		super();
	}

	public Integer getUserNo() {
		return userNo;
	}

	public void setUserNo(Integer userNo) {
		this.userNo = userNo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatarURL() {
		return avatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public Short getLevel() {
		return level;
	}

	public void setLevel(Short level) {
		this.level = level;
	}

}
