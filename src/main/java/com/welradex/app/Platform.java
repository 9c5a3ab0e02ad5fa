package com.welradex.app;

import com.android.volley.RequestQueue;
import com.welradex.app.bean.City;
import com.welradex.app.bean.Dictionary;
import com.welradex.app.bean.Province;
import com.welradex.app.bean.User;
import com.welradex.app.exception.ExceptionHandler;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 该类的实例将被存储在Application中，用于记录应用程序的全局相关数据
 *
 */
public class Platform {
	
	/**
	 * 登陆用户数据
	 */
	private User user;

	/**
	 * 判断该用户是否有陌生人新的消息
	 */
	private boolean isStrangerNews;
	
	/**
	 * 判断该用户是否有好友最新消息
	 */
	private boolean isFriendNew;
	
	/**
	 * 判断该用户好友有更新信息
	 */
	private boolean isFriendUpdate;

	/**
	 * 判断该用户集市是否有新的消息
	 */
	private boolean isMarketUpdate;

	/**
	 * 城市列表数据
	 */
	private List<City> citys;

	/**
	 * 所有的省份列表数据
	 */
	private List<Province> provinces;
	
	/**
	 * 星座集合
	 */
	private List<Dictionary> constellations;
	
	/**
	 * 举报原因信息集合
	 */
	private List<Dictionary> informReasons;
	
	/**
	 * 感情信息集合
	 */
	private List<Dictionary> loveStates;

	/**
	 * 性格信息集合
	 */
	private List<Dictionary> natures;

	/**
	 * 通知公告类型
	 */
	private List<Dictionary> noticeTypes;

	/**
	 * 爱好集合
	 */
	private List<Dictionary> preferences;

	/**
	 * 婚恋动态信息
	 */
	private List<Dictionary> relationShips;
	
	/**
	 * 百度地图定位城市编号及名称
	 */
	private Map<String, String> cityCodeMap;
	
	/**
	 * 当前程序所在城市编号
	 */
	private String currentCityId;
	
	/**
	 * 当前程序所在城市名称
	 */
	private String currentCityName;
	
	/**
	 * 网络请求线程塘
	 */
	private RequestQueue requestQueue;
	
	/**
	 * 异常处理器
	 */
	private ExceptionHandler exceptionHandler;

	/**
	 * Json转换工具
	 */
	private Gson gson;
	
	/**
	 * 程序数据存储根目录
	 */
	private File fileRoot;

    /**
     * 获取程序数据存储根目录
     * @return
     */
	public File getFileRoot() {
		// Set by the application during startup and null before initDataRoot runs. It points
		// either to external storage or to the private files directory.
		return fileRoot;
	}

    /**
     * 设置程序数据存储根目录
     * @param fileRoot
     */
	public void setFileRoot(File fileRoot) {
		this.fileRoot = fileRoot;
	}

    /**
     * 获取异常处理器
     * @return
     */
	public ExceptionHandler getExceptionHandler() {
		return exceptionHandler;
	}

    /**
     * 设置异常处理器
     * @param exceptionHandler
     */
	public void setExceptionHandler(ExceptionHandler exceptionHandler) {
		// Stored as passed. The application sets it before the other startup values.
		this.exceptionHandler = exceptionHandler;
	}
	
	/**
	 * 获取json转换工具
	 * @return  
	 */
	public Gson getGson() {
		return gson;
	}

	/**
	 * 设置json转换工具
	 * @param gson  
	 */
	public void setGson(Gson gson) {
		// One Gson instance, created at startup, is shared through this getter.
		this.gson = gson;
	}
	
	/**
	 * 获取网络请求线程塘
	 * @return  
	 */
	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * 设置网络请求线程塘
	 * @param requestQueue  
	 */
	public void setRequestQueue(RequestQueue requestQueue) {
		// Null until the application's Volley setup stores the shared queue.
		this.requestQueue = requestQueue;
	}
	
	/**
	 * 获取该应用程序所登陆用户数据
	 * @return   
	 */
	public User getUser() {
		return user;
	}

	/**
	 * 设置该应用程序所登陆用户数据
	 * @param user  
	 */
	public void setUser(User user) {
		// Stored by reference; null until a user is set.
		this.user = user;
	}

    /**
     * 获取城市集合数据
     * @return
     */
    public List<City> getCitys() {
        return citys;
    }

    /**
     * 设置城市集合数据
     * @param citys
     */
    public void setCitys(List<City> citys) {
        // Lists are stored and returned by reference without copying, so changes made by one
        // caller are seen by all.
        this.citys = citys;
    }

    /**
     * 获取所有的省份列表数据
     * @return
     */
    public List<Province> getProvinces() {
        return provinces;
    }

    /**
     * 设置所有的省份列表数据
     * @param provinces
     */
    public void setProvinces(List<Province> provinces) {
        this.provinces = provinces;
    }

	/**
	 * 获取陌生人是否有新消息标识
	 * @return  
	 */
	public boolean isStrangerNews() {
		// All four flags start false.
		return isStrangerNews;
	}

