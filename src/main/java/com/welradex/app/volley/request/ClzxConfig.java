/*
 * Holds the server endpoint addresses used by the request layer, as strings computed once when the
 * class loads. Host and base path come from the clzx.url system property, and the scheme from
 * clzx.scheme, each with a built-in default. BaseUrl joins the scheme and "://" to two slots
 * separated by a slash. Every endpoint below except URL_UPLOAD fills the first slot with URL and
 * the second with its own relative path. Because the properties are read during static
 * initialization, changing them after the first access to any constant here has no effect.
 */
package com.welradex.app.volley.request;

/**
 * Fields initialize in declaration order, and Java rejects a simple-name forward reference in
 * these initializers, so URL and BaseUrl must stay above every String.format call that uses them.
 * The scheme is joined into the format string itself, so a scheme value containing a percent sign
 * would be parsed as a format directive. URL is passed as an argument and may contain one freely.
 * URL_UPLOAD is read whole from clzx.upload and is unaffected by clzx.url and clzx.scheme.
 */
public class ClzxConfig {
	
	// 服务器地址
	public static final String URL = System.getProperty("clzx.url", "www.server.example:8080/th");
	/** 基础地址 */
	public static final String BaseUrl = System.getProperty("clzx.scheme", "https") + "://%s/%s";
	/** 上传地址 */
	public static final String URL_UPLOAD = System.getProperty("clzx.upload", "https://upload.server.example/upload");
	/** 获取验证码地址 */
	public static final String URL_VALIDATIONGNO = String.format(BaseUrl, URL, "user/validationCode");
	/** 注册地址 */
	public static final String URL_REGISTER = String.format(BaseUrl, URL, "user/register");
	/**
	 * Built the same way as URL_REGISTER, but its path sits under lover/queens, the prefix that
	 * URL_GET_FRIEND requests directly, instead of under user/. The format call puts the URL value
	 * in the first slot and lover/queens/register in the second, so the address ends in
	 * /lover/queens/register after the shared scheme, host and base path.
	 */
	public static final String URL_REGISTER_LOVER = String.format(BaseUrl, URL, "lover/queens/register");
	/* 登录地址 */
	public static final String URL_LOGIN = String.format(BaseUrl, URL, "user/logon");
	// 检查邮箱是否可用
	public static final String URL_CHECK_EMAIL = String.format(BaseUrl, URL, "user/checkEmail");
	
	// 退出
	public static final String URL_LOGOUT = String.format(BaseUrl, URL, "user/logout");
	// 重置密码，修改密码
	public static final String URL_RESET_PWD= String.format(BaseUrl, URL, "user/password/reset");
	
	// 检查手机号是否可用
	public static final String URL_CHECK_PHONENO= String.format(BaseUrl, URL, "user/checkPhoneNo");
	// 获取女王信息
	public static final String URL_GET_FRIEND= String.format(BaseUrl, URL, "lover/queens");
  // 忘记密码
  public static final String URL_FORGET_PWD= String.format(BaseUrl, URL, "user/password/forget");
  // 个人详细信息
  public static final String URL_GET_PERSONINFODETAIL = String.format(BaseUrl, URL, "user/info/detail");
  // 更新个人详细信息
  public static final String URL_UPDATE_USERINFO = String.format(BaseUrl, URL, "user/info/update");
  // 获取用户的主页地址
  public static final String URL_GET_USERHOME = String.format(BaseUrl, URL, "user/info/home");
  // 领养
  public static final String URL_ADOPT_HER = String.format(BaseUrl, URL, "user/adopt");
  // 查询领养价格
  public static final String URL_ADOPT_PRINCE = String.format(BaseUrl, URL, "adopt/price");
  /** 投诉 */
  public static final String URL_COMPLAINT = String.format(BaseUrl, URL, "user/complaint");
  /** 搜索 */
  public static final String URL_SEARCH_GRID = String.format(BaseUrl, URL, "user/search/grid");
  /** 搜索 */
  public static final String URL_SEARCH_LIST = String.format(BaseUrl, URL, "user/search/list");
  /**
   * The path user/queen/apply uses the singular queen, while the lover/ paths use queens. BaseUrl
   * adds only the one slash between URL and the path and changes nothing else, so each literal
   * here must match the server route exactly as written.
   */
  public static final String URL_APPLYTOQUEEN = String.format(BaseUrl, URL, "user/queen/apply");
  /** 设置自己可见与不可见 */
  public static final String URL_SETVISIBLE = String.format(BaseUrl, URL, "user/setVisible");
  /** 是否可见 */
  public static final String URL_ISVISIBLE = String.format(BaseUrl, URL, "user/visible");
  /** 获取用户基本信息 */
  public static final String URL_GET_USERINFO = String.format(BaseUrl, URL, "user/baseInfo");
  
  
	/** 时间轴请求 */
	// 获取最新上传的照片地址
	public static final String URL_GET_RECENT_PHOTO= String.format(BaseUrl, URL, "photo/recent");
	// 获取用户主页的照片地址
	public static final String URL_GET_USERHOME_PHOTOS = String.format(BaseUrl, URL, "photo/home");
	// 获取所有照片地址
	public static final String URL_GET_ALL_PHOTOS = String.format(BaseUrl, URL, "photo/album");
	// 移除相册照片
	public static final String URL_REMOVE_PHOTO= String.format(BaseUrl, URL, "photo/remove");
	/** 发布照片 */
	public static final String URL_PUBLISH_PHOTO = String.format(BaseUrl, URL, "photo/publish");
	// 点赞照片地址
	public static final String URL_LIKE_PHOTO= String.format(BaseUrl, URL, "photo/like");
	// 取消点赞
	public static final String URL_CANCELLIKE_PHOTO = String.format(BaseUrl, URL, "photo/cancelLike");
  // 照片详情
  public static final String URL_PHOTO_DETAIL = String.format(BaseUrl, URL, "photo/detail");
  // 评论
  public static final String URL_COMMENT = String.format(BaseUrl, URL, "photo/comment");
  
