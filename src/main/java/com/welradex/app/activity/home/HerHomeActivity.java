/*
 * Shows another user's profile page, chosen by the "userNo" int extra, and lets the viewer like,
 * unlike, invite or adopt, send a gift, chat, call, report or blacklist that user. onCreate binds
 * the views, points every clickable view at onClick, then initViewData sends the profile and photo
 * requests through UrlUtils with this activity as the ICallBack. Replies arrive in onResponse,
 * keyed by transCode, which fills the views through initUserInfo and initPhotos and keeps the
 * loaded userInfo. Most click actions read that userInfo, so they do nothing or throw until the
 * profile reply arrives. Successful like and invite replies also send a text message into the chat
 * conversation with the viewed user.
 */
package com.welradex.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welradex.app.ClzxApplication;
import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.activity.linkman.SendGiftActivity;
import com.welradex.app.bean.ResultData;
import com.welradex.app.bean.UserInfo;
import com.welradex.app.constants.Constants;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.roundimage.RoundedImageView;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.DateUtils;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every wired view and as the callback for every UrlUtils request
 * it makes, telling replies apart only by transCode.
 */
public class HerHomeActivity extends ActionBarTabActivity implements ICallBack {

	private RoundedImageView photoImg;
	private TextView userNoTxt;
	private TextView nameTxt;
	private TextView typeTxt;
	private TextView ageTxt;
	private TextView xingzuoTxt;
	private TextView addressTxt;
	private ImageView crownImg;
	private ImageView sexImg;
	private Button adoptBtn;
	private LinearLayout iconContainer;
	private TextView loveCountTxt;
	private TextView giftCountTxt;
	private TextView phoneTotalTimeTxt;
	private TextView loveDeclarateTxt;
	private TextView loveStateTxt;
	private TextView hobitTxt;
	private TextView relationShipTxt;
	private TextView preferenceTxt;
	private TextView lastTimeTxt;
	private LinearLayout loveFirstLayout;
	private LinearLayout sendGiftLayout;
	private LinearLayout talkLoveLayout;
	private LinearLayout speckLoveLayout;
	private LinearLayout bottomLayout;
	private ImageView loveFirstImg;
	private LinearLayout moreLayout;
	private Button reportUserBtn;
	private Button addBlacklistBtn;
	private Button cancelLikeBtn;
	private Button cancelBtn;
	private LinearLayout iconLayout;
	
	/**
	 * Set only by initUserInfo from the profile reply and null before it. The like and unlike
	 * replies change its like flag and count in place.
	 */
	private UserInfo userInfo;
	
	/**
	 * Built in initViewData before any image loads. It shows the default head drawable while
	 * loading, for an empty URL and on failure, and caches in memory and on disc.
	 */
	private DisplayImageOptions options;
	
	/**
	 * The viewed user's number as a string, used as the receipt of the chat messages sent by
	 * sendText and sendInviteText.
	 */
	private String toChatUsername;
	/**
	 * Fetched at the end of initViewData for the viewed user's number. Both send helpers add their
	 * message to it before sending, so it must be set before a like or invite reply is handled.
	 */
	private EMConversation conversation;
	

