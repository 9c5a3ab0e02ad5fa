/*
 * Holds one leaderboard entry: a user's number and nickname, coded sex, constellation and nature
 * with _text companions, age, avatar path, chat minutes, gift count, fans count and balance. It
 * extends Base and declares its own userNo, nickName and avatarURL fields.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * 排行榜
 * 
 */
public class RankUser extends Base {

	/**
	 * 用户编号
	 */
	private Integer userNo;
	/**
	 * 用户昵称
	 */
	private String nickName;
	/**
	 * 性别
	 */
	private String sex;
	private String sex_text;
	/**
	 * 星座
	 */
	private String constellation;
	private String constellation_text;
	/**
	 * 性格
	 */
	private String nature;
	private String nature_text;
	/**
	 * 年龄
	 */
	private Integer age;
	/**
	 * 头像地址
	 */
	private String avatarURL;
	/**
	 * 聊天时长
	 */
	private Integer minutes;
	/**
	 * 礼物数量
	 */
	private Integer giftCount;
	/**
	 * 粉丝数
	 */
	private Integer fansCount;

	/**
	 * 余额
	 */
	private Double balance;
	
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex_text() {
		return sex_text;
	}

	public void setSex_text(String sex_text) {
		this.sex_text = sex_text;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getConstellation_text() {
		return constellation_text;
	}

	public void setConstellation_text(String constellation_text) {
		this.constellation_text = constellation_text;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getNature_text() {
		return nature_text;
	}

	public void setNature_text(String nature_text) {
		this.nature_text = nature_text;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public String getAvatarURL() {
		return avatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	public Integer getMinutes() {
		return minutes;
	}

	/**
	 * Takes a primitive int, which is boxed into the Integer field, so a caller passing a null
	 * Integer gets a NullPointerException on unboxing before this runs. For example,
	 * setMinutes(15) stores Integer 15, and getMinutes then returns 15.
	 */
	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public Integer getGiftCount() {
		return giftCount;
	}

	/**
	 * Boxes the int the same way as setMinutes, so this setter can never store null.
	 */
	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public Integer getFansCount() {
		return fansCount;
	}

	/**
	 * Also boxes the int, so once fansCount is set it cannot return to null through this setter.
	 */
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

}
