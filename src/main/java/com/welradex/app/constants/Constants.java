/*
 * Holds shared app constants: sex codes, folder names under one storage root, paging defaults, and
 * string keys for stored flags and login details.
 */
package com.welradex.app.constants;

public class Constants {

    /**
     * Sex codes are strings, not ints, so compare them with equals against values read as text.
     */
    public static final String SEX_BOY = "1";
    public static final String SEX_GIRL = "2";
    public static final String APP_NAME = "触恋在线";
    public static final String ROOT = "clzx" ;
    /**
     * Both paths are relative to ROOT and have no leading slash: IMGPATH is "clzx/image/" with a
     * trailing slash, while CACHE_ROOT is "clzx/img_cache" without one.
     */
    public static final String IMGPATH = ROOT + "/image/";
    public static final String CACHE_ROOT = ROOT+ "/img_cache";
    /**
     * Paging defaults: PAGE is 1 and PAGE_NUM is 10.
     */
    public static final int PAGE=1;
    public static final int PAGE_NUM=10;
    /**
     * 申请中
     */
    public static final int APPLING = 3;

    public static final String IS_FIRSHT_LOGIN = "isFirstLogin";

    public static final String IS_SHOW_TITLE = "isShowTitle";

    /**登陆广播*/
    public static final String RECEIVER_LOGIN = "com.welradex.app.login";

    /**行情状态标记（更新或者未更新）*/
    public static final String IS_MARKET_UPDATE = "isMarketUpdate";
    /**好友状态标记*/
    public static final String IS_FRIEND_UPDATE = "isFriendUpdate";
    /**好友新消息*/
    public static final String IS_FRIEND_NEW = "isFriendNew";

    /**陌生人新消息*/
    public static final String IS_STRANGER_NEWS = "isStrangerNews";
    /**
     * 登录用户编号
     */
    public static final String LOGIN_USERNO = "userNo";
    /**
     * 登录电话号码
     */
    public static final String LOGIN_PHONENUMBER = "phoneNumber";
    /**
     * 登录密码
     */
    public static final String LOGIN_PWD = "password";
    
    /**
     * account
     */
    public static final String ACCOUNT="account";

    /**
     * 等级  默认0级
     */
    public static final Short LEVEL = 0;

}
