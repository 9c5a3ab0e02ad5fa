package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * Each coded field (sex, city, constellation, nature) has a _text twin. The setters store them
 * separately, so updating one never changes the other.
 */
public class Friend  extends Base {
	
	private static final long serialVersionUID = 1L;
	
	private String nickName;
	/**
	 * Long here, while User keeps dob as a String, so moving it between the two beans needs an
	 * explicit conversion.
	 */
	private Long dob;
	private String sex;
	private String sex_text;
	private String avatarURL;
	private String city;
	private String city_text;
	/**
	 * Times are boxed Long and stay null until set, and unboxing an unset one throws
	 * NullPointerException.
	 */
	private Long createTime;

	private String constellation;	//星座
	private String constellation_text;
	private String nature;			//性格
	private String nature_text;
	private Integer status;
	private String phoneNo;
	private Long lastLogonTime;
	/**
	 * Short, unlike the Integer counters. Narrowing an int into it silently wraps values above
	 * 32767.
	 */
	private Short level;
	private Integer userNo;
	private Long lastModifyTime;

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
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

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getAvatarURL() {
		return avatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity_text() {
		return city_text;
	}

	public void setCity_text(String city_text) {
		this.city_text = city_text;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public Long getLastLogonTime() {
		return lastLogonTime;
	}

	public void setLastLogonTime(Long lastLogonTime) {
		this.lastLogonTime = lastLogonTime;
	}

	public Short getLevel() {
		return level;
	}

	public void setLevel(Short level) {
		this.level = level;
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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Integer getUserNo() {
		return userNo;
	}

	public void setUserNo(Integer userNo) {
		this.userNo = userNo;
	}

	public Long getDob() {
		return dob;
	}

	public void setDob(Long dob) {
		this.dob = dob;
	}

	public Long getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(Long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

}
