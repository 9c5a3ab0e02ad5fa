/*
 * Holds a friend's profile on top of BaseUser: birth date, city, constellation and nature each
 * paired with a separate _text field, a status, a phone number, and creation, last logon and last
 * modify times. Every member is a plain getter or setter, so the class only carries values from
 * whoever fills it to whoever reads it.
 */
package com.welradex.app.bean;


public class Friend  extends BaseUser {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The birth date is a Long here, while User keeps dob as a String, so values cannot move
	 * between the two classes without converting.
	 */
	private Long dob;
	private String sex_text;
	private String city;
	private String city_text;
	private Long createTime;

	/**
	 * Each coded field and its _text companion are set separately, so changing constellation
	 * leaves constellation_text unchanged.
	 */
	private String constellation;	//星座
	private String constellation_text;
	private String nature;			//性格
	private String nature_text;
	private Integer status;
	private String phoneNo;
	private Long lastLogonTime;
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
