package com.welradex.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welradex.app.ClzxApplication;
import com.welradex.app.ICallBack;
import com.welradex.app.Platform;
import com.welradex.app.bean.ResultData;
import com.welradex.app.bean.SimpleGift;
import com.welradex.app.bean.User;
import com.welradex.app.exception.ExceptionHandler;
import com.welradex.app.volley.request.ClzxConfig;
import com.welradex.app.volley.request.CookieRequest;
import com.welradex.app.volley.request.MyJSONObjectRequest;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UrlUtils {

	private static UrlUtils urlUtils;
	private RequestQueue requestQueue;
	private ExceptionHandler exceptionHandler;
	private Gson gson;

	
	private JSONObject currentParam;
	private ICallBack currentCallBack;
	private String currentUrl;
	private int currentRequestCode;

	private UrlUtils(Platform platform) {
		this.requestQueue = platform.getRequestQueue();
		this.exceptionHandler = platform.getExceptionHandler();
		this.gson = platform.getGson();
	}

	public static UrlUtils getInstance(Platform platform) {
		if (urlUtils == null) {
			urlUtils = new UrlUtils(platform);
		}
		return urlUtils;
	}

	@SuppressWarnings("deprecation")
	public void checkPhoneNo(final ICallBack callBack, String phoneNo)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("phoneNo", phoneNo);
		Jlog.i("url", ClzxConfig.URL_CHECK_PHONENO + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_CHECK_PHONENO,
				10101, callBack);
	}

	public void validationNo(final ICallBack callBack, String phoneNo)
			throws Exception {
		String url = ClzxConfig.URL_VALIDATIONGNO + "?phoneNo=" + phoneNo;
		Jlog.i("url", url);
		requestGetSeesion(url, 10102, callBack);
	}
	
	// ---图片上传
	public void uploadImage(Activity activity, final ICallBack callBack,
			String path) throws Exception {
		final String url = ClzxConfig.URL_UPLOAD;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		int requestCode = 10114;
		uploadImage(activity, url, nameValuePairs, path, requestCode, callBack);
	}

	public void login(final ICallBack callBack, String phoneNo, String pwd)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("phoneNo", phoneNo);
		param.put("password", pwd);
		Jlog.i("url", ClzxConfig.URL_LOGIN);
		requestPostLogin(param, ClzxConfig.URL_LOGIN, 10103,
				callBack);
	}

	public void register(final ICallBack callBack, User user, int code) throws Exception {
		final JSONObject param = new JSONObject();
		param.put("phoneNo", user.getPhoneNo());
		param.put("sex", user.getSex());
		param.put("dob", user.getDob());
		param.put("validationCode", user.getValidationNo());
		param.put("password", user.getPassword());
		param.put("nickName", user.getNickName());
		param.put("avatarURL", user.getAvatarURL());
		if(code > 0){
			param.put("inviter", code);
		}
		Jlog.i("url", ClzxConfig.URL_REGISTER);		
		requestPost(param, ClzxConfig.URL_REGISTER, 10104,
				callBack);
	}
	
	public void registerLover(final ICallBack callBack, User user) throws Exception {
		final JSONObject param = new JSONObject();
		param.put("phoneNo", user.getPhoneNo());
		param.put("sex", user.getSex());
		param.put("dob", user.getDob());
		param.put("validationCode", user.getValidationNo());
		param.put("password", user.getPassword());
		param.put("nickName", user.getNickName());
		param.put("avatarURL", user.getAvatarURL());
		Jlog.i("url", ClzxConfig.URL_REGISTER_LOVER);		
		requestPost(param, ClzxConfig.URL_REGISTER_LOVER, 10104,
				callBack);
	}

	public void getFriend(final ICallBack callBack, int page, int limit)
			throws Exception {
		String url = ClzxConfig.URL_GET_FRIEND + "?page=" + page + "&limit="
				+ limit;
		Jlog.i("url", url);
		requestGet(url, 10105, callBack);
	}

	@SuppressWarnings("deprecation")
	public void forgetPassword(final ICallBack callBack, String validationNo,
			String newPwd, String phoneNo) throws Exception {
		JSONObject param = new JSONObject();
		param.put("validationCode", validationNo);
		param.put("newPassword", newPwd);
		param.put("phoneNo", phoneNo);
		Jlog.i("url", ClzxConfig.URL_FORGET_PWD);
		requestPost(param, ClzxConfig.URL_FORGET_PWD, 10106,
				callBack);
	}

	@SuppressWarnings("deprecation")
	public void resetPassword(final ICallBack callBack, String originalPassword,
			String newPwd, String phoneNo) throws Exception {
		JSONObject param = new JSONObject();
		param.put("originalPassword", originalPassword);
		param.put("newPassword", newPwd);
		param.put("phoneNo", phoneNo);
		Jlog.i("url", ClzxConfig.URL_RESET_PWD);
		requestPost(param, ClzxConfig.URL_RESET_PWD,
				10107, callBack);
	}
	
	public void loginOut(final ICallBack callBack){
		requestPost(null, ClzxConfig.URL_LOGOUT, 10108, callBack);
	}
	
	public void getPersonInfoDetail(final ICallBack callBack,int userNo)throws Exception{
		String url = ClzxConfig.URL_GET_PERSONINFODETAIL +"?userNo=" + userNo;
		Jlog.i("url", url);
		requestGet(url,10109, callBack);
	}

	@SuppressWarnings("deprecation")
	public void updateUserInfo(final ICallBack callBack, String avatarURL,
			String nature, String nickName, int userNo, String city,
			String hobit, String loveState, String preference,
			String signature, String sex, String dob) throws Exception {
		JSONObject param = new JSONObject();
		param.put("avatarURL", avatarURL);
		param.put("nature", nature);
		param.put("nickName", nickName);
		param.put("userNo", userNo);
		param.put("city", city);
		param.put("hobit", hobit);
		param.put("loveState", loveState);
		param.put("preference", preference);
		param.put("signature", signature);
		param.put("sex", sex);
		param.put("dob", dob);
		Jlog.i("url", ClzxConfig.URL_UPDATE_USERINFO + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_UPDATE_USERINFO,
				10110, callBack);
	}

	public void getUserHome(final ICallBack callBack,int userNo) throws Exception{
		String url = ClzxConfig.URL_GET_USERHOME +"?userNo=" + userNo;
		Jlog.i("url", url);
		requestGet(url,10111, callBack);
	}
	
	@SuppressWarnings("deprecation")
	public void adoptHer(final ICallBack callBack, int targetNo, Integer adoptMonths, Integer adoptDays)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("targetNo", targetNo);
		if(adoptDays != null && adoptDays > 0){
			param.put("adoptDays", adoptDays);
		}
		if(adoptMonths != null && adoptMonths > 0){
			param.put("adoptMonths", adoptMonths);
		}
		Jlog.i("url", ClzxConfig.URL_ADOPT_HER + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_ADOPT_HER,
				10112, callBack);
	}
	
	public void getAdoptPrice(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_ADOPT_PRINCE;
		Jlog.i("url", ClzxConfig.URL_ADOPT_PRINCE);
		requestGet(url,10121, callBack);
	}
	
	@SuppressWarnings("deprecation")
	public void complaint(final ICallBack callBack, int targetNo, String reason,
			String description) throws Exception {
		JSONObject param = new JSONObject();
		param.put("targetNo", targetNo);
		param.put("reason", reason);
		param.put("description", description);
		Jlog.i("url", ClzxConfig.URL_COMPLAINT + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_COMPLAINT,
				10113, callBack);
	}
	
	public void searchUserGrid(final ICallBack callBack, String sex,
			String city, int page) throws Exception {
		String url = ClzxConfig.URL_SEARCH_GRID + "?sex=" + sex + "&city="
				+ city + "&page=" + page;
		Jlog.i("url", url);
		requestGet(url, 10115, callBack);
	}
	
	public void searchUserList(final ICallBack callBack, String sex,
			String city) throws Exception {
		String url = null; 
		if(TextUtils.isEmpty(sex) && TextUtils.isEmpty(city)){
			url = ClzxConfig.URL_SEARCH_LIST;
		}else if(!TextUtils.isEmpty(sex) && !TextUtils.isEmpty(city)){
			url = ClzxConfig.URL_SEARCH_LIST + "?sex=" + sex + "&city="
					+ city;
		}else if(!TextUtils.isEmpty(sex)){
			url = ClzxConfig.URL_SEARCH_LIST + "?sex=" + sex;
		}else if(!TextUtils.isEmpty(city)){
			url = ClzxConfig.URL_SEARCH_LIST + "?city=" + city;
		}
		
		Jlog.i("url", url);
		requestGet(url, 10116, callBack);
	}
	
	public void applyToQueen(final ICallBack callBack) throws Exception {
		Jlog.i("url", ClzxConfig.URL_APPLYTOQUEEN);
		requestPost(null, ClzxConfig.URL_APPLYTOQUEEN,
				10117, callBack);
	}

	public void isVisible(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_ISVISIBLE;
		Jlog.i("url", url);
		requestGet(url, 10119, callBack);
	}
	
	@SuppressWarnings("deprecation")
	public void setVisibile(final ICallBack callBack, boolean isVisible)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("visible", isVisible);
		Jlog.i("url", ClzxConfig.URL_SETVISIBLE + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_SETVISIBLE,
				10118, callBack);
	}
	
	public void getUserInfo(final ICallBack callBack,int userNo) throws Exception{
		String url = ClzxConfig.URL_GET_USERINFO +"?userNo=" + userNo;
		Jlog.i("url", url);
		requestGet(url,10120, callBack);
	}

	/** 获取相册动态 */
	public void getRecentPhotos(final ICallBack callBack, int userNo)
			throws Exception {
		String url = ClzxConfig.URL_GET_RECENT_PHOTO + "?userNo=" + userNo;
		Jlog.i("url", url);
		requestGet(url, 10201, callBack);
	}

	/** 个人相册 */
	public void getUserHomePhotos(final ICallBack callBack, int userNo)
			throws Exception {
		String url = ClzxConfig.URL_GET_USERHOME_PHOTOS + "?userNo=" + userNo;
		Jlog.i("url", url);
		requestGet(url, 10202, callBack);
	}

	/** 个人相册 */
	public void getAllPhoto(final ICallBack callBack, int targetNo, int page)
			throws Exception {
		String url = ClzxConfig.URL_GET_ALL_PHOTOS + "?targetNo=" + targetNo
				+ "&page=" + page;
		Jlog.i("url", url);
		requestGet(url, 10203, callBack);
	}

	/** 删除照片 */
	@SuppressWarnings("deprecation")
	public void removePhoto(final ICallBack callBack, Integer photoId)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("photoId", photoId);
		Jlog.i("url", ClzxConfig.URL_REMOVE_PHOTO + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_REMOVE_PHOTO,
				10204, callBack);
	}

	/** 发表照片 */
	@SuppressWarnings("deprecation")
	public void publishPhoto(final ICallBack callBack, String photoURL,
			String emotion) throws Exception {
		JSONObject param = new JSONObject();
		if (photoURL != null && !photoURL.isEmpty()) {
			param.put("photoURL", photoURL);
		}
		if (emotion != null && !emotion.isEmpty()) {
			param.put("emotion", emotion);
		}
		Jlog.i("url", ClzxConfig.URL_PUBLISH_PHOTO + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_PUBLISH_PHOTO,
				10205, callBack);
	}

	/** 点赞 */
	@SuppressWarnings("deprecation")
	public void likePhoto(final ICallBack callBack, Integer photoId)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("photoId", photoId);
		Jlog.i("url", ClzxConfig.URL_LIKE_PHOTO + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_LIKE_PHOTO,
				10206, callBack);
	}
	
	/** 取消点赞 */
	@SuppressWarnings("deprecation")
	public void cancelLikePhoto(final ICallBack callBack, Integer photoId)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("photoId", photoId);
		Jlog.i("url", ClzxConfig.URL_CANCELLIKE_PHOTO + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_CANCELLIKE_PHOTO,
				10209, callBack);
	}

	/** 获取照片详情 */
	public void getPhotoDetail(final ICallBack callBack, Integer photoId)
			throws Exception {
		String url = ClzxConfig.URL_PHOTO_DETAIL + "?photoId=" + photoId;
		Jlog.i("url", url);
		requestGet(url, 10207, callBack);
	}

	/** 评论 */
	@SuppressWarnings("deprecation")
	public void comment(final ICallBack callBack, String comment,
			Integer photoId, Integer targetNo) throws Exception {
		JSONObject param = new JSONObject();
		param.put("comment", comment);
		param.put("photoId", photoId);
		param.put("targetNo", targetNo);
		Jlog.i("url", ClzxConfig.URL_COMMENT + "\nparam = " + param.toString());
		requestPost(param, ClzxConfig.URL_COMMENT, 10208,
				callBack);
	}

	/** 我的喜欢 */
	public void getFavors(final ICallBack callBack, int page)
			throws Exception {
		String url = ClzxConfig.URL_MYFAVORS + "?page=" + page;
		Jlog.i("url", url);
		requestGet(url, 10210, callBack);
	}

	/** 添加到黑名单 */
	@SuppressWarnings("deprecation")
	public void addBlackList(final ICallBack callBack, int targetNo)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("targetNo", targetNo);
		Jlog.i("url",
				ClzxConfig.URL_ADD_BLACKLIST + "\nparam = " + param.toString());
		requestPost(param, ClzxConfig.URL_ADD_BLACKLIST,
				10301, callBack);
	}

	/** 获取黑名单列表 */
	public void getAllBlackList(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_GET_ALL_BLACKLIST;
		Jlog.i("url", url);
		requestGet(url, 10302, callBack);
	}

	/** 把用户从黑名单移除 */
	@SuppressWarnings("deprecation")
	public void remoreBlackList(final ICallBack callBack, int targetNo)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("targetNo", targetNo);
		Jlog.i(
				"url",
				ClzxConfig.URL_BLACKLIST_REMOVE + "\nparam = "
						+ param.toString());
		requestPost(param, ClzxConfig.URL_BLACKLIST_REMOVE,
				10303, callBack);
	}

	/** 喜欢TA*/
	@Deprecated
	@SuppressWarnings("deprecation")
	public void likeTa(final ICallBack callBack, int targetNo)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("targetNo", targetNo);
		Jlog.i("url",
				ClzxConfig.URL_LIKE_TA + "\nparam = " + param.toString());
		requestPost(param, ClzxConfig.URL_LIKE_TA,
				10401, callBack);
	}
	
	/** 取消喜欢*/
	@Deprecated
	@SuppressWarnings("deprecation")
	public void unLikeTa(final ICallBack callBack, int targetNo)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("targetNo", targetNo);
		Jlog.i("url",
				ClzxConfig.URL_UNLIKE_TA + "\nparam = " + param.toString());
		requestPost(param, ClzxConfig.URL_UNLIKE_TA,
				10402, callBack);
	}
	
	/** 邀请好友*/
	@SuppressWarnings("deprecation")
	public void invite(final ICallBack callBack, int targetNo)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("targetNo", targetNo);
		Jlog.i("url",
				ClzxConfig.URL_INVITE + "\nparam = " + param.toString());
		requestPost(param, ClzxConfig.URL_INVITE,
				10403, callBack);
	}

	/** 获取联系人列表 */
	public void getContacts(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_GET_CONTACTS;
		Jlog.i("url", url);
		requestGet(url, 10502, callBack);
	}

	/** 获取喜欢我的人 */
	public void getLikeMeContacts(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_LIKEME_CONTACTS;
		Jlog.i("url", url);
		requestGet(url, 10504,
				callBack);
	}
	
	/** 获取我喜欢的人 */
	public void getILikeContacts(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_ILIKE_CONTACTS;
		Jlog.i("url", url);
		requestGet(url, 10503,
				callBack);
	}

	/** 搜索用户 */
	public void searchUsers(final ICallBack callBack, String param)
			throws Exception {
		String url = ClzxConfig.URL_SEARCH_CONTACTS + "?param=" + java.net.URLEncoder.encode(param, "UTF-8");
		Jlog.i("url", url);
		requestGet(url, 10505,
				callBack);
	}

	/** 添加到联系人列表 */
	@SuppressWarnings("deprecation")
	public void addToContacts(final ICallBack callBack, int targetNo)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("targetNo", targetNo);
		Jlog.i("url",
				ClzxConfig.URL_ADDTO_CONTACTS + "\nparam = "
						+ param.toString());
		requestPost(param, ClzxConfig.URL_ADDTO_CONTACTS,
				10501, callBack);
	}

	/** 删除好友 */
	@SuppressWarnings("deprecation")
	public void deleteFriend(final ICallBack callBack, int targetNo)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("targetNo", targetNo);
		Jlog.i("url",
				ClzxConfig.URL_DELETE_FRIENDS + "\nparam = "
						+ param.toString());
		requestPost(param, ClzxConfig.URL_DELETE_FRIENDS,
				10506, callBack);
	}

	/** 送礼 */
	@SuppressWarnings("deprecation")
	public void presendGift(final ICallBack callBack, int receiverNo,
			SimpleGift[] gifts) throws Exception {
		JSONObject param = new JSONObject();
		param.put("receiverNo", receiverNo);
		param.put("gifts", gson.toJson(gifts));
		Jlog.i("url",
				ClzxConfig.URL_PRESENT_GIFT + "\nparam = "
						+ param.toString());
		requestPost(param, ClzxConfig.URL_PRESENT_GIFT,
				10601, callBack);
	}
	
	/** 获取所有收到的礼物 */
	public void getReceivedGifts(final ICallBack callBack, int page, int limit)
			throws Exception {
		String url = ClzxConfig.URL_GET_RECEIVED_GIFT + "?page=" + page
				+ "&limit=" + limit;
		Jlog.i("url", url);
		requestGet(url, 10602,
				callBack);
	}
	
	/** 获取礼物列表 */
	public void getGifts(final ICallBack callBack, int page
			, int limit)
			throws Exception {
		String url = ClzxConfig.URL_GET_GIFTS;
		Jlog.i("url", url);
		requestGet(url, 10603, callBack);
	}

	/** 发布另一半要求 */
	public void publishLoverRequire(final ICallBack callBack, String businessType,
			String content, String nature, String sex, String wantToSay)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("businessType", businessType);
		param.put("content", content);
		param.put("nature", nature);
		param.put("sex", sex);
		param.put("wantToSay", wantToSay);
		Jlog.i("url", ClzxConfig.URL_PUBLISH_LOVER + "\nparam = "
				+ param.toString());
		requestPost(
				param,
				ClzxConfig.URL_PUBLISH_LOVER, 10701,
				callBack);
	}

	/** 获取发布内容 */
	public void getLoverRequire(final ICallBack callBack, String sex,
			String businessType, int page) throws Exception {
		String url;
		if (sex.equals("") && businessType.equals("")) {
			url = ClzxConfig.URL_GETLOVER_REQUIRE
					+ "?page=" + page;
		} else if (sex.equals("") && !businessType.equals("")) {
			url = ClzxConfig.URL_GETLOVER_REQUIRE
					+ "?businessType="
					+ businessType + "&page=" + page;
		} else if (businessType.equals("") && !sex.equals("")) {
			url = ClzxConfig.URL_GETLOVER_REQUIRE + "?sex="
					+ sex + "&page=" + page;
		} else {
			url = ClzxConfig.URL_GETLOVER_REQUIRE + "?sex="
					+ sex + "&businessType=" + businessType + "&page=" + page;
		}
		Jlog.i("url", url);
		requestGet(url,
				10702, callBack);
	}

	/** 意见反馈 */
	@SuppressWarnings("deprecation")
	public void submitAdvice(final ICallBack callBack, Object content)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("content", content);
		Jlog.i("url", ClzxConfig.URL_SUBMIT_ADVICE + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_SUBMIT_ADVICE,
				10801, callBack);
	}

	/** 今日签到 */
	@SuppressWarnings("deprecation")
	public void checkToday(final ICallBack callBack) throws Exception {
		Jlog.i("url", ClzxConfig.URL_CHECK_TODAY);
		requestPost(null, ClzxConfig.URL_CHECK_TODAY,
				10901, callBack);
	}

	/** 今日是否签到 */
	public void isTodayHasChecked(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_IS_CHECK_TODAY;
		Jlog.i("url", url);
		requestGet(url,
				10902, callBack);
	}

	/** 我的钱包余额 */
	public void getBalance(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_GET_BALANCE;
		Jlog.i("url", url);
		requestGet(url, 10951, callBack);
	}

	public void getConsumeHistory(final ICallBack callBack, int page, int limit)
			throws Exception {
		String url = ClzxConfig.URL_GET_CONSUME_HISTORY + "?page=" + page
				+ "&limit=" + limit;
		Jlog.i("url", url);
		requestGet(url, 10952,
				callBack);
	}
	
	/** 发短信 */
	@SuppressWarnings("deprecation")
	public void sendMessage(final ICallBack callBack, String targetNo)
			throws Exception {
		JSONObject param = new JSONObject();
		int targetNo_int = Integer.parseInt(targetNo);
		param.put("targetNo", targetNo_int);
		Jlog.i("url", ClzxConfig.URL_SENDMESSAGE + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_SENDMESSAGE,
				10954, callBack);
	}
	
	/** 信用额度是否够的检测 */
	@SuppressWarnings("deprecation")
	public void checkBalance(final ICallBack callBack,int targetNo)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("targetNo", targetNo);
		Jlog.i("url",
				ClzxConfig.URL_CHECKBALANCE + "\nparam = " + param.toString());
		requestPost(param, ClzxConfig.URL_CHECKBALANCE,
				10953, callBack);
	}

	/** 充值 */
	@SuppressWarnings("deprecation")
	public void topUp(final ICallBack callBack, double sum) throws Exception {
		JSONObject param = new JSONObject();
		param.put("sum", sum);
		Jlog.i("url", ClzxConfig.URL_TOPUP + "\nparam = " + param.toString());
		requestPost(param, ClzxConfig.URL_TOPUP, 10955,
				callBack);
	}

	/** 提现 */
	@SuppressWarnings("deprecation")
	public void withdraw(final ICallBack callBack, String alipayAccount,
			double sum) throws Exception {
		JSONObject param = new JSONObject();
		param.put("alipayAccount", alipayAccount);
		param.put("sum", sum);
		Jlog.i("url", ClzxConfig.URL_WITHHDROW + "\nparam = " + param.toString());
		requestPost(param, ClzxConfig.URL_WITHHDROW,
				10956, callBack);
	}

	/** 排行榜 */
	public void getBalanceRank(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_GET_BALANCE_RANK;
		Jlog.i("url", url);
		requestGet(url, 11001,
				callBack);
	}

	public void getFansCountRank(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_GET_FANSCOUNT_RANK;
		Jlog.i("url", url);
		requestGet(url, 11002,
				callBack);
	}

	public void getPhoneTimeRank(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_GET_PHONETIME_RANK;
		Jlog.i("url", url);
		requestGet(url, 11003,
				callBack);
	}

	public void getGiftCountRank(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_GET_GIFTCOUNT_RANK;
		Jlog.i("url", url);
		requestGet(url, 11004,
				callBack);
	}

	/** 获取任务进度 */
	public void getAchievements(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_DAILY_TASK;
		Jlog.i("url", url);
		requestGet(url, 13001,
				callBack);
	}

	@SuppressWarnings("deprecation")
	public void handleCallAuth(final ICallBack callBack, int targetNo)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("targetNo", targetNo);
		Jlog.i("url",
				ClzxConfig.URL_HANDLE_CALLAUTH + "\nparam = " + param.toString());
		requestPost(param, ClzxConfig.URL_HANDLE_CALLAUTH,
				12001, callBack);
	}
	
	@SuppressWarnings("deprecation")
	public void handleHangup(final ICallBack callBack, int targetNo, long beginTime)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("targetNo", targetNo);
		param.put("beginTime", DateUtils.timeToStrYMDHMS_ENS(beginTime));
		param.put("endTime", DateUtils.timeToStrYMDHMS_ENS(System.currentTimeMillis()));
		Jlog.i("url",
				ClzxConfig.URL_HANDLE_HANGUP + "\nparam = " + param.toString());
		requestPost(param, ClzxConfig.URL_HANDLE_HANGUP,
				12002, callBack);
	}
	
	
	private void requestGetSeesion(String url, final int requestCode, final ICallBack callBack) {
		CookieRequest jsonRequest = new CookieRequest(Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (response != null) {
					Jlog.i("result", response.toString());
					ResultData result = gson.fromJson(response.toString(),
							ResultData.class);
					if (200 == result.getStatus()) {
						if(callBack != null){
							ShareUtils.setSharedStringData(ClzxApplication.application,
									"Cookie", result.getCookie());
							if (callBack != null) {
								callBack.onResponse(result, requestCode);
							}
						}else{
							String phoneNo = ShareUtils.getSharedStringData(ClzxApplication.curContext, "phoneNumber");
							String pwd = ShareUtils.getSharedStringData(ClzxApplication.curContext, "password");
							String userStr = gson.toJson(result.getBody());
							User user = gson.fromJson(userStr, User.class);
							user.setPhoneNo(phoneNo);
							user.setPassword(pwd);
							ClzxApplication.application.getPlatform().setUser(user);
							ShareUtils.setSharedStringData(ClzxApplication.application, "Cookie", result.getCookie());
							reLoginSuccess();
						}
					} else {
						if (callBack != null) {
							callBack.onErrorResponse(result.getMessage(),
									requestCode, result.getStatus());
							exceptionHandler.showMessage(getErrorMsg(result));
						} else {
							ToastUitls.showToast(ClzxApplication.curContext, "重新登录失败");
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				exceptionHandler.handlerException(error);
				if (callBack != null) {
					callBack.onErrorResponse(error.getMessage(), requestCode, 0);
				}
				if (error.networkResponse != null) {
					byte[] htmlBodyBytes = error.networkResponse.data;
					Log.e("result", new String(htmlBodyBytes), error);
				}
			}
		});
		if (callBack != null) {
			jsonRequest.addMarker(callBack.getClass().getName());
		}
		requestQueue.add(jsonRequest);
	}

	private void requestPostLogin(JSONObject param, String url,
			final int requestCode, final ICallBack callBack) {
		// the request that the expired session refused, for an automatic re-login to repeat
		final JSONObject refusedParam = currentParam;
		final String refusedUrl = currentUrl;
		final int refusedRequestCode = currentRequestCode;
		final ICallBack refusedCallBack = currentCallBack;
		CookieRequest jsonRequest = new CookieRequest(Method.POST, url, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (response != null) {
							Jlog.i("result", response.toString());
							ResultData result = gson.fromJson(
									response.toString(), ResultData.class);
							if (200 == result.getStatus()) {
								if(callBack != null){
									ShareUtils.setSharedStringData(ClzxApplication.application,
											"Cookie", result.getCookie());
									if (callBack != null) {
										callBack.onResponse(result, requestCode);
									}
								}else{
									// no callback means an automatic re-login, so restore the user and retry
									String phoneNo = ShareUtils.getSharedStringData(ClzxApplication.curContext, "phoneNumber");
									String pwd = ShareUtils.getSharedStringData(ClzxApplication.curContext, "password");
									String userStr = gson.toJson(result.getBody());
									User user = gson.fromJson(userStr, User.class);
									user.setPhoneNo(phoneNo);
									user.setPassword(pwd);
									ClzxApplication.application.getPlatform().setUser(user);
									ShareUtils.setSharedStringData(ClzxApplication.application, "Cookie", result.getCookie());
									currentParam = refusedParam;
									currentUrl = refusedUrl;
									currentRequestCode = refusedRequestCode;
									currentCallBack = refusedCallBack;
									reLoginSuccess();
								}
							} else {
								if (callBack != null) {
									callBack.onErrorResponse(
											result.getMessage(), requestCode,
											result.getStatus());
									exceptionHandler
											.showMessage(getErrorMsg(result));
								} else {
									ToastUitls.showToast(ClzxApplication.curContext, "重新登录失败");
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						exceptionHandler.handlerException(error);
						if (callBack != null) {
							callBack.onErrorResponse(error.getMessage(),
									requestCode, 0);
						}
						if (error.networkResponse != null) {
							byte[] htmlBodyBytes = error.networkResponse.data;
							Log.e("result", new String(htmlBodyBytes), error);
						}
					}
				});
		if (callBack != null) {
			jsonRequest.addMarker(callBack.getClass().getName());
		}
		requestQueue.add(jsonRequest);
	}

	private void requestPost(JSONObject param, String url,
			final int requestCode, final ICallBack callBack) {

		currentParam = param;
		currentUrl = url;
		currentRequestCode = requestCode;
		currentCallBack = callBack;
				
		MyJSONObjectRequest jsonRequest = new MyJSONObjectRequest(Method.POST, url, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (response != null) {
							Jlog.i("result", response.toString());
							ResultData result = gson.fromJson(
									response.toString(), ResultData.class);
							if (200 == result.getStatus()) {
								if (callBack != null) {
									callBack.onResponse(result, requestCode);
								}
							} else {
								if (callBack != null) {
									callBack.onErrorResponse(
											result.getMessage(), requestCode,
											result.getStatus());
								}
								if (401 == result.getStatus()) {
									currentParam = param;
									currentUrl = url;
									currentRequestCode = requestCode;
									currentCallBack = callBack;
								}
								if (result.getStatus() != 307) {
									exceptionHandler
											.showMessage(getErrorMsg(result));
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						exceptionHandler.handlerException(error);
						if (callBack != null) {
							callBack.onErrorResponse(error.getMessage(),
									requestCode, 0);
						}
						if (error.networkResponse != null) {
							byte[] htmlBodyBytes = error.networkResponse.data;
							Log.e("result", new String(htmlBodyBytes), error);
						}
					}
				});
		if (callBack != null) {
			jsonRequest.addMarker(callBack.getClass().getName());
		}
		jsonRequest.setCookie(ShareUtils.getSharedStringData(ClzxApplication.application,
				"Cookie"));
		requestQueue.add(jsonRequest);
	}

	private void requestGet(String url, final int requestCode,
			final ICallBack callBack) {
		
		currentUrl = url;
		currentRequestCode = requestCode;
		currentCallBack = callBack;
		
		MyJSONObjectRequest jsonRequest = new MyJSONObjectRequest(Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (response != null) {
							Jlog.i("result", response.toString());
							ResultData result = gson.fromJson(
									response.toString(), ResultData.class);
							if (200 == result.getStatus()) {
								if (callBack != null) {
									callBack.onResponse(result, requestCode);
								}
							} else {
								if (callBack != null) {
									callBack.onErrorResponse(
											result.getMessage(), requestCode,
											result.getStatus());
								}
								if (401 == result.getStatus()) {
									currentUrl = url;
									currentRequestCode = requestCode;
									currentCallBack = callBack;
								}
								exceptionHandler.showMessage(getErrorMsg(result));
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						exceptionHandler.handlerException(error);
						if (callBack != null) {
							callBack.onErrorResponse(error.getMessage(),
									requestCode, 0);
						}
						if (error.networkResponse != null) {
							byte[] htmlBodyBytes = error.networkResponse.data;
							Log.e("result", new String(htmlBodyBytes), error);
						}
					}
				});
		if (callBack != null) {
			jsonRequest.addMarker(callBack.getClass().getName());
		}
		jsonRequest.setCookie(ShareUtils.getSharedStringData(
				ClzxApplication.application, "Cookie"));
		requestQueue.add(jsonRequest);
	}
	
	// 图片上传请求
	@SuppressLint("NewApi")
	private void uploadImage(final Activity activity, final String url,
			final List<NameValuePair> nameValuePairs, final String path,
			final int requestCode, final ICallBack callBack) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// 压缩图片
			File file = new File(path);
			Bitmap b = BitmapFactory.decodeFile(path);
			b.compress(Bitmap.CompressFormat.JPEG, 60, new FileOutputStream(file));
			entity.addPart("upload", new FileBody(file));
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost, localContext);
			String json = EntityUtils.toString(response.getEntity());
			JSONObject jsonObject = new JSONObject(json);
			final int status = jsonObject.optInt("status");
			final String urlPhoto = jsonObject.optString("url");
			final String message = jsonObject.optString("message");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (200 == status) {
						ResultData resultData = new ResultData(status, message, urlPhoto);
						if (callBack != null) {
							callBack.onResponse(resultData, requestCode);
						}
					} else {
						exceptionHandler.showMessage(message);
						if (callBack != null) {
							callBack.onErrorResponse(message, requestCode,
									status);
						}
					}
				}
			});
		} catch (final Exception error) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					exceptionHandler.handlerException(error);
					if (callBack != null) {
						callBack.onErrorResponse(error.getMessage(),
								requestCode, 0);
					}
				}
			});
		}
	}
	
	private String getErrorMsg(ResultData result) {
		String tipMsg = null;
		if (300 == result.getStatus()) {
			tipMsg = "用户错误";
		} else if (301 == result.getStatus()) {
			tipMsg = "用户已存在";
		} else if (302 == result
				.getStatus()) {
			tipMsg = "用户不存在";
		} else if (303 == result.getStatus()) {
			tipMsg = "密码错误";
		} else if (304 == result.getStatus()) {
			tipMsg = "用户被锁定";
		} else if (305 == result.getStatus()) {
			tipMsg = "操作权限不足";
		} else if (306 == result.getStatus()) {
			tipMsg = "验证码已经失效";
		} else if (307 == result.getStatus()) {
			tipMsg = "操作不被允许";
		} else if (400 == result.getStatus()) {
			tipMsg = "请求超时";
		} else if (401 == result.getStatus()) {
			// session expired: log in again silently with the stored credentials
			String phoneNo = ShareUtils.getSharedStringData(ClzxApplication.curContext, "phoneNumber");
			String pwd = ShareUtils.getSharedStringData(ClzxApplication.curContext, "password");
			try {
				login(null, phoneNo, pwd);
			} catch (Exception e) {
				exceptionHandler.handlerException(e);
			}
		} else if(402 == result.getStatus()){
			tipMsg = "登录失败";
		}else if (500 == result.getStatus()) {
			tipMsg = "操作失败";
		}else if (501 == result.getStatus()) {
			tipMsg = "正在领养中";
		}else if (502 == result.getStatus()) {
			tipMsg = "正在被领养中";
		}else if (600 == result.getStatus()) {
			tipMsg = "数据未找到";
		}else if (601 == result.getStatus()) {
			tipMsg = "业务数据不正确";
		}else if (602 == result.getStatus()) {
			tipMsg = "数据已经存在";
		}else if(603 != result.getStatus()){
			tipMsg = result.getMessage();
		}
		return tipMsg;
	}
	
	// repeats the request that the expired session refused once the automatic re-login has succeeded
	private void reLoginSuccess(){
		switch (currentRequestCode) {
			case 10201:
			case 10109:
			case 10111:
			case 10115:
			case 10116:
			case 10202:
			case 10203:
			case 10207:
			case 10210:
			case 10302:
			case 10502:
			case 10503:
			case 10504:
			case 10505:
			case 10105:
			case 10952:
			case 10603:
			case 10702:
			case 10902:
			case 10951:
			case 11001:
			case 11002:
			case 11003:
			case 11004:
			case 10119:
			case 10120:
			case 10121:
			case 10602:
			case 13001:
				requestGet(currentUrl, currentRequestCode, currentCallBack);
				break;
			case 10101:
			case 10104:
			case 10106:
			case 10107:
			case 10108:
			case 10110:
			case 10112:
			case 10113:
			case 10117:
			case 10204:
			case 10205:
			case 10206:
			case 10209:
			case 10208:
			case 10301:
			case 10303:
			case 10401:
			case 10402:
			case 10403:
			case 10501:
			case 10506:
			case 10601:
			case 10701:
			case 10801:
			case 10901:
			case 10118:
			case 10953:
			case 10954:
			case 10955:
			case 10956:
			case 12001:
			case 12002:
				requestPost(currentParam, currentUrl, currentRequestCode, currentCallBack);
				break;
			default:
				break;
		}
	}
}
