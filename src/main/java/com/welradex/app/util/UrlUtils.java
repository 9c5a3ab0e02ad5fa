/*
 * Turns each app action into an HTTP call against the endpoints in ClzxConfig. Each public method
 * builds either a JSON body or a query string, logs it, and hands it to one of four private
 * senders or to the multipart uploadImage. The senders parse the reply into ResultData. Status 200
 * goes to ICallBack.onResponse; any other status or a transport failure goes to onErrorResponse,
 * usually with a message from getErrorMsg. The four current* fields hold the last GET or POST
 * issued. On status 401, getErrorMsg logs in again with stored credentials and a null callback,
 * and once that login succeeds reLoginSuccess reissues the remembered request by its request code.
 * The session cookie returned by login and validationNo is stored under "Cookie" and attached by
 * requestGet and requestPost, so calls made after a login carry that session.
 */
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
import com.welradex.app.constants.KeyConstants;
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

/**
 * Keeps one shared instance, so the retry state in the current* fields covers requests from every
 * caller that obtains it through getInstance and is visible to the re-login path, which runs on
 * this same instance.
 */
public class UrlUtils {

	/**
	 * Created on the first getInstance call and returned unchanged afterwards.
	 */
	private static UrlUtils urlUtils;
	/**
	 * The queue, handler and Gson are copied from the Platform once, in the constructor. If the
	 * Platform later returns different objects, this instance keeps using the first ones.
	 */
	private RequestQueue requestQueue;
	private ExceptionHandler exceptionHandler;
	private Gson gson;

	
	/**
	 * The last request handed to requestPost or requestGet, kept so reLoginSuccess can reissue it
	 * after an automatic re-login. requestGet leaves currentParam alone, so it may still hold the
	 * body of an earlier POST, but only POST replays read it.
	 */
	private JSONObject currentParam;
	private ICallBack currentCallBack;
	private String currentUrl;
	/**
	 * Decides in reLoginSuccess whether the replay goes through requestGet, through requestPost,
	 * or nowhere.
	 */
	private int currentRequestCode;

	private UrlUtils(Platform platform) {
		this.requestQueue = platform.getRequestQueue();
		this.exceptionHandler = platform.getExceptionHandler();
		this.gson = platform.getGson();
	}

