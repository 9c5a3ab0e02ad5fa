/*
 * Checked exception type for business validation failures; since it extends BizException,
 * ExceptionHandler shows its message text directly instead of a generic error string.
 */
package com.welradex.app.exception;

/**
 *	应用级别异常
 */
public class BizValidateException extends BizException{

	private static final long serialVersionUID = 1L;

	public BizValidateException() {
		super();
	}

	public BizValidateException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BizValidateException(String detailMessage) {
		super(detailMessage);
	}

	public BizValidateException(Throwable throwable) {
		super(throwable);
	}

}
