/*
 * City entry with id, name, lowercase pinyin, province name and code; its natural order is plain
 * String comparison of the pinyin, so sorting a list of cities orders them alphabetically by
 * pinyin.
 */
package com.welradex.app.bean;

import com.welradex.app.bean.base.Base;

/**
 * 城市Bean，按拼音排序
 * 
 */
public class City extends Base implements Comparable<City> {

	private static final long serialVersionUID = 1L;

	/**
	 * 城市ID
	 */
	private String id;
	/**
	 * 城市名称
	 */
	private String name;
	/**
	 * 拼音（小写）
	 */
	private String spell;
	/**
	 * 所属省份名称
	 */
	private String provinceName;
	/**
	 * 百度城市编码
	 */
	private String code;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 按拼音排序，首字母相同的城市排在一起
	 */
	@Override
	public int compareTo(City another) {
		// Lexicographic on spell: "beijing" sorts before "changsha", which sorts before "chengdu";
		// spell must be non-null on both cities.
		return spell.compareTo(another.spell);
	}

}
