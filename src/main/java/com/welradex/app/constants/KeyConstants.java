package com.welradex.app.constants;

/**
 * Three code families live here: MSG_* values in the low hundreds, REQUESTCODE_* values from 1000
 * to 1007, and five-digit URL_RC_* values. A new value should stay inside its family and must not
 * reuse one already taken.
 */
public class KeyConstants {

	/**请求code*/
    /**发送短信验证码 注册*/
	public static final int MSG_REGISTER_SENDCODE = 101;
	/**发送短信验证码*/
	public static final int MSG_SENDCODE = 100;
	/**检查余额*/
	public static final int MSG_CHECKBANLANCE = 102;

	/** 选择性别(个人资料) */
	public static final int REQUESTCODE_SEX = 1000;

	/** 选择生日(个人资料) */
	public static final int REQUESTCODE_BIRTHDAY= 1001;

	/** 选择省份(个人资料) */
	public static final int REQUESTCODE_CITY = 1002;

	/** 性向 (个人资料)*/
	public static final int REQUESTCODE_NATURE = 1003;

	/** 爱情状态(个人资料) */
	public static final int REQUESTCODE_LOVESTATE = 1004;
	/** 选择性取向 （个人资料）*/
	public static final int REQUESTCODE_PREFERENCE = 1005;
	/** 选择相册（个人资料）*/
	public static final int REQUESTCODE_PHOTO = 1006;
	/** 余额不足*/
	public static final int REQUESTCODE_NOT_BANCLE = 1007;
	/** urlCode： 验证手机号*/
	public static final int URL_RC_CHECKPHONENO = 10101;
	/** urlCode： 发送验证码*/
	public static final int URL_RC_VALIDATIONNO = 10102;
	/** urlCode： 注册*/
	public static final int URL_RC_REGISTER = 10104;
	/** urlCode： 登录*/
	public static final int URL_RC_LOGIN = 10103;
	/** urlCode： 最新照片列表*/
	public static final int URL_RC_RECENT_PHOTOS = 10201;
	/** urlCode： 个人首页照片列表*/
	public static final int URL_RC_USER_HOME_PHOTOS = 10202;
	/** urlCode： 美图点赞*/
	public static final int URL_RC_LIKE_PHOTO = 10206;
	/** urlCode： 获取美图详情*/
	public static final int URL_RC__PHOTO_DETAIL = 10207;
	/** urlCode： 评论美图*/
	public static final int URL_RC_COMMENT = 10208;
	/** urlCode： 取消点赞照片*/
	public static final int URL_RC_CANCELLIKE_PHOTO = 10209;
	/** urlCode： 我点赞过得照片列表*/
	public static final int URL_RC_MYFAVORS = 10210;
	/** urlCode： 忘记密码（重置密码）*/
	public static final int URL_RC_FORGET_PASSWORD = 10106;
	/** urlCode： 获取我的好友*/
	public static final int URL_RC_GET_FRIEND = 10105;
	/** urlCode： 退出登录*/
	public static final int URL_RC_LOGOUT = 10108;
	/** urlCode： 重设密码（更改登录密码）*/
	public static final int URL_RC_RESET_PASSWORD = 10107;
	/** urlCode： 获取个人资料详情*/
	public static final int URL_RC_PERSONINFO_DETAIL = 10109;
	
	/** urlCode： 更新个人信息*/
	public static final int URL_RC_UPDATE_USERINFO = 10110;
	/** urlCode： 进入他人主页*/
	public static final int URL_RC_GET_USERHOME = 10111;
	
	/** urlCode： 置顶他*/
	public static final int URL_RC_ADOPTHER = 10112;
	/** urlCode： 投诉他*/
	public static final int URL_RC_COMPLAINT = 10113;
	/** urlCode： 上传图片*/
	public static final int URL_RC_UPLOAD_IMAGE = 10114;
	/** urlCode： 网格搜索*/
	public static final int URL_RC_SEARCH_GRID  = 10115;
	/** urlCode： 列表搜索*/
	public static final int URL_RC_SEARCH_LIST = 10116;
	/** urlCode： 申请成为女王*/
	public static final int URL_RC_APPLY_TOQUEEN = 10117;
	/** urlCode： 设置账户可见性*/
	public static final int URL_RC_SETVISIBLE = 10118;
	/** urlCode： 获取账户是否可见*/
	public static final int URL_RC_ISVISIBLE = 10119;
	
