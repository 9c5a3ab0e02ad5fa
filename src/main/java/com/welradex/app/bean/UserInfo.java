/*
 * Holds the detail profile of one featured user on top of BaseUser: age, birth date, and coded
 * constellation, nature, city, love state and preference with _text display companions. It also
 * keeps hobit, signature, like, gift and complaint counts, total call time, last logon, a
 * relationship pair and a like flag. UserInfos carries a list of these with a count. LinkMan keeps
 * nearly the same fields, but it names the relationship pair relation and adds a type.
 */
package com.welradex.app.bean;

/**
 * 女神或男神详情
 * 
 */
public class UserInfo extends BaseUser {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * age and dob are stored separately, and nothing here derives one from the other.
	 */
	private Integer age;
	private String sex_text;
	private String constellation;//星座
	private String constellation_text;
	private String nature;//性格
	private String nature_text;
	private Integer likeCount;//被点赞数
	private String signature;
	private String city;
	private String city_text;
	private String loveState;//感情状况
	private String loveState_text;
	private String hobit;
	private String preference;//征友兴趣
	private String preference_text;
	/**
	 * A String, unlike the Integer counts around it, so any arithmetic on it needs parsing first.
	 */
	private String complaintCount;//被投诉次数
	private Integer phoneTotalTime;//通话时长
	private Integer giftCount;	//礼物数
	private Long lastLogonTime;
	private Long dob;
	private String relationship;
	private String relationship_text;
	/**
	 * A boxed Boolean: true, false, or null when the flag was never set.
	 */
	private Boolean like;
	
	public Integer getAge() {
		return age;
	}



	public Long getDob() {
		return dob;
	}



	public void setDob(Long dob) {
		this.dob = dob;
	}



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



	/**
	 * A boxed Integer, so likeCount may be null, and unboxing it for arithmetic then throws
	 * NullPointerException.
	 */
	public void setLikeCount(Integer likeCount) {
		this.likeCount = likeCount;
	}



	public String getSignature() {
		return signature;
	}



	/**
	 * The field is spelled signature here but signatue in LinkMan, so the names differ when
	 * mapping between the two classes.
	 */
	public void setSignature(String signature) {
		this.signature = signature;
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

	/**
	 * Returns relationship. LinkMan's similar pair is named relation, so code that reads both
	 * classes must call each class's own getter.
	 */
	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public String getRelationship_text() {
		return relationship_text;
	}

	/**
	 * Sets relationship_text only, and relationship keeps its value.
	 */
	public void setRelationship_text(String relationship_text) {
		this.relationship_text = relationship_text;
	}

	public Boolean getLike() {
		return like;
	}

	public void setLike(Boolean like) {
		this.like = like;
	}
	
}
