/*
 * Envelope for server replies with an int status, a message, an untyped body and a session cookie.
 * The pagers turn the body into typed beans by writing it back to JSON with Gson and parsing it
 * again.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * 服务器返回结果Bean：{"status":int,"message":String,"body":any}
 * 
 */
public class ResultData extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * 状态码，200为成功
	 */
	private int status;
	/**
	 * 提示信息
	 */
	private String message;
	/**
	 * 业务数据
	 */
	private Object body;
	/**
	 * 会话Cookie（由CookieRequest放入）
	 */
	private String cookie;

	public ResultData() {
		super();
	}

	/**
	 * Built without a cookie, which stays null because this class has no setter for it.
	 */
	public ResultData(int status, String message, Object body) {
		super();
		this.status = status;
		this.message = message;
		this.body = body;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Object getBody() {
		return body;
	}

	public String getCookie() {
		return cookie;
	}

}