	/** urlCode： 获取用户信息*/
	public static final int URL_RC_GET_USERINFO = 10120;
	/** urlCode： 获取置顶费用信息*/
	public static final int URL_RC_GET_ADOPTPRICE = 10121;
	/** urlCode： 今日签到*/
	public static final int URL_RC_CHECK_TODAY = 10901;
	/** urlCode： 今日是否已签到*/
	public static final int URL_RC_IS_CHECK_TODAY = 10902;
	/** urlCode：开始拨号*/
	public static final int URL_RC_HANDLE_CALLAUTH = 12001;
	/** urlCode：挂断电话*/
	public static final int URL_RC_HANDLE_HANGUP = 12002;
	/**每日任务*/
	public static final int URL_RC_DAILY_TASK = 13001;
	/**加入黑名单*/
	public static final int URL_RC_ADD_BLACKLIST = 10301;
	/**黑名单查询*/
	public static final int URL_RC_GET_ALL_BLACKLIST = 10302;
	/**移出黑名单*/
	public static final int URL_RC_BLACKLIST_REMOVE = 10303;
	
	/**邀请*/
	public static final int URL_RC_INVITE = 10403;
	/**取消喜欢TA*/
	public static final int URL_RC_UNLIKE_TA = 10402;
    /**喜欢TA*/
	public static final int URL_RC_LIKE_TA = 10401;
	/**发布照片*/
	public static final int URL_RC_PUBLISH_PHOTO = 10205;
	/**删除照片*/
	public static final int URL_RC_REMOVE_PHOTO = 10204;
	/**获取所有照片*/
	public static final int URL_RC_GET_ALL_PHOTOS = 10203;
	
	/** urlCode： 提交意见*/
	public static final int URL_RC_SUBMIT_ADVICE  = 10801;
	/**发布爱恋者需求*/
	public static final int URL_RC_PUBLISH_LOVER = 10701;
	/**获取爱恋者需求*/
	public static final int URL_RC_GETLOVER_REQUIRE = 10702;
	/**获取通讯录*/
	public static final int URL_RC_GET_CONTACTS = 10502;
	/**添加到通讯录*/
	public static final int URL_RC_ADDTO_CONTACTS = 10501;
	/**我喜欢的联系人*/
	public static final int URL_RC_ILKIE_CONTACTS = 10503;
	/**喜欢我的联系人*/
	public static final int URL_RC_LIKEME_CONTACTS = 10504;
	/**查询通讯录*/
	public static final int URL_RC_SEARCH_CONTACTS = 10505;
	/**删除好友*/
	public static final int URL_RC_DELETE_FRIEND = 10506;
	
	/**  礼物 */
	/** urlCode：对他送礼*/
	public static final int URL_RC_PRESEND_GIFT = 10601;
	/** urlCode：获取收到的礼物*/
	public static final int URL_RC_GET_RECEIVED_GIFT = 10602;
	/** urlCode：获取个人的礼物*/
	public static final int URL_RC_GET_GIFT = 10603;
	
	/**排行榜 */
	/** urlCode：余额排行*/
	public static final int URL_RC_GET_BALANCE_RANK = 11001;
	/** urlCode：粉丝数排行*/
	public static final int URL_RC_GET_FANSCOUNT_RANK = 11002;
	/** urlCode：通话时长排行*/
	public static final int URL_RC_GET_PHONETIME_RANK = 11003;
	/** urlCode：礼物数排行*/
	public static final int URL_RC_GET_GIFTCOUNT_RANK = 11004;
	
	/** urlCode：账户余额查询*/
	public static final int URL_RC_GET_BALANCE = 10951;
	/** urlCode：账户消费查询*/
	public static final int URL_RC_GET_CONSUME_HISTORY = 10952;
	/** urlCode：验证余额*/
	public static final int URL_RC_CHECKBALANCE = 10953;
	/** urlCode：发送短信消息*/
	public static final int URL_RC_SENDMESSAGE = 10954;
	/** urlCode：充值*/
	public static final int URL_RC_TOPUP = 10955;
	
	/**申请提现*/
	public static final int URL_RC_WITHDRAW = 10956;
}
