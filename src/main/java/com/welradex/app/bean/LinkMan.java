/*
 * Holds the detail view of a chat contact on top of BaseUser: age, birth date, coded profile
 * fields with _text display companions, like and gift counts, total call time, complaint count,
 * last logon, a relation pair, a like flag and a type. It mirrors UserInfo almost field for field.
 * It names the relation pair relation rather than relationship, spells its signature field
 * signatue, and adds type. Every member is a getter or setter that stores or returns a field
 * unchanged.
 */
package com.welradex.app.bean;

/**
 * 微聊/约聊详情
 * 
 */
public class LinkMan extends BaseUser {
	
	private static final long serialVersionUID = 1L;
	
	private Integer age;
	private String sex_text;
	private String constellation;//星座
	private String constellation_text;
	private String nature;//性格
	private String nature_text;
	private Integer likeCount;//被点赞数
	private String signatue;
	private String city;
	private String city_text;
	private String loveState;//感情状况
	private String loveState_text;
	private String hobit;
	private String preference;//征友兴趣
	private String preference_text;
	/**
	 * Kept as a String although the other counts here are Integer, so any numeric use needs
	 * parsing first.
	 */
	private String complaintCount;//被投诉次数
	/**
	 * An Integer rather than an int, so a value the sender leaves out stays null.
	 */
	private Integer phoneTotalTime;//通话时长
	private Integer giftCount;	//礼物数
	private Long lastLogonTime;
	private Long dob;
	private String relation;
	private String relation_text;
	/**
	 * A boxed Boolean with three states: true, false, or null when it was never set.
	 */
	private Boolean like;
	private Integer type;
	
	public Integer getAge() {
		return age;
	}



	public Long getDob() {
		return dob;
	}



	public void setDob(Long dob) {
		this.dob = dob;
	}



	/**
	 * age is stored as given, and nothing here derives it from dob or keeps the two consistent.
	 */
	public void setAge(Integer age) {
		this.age = age;
	}

	

	public String getSex_text() {
		return sex_text;
	}



	public void setSex_text(String sex_text) {
		this.sex_text = sex_text;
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



	public Integer getLikeCount() {
		return likeCount;
	}



	public void setLikeCount(Integer likeCount) {
		this.likeCount = likeCount;
	}



	public String getSignatue() {
		return signatue;
	}



	public void setSignatue(String signatue) {
		this.signatue = signatue;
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



	public String getLoveState() {
		return loveState;
	}



	public void setLoveState(String loveState) {
		this.loveState = loveState;
	}



	public String getLoveState_text() {
		return loveState_text;
	}



	public void setLoveState_text(String loveState_text) {
		this.loveState_text = loveState_text;
	}



	public String getHobit() {
		return hobit;
	}



	public void setHobit(String hobit) {
		this.hobit = hobit;
	}



	public String getPreference() {
		return preference;
	}



	public void setPreference(String preference) {
		this.preference = preference;
	}



	public String getPreference_text() {
		return preference_text;
	}



	public void setPreference_text(String preference_text) {
		this.preference_text = preference_text;
	}



	public String getComplaintCount() {
		return complaintCount;
	}



	public void setComplaintCount(String complaintCount) {
		this.complaintCount = complaintCount;
	}



	public Integer getPhoneTotalTime() {
		return phoneTotalTime;
	}



	public void setPhoneTotalTime(Integer phoneTotalTime) {
		this.phoneTotalTime = phoneTotalTime;
	}



	public Integer getGiftCount() {
		return giftCount;
	}



	public void setGiftCount(Integer giftCount) {
		this.giftCount = giftCount;
	}



	public Long getLastLogonTime() {
		return lastLogonTime;
	}



	public void setLastLogonTime(Long lastLogonTime) {
		this.lastLogonTime = lastLogonTime;
	}

	public String getRelation() {
		return relation;
	}

	/**
	 * The parameter is named relationship, but the value goes into relation, which getRelation
	 * returns.
	 */
	public void setRelation(String relationship) {
		this.relation = relationship;
	}

	public String getRelation_text() {
		return relation_text;
	}

	/**
	 * Writes relation_text, although the parameter name relationship_text matches UserInfo's field
	 * rather than this one.
	 */
	public void setRelation_text(String relationship_text) {
		this.relation_text = relationship_text;
	}

	public Boolean getLike() {
		return like;
	}

	public void setLike(Boolean like) {
		this.like = like;
	}

	/**
	 * type has no counterpart in UserInfo, and its values are not checked here.
	 */
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
	
}
