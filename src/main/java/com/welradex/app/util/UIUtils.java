/*
 * Builds explicit Intents for app screens, puts values under the string keys declared at the top,
 * and starts the target from the given Context or Activity. Each destination screen has to read
 * its extras back under the same keys and with matching types, so these constants are the contract
 * between sender and receiver. Several Context-based methods set FLAG_ACTIVITY_NEW_TASK so they
 * can start from outside an Activity, while the result-returning ones take an Activity and set no
 * flags. It also holds stateless helpers that scroll a ScrollView to the top, convert dp to
 * pixels, and open a voice call or a chat.
 */
package com.welradex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ScrollView;

import com.welradex.app.R;
import com.welradex.app.activity.MainActivity;
import com.welradex.app.activity.mine.BigImageActivity;
import com.welradex.app.activity.mine.DepositActivity;
import com.welradex.app.activity.mine.PhotoActivity;
import com.welradex.app.bean.PhotoData;
import com.welradex.app.bean.User;
import com.welradex.app.bean.UserInfo;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.VoiceCallActivity;

import java.util.ArrayList;

/**
 * Holds no state: every member is static, so calls can come from any screen in any order.
 */
public class UIUtils {
	
	/**
	 * Keys for Intent extras. A receiver that asks for a key with a getter of another type, or
	 * under a different key, gets that getter's default instead of the value.
	 */
	public static final String USER = "user";
	public static final String USERNAME = "username";
	public static final String USERID = "userId";
	public static final String CODE = "code";
	public static final String KEY_BOOLEAN = "key_boolean";
	
	/**
	 * TAG_INCOME carries the int tag of the select methods, and TAG_PAGE carries MainActivity.MINE
	 * from gotoMinePage.
	 */
	public static final String TAG_PAGE = "page";
	public static final String TAG_INCOME = "income";
	public static final String TAG_HOME = "home";
	public static final String TAG_USERNO = "userNo";
	public static final String TAG_USERINFO = "userInfo";
	public static final String TAG_ISCROPIMAGE = "isCropImage";
	public static final String TAG_SELECT_CODE = "selectCode";
	public static final String TAG_SEX = "sex";
	public static final String TAG_NICKNAME = "nickName";
	public static final String TAG_AVATARURL = "avatarURL";
	public static final String TAG_VALIDATIONNO = "validationNo";
	public static final String TAG_PHONENO = "phoneNo";
	/**
	 * Holds one PhotoData under the key "photoData", while TAG_PHOTODATAS below carries the whole
	 * list; the two key strings differ only by the final s.
	 */
	public static final String TAG_PHONEDATA = "photoData";
	public static final String TAG_PHOTODATAS = "photoDatas";
	public static final String TAG_POSITION = "position";
	public static final String TAG_PHOTOID = "photoId";
	
	/**
	 * Read by call for the incoming-call flag and by gotoDepositActivity for the gold amount.
	 */
	public static final String ISCOMING = "isComingCall";
	public static final String GOLD = "gold";
	
	public static void gotoActivity(Context cxt, Class<?> cls) {
		Intent intent = new Intent(cxt, cls);
		// Android requires this flag when cxt is not an Activity, such as an application context;
		// with it, the screen may open in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cxt.startActivity(intent);
	}

