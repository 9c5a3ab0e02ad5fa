/*
 * Holds one market listing on top of BaseUser: sex, nature and business type with _text
 * companions, content, publish time and a wantToSay message. Each coded value has a separate _text
 * field that the caller fills.
 */
package com.welradex.app.bean;

/**
 * 市场信息展示页面
 * 
 */
public class MarketInfo extends BaseUser {
	
	private static final long serialVersionUID = 1L;
	
	// --实体属性
	/**
	 * 性别
	 */
	private String sex_text;
	/**
	 * 性格
	 */
	private String nature;
	private String nature_text;
	/**
	 * 业务类型
	 */
	private String businessType;
	/**
	 * businessType_text is set on its own, and setBusinessType does not update it.
	 */
	private String businessType_text;
	/**
	 * 内容
	 */
	private String content;
	/**
	 * content and content_text are independent strings, and neither setter touches the other.
	 */
	private String content_text;
	/**
	 * 发表时间
	 */
	private Long publishTime;
	/**
	 * 我想对ta说
	 */
	private String wantToSay;
	
	public String getSex_text() {
		return sex_text;
	}

	public void setSex_text(String sex_text) {
		this.sex_text = sex_text;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
	
	public String getBusinessType_text() {
		return businessType_text;
	}

	public void setBusinessType_text(String businessType_text) {
		this.businessType_text = businessType_text;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent_text() {
		return content_text;
	}

	public void setContent_text(String content_text) {
		this.content_text = content_text;
	}

	public Long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Long publishTime) {
		this.publishTime = publishTime;
	}

	public String getWantToSay() {
		return wantToSay;
	}

	public void setWantToSay(String wantToSay) {
		this.wantToSay = wantToSay;
	}
}
