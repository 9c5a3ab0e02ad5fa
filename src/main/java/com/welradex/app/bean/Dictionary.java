/*
 * One code-to-text pair from a data dictionary, a plain mutable bean with a getter and setter for
 * each field, both held as Strings.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * 数据字典Bean（assets中的字典XML条目）
 * 
 */
public class Dictionary extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * 编码
	 */
	private String code;
	/**
	 * 显示文字
	 */
	private String text;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