	/**
	 * The order matters: initButtonEvent needs the views bound by initView, and initViewData fires
	 * the requests whose replies write into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_homepage);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		photoImg = (RoundedImageView) findViewById(R.id.img_photo);
		userNoTxt = (TextView) findViewById(R.id.txt_userNo);
		nameTxt = (TextView) findViewById(R.id.txt_name);
		typeTxt = (TextView) findViewById(R.id.txt_type);
		ageTxt = (TextView) findViewById(R.id.txt_age);
		xingzuoTxt = (TextView) findViewById(R.id.txt_xingzuo);
		addressTxt = (TextView) findViewById(R.id.txt_address);
		crownImg = (ImageView) findViewById(R.id.img_crown);
		sexImg = (ImageView) findViewById(R.id.img_sex);
		adoptBtn = (Button) findViewById(R.id.btn_adopt);
		iconContainer = (LinearLayout) findViewById(R.id.layout_icon);
		loveCountTxt = (TextView) findViewById(R.id.txt_love_me);
		giftCountTxt = (TextView) findViewById(R.id.txt_get_gift);
		phoneTotalTimeTxt = (TextView) findViewById(R.id.txt_telephoneTime);
		loveDeclarateTxt = (TextView) findViewById(R.id.txt_love_declaration);
		loveStateTxt = (TextView) findViewById(R.id.txt_loveState);
		hobitTxt = (TextView) findViewById(R.id.txt_hobit);
		relationShipTxt = (TextView) findViewById(R.id.txt_relationship);
		preferenceTxt = (TextView) findViewById(R.id.txt_preference);
		lastTimeTxt = (TextView) findViewById(R.id.txt_lastTime);
		loveFirstLayout = (LinearLayout) findViewById(R.id.layout_love_first);
		sendGiftLayout = (LinearLayout) findViewById(R.id.layout_send_gift);
		talkLoveLayout = (LinearLayout) findViewById(R.id.layout_talk_love);
		speckLoveLayout = (LinearLayout) findViewById(R.id.layout_speak_love);
		loveFirstImg = (ImageView) findViewById(R.id.img_love_first);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
		moreLayout = (LinearLayout) findViewById(R.id.layout_more);
		reportUserBtn = (Button) findViewById(R.id.btn_report_user);
		addBlacklistBtn = (Button) findViewById(R.id.btn_add_blacklist);
		cancelLikeBtn = (Button) findViewById(R.id.btn_cancel_like);
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		iconLayout = (LinearLayout) findViewById(R.id.layout_photo);
	}

	/**
	 * Each listener is this activity, so onClick must handle each of these ids. Any id it does not
	 * match falls to its default case and does nothing.
	 */
	@Override
	protected void initButtonEvent() {
		photoImg.setOnClickListener(this);
		adoptBtn.setOnClickListener(this);
		iconContainer.setOnClickListener(this);
		loveFirstLayout.setOnClickListener(this);
		sendGiftLayout.setOnClickListener(this);
		talkLoveLayout.setOnClickListener(this);
		speckLoveLayout.setOnClickListener(this);
		reportUserBtn.setOnClickListener(this);
		addBlacklistBtn.setOnClickListener(this);
		cancelLikeBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		iconLayout.setOnClickListener(this);
	}
	
	@Override
	protected void initActionBarData() {
		showNegativeImg(View.VISIBLE);
		setNegativeValue(R.string.home);
		setPositiveImg(R.drawable.selector_poiint);
	}

