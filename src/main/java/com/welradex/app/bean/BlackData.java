/*
 * Blacklisted user with exactly the fields of BaseUser, kept as a separate type.
 */
package com.welradex.app.bean;

/**
 * 黑名单用户Bean
 * 
 */
public class BlackData extends BaseUser {

	private static final long serialVersionUID = 1L;

}
