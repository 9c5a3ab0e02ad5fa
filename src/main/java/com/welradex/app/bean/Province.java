/*
 * Province with an id and a name that are written through setters only; this class offers no way
 * to read either back.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * 省份Bean
 * 
 */
public class Province extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * 省份ID
	 */
	private String id;
	/**
	 * 省份名称
	 */
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