	/**
	 * The Platform argument matters only on the very first call; once the instance exists, later
	 * arguments are ignored.
	 */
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
		// Goes through requestPost, so it carries the stored cookie and is replayed after a 401
		// like the other POST helpers.
		requestPost(param, ClzxConfig.URL_CHECK_PHONENO,
				KeyConstants.URL_RC_CHECKPHONENO, callBack);
	}

	public void validationNo(final ICallBack callBack, String phoneNo)
			throws Exception {
		String url = ClzxConfig.URL_VALIDATIONGNO + "?phoneNo=" + phoneNo;
		Jlog.i("url", url);
		// Uses requestGetSeesion. On status 200 its success path stores the cookie from the reply
		// under "Cookie", and requestPost then sends that cookie with later calls such as
		// register.
		requestGetSeesion(url, KeyConstants.URL_RC_VALIDATIONNO, callBack);
	}
	
	// ---图片上传
	public void uploadImage(Activity activity, final ICallBack callBack,
			String path) throws Exception {
		final String url = ClzxConfig.URL_UPLOAD;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		int requestCode = KeyConstants.URL_RC_UPLOAD_IMAGE;
		// Delegates with an empty name/value list. The private overload performs the HTTP call
		// synchronously, so this method blocks its caller until the upload finishes or fails.
		uploadImage(activity, url, nameValuePairs, path, requestCode, callBack);
	}

	public void login(final ICallBack callBack, String phoneNo, String pwd)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("phoneNo", phoneNo);
		param.put("password", pwd);
		Jlog.i("url", ClzxConfig.URL_LOGIN);
		// requestPostLogin does not write the current* fields, so a login does not record itself
		// as the request to replay. With a null callBack it takes the branch that rebuilds the
		// user and replays the refused request.
		requestPostLogin(param, ClzxConfig.URL_LOGIN, KeyConstants.URL_RC_LOGIN,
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
		// The inviter code is sent only when it is positive; 0 or a negative value leaves the
		// field out of the body.
		if(code > 0){
			param.put("inviter", code);
		}
		Jlog.i("url", ClzxConfig.URL_REGISTER);		
		requestPost(param, ClzxConfig.URL_REGISTER, KeyConstants.URL_RC_REGISTER,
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
		// Uses the same request code as register, so callbacks and reLoginSuccess cannot tell the
		// two apart by code. A replay still uses the recorded URL, which keeps it on the lover
		// endpoint.
		requestPost(param, ClzxConfig.URL_REGISTER_LOVER, KeyConstants.URL_RC_REGISTER,
				callBack);
	}

	public void getFriend(final ICallBack callBack, int page, int limit)
			throws Exception {
		// page and limit go into the query string exactly as given. URL_RC_GET_FRIEND is in
		// reLoginSuccess's GET group, so this URL is fetched again after a silent re-login.
		String url = ClzxConfig.URL_GET_FRIEND + "?page=" + page + "&limit="
				+ limit;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_GET_FRIEND, callBack);
	}

	@SuppressWarnings("deprecation")
	public void forgetPassword(final ICallBack callBack, String validationNo,
			String newPwd, String phoneNo) throws Exception {
		JSONObject param = new JSONObject();
		param.put("validationCode", validationNo);
		param.put("newPassword", newPwd);
		param.put("phoneNo", phoneNo);
		Jlog.i("url", ClzxConfig.URL_FORGET_PWD);
		requestPost(param, ClzxConfig.URL_FORGET_PWD, KeyConstants.URL_RC_FORGET_PASSWORD,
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
				KeyConstants.URL_RC_RESET_PASSWORD, callBack);
	}
	
	public void loginOut(final ICallBack callBack){
		// Posts with a null body. It declares no checked exception because nothing on this path
		// builds JSON.
		requestPost(null, ClzxConfig.URL_LOGOUT, KeyConstants.URL_RC_LOGOUT, callBack);
	}
	
	public void getPersonInfoDetail(final ICallBack callBack,int userNo)throws Exception{
		String url = ClzxConfig.URL_GET_PERSONINFODETAIL +"?userNo=" + userNo;
		Jlog.i("url", url);
		requestGet(url,KeyConstants.URL_RC_PERSONINFO_DETAIL, callBack);
	}

	@SuppressWarnings("deprecation")
	public void updateUserInfo(final ICallBack callBack, String avatarURL,
			String nature, String nickName, int userNo, String city,
			String hobit, String loveState, String preference,
			String signature, String sex, String dob) throws Exception {
		JSONObject param = new JSONObject();
		// Every field is written even if it is null. JSONObject.put with a null value removes the
		// key, so a null String just leaves that field out rather than sending JSON null.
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
				KeyConstants.URL_RC_UPDATE_USERINFO, callBack);
	}

	public void getUserHome(final ICallBack callBack,int userNo) throws Exception{
		String url = ClzxConfig.URL_GET_USERHOME +"?userNo=" + userNo;
		Jlog.i("url", url);
		requestGet(url,KeyConstants.URL_RC_GET_USERHOME, callBack);
	}
	
	@SuppressWarnings("deprecation")
	public void adoptHer(final ICallBack callBack, int targetNo, Integer adoptMonths, Integer adoptDays)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("targetNo", targetNo);
		// Day and month counts are optional: null or non-positive values are left out. Example:
		// targetNo 7, adoptMonths 3, adoptDays null gives {"targetNo":7,"adoptMonths":3}.
		if(adoptDays != null && adoptDays > 0){
			param.put("adoptDays", adoptDays);
		}
		if(adoptMonths != null && adoptMonths > 0){
			param.put("adoptMonths", adoptMonths);
		}
		Jlog.i("url", ClzxConfig.URL_ADOPT_HER + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_ADOPT_HER,
				KeyConstants.URL_RC_ADOPTHER, callBack);
	}
	
	public void getAdoptPrice(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_ADOPT_PRINCE;
		Jlog.i("url", ClzxConfig.URL_ADOPT_PRINCE);
		requestGet(url,KeyConstants.URL_RC_GET_ADOPTPRICE, callBack);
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
				KeyConstants.URL_RC_COMPLAINT, callBack);
	}
	
	public void searchUserGrid(final ICallBack callBack, String sex,
			String city, int page) throws Exception {
		// sex and city are always present in the query even when empty. A null value is
		// concatenated as the text "null", so a null city becomes "&city=null".
		String url = ClzxConfig.URL_SEARCH_GRID + "?sex=" + sex + "&city="
				+ city + "&page=" + page;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_SEARCH_GRID, callBack);
	}
	
	public void searchUserList(final ICallBack callBack, String sex,
			String city) throws Exception {
		String url = null; 
		// TextUtils.isEmpty treats null and "" alike, so each filter is added only when set, and
		// the four branches cover every combination, leaving url non-null. Example: sex "1", city
		// null gives URL_SEARCH_LIST + "?sex=1"; both empty gives the bare URL.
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
		requestGet(url, KeyConstants.URL_RC_SEARCH_LIST, callBack);
	}
	
	public void applyToQueen(final ICallBack callBack) throws Exception {
		Jlog.i("url", ClzxConfig.URL_APPLYTOQUEEN);
		requestPost(null, ClzxConfig.URL_APPLYTOQUEEN,
				KeyConstants.URL_RC_APPLY_TOQUEEN, callBack);
	}

	public void isVisible(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_ISVISIBLE;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_ISVISIBLE, callBack);
	}
	
	@SuppressWarnings("deprecation")
	public void setVisibile(final ICallBack callBack, boolean isVisible)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("visible", isVisible);
		Jlog.i("url", ClzxConfig.URL_SETVISIBLE + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_SETVISIBLE,
				KeyConstants.URL_RC_SETVISIBLE, callBack);
	}
	
	public void getUserInfo(final ICallBack callBack,int userNo) throws Exception{
		String url = ClzxConfig.URL_GET_USERINFO +"?userNo=" + userNo;
		Jlog.i("url", url);
		requestGet(url,KeyConstants.URL_RC_GET_USERINFO, callBack);
	}

	/** 获取相册动态 */
	public void getRecentPhotos(final ICallBack callBack, int userNo)
			throws Exception {
		String url = ClzxConfig.URL_GET_RECENT_PHOTO + "?userNo=" + userNo;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_RECENT_PHOTOS, callBack);
	}

	/** 个人相册 */
	public void getUserHomePhotos(final ICallBack callBack, int userNo)
			throws Exception {
		String url = ClzxConfig.URL_GET_USERHOME_PHOTOS + "?userNo=" + userNo;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_USER_HOME_PHOTOS, callBack);
	}

	/** 个人相册 */
	public void getAllPhoto(final ICallBack callBack, int targetNo, int page)
			throws Exception {
		String url = ClzxConfig.URL_GET_ALL_PHOTOS + "?targetNo=" + targetNo
				+ "&page=" + page;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_GET_ALL_PHOTOS, callBack);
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
				KeyConstants.URL_RC_REMOVE_PHOTO, callBack);
	}

	/** 发表照片 */
	@SuppressWarnings("deprecation")
	public void publishPhoto(final ICallBack callBack, String photoURL,
			String emotion) throws Exception {
		JSONObject param = new JSONObject();
		// A null or empty URL or emotion is dropped from the body, so the body is {} when both are
		// missing.
		if (photoURL != null && !photoURL.isEmpty()) {
			param.put("photoURL", photoURL);
		}
		if (emotion != null && !emotion.isEmpty()) {
			param.put("emotion", emotion);
		}
		Jlog.i("url", ClzxConfig.URL_PUBLISH_PHOTO + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_PUBLISH_PHOTO,
				KeyConstants.URL_RC_PUBLISH_PHOTO, callBack);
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
				KeyConstants.URL_RC_LIKE_PHOTO, callBack);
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
				KeyConstants.URL_RC_CANCELLIKE_PHOTO, callBack);
	}

	/** 获取照片详情 */
	public void getPhotoDetail(final ICallBack callBack, Integer photoId)
			throws Exception {
		// A null photoId is concatenated as the text "null" rather than being left out.
		String url = ClzxConfig.URL_PHOTO_DETAIL + "?photoId=" + photoId;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC__PHOTO_DETAIL, callBack);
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
		requestPost(param, ClzxConfig.URL_COMMENT, KeyConstants.URL_RC_COMMENT,
				callBack);
	}

	/** 我的喜欢 */
	public void getFavors(final ICallBack callBack, int page)
			throws Exception {
		String url = ClzxConfig.URL_MYFAVORS + "?page=" + page;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_MYFAVORS, callBack);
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
				KeyConstants.URL_RC_ADD_BLACKLIST, callBack);
	}

	/** 获取黑名单列表 */
	public void getAllBlackList(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_GET_ALL_BLACKLIST;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_GET_ALL_BLACKLIST, callBack);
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
				KeyConstants.URL_RC_BLACKLIST_REMOVE, callBack);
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
				KeyConstants.URL_RC_LIKE_TA, callBack);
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
				KeyConstants.URL_RC_UNLIKE_TA, callBack);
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
				KeyConstants.URL_RC_INVITE, callBack);
	}

	/** 获取联系人列表 */
	public void getContacts(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_GET_CONTACTS;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_GET_CONTACTS, callBack);
	}

	/** 获取喜欢我的人 */
	public void getLikeMeContacts(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_LIKEME_CONTACTS;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_LIKEME_CONTACTS,
				callBack);
	}
	
	/** 获取我喜欢的人 */
	public void getILikeContacts(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_ILIKE_CONTACTS;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_ILKIE_CONTACTS,
				callBack);
	}

	/** 搜索用户 */
	public void searchUsers(final ICallBack callBack, String param)
			throws Exception {
		// This is the only helper here that URL-encodes its value. UTF-8 form encoding turns "a b"
		// into "a+b" and each non-ASCII character into %XX bytes. A null param throws
		// NullPointerException to the caller before any request is queued.
		String url = ClzxConfig.URL_SEARCH_CONTACTS + "?param=" + java.net.URLEncoder.encode(param, "UTF-8");
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_SEARCH_CONTACTS,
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
				KeyConstants.URL_RC_ADDTO_CONTACTS, callBack);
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
				KeyConstants.URL_RC_DELETE_FRIEND, callBack);
	}

	/** 送礼 */
	@SuppressWarnings("deprecation")
	public void presendGift(final ICallBack callBack, int receiverNo,
			SimpleGift[] gifts) throws Exception {
		JSONObject param = new JSONObject();
		param.put("receiverNo", receiverNo);
		// Gson turns the array into JSON text, which is stored as a string value. The body
		// therefore carries gifts as an escaped string such as "gifts":"[{...}]", not as a nested
		// JSON array.
		param.put("gifts", gson.toJson(gifts));
		Jlog.i("url",
				ClzxConfig.URL_PRESENT_GIFT + "\nparam = "
						+ param.toString());
		requestPost(param, ClzxConfig.URL_PRESENT_GIFT,
				KeyConstants.URL_RC_PRESEND_GIFT, callBack);
	}
	
	/** 获取所有收到的礼物 */
	public void getReceivedGifts(final ICallBack callBack, int page, int limit)
			throws Exception {
		String url = ClzxConfig.URL_GET_RECEIVED_GIFT + "?page=" + page
				+ "&limit=" + limit;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_GET_RECEIVED_GIFT,
				callBack);
	}
	
	/** 获取礼物列表 */
	public void getGifts(final ICallBack callBack, int page
			, int limit)
			throws Exception {
		String url = ClzxConfig.URL_GET_GIFTS;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_GET_GIFT, callBack);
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
				ClzxConfig.URL_PUBLISH_LOVER, KeyConstants.URL_RC_PUBLISH_LOVER,
				callBack);
	}

	/** 获取发布内容 */
	public void getLoverRequire(final ICallBack callBack, String sex,
			String businessType, int page) throws Exception {
		String url;
		// sex and businessType must not be null, because equals is called on each of them on every
		// path; "" means no filter for that field. Example: sex "", businessType "2", page 1 gives
		// "?businessType=2&page=1"; both set gives "?sex=..&businessType=..&page=1".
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
				KeyConstants.URL_RC_GETLOVER_REQUIRE, callBack);
	}

	/** 意见反馈 */
	@SuppressWarnings("deprecation")
	public void submitAdvice(final ICallBack callBack, Object content)
			throws Exception {
		JSONObject param = new JSONObject();
		// content is put as an Object, so whatever JSON type it holds is sent as that type; a null
		// content leaves the key out.
		param.put("content", content);
		Jlog.i("url", ClzxConfig.URL_SUBMIT_ADVICE + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_SUBMIT_ADVICE,
				KeyConstants.URL_RC_SUBMIT_ADVICE, callBack);
	}

	/** 今日签到 */
	@SuppressWarnings("deprecation")
	public void checkToday(final ICallBack callBack) throws Exception {
		Jlog.i("url", ClzxConfig.URL_CHECK_TODAY);
		requestPost(null, ClzxConfig.URL_CHECK_TODAY,
				KeyConstants.URL_RC_CHECK_TODAY, callBack);
	}

	/** 今日是否签到 */
	public void isTodayHasChecked(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_IS_CHECK_TODAY;
		Jlog.i("url", url);
		requestGet(url,
				KeyConstants.URL_RC_IS_CHECK_TODAY, callBack);
	}

	/** 我的钱包余额 */
	public void getBalance(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_GET_BALANCE;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_GET_BALANCE, callBack);
	}

	public void getConsumeHistory(final ICallBack callBack, int page, int limit)
			throws Exception {
		String url = ClzxConfig.URL_GET_CONSUME_HISTORY + "?page=" + page
				+ "&limit=" + limit;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_GET_CONSUME_HISTORY,
				callBack);
	}
	
	/** 发短信 */
	@SuppressWarnings("deprecation")
	public void sendMessage(final ICallBack callBack, String targetNo)
			throws Exception {
		JSONObject param = new JSONObject();
		// targetNo arrives as text and is parsed here. Non-numeric text throws
		// NumberFormatException to the caller before anything is sent.
		param.put("targetNo", Integer.parseInt(targetNo));
		Jlog.i("url", ClzxConfig.URL_SENDMESSAGE + "\nparam = "
				+ param.toString());
		requestPost(param, ClzxConfig.URL_SENDMESSAGE,
				KeyConstants.URL_RC_SENDMESSAGE, callBack);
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
				KeyConstants.URL_RC_CHECKBALANCE, callBack);
	}

	/** 充值 */
	@SuppressWarnings("deprecation")
	public void topUp(final ICallBack callBack, double sum) throws Exception {
		JSONObject param = new JSONObject();
		// sum is sent as a JSON number; NaN or an infinite value makes put throw JSONException
		// before the request is built.
		param.put("sum", sum);
		Jlog.i("url", ClzxConfig.URL_TOPUP + "\nparam = " + param.toString());
		requestPost(param, ClzxConfig.URL_TOPUP, KeyConstants.URL_RC_TOPUP,
				callBack);
	}

	/** 提现 */
	@SuppressWarnings("deprecation")
	public void withdraw(final ICallBack callBack, String alipayAccount,
			double sum) throws Exception {
		JSONObject param = new JSONObject();
		param.put("alipayAccount", alipayAccount);
		// Same numeric rule as topUp: a NaN or infinite sum throws JSONException, and the account
		// text is sent as given.
		param.put("sum", sum);
		Jlog.i("url", ClzxConfig.URL_WITHHDROW + "\nparam = " + param.toString());
		requestPost(param, ClzxConfig.URL_WITHHDROW,
				KeyConstants.URL_RC_WITHDRAW, callBack);
	}

	/** 排行榜 */
	public void getBalanceRank(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_GET_BALANCE_RANK;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_GET_BALANCE_RANK,
				callBack);
	}

	public void getFansCountRank(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_GET_FANSCOUNT_RANK;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_GET_FANSCOUNT_RANK,
				callBack);
	}

	public void getPhoneTimeRank(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_GET_PHONETIME_RANK;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_GET_PHONETIME_RANK,
				callBack);
	}

	public void getGiftCountRank(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_GET_GIFTCOUNT_RANK;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_GET_GIFTCOUNT_RANK,
				callBack);
	}

	/** 获取任务进度 */
	public void getAchievements(final ICallBack callBack) throws Exception {
		String url = ClzxConfig.URL_DAILY_TASK;
		Jlog.i("url", url);
		requestGet(url, KeyConstants.URL_RC_DAILY_TASK,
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
				KeyConstants.URL_RC_HANDLE_CALLAUTH, callBack);
	}
	
	@SuppressWarnings("deprecation")
	public void handleHangup(final ICallBack callBack, int targetNo, long beginTime)
			throws Exception {
		JSONObject param = new JSONObject();
		param.put("targetNo", targetNo);
		// beginTime is the epoch-millisecond value passed in. endTime is read from the clock when
		// this method runs, not when the server handles the call. DateUtils formats both as text.
		param.put("beginTime", DateUtils.timeToStrYMDHMS_ENS(beginTime));
		param.put("endTime", DateUtils.timeToStrYMDHMS_ENS(System.currentTimeMillis()));
		Jlog.i("url",
				ClzxConfig.URL_HANDLE_HANGUP + "\nparam = " + param.toString());
		requestPost(param, ClzxConfig.URL_HANDLE_HANGUP,
				KeyConstants.URL_RC_HANDLE_HANGUP, callBack);
	}
	
	
	/**
	 * Sends a GET through CookieRequest without attaching the stored cookie. On status 200 it
	 * saves the reply's cookie before notifying the callback, and it does not record itself in the
	 * current* fields. With a null callback, a 200 reply takes the re-login branch, which rebuilds
	 * the user from the body and replays whatever the current* fields hold at that moment.
	 */
	private void requestGetSeesion(String url, final int requestCode, final ICallBack callBack) {
		CookieRequest jsonRequest = new CookieRequest(Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (response != null) {
					Jlog.i("result", response.toString());
					ResultData result = gson.fromJson(response.toString(),
							ResultData.class);
					// Only 200 counts as success; any other server status goes to the error
					// branch, carrying the server's code.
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
							// The body is turned into a User by serialising it back to JSON and
							// parsing it again. The phone number and password are then copied in
							// from stored strings, because they are set here from storage rather
							// than read from the reply.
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
							// The message comes from getErrorMsg, whose 401 branch starts a silent
							// login as a side effect.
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
				// Transport failures reach the callback with status 0, which marks a failure that
				// carries no server status.
				exceptionHandler.handlerException(error);
				if (callBack != null) {
					callBack.onErrorResponse(error.getMessage(), requestCode, 0);
				}
				if (error.networkResponse != null) {
					// The raw error body is decoded with the platform default charset, only for
					// the log.
					byte[] htmlBodyBytes = error.networkResponse.data;
					Log.e("result", new String(htmlBodyBytes), error);
				}
			}
		});
		if (callBack != null) {
			// The callback's class name is added as a Volley marker, so Volley's debug event log
			// shows which callback class issued the request.
			jsonRequest.addMarker(callBack.getClass().getName());
		}
		requestQueue.add(jsonRequest);
	}

	/**
	 * Posts the credentials through CookieRequest without attaching the stored cookie and saves
	 * the cookie from a 200 reply. A non-null callback gets the ordinary success and error calls.
	 * A null callback comes from getErrorMsg's 401 branch, and its failures end in a toast.
	 */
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
									// The cookie is stored before onResponse, so any request
									// started from the callback already sends the new session.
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
									// Saved before the replay so that requestGet or requestPost
									// reads the new session cookie when it rebuilds the repeated
									// call.
									ShareUtils.setSharedStringData(ClzxApplication.application, "Cookie", result.getCookie());
									// Writes back the values captured when this login started.
									// Requests issued while the login was in flight overwrite the
									// current* fields, and reLoginSuccess reads these fields to
									// choose what to resend.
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
									// A failed silent re-login has no callback to inform, so only
									// a toast is shown and nothing is replayed.
									ToastUitls.showToast(ClzxApplication.curContext, "重新登录失败");
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// With a null callback, a network failure during silent re-login only
						// reaches the exception handler; nothing is retried.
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

	/**
	 * Records the request in the current* fields, attaches the stored cookie and posts the JSON
	 * body through MyJSONObjectRequest. On a non-200 reply the callback hears the error first. For
	 * a 401, getErrorMsg then starts the silent login, so the same callback can later receive the
	 * replayed result as well.
	 */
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
								// Another request may have been sent since this one, so the fields
								// are reset to this request. This must happen before getErrorMsg
								// below, because its 401 branch starts the login that captures
								// these fields.
								if (401 == result.getStatus()) {
									currentParam = param;
									currentUrl = url;
									currentRequestCode = requestCode;
									currentCallBack = callBack;
								}
								// For POSTs, status 307 shows no message. Every other failure, 401
								// included, goes through getErrorMsg.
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
		// The cookie is read from storage for each request, so a cookie saved by a later login
		// applies to every request built afterwards, including replays.
		jsonRequest.setCookie(ShareUtils.getSharedStringData(ClzxApplication.application,
				"Cookie"));
		requestQueue.add(jsonRequest);
	}

	/**
	 * Follows the same flow as requestPost but sends no body and leaves currentParam untouched.
	 * Here getErrorMsg runs for every non-200 status, 307 included.
	 */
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
								// Reset to this request before getErrorMsg starts the 401
								// re-login. currentParam keeps whatever the last POST left, which
								// a GET replay ignores.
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
		// Runs the whole upload synchronously with Apache HttpClient on the calling thread. Both
		// results and failures are posted to the activity's UI thread with runOnUiThread, so the
		// callback always runs there.
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// 压缩图片
			File file = new File(path);
			// The picture is re-encoded as JPEG at quality 60 and written over the file at path
			// before upload, replacing the caller's file. If decodeFile cannot read an image it
			// returns null; compress then throws NullPointerException, which the catch below
			// reports with status 0.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, new FileOutputStream(file));
			// The file is sent as the multipart part named "upload".
			entity.addPart("upload", new FileBody(file));
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost, localContext);
			String json = EntityUtils.toString(response.getEntity());
			JSONObject jsonObject = new JSONObject(json);
			// optInt returns 0 and optString returns "" when a key is missing, so a reply without
			// a status field counts as a failure.
			final int status = jsonObject.optInt("status");
			final String urlPhoto = jsonObject.optString("url");
			final String message = jsonObject.optString("message");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (200 == status) {
						// The uploaded file's URL from the reply travels inside the ResultData,
						// where the callback reads it.
						ResultData resultData = new ResultData(status, message, urlPhoto);
						if (callBack != null) {
							callBack.onResponse(resultData, requestCode);
						}
					} else {
						// The server's own message is shown here and getErrorMsg is bypassed, so a
						// 401 reply to an upload does not start a re-login.
						exceptionHandler.showMessage(message);
						if (callBack != null) {
							callBack.onErrorResponse(message, requestCode,
									status);
						}
					}
				}
			});
		} catch (final Exception error) {
			// Any failure, from decoding the image through parsing the reply, reaches the callback
			// with status 0 on the UI thread.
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
	
	/**
	 * Maps a failure status to the text passed to exceptionHandler.showMessage. Codes 300 to 307,
	 * 400, 402, 500 to 502 and 600 to 602 get fixed texts. 401 starts a silent login and returns
	 * null, 603 returns null, and any other code falls back to the server's message. Example: 303
	 * gives its fixed text, while 999 gives result.getMessage().
	 */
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
				// A null callback sends requestPostLogin down its re-login branch. That branch
				// replays the request captured from the current* fields once the login succeeds.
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
		// Codes in the first group are resent with currentUrl only; codes in the second group also
		// resend currentParam; codes in neither group fall to default and nothing is resent.
		// Example: a getFavors call refused with 401 leaves URL_RC_MYFAVORS here, so the same page
		// URL is fetched again with the new cookie.
		switch (currentRequestCode) {
			case KeyConstants.URL_RC_RECENT_PHOTOS:
			case KeyConstants.URL_RC_PERSONINFO_DETAIL:
			case KeyConstants.URL_RC_GET_USERHOME:
			case KeyConstants.URL_RC_SEARCH_GRID:
			case KeyConstants.URL_RC_SEARCH_LIST:
			case KeyConstants.URL_RC_USER_HOME_PHOTOS:
			case KeyConstants.URL_RC_GET_ALL_PHOTOS:
			case KeyConstants.URL_RC__PHOTO_DETAIL:
			case KeyConstants.URL_RC_MYFAVORS:
			case KeyConstants.URL_RC_GET_ALL_BLACKLIST:
			case KeyConstants.URL_RC_GET_CONTACTS:
			case KeyConstants.URL_RC_ILKIE_CONTACTS:
			case KeyConstants.URL_RC_LIKEME_CONTACTS:
			case KeyConstants.URL_RC_SEARCH_CONTACTS:
			case KeyConstants.URL_RC_GET_FRIEND:
			case KeyConstants.URL_RC_GET_CONSUME_HISTORY:
			case KeyConstants.URL_RC_GET_GIFT:
			case KeyConstants.URL_RC_GETLOVER_REQUIRE:
			case KeyConstants.URL_RC_IS_CHECK_TODAY:
			case KeyConstants.URL_RC_GET_BALANCE:
			case KeyConstants.URL_RC_GET_BALANCE_RANK:
			case KeyConstants.URL_RC_GET_FANSCOUNT_RANK:
			case KeyConstants.URL_RC_GET_PHONETIME_RANK:
			case KeyConstants.URL_RC_GET_GIFTCOUNT_RANK:
			case KeyConstants.URL_RC_ISVISIBLE:
			case KeyConstants.URL_RC_GET_USERINFO:
			case KeyConstants.URL_RC_GET_ADOPTPRICE:
			case KeyConstants.URL_RC_GET_RECEIVED_GIFT:
			case KeyConstants.URL_RC_DAILY_TASK:
				// The replay records itself again in the current* fields, reads the freshly stored
				// cookie, and delivers its reply to the original callback.
				requestGet(currentUrl, currentRequestCode, currentCallBack);
				break;
			case KeyConstants.URL_RC_CHECKPHONENO:
			case KeyConstants.URL_RC_REGISTER:
			case KeyConstants.URL_RC_FORGET_PASSWORD:
			case KeyConstants.URL_RC_RESET_PASSWORD:
			case KeyConstants.URL_RC_LOGOUT:
			case KeyConstants.URL_RC_UPDATE_USERINFO:
			case KeyConstants.URL_RC_ADOPTHER:
			case KeyConstants.URL_RC_COMPLAINT:
			case KeyConstants.URL_RC_APPLY_TOQUEEN:
			case KeyConstants.URL_RC_REMOVE_PHOTO:
			case KeyConstants.URL_RC_PUBLISH_PHOTO:
			case KeyConstants.URL_RC_LIKE_PHOTO:
			case KeyConstants.URL_RC_CANCELLIKE_PHOTO:
			case KeyConstants.URL_RC_COMMENT:
			case KeyConstants.URL_RC_ADD_BLACKLIST:
			case KeyConstants.URL_RC_BLACKLIST_REMOVE:
			case KeyConstants.URL_RC_LIKE_TA:
			case KeyConstants.URL_RC_UNLIKE_TA:
			case KeyConstants.URL_RC_INVITE:
			case KeyConstants.URL_RC_ADDTO_CONTACTS:
			case KeyConstants.URL_RC_DELETE_FRIEND:
			case KeyConstants.URL_RC_PRESEND_GIFT:
			case KeyConstants.URL_RC_PUBLISH_LOVER:
			case KeyConstants.URL_RC_SUBMIT_ADVICE:
			case KeyConstants.URL_RC_CHECK_TODAY:
			case KeyConstants.URL_RC_SETVISIBLE:
			case KeyConstants.URL_RC_CHECKBALANCE:
			case KeyConstants.URL_RC_SENDMESSAGE:
			case KeyConstants.URL_RC_TOPUP:
			case KeyConstants.URL_RC_WITHDRAW:
			case KeyConstants.URL_RC_HANDLE_CALLAUTH:
			case KeyConstants.URL_RC_HANDLE_HANGUP:
				// For POSTs sent without a body, such as loginOut or checkToday, currentParam is
				// null and the replay again posts no body.
				requestPost(currentParam, currentUrl, currentRequestCode, currentCallBack);
				break;
			default:
				break;
		}
	}
}