	/**
	 * When the intent lacks "userNo", getIntExtra returns 0, so requests go out for user 0. The
	 * own-profile check here hides the adopt button early, and initUserInfo decides it again once
	 * the profile loads.
	 */
	@Override
	protected void initViewData() {
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.head_default_78)
		.showImageForEmptyUri(R.drawable.head_default_78)
		.showImageOnFail(R.drawable.head_default_78)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
		Intent intent = getIntent();
		if (intent != null) {
			Integer userNo = intent.getIntExtra("userNo", 0);
			if (platform.getUser() != null && platform.getUser().getUserNo().equals(userNo)) {
				adoptBtn.setVisibility(View.GONE);
			} else {
				adoptBtn.setVisibility(View.VISIBLE);
			}
			
			toChatUsername = String.valueOf(userNo);
			try {
				// One progress bar covers both requests, but only the profile reply or an error
				// hides it. The photos reply leaves it alone.
				showProgressBar();
				UrlUtils.getInstance(platform).getUserHome(this, userNo);
				UrlUtils.getInstance(platform).getUserHomePhotos(this, userNo);
			} catch (Exception e) {
				exceptionHandler.handlerException(e);
			}
			
			conversation = EMChatManager.getInstance().getConversationByType(String.valueOf(userNo), EMConversation.EMConversationType.Chat);
		}
	}
	
	/**
	 * A null bean is ignored and no view changes. The adopt button's visibility set in the level
	 * branches below is always overwritten by the own-profile check at the end. Only the label
	 * text chosen there survives.
	 */
	private void initUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			this.userInfo = userInfo;
			setMyTitle(userInfo.getNickName());
			userNoTxt.setText(String.valueOf(userInfo.getUserNo()));
			nameTxt.setText(userInfo.getNickName());
			if (TextUtils.isEmpty(userInfo.getNature())) {
				typeTxt.setVisibility(View.GONE);
			} else {
				typeTxt.setVisibility(View.VISIBLE);
				typeTxt.setText(userInfo.getNature_text());
				setNatureColor(typeTxt, userInfo.getNature());
			}
			
			// For a user matching Constants.LEVEL, the crown shows and the adopt label depends on
			// sex. Relationship "01" replaces that label with a third text. If sex matches neither
			// constant, the icon and label keep their layout defaults.
			if (Constants.LEVEL.equals(userInfo.getLevel())) {
				crownImg.setVisibility(View.VISIBLE);
				if (Constants.SEX_BOY.equals(userInfo.getSex())) {
					sexImg.setImageResource(R.drawable.sex_boy);
					adoptBtn.setText("领养他");
				} else if (Constants.SEX_GIRL.equals(userInfo.getSex())) {
					sexImg.setImageResource(R.drawable.sex_girl);
					adoptBtn.setText("领养她");
				}
				if ("01".equals(userInfo.getRelationship())) {
					adoptBtn.setText("继续领养");
				} else {
					adoptBtn.setVisibility(View.VISIBLE);
				}
			} else {
				crownImg.setVisibility(View.GONE);
				adoptBtn.setVisibility(View.VISIBLE);
				if (Constants.SEX_BOY.equals(userInfo.getSex())) {
					sexImg.setImageResource(R.drawable.sex_boy);
					adoptBtn.setText("让他追我");
				} else if (Constants.SEX_GIRL.equals(userInfo.getSex())) {
					sexImg.setImageResource(R.drawable.sex_girl);
					adoptBtn.setText("让她追我");
				}
			}
			
			// A null like flag counts as not liked, so the unliked icon shows.
			if (userInfo.getLike() != null && userInfo.getLike()) {
				loveFirstImg.setImageResource(R.drawable.icon_like_b);
				cancelLikeBtn.setVisibility(View.GONE);
			} else {
				loveFirstImg.setImageResource(R.drawable.icon_like_a);
			}
			
			ageTxt.setText(String.valueOf(userInfo.getAge()));
			xingzuoTxt.setText(userInfo.getConstellation_text());
			addressTxt.setText(userInfo.getCity_text());
			loveCountTxt.setText(String.valueOf(userInfo.getLikeCount()));
			giftCountTxt.setText(String.valueOf(userInfo.getGiftCount()));
			phoneTotalTimeTxt.setText(String.valueOf(userInfo.getPhoneTotalTime()));
			loveDeclarateTxt.setText(userInfo.getSignature());
			loveStateTxt.setText(userInfo.getLoveState_text());
			hobitTxt.setText(userInfo.getHobit());
			relationShipTxt.setText(userInfo.getRelationship_text());
			// With no last logon time, the field keeps whatever text the layout gave it.
			if (userInfo.getLastLogonTime() != null) {
				lastTimeTxt.setText(DateUtils.timeToStrYMDHMS_EN(userInfo.getLastLogonTime()));
			}
			preferenceTxt.setText(userInfo.getPreference_text());
			initPhoto(userInfo.getAvatarURL(), photoImg);
			
			// Viewing your own profile hides the adopt button, the bottom action bar and the
			// action bar's positive button, so doPositiveClick cannot open the more menu there.
			if (platform.getUser() != null && platform.getUser().getUserNo().equals(userInfo.getUserNo())) {
				adoptBtn.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				showPositive(View.GONE);
			} else {
				showPositive(View.VISIBLE);
				adoptBtn.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The string checks for "08" and "09" run before any parsing. Other codes are parsed as
	 * integers, so "3" and "03" both pick case 3. A number with no case, such as "8" or "59",
	 * hides the view instead of styling it.
	 */
	private void setNatureColor(TextView textView, String nature) {
		
		if (nature.equals("08")) {
			textView.setBackgroundResource(R.drawable.bg_style_nqr);
		} else if (nature.equals("09")) {
			textView.setBackgroundResource(R.drawable.bg_style_nhz);
		} else {
			switch( Integer.valueOf(nature) ) {
			case 1:
				textView.setBackgroundResource(R.drawable.bg_style_wrx);
				break;
			case 2:
				textView.setBackgroundResource(R.drawable.bg_style_nsf);
				break;
			case 3:
				textView.setBackgroundResource(R.drawable.bg_style_llp);
				break;
			case 4:
				textView.setBackgroundResource(R.drawable.bg_style_mmd);
				break;
			case 5:
				textView.setBackgroundResource(R.drawable.bg_style_yjj);
				break;
			case 6:
				textView.setBackgroundResource(R.drawable.bg_style_fn);
				break;
			case 7:
				textView.setBackgroundResource(R.drawable.bg_style_nw);
				break;
			case 50:
				textView.setBackgroundResource(R.drawable.bg_style_zn);
				break;
			case 51:
				textView.setBackgroundResource(R.drawable.bg_style_xxr);
				break;
			case 52:
				textView.setBackgroundResource(R.drawable.bg_style_ds);
				break;
			case 53:
				textView.setBackgroundResource(R.drawable.bg_style_ydx);
				break;
			case 54:
				textView.setBackgroundResource(R.drawable.bg_style_ztx);
				break;
			case 55:
				textView.setBackgroundResource(R.drawable.bg_style_ygxn);
				break;
			case 56:
				textView.setBackgroundResource(R.drawable.bg_style_bdzc);
				break;
			case 57:
				textView.setBackgroundResource(R.drawable.bg_style_nn);
				break;
			case 58:
				textView.setBackgroundResource(R.drawable.bg_style_wn);
				break;
			default:
				textView.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	private void initPhoto(String url, final ImageView imageView) {
    	if (!TextUtils.isEmpty(url)) {
    		if (!url.startsWith("http")) {
    			url = "http://" + url;
			}
    		ImageLoader.getInstance().displayImage(url, imageView, options);
    	}
    }
	
	/**
	 * Each URL adds one thumbnail to iconContainer. Nothing is removed first, so a second photos
	 * reply would add its thumbnails after the existing ones.
	 */
	private void initPhotos(List<String> urls) {
		if (urls != null && !urls.isEmpty()) {
			for (String url : urls) {
				ImageView iconImg = createImageView(url);
				iconContainer.addView(iconImg);
			}
		}
	}

	/**
	 * The thumbnail is a 50dp square with 5dp rounded corners. setMargins takes raw pixels, so its
	 * horizontal margins are 5px, not 5dp.
	 */
	private RoundedImageView createImageView(final String url) {
		RoundedImageView iconImg = new RoundedImageView(this);
		iconImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iconImg.setCornerRadius(UIUtils.dip2px(this, 5));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(this, 50), UIUtils.dip2px(this, 50));
		layoutParams.setMargins(5, 0, 5, 0);
		iconImg.setLayoutParams(layoutParams);
		initPhoto(url, iconImg);
		
		return iconImg;
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// This case has no null check on userInfo. A tap before the profile loads throws, and
			// the surrounding catch hands the exception to exceptionHandler.
			case R.id.img_photo:
				UIUtils.gotoBigImageActivity(this, userInfo.getNickName(), userInfo.getAvatarURL());
				break;
			case R.id.layout_photo:
			case R.id.layout_icon:
				if (userInfo != null) {
					UIUtils.gotoHomepageActivity(this, HerPhotoActivity.class, userInfo.getUserNo(), userInfo.getNickName(), userInfo.getAvatarURL());
				}
				break;
				
			// A user at Constants.LEVEL opens AdoptHerActivity. Anyone else gets an invite
			// request, whose reply sends the invite chat text.
			case R.id.btn_adopt:
				if (userInfo != null) {
					if (Constants.LEVEL.equals(userInfo.getLevel())) {
						UIUtils.gotoHomepageActivity(this, AdoptHerActivity.class, userInfo.getUserNo());
					} else { 
						showProgressBar();
						UrlUtils.getInstance(platform).invite(this, userInfo.getUserNo());
					}
				}
				break;
			case R.id.layout_love_first:
				// The like request is sent only while not already liked. Unliking goes through the
				// more menu's cancel-like button instead.
				if (userInfo != null && (userInfo.getLike() == null || !userInfo.getLike())) {
					showProgressBar();
					UrlUtils.getInstance(platform).addToContacts(this, userInfo.getUserNo());
				}
				break;
			case R.id.layout_send_gift:
				UIUtils.gotoHomepageActivity(this, SendGiftActivity.class, userInfo.getUserNo());
				break;
			case R.id.layout_talk_love:
				if (userInfo != null) {
					if (userInfo.getUserNo() != null) {
						UIUtils.chat(this, String.valueOf(userInfo.getUserNo()));
					}
				}
				break;
			case R.id.layout_speak_love:
				if (userInfo != null) {
					if (userInfo.getUserNo() != null) {
						UIUtils.call(this, String.valueOf(userInfo.getUserNo()), false);
					}
				}
				break;
			case R.id.btn_report_user:
				if (userInfo != null) {
					UIUtils.gotoHomepageActivity(this, ReportActivity.class, userInfo.getUserNo());
					moreLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_add_blacklist:
				if (userInfo != null) {
					showProgressBar();
					UrlUtils.getInstance(platform).addBlackList(this, userInfo.getUserNo());
					moreLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_cancel_like:
				showProgressBar();
				// The like icon and count change only when the delete-friend reply arrives. The
				// button is hidden right away whether or not the request later succeeds.
				UrlUtils.getInstance(platform).deleteFriend(this, userInfo.getUserNo());
				cancelLikeBtn.setVisibility(View.GONE);
				// falls through to hide the menu
			case R.id.btn_cancel:
				moreLayout.setVisibility(View.GONE);
				break;
				
			default:
				break;
			}
		} catch (Exception e) {
			exceptionHandler.handlerException(e);
		}
	}
	
	/**
	 * The only difference from sendInviteText is the "is_notification" attribute set on the
	 * message. An empty string sends nothing. The message is added to the local conversation
	 * before sending, so it shows in the chat even if the send fails.
	 */
	private void sendText(String data) {
		if (data.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(data);
			message.addBody(txtBody);
			message.setAttribute("is_notification", true);
			message.setReceipt(toChatUsername);
			conversation.addMessage(message);

			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

				@Override
				public void onSuccess() {
				}

				@Override
				public void onError(int code, String error) {
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
		}
	}
	
	private void sendInviteText(String data) {
		if (data.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(data);
			message.addBody(txtBody);
			message.setReceipt(toChatUsername);
			conversation.addMessage(message);

			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

				@Override
				public void onSuccess() {
				}

				@Override
				public void onError(int code, String error) {
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
		}
	}

	/**
	 * Opens the more menu, which the back key, the cancel button and each menu action close again.
	 */
	@Override
	protected void doPositiveClick() {
		// Until the profile has loaded nothing is liked; the cancel-like option is offered only while liked.
		if (userInfo != null && userInfo.getLike() != null && userInfo.getLike()) {
			cancelLikeBtn.setVisibility(View.VISIBLE);
		}
		moreLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponse(ResultData resultData, int transCode) {
		// The body is converted back to JSON with gson and then parsed as UserInfo, turning the
		// untyped body into the bean. The loaded user is also passed to
		// ClzxApplication.addUserToMapAndSave.
		if(KeyConstants.URL_RC_GET_USERHOME == transCode) {
			if (resultData.getBody() != null) {
				UserInfo bean = gson.fromJson(gson.toJson(resultData.getBody()), UserInfo.class);
				if (bean != null) {
					initUserInfo(bean);
					ClzxApplication.addUserToMapAndSave(bean);
				}
			}
			hideProgressBar();
		} else if (KeyConstants.URL_RC_USER_HOME_PHOTOS == transCode) {
			if (resultData.getBody() != null) {
				List<String> photos = gson.fromJson(gson.toJson(resultData.getBody()), new TypeToken<List<String>>(){}.getType());
				initPhotos(photos);
			}
		} else if (KeyConstants.URL_RC_ADDTO_CONTACTS == transCode) {
			if (userInfo != null) {
				loveFirstImg.setImageResource(R.drawable.icon_like_b);
				userInfo.setLike(true);
				userInfo.setLikeCount(userInfo.getLikeCount() + 1);
				loveCountTxt.setText(String.valueOf(userInfo.getLikeCount()));
				hideProgressBar();
				showToast(R.string.tip_add_contacts);
				sendText(userInfo.getNickName());
			}
		} else if (KeyConstants.URL_RC_DELETE_FRIEND == transCode) {
			if (userInfo != null) {
				loveFirstImg.setImageResource(R.drawable.icon_like_a);
				userInfo.setLike(false);
				userInfo.setLikeCount(userInfo.getLikeCount() - 1);
				loveCountTxt.setText(String.valueOf(userInfo.getLikeCount()));
				hideProgressBar();
			}
		} else if (KeyConstants.URL_RC_ADD_BLACKLIST == transCode) {
			showToast("加入黑名单成功");
			moreLayout.setVisibility(View.GONE);
			hideProgressBar();
		} else if (KeyConstants.URL_RC_INVITE == transCode) {
			if (resultData.getBody() != null) {
				String body = platform.getGson().toJson(resultData.getBody());
				String message = null;
				try {
					JSONObject json = new JSONObject(body);
					message = json.optString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(message)) {
					sendInviteText(message);
				} else {
					sendInviteText("HI~~,我仰慕你很久很久了，不要一下子就拒绝我，至少听下我的声音呗~");
				}
			} else {
				sendInviteText("HI~~,我仰慕你很久很久了，不要一下子就拒绝我，至少听下我的声音呗~");
			}
			hideProgressBar();
		}
	}

	/**
	 * Every known request only hides the progress bar on error. No message is shown and no state
	 * is rolled back.
	 */
	@Override
	public void onErrorResponse(String err, int transCode, int errCode) {
		switch (transCode) {
		case KeyConstants.URL_RC_GET_USERHOME:
		case KeyConstants.URL_RC_USER_HOME_PHOTOS:
		case KeyConstants.URL_RC_ADD_BLACKLIST:
		case KeyConstants.URL_RC_INVITE:
		case KeyConstants.URL_RC_ADDTO_CONTACTS:
		case KeyConstants.URL_RC_DELETE_FRIEND:
			hideProgressBar();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Back closes the more menu if it is open, otherwise it finishes the activity. The key repeat
	 * check stops a held key from doing both. Back is always reported as handled, and other keys
	 * go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