	/**
	 * 设置陌生人是否有新消息标识
	 * @param isStrangerNews  
	 */
	public void setStrangerNews(boolean isStrangerNews) {
		this.isStrangerNews = isStrangerNews;
	}

	/**
	 * 获取是否有好友最新消息标识
	 * @return  
	 */
	public boolean isFriendNew() {
		return isFriendNew;
	}

	/**
	 * 设置是否有好友最新消息标识
	 * @param isFriendNew  
	 */
	public void setFriendNew(boolean isFriendNew) {
		this.isFriendNew = isFriendNew;
	}

	/**
	 * 获取是否有好友有更新标识
	 * @return  
	 */
	public boolean isFriendUpdate() {
		return isFriendUpdate;
	}

	/**
	 * 设置是否有好友有更新标识
	 * @param isFriendUpdate  
	 */
	public void setFriendUpdate(boolean isFriendUpdate) {
		this.isFriendUpdate = isFriendUpdate;
	}
	
	/**
	 * 获取集市是否有新的动态标识
	 * @return  
	 */
	public boolean isMarketUpdate() {
		return isMarketUpdate;
	}

	/**
	 * 设置集市是否有新的动态标识
	 * @param isMarketUpdate  
	 */
	public void setMarketUpdate(boolean isMarketUpdate) {
		this.isMarketUpdate = isMarketUpdate;
	}

	/**
	 * 获取星座列表
	 * @return  
	 */
	public List<Dictionary> getConstellations() {
		return constellations;
	}

	/**
	 * 设置星座列表
	 * @param constellations  
	 */
	public void setConstellations(List<Dictionary> constellations) {
		this.constellations = constellations;
	}

	/**
	 * 获取举报原因对象列表
	 * @return  
	 */
	public List<Dictionary> getInformReasons() {
		return informReasons;
	}

	/**
	 * 设置举报原因对象列表
	 * @param informReasons  
	 */
	public void setInformReasons(List<Dictionary> informReasons) {
		this.informReasons = informReasons;
	}

	/**
	 * 获取用户的感情状态对象列表
	 * @return  
	 */
	public List<Dictionary> getLoveStates() {
		return loveStates;
	}

	/**
	 * 设置用户的感情状态对象列表
	 * @param loveStates  
	 */
	public void setLoveStates(List<Dictionary> loveStates) {
		this.loveStates = loveStates;
	}

	/**
	 * 获取性格对象列表
	 * @return  
	 */
	public List<Dictionary> getNatures() {
		return natures;
	}

	/**
	 * 设置性格对象列表
	 * @param natures  
	 */
	public void setNatures(List<Dictionary> natures) {
		this.natures = natures;
	}

	/**
	 * 获取通知公告类型对象列表
	 * @return  
	 */
	public List<Dictionary> getNoticeTypes() {
		return noticeTypes;
	}

	/**
	 * 设置通知公告类型对象列表
	 * @param noticeTypes  
	 */
	public void setNoticeTypes(List<Dictionary> noticeTypes) {
		this.noticeTypes = noticeTypes;
	}

	/**
	 * 获取爱好对象列表
	 * @return  
	 */
	public List<Dictionary> getPreferences() {
		return preferences;
	}

	/**
	 * 设置爱好对象列表
	 * @param preferences  
	 */
	public void setPreferences(List<Dictionary> preferences) {
		this.preferences = preferences;
	}

	/**
	 * 获取动态信息对象列表
	 * @return  
	 */
	public List<Dictionary> getRelationShips() {
		return relationShips;
	}

	/**
	 * 设置动态信息对象列表
	 * @param relationShips  
	 */
	public void setRelationShips(List<Dictionary> relationShips) {
		this.relationShips = relationShips;
	}

	/**
	 * 获取百度地图定位城市编号及名称
	 * @return  
	 */
	public Map<String, String> getCityCodeMap() {
		return cityCodeMap;
	}

	/**
	 * 设置百度地图定位城市编号及名称
	 * @param cityCodeMap  
	 */
	public void setCityCodeMap(Map<String, String> cityCodeMap) {
		// Keys are city codes as reported by BDLocation.getCityCode. The location listener uses
		// the values as the current city id, and a null or empty map disables that lookup.
		this.cityCodeMap = cityCodeMap;
	}

	/**
	 * 获取当前程序所在城市编号
	 * @return  
	 */
	public String getCurrentCityId() {
		return currentCityId;
	}

	/**
	 * 设置当前程序所在城市编号
	 * @param currentCityId  
	 */
	public void setCurrentCityId(String currentCityId) {
		// May be set to null when the located city code has no entry in cityCodeMap.
		this.currentCityId = currentCityId;
	}

	/**
	 * 获取当前程序所在城市名称
	 * @return  
	 */
	public String getCurrentCityName() {
		return currentCityName;
	}

	/**
	 * 设置当前程序所在城市名称
	 * @param currentCityName  
	 */
	public void setCurrentCityName(String currentCityName) {
		// Kept separately from the id; the location listener updates only currentCityId.
		this.currentCityName = currentCityName;
	}

}
