/*
 * Photo post as the server sends it: id, poster number, nickname and avatar path, creation time,
 * mood text, photo path, like and comment counts, and whether the current user liked it. Only the
 * poster fields, likeCount and liked have setters, so they are the only values callers can change
 * through this class.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * 相片（动态）信息Bean
 * 
 */
public class PhotoData extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * 相片ID
	 */
	private Integer photoId;
	/**
	 * 发布者用户编号
	 */
	private Integer userNo;
	/**
	 * 发布者昵称
	 */
	private String nickName;
	/**
	 * 发布者头像路径
	 */
	private String avatarURL;
	/**
	 * 发布时间
	 */
	private Long createTime;
	/**
	 * 心情（发布内容）
	 */
	private String emotion;
	/**
	 * 相片路径
	 */
	private String photoUrl;
	/**
	 * 点赞数
	 */
	private Integer likeCount;
	/**
	 * 评论数
	 */
	private Integer commentCount;
	/**
	 * 当前用户是否已点赞
	 */
	private Boolean liked;

	public Integer getPhotoId() {
		return photoId;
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

	public Long getCreateTime() {
		return createTime;
	}

	public String getEmotion() {
		return emotion;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public Integer getLikeCount() {
		return likeCount;
	}

	/**
	 * likeCount and liked are set independently, so a caller that toggles a like has to update
	 * both to keep the count and the flag in step.
	 */
	public void setLikeCount(Integer likeCount) {
		this.likeCount = likeCount;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public Boolean getLiked() {
		return liked;
	}

	public void setLiked(Boolean liked) {
		this.liked = liked;
	}

}
