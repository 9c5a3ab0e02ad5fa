/*
 * Carries one comment record: the author's number, nickname and avatar path, the comment text, and
 * the number and nickname of the target the comment points at.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * 评论信息Bean
 * 
 */
public class Comments extends Base {
	
	private static final long serialVersionUID = 1L;
	
	// --实体属性
	/**
	 * 用户编号
	 */
	private Integer userNo;
	/**
	 * 评论内容
	 */
	private String comment;
	/**
	 * 昵称
	 */
	private String nickName;
	/**
	 * 头像路径
	 */
	private String avatarURL;

	/**
	 * 目标ID
	 */
	private Integer targetNo;
	
	/**
	 * 目标昵称
	 */
	private String targetNickName;
	
	
	public Integer getUserNo() {
		return userNo;
	}

	public void setUserNo(Integer userNo) {
		this.userNo = userNo;
	}

	public String getComment() {
		return comment;
	}

	/**
	 * Stores the text exactly as given, with no length check, trimming or null check.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAvatarURL() {
		return avatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	public Integer getTargetNo() {
		return targetNo;
	}

	public void setTargetNo(Integer targetNo) {
		this.targetNo = targetNo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTargetNickName() {
		return targetNickName;
	}

	public void setTargetNickName(String targetNickName) {
		this.targetNickName = targetNickName;
	}
	
}