  /** 青睐列表 */
  public static final String URL_MYFAVORS= String.format(BaseUrl, URL, "timeline/myFavors");
	// 把人加入黑名单
	public static final String URL_ADD_BLACKLIST= String.format(BaseUrl, URL, "blacklist/add");
	// 获取所有黑名单
  public static final String URL_GET_ALL_BLACKLIST = String.format(BaseUrl, URL, "blacklist/all");
  // 从黑名单中移除用户
  public static final String URL_BLACKLIST_REMOVE= String.format(BaseUrl, URL, "blacklist/remove");
  /** 喜欢某个用户 */
  public static final String URL_LIKE_TA = String.format(BaseUrl, URL, "user/likeTa");
  /** 不喜欢某个用户 */
  public static final String URL_UNLIKE_TA = String.format(BaseUrl, URL, "user/unlikeTa");
  /** 邀请朋友 */
  public static final String URL_INVITE = String.format(BaseUrl, URL, "notice/invite");
  
  /** 通讯录 */
  // 通过昵称或手机号搜索用户
  public static final String URL_SEARCH_CONTACTS = String.format(BaseUrl, URL, "user/search");
  // 添加朋友
  public static final String URL_ADDTO_CONTACTS = String.format(BaseUrl, URL, "friendship/contacts/add");
  // 删除朋友
  public static final String URL_DELETE_FRIENDS = String.format(BaseUrl, URL, "friendship/contacts/delete");
  // 获取全部朋友
  public static final String URL_GET_CONTACTS = String.format(BaseUrl, URL, "friendship/contacts");
  // 我喜欢的
  public static final String URL_ILIKE_CONTACTS = String.format(BaseUrl, URL, "friendship/contacts/myFavors");
  // 喜欢我的
  public static final String URL_LIKEME_CONTACTS = String.format(BaseUrl, URL, "friendship/contacts/myFans");
  
  /** 礼物 */
  // 给别人发送礼物
  public static final String URL_PRESENT_GIFT = String.format(BaseUrl, URL, "gift/present");
  // 查询收到的礼物
  public static final String URL_GET_RECEIVED_GIFT = String.format(BaseUrl, URL, "gift/received");
  // 列出所有礼物
  public static final String URL_GET_GIFTS = String.format(BaseUrl, URL, "gift/list");
  
  /** 美人计 */
  // 发布找对象条件
  public static final String URL_PUBLISH_LOVER = String.format(BaseUrl, URL, "loverRequire/publish");
  // 获取要求列表
  public static final String URL_GETLOVER_REQUIRE= String.format(BaseUrl, URL, "loverRequire/list");
  
  // 建议信息提交
  public static final String URL_SUBMIT_ADVICE = String.format(BaseUrl, URL, "help/advice");
  
  // 签到
  public static final String URL_CHECK_TODAY = String.format(BaseUrl, URL, "dailyCheckIn/checkIn");
  // 判断今日是否已经有了签到
  public static final String URL_IS_CHECK_TODAY = String.format(BaseUrl, URL, "dailyCheckIn/hasChecked");
  // 获取每日任务
  public static final String URL_DAILY_TASK = String.format(BaseUrl, URL, "achievement/daily");

  // 查询余额
  public static final String URL_GET_BALANCE = String.format(BaseUrl, URL, "account/balance");
  // 查询消费记录
  public static final String URL_GET_CONSUME_HISTORY = String.format(BaseUrl, URL, "account/consumeHistory");
  
	/** VoIP */
	// 检查余额
	public static final String URL_CHECKBALANCE = String.format(BaseUrl, URL, "account/voIp/balance/check");
	// 充值
	public static final String URL_TOPUP = String.format(BaseUrl, URL, "account/topup");
  // 发送即时信息
  public static final String URL_SENDMESSAGE= String.format(BaseUrl, URL, "account/sendMessage");
  // 提现
  public static final String URL_WITHHDROW= String.format(BaseUrl, URL, "account/withdraw");
  
  // 获取富豪榜
  public static final String URL_GET_BALANCE_RANK= String.format(BaseUrl, URL, "rank/balance");
  // 获取追星榜
  public static final String URL_GET_FANSCOUNT_RANK= String.format(BaseUrl, URL, "rank/fansCount");
  // 获取煲电榜
  public static final String URL_GET_PHONETIME_RANK= String.format(BaseUrl, URL, "rank/phoneTime");
  // 获取礼品榜
  public static final String URL_GET_GIFTCOUNT_RANK= String.format(BaseUrl, URL, "rank/giftCount");
  
  // 处理通话授权
  public static final String URL_HANDLE_CALLAUTH= String.format(BaseUrl, URL, "communicate/callAuth");
  // 处理挂断
  public static final String URL_HANDLE_HANGUP= String.format(BaseUrl, URL, "communicate/hangup");
  
}