	/**
	 * 跳转到注册页面
	 * @param cxt
	 * @param cls
	 * @param user
	 */
	public static void gotoRegisterActivity(Context cxt, Class<?> cls, User user) {
		Intent intent = new Intent(cxt, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(USER, user);
		cxt.startActivity(intent);
	}
	
	public static void gotoRegisterActivity(Context cxt, Class<?> cls, User user, int code) {
		Intent intent = new Intent(cxt, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(USER, user);
		// Only this overload sets CODE, so a receiver that reads it with a default can tell the
		// two registration flows apart.
		intent.putExtra(CODE, code);
		cxt.startActivity(intent);
	}
	
	/**
	 * 仅做跳转，可能带有其他数据
	 * @param cxt
	 * @param cls
	 */
	public static void gotoActivity(Context cxt, Class<?> cls, boolean keyBoolean) {
		Intent intent = new Intent(cxt, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Stored as a boolean extra, so the receiver must use getBooleanExtra(KEY_BOOLEAN,
		// default).
		intent.putExtra(KEY_BOOLEAN, keyBoolean);
		cxt.startActivity(intent);
	}
	
	/**
	 * 有返回结果
	 * @param activity
	 * @param cls
	 * @param requestCode
	 */
	public static void gotoActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		Intent intent = new Intent(activity, cls);
		// No NEW_TASK flag is set here: starting for a result into a new task makes Android return
		// a cancelled result at once. The real result reaches activity's onActivityResult with
		// requestCode.
		activity.startActivityForResult(intent, requestCode);
	}
	/**
	 * 选择Activity
	 * @param activity
	 * @param cls
	 * @param requestCode
	 * @param tag
	 * @param isCropImage
	 */
	public static void gotoSelectActivityForResult(Activity activity, Class<?> cls, int requestCode, int tag, boolean isCropImage) {
		Intent intent = new Intent(activity, cls);
		// The tag goes in as an int extra, and isCropImage as a boolean; the later overloads reuse
		// TAG_INCOME with different companion extras.
		intent.putExtra(TAG_INCOME, tag);
		intent.putExtra(TAG_ISCROPIMAGE, isCropImage);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void gotoSelectActivityForResult(Activity activity, Class<?> cls, int requestCode, int tag, String selectCode) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra(TAG_INCOME, tag);
		intent.putExtra(TAG_SELECT_CODE, selectCode);
		activity.startActivityForResult(intent, requestCode);
	}
	public static void gotoSelectActivityForResult(Activity activity, Class<?> cls, int requestCode, int tag, String selectCode, String sex) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra(TAG_INCOME, tag);
		intent.putExtra(TAG_SELECT_CODE, selectCode);
		// UIUtils.TAG_SEX is the same constant as TAG_SEX, just qualified.
		intent.putExtra(UIUtils.TAG_SEX, sex);
		activity.startActivityForResult(intent, requestCode);
	}
	public static void gotoSelectActivityForResult(Activity activity, Class<?> cls, int requestCode, int tag, boolean isCropImage, String nickName, String avatarURL) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra(TAG_INCOME, tag);
		intent.putExtra(TAG_ISCROPIMAGE, isCropImage);
		intent.putExtra(TAG_NICKNAME, nickName);
		intent.putExtra(TAG_AVATARURL, avatarURL);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 到他人的主页
	 */
	public static void gotoHomepageActivity(Activity activity, Class<?> cls, Integer userNo) {
	  Intent intent = new Intent(activity, cls);
	  // Because userNo is a boxed Integer, Java picks putExtra's Serializable overload; a null
	  // userNo is stored as a null extra instead of throwing.
	  intent.putExtra(TAG_USERNO, userNo);
	  activity.startActivity(intent);
	}
	/**
	 * 到他人的主页，携带昵称和头像
	 */
	public static void gotoHomepageActivity(Context activity, Class<?> cls, Integer userNo, String nickName, String avatarURL) {
	  // No task flag is set, so the new screen joins the caller's task.
	  Intent intent = new Intent(activity, cls);
	  intent.putExtra(TAG_USERNO, userNo);
	  intent.putExtra(TAG_NICKNAME, nickName);
	  intent.putExtra(TAG_AVATARURL, avatarURL);
	  activity.startActivity(intent);
	}
	/**
	 * 跳转到我的页面
	 * @param activity
	 * @param cls
	 */
	public static void gotoMinePage(Context activity, Class<?> cls) {
	  Intent intent = new Intent(activity, cls);
	  // The destination receives the constant MainActivity.MINE under TAG_PAGE; cls decides which
	  // screen reads it.
	  intent.putExtra(TAG_PAGE, MainActivity.MINE);
	  activity.startActivity(intent);
	}
	/**
	 * 携带用户信息
	 */
	public static void gotoActivity(Activity activity, Class<?> cls, UserInfo userInfo){
	  Intent intent = new Intent(activity, cls);
    intent.putExtra(TAG_USERINFO, userInfo);
    activity.startActivity(intent);
	}
	/**
	 * isfromHomepage 为是否从homepage里面跳转过去
	 */
	public static void gotoActivity(Activity activity, Class<?> cls, UserInfo userInfo, boolean isfromHomepage){
	  Intent intent = new Intent(activity, cls);
	  // The boolean under TAG_HOME tells the target whether it was opened from the homepage.
	  intent.putExtra(TAG_USERINFO, userInfo);
	  intent.putExtra(TAG_HOME, isfromHomepage);
	  activity.startActivity(intent);
	}
	public static void gotoActivity(Context cxt, Class<?> cls, String phoneNo, String validationNo) {
		Intent intent = new Intent(cxt, cls);
		// Both values travel as String extras under TAG_PHONENO and TAG_VALIDATIONNO.
		intent.putExtra(TAG_PHONENO, phoneNo);
		intent.putExtra(TAG_VALIDATIONNO, validationNo);
		cxt.startActivity(intent);
	}
	/**
	 * 跳转到指定的Activity, 携带PhotoData
	 * @param cxt
	 * @param cls
	 * @param photoData
	 */
	public static void gotoActivity(Context cxt, Class<?> cls, PhotoData photoData) {
		Intent intent = new Intent(cxt, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TAG_PHONEDATA, photoData);
		cxt.startActivity(intent);
	}
	/**
	 * 跳转到指定Activity, 携带photoId
	 * @param cxt
	 * @param cls
	 * @param photoId
	 */
	public static void gotoActivity(Context cxt, Class<?> cls, Integer photoId) {
	  Intent intent = new Intent(cxt, cls);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // As with userNo, the boxed photoId goes through the Serializable overload, and null is
    // allowed.
    intent.putExtra(TAG_PHOTOID, photoId);
    cxt.startActivity(intent);
	}
	/**
	 * 跳转到照片展示页面
	 * @param activity
	 */
	public static void gotoPhotoActivity(Activity activity, ArrayList<PhotoData> photoDatas, int position) {
	  // The destination is fixed to PhotoActivity. The ArrayList goes in through the Serializable
	  // overload, and position is passed unchecked, so the receiver has to bound it against the
	  // list size.
	  Intent intent = new Intent(activity, PhotoActivity.class);
	  intent.putExtra(TAG_PHOTODATAS, photoDatas);
	  intent.putExtra(TAG_POSITION, position);
	  activity.startActivity(intent);
	}
	
	/**
	 * 跳转到评论页面
	 * @param activity
	 * @param cls
	 */
  public static void gotoCommentActivity(Context activity, Class<?> cls, Integer photoId, String nickName,
      String avatarURL, Integer userNo) {
    Intent intent = new Intent(activity, cls);
    // Uses the same three keys as gotoHomepageActivity, plus TAG_PHOTOID for the photo being
    // commented on.
    intent.putExtra(TAG_USERNO, userNo);
    intent.putExtra(TAG_NICKNAME, nickName);
    intent.putExtra(TAG_AVATARURL, avatarURL);
    intent.putExtra(TAG_PHOTOID, photoId);
    activity.startActivity(intent);
  }
	/**
	 * 加载大图片页面
	 * @param activity
	 */
  public static void gotoBigImageActivity(Context activity, String nickName, String avatarURL) {
    Intent intent = new Intent(activity, BigImageActivity.class);
    intent.putExtra(TAG_NICKNAME, nickName);
    intent.putExtra(TAG_AVATARURL, avatarURL);
    activity.startActivity(intent);
	}
  /**
   * 充值
   * @param activity
   * @param gold
   */
  public static void gotoDepositActivity(Context activity, double gold){
    Intent intent = new Intent(activity, DepositActivity.class);
    // Stored as a double extra, so the receiver must read it with getDoubleExtra; an int or float
    // getter returns its default.
    intent.putExtra(GOLD, gold);
    activity.startActivity(intent);
  }
  
	/**
	 * 滚动页面至顶部
	 * @param scrollView
	 */
	public static void movePageTop(final ScrollView scrollView){
    // post queues the scroll on the view's message queue, so it runs after pending layout. Run
    // directly after a content change, it could scroll using stale heights.
    scrollView.post(new Runnable() {
      @Override
      public void run() {
        // FOCUS_UP scrolls to the very top and moves focus to the topmost focusable child.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
      }
    });
	}
	
	/**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
            // density is the scale from dp to physical pixels, for example 1.5 on a 240 dpi
            // screen.
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input.
            // At density 1.5, 10 dp gives 15.0 + 0.5 = 15.5, which becomes 15; 3 dp gives 4.5 +
            // 0.5 = 5.0, which becomes 5. For negative input the cast truncates toward zero, so -3
            // dp gives -4.
            return (int) (dpValue * scale + 0.5f);
    }
    
	/**
	 * 拨打电话
	 * @param cxt
	 * @param userNo
	 */
  public static void call(Context cxt, String userNo, boolean isComing) {
    // Checks the chat SDK's connection first. When it is disconnected, the user only sees the
    // toast and no call screen starts.
    if (!EMChatManager.getInstance().isConnected()){
      ToastUitls.showToast(cxt, R.string.not_connect_to_server);
    } else {
      Intent intent = new Intent(cxt, VoiceCallActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The number goes under USERNAME here, while chat sends the same kind of value under USERID.
      intent.putExtra(USERNAME, userNo);
      intent.putExtra(ISCOMING, isComing);
      cxt.startActivity(intent);
    }
  }
  
  /**
   * 聊天发短息
   * @param cxt
   * @param userNo
   */
  public static void chat(Context cxt, String userNo){
    // Opens ChatActivity in a new task, with the user number under USERID and no connection check,
    // unlike call.
    Intent intent = new Intent(cxt, ChatActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(USERID, userNo);
    cxt.startActivity(intent);
  }
}
