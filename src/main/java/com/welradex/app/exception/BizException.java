/*
 * Checked exception for business errors whose message is meant for the user; it adds nothing
 * beyond the four standard Exception constructors.
 */
package com.welradex.app.exception;

/**
 *	业务异常，信息直接提示给用户
 */
public class BizException extends Exception {

	private static final long serialVersionUID = 1L;

	public BizException() {
		super();
	}

	public BizException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BizException(String detailMessage) {
		super(detailMessage);
	}

	public BizException(Throwable throwable) {
		super(throwable);
	}

}
