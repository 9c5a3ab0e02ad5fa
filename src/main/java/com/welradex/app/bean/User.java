/*
 * Holds sign-up or login input on top of BaseUser: phone number, birth date as a String,
 * validation number and password.
 */
package com.welradex.app.bean;

public class User extends BaseUser {
	
	private static final long serialVersionUID = 1L;
	
	private String phoneNo;
	/**
	 * dob is a String here but a Long in Friend, LinkMan and UserInfo.
	 */
	private String dob;
	private String validationNo;
	private String password;
	
	public User() {
		super();
	}
	
	/**
	 * Calls super() before copying the four arguments into fields, and checks none of them for
	 * null or format.
	 */
	public User(String phoneNo, String dob, String validationNo,
			String password) {
		super();
		this.phoneNo = phoneNo;
		this.dob = dob;
		this.validationNo = validationNo;
		this.password = password;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public String getDob() {
		return dob;
	}
	public void setDob(String dob) {
		this.dob = dob;
	}
	public String getValidationNo() {
		return validationNo;
	}
	public void setValidationNo(String validationNo) {
		this.validationNo = validationNo;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	
}
