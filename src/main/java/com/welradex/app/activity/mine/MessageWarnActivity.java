/*
 * Shows the message-alert switches and applies each one as soon as it is tapped. initViewData
 * reads the chat SDK's options object and its settings model, plus the platform's own flags, to
 * set the starting check marks. It must run after initView and before any click, because onClick
 * writes through the chatOptions and model it stores. SDK switches are saved in two places: in the
 * chat options, which are then re-applied to the chat manager, and in the settings model. The four
 * app-level switches are saved to shared preferences under a string key and also copied onto the
 * platform object.
 */
package com.welradex.app.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.welradex.app.R;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.ShareUtils;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chatuidemo.DemoHXSDKModel;

/**
 * @ClassName: MessageWarnActivity
 * @Description: 消息提醒页面
 *
 */
public class MessageWarnActivity extends ActionBarTabActivity{
	private CheckedTextView pushNotificationCtv;
	private CheckedTextView voiceCtv;
	private CheckedTextView shakeCtv;
	private CheckedTextView disturbingCtv;
	private CheckedTextView speakerCtv;
	/**
	 * Options object taken from the chat manager and mutated in place. It is set again on the
	 * manager after each change.
	 */
	private EMChatOptions chatOptions;
	/**
	 * Settings model cast to DemoHXSDKModel so its message-setting getters are available.
	 */
	private DemoHXSDKModel model;
	private CheckedTextView strangerMsgCtv;
	private CheckedTextView friendMsgTipCtv;
	private CheckedTextView friendMsgUpdateCtv;
	private CheckedTextView markUpdateCtv;
	/**
	 * Divider views that are shown and hidden together with the voice and shake rows.
	 */
	private View voiceLine;
	private View shakeLine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgwarn);
		
		
		initView();
		
		initButtonEvent();
		
		initViewData();
		
	}
	
	@Override
	protected void initView() {
		voiceCtv = (CheckedTextView) findViewById(R.id.ctv_voice);
		shakeCtv = (CheckedTextView) findViewById(R.id.ctv_shake);
		disturbingCtv = (CheckedTextView) findViewById(R.id.ctv_disturbing);
		pushNotificationCtv = (CheckedTextView) findViewById(R.id.ctv_pushNotification);
		speakerCtv = (CheckedTextView) findViewById(R.id.ctv_speaker);
		strangerMsgCtv = (CheckedTextView) findViewById(R.id.ctv_stranger_msg);
		friendMsgTipCtv = (CheckedTextView) findViewById(R.id.ctv_friends_tip);
		friendMsgUpdateCtv = (CheckedTextView) findViewById(R.id.ctv_friend_update);
		markUpdateCtv = (CheckedTextView) findViewById(R.id.ctv_market_update);
		voiceLine = findViewById(R.id.line_voice);
		shakeLine = findViewById(R.id.line_shake);
	}
	
	@Override
	protected void initButtonEvent() {
		voiceCtv.setOnClickListener(this);
		shakeCtv.setOnClickListener(this);
		disturbingCtv.setOnClickListener(this);
		pushNotificationCtv.setOnClickListener(this);
		speakerCtv.setOnClickListener(this);
		strangerMsgCtv.setOnClickListener(this);
		friendMsgTipCtv.setOnClickListener(this);
		friendMsgUpdateCtv.setOnClickListener(this);
		markUpdateCtv.setOnClickListener(this);
	}
	
	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.message_warn);
		setNegativeValue(R.string.setting);
		showNegativeImg(View.VISIBLE);
	}
	
	@Override
	protected void initViewData() {
		chatOptions = EMChatManager.getInstance().getChatOptions();
		model = (DemoHXSDKModel) HXSDKHelper.getInstance().getModel();
		// The notification, sound, vibrate and speaker marks come from the SDK model. The four
		// marks below come from the platform object.
		pushNotificationCtv.setChecked(model.getSettingMsgNotification());
		voiceCtv.setChecked(model.getSettingMsgSound());
		shakeCtv.setChecked(model.getSettingMsgVibrate());
		speakerCtv.setChecked(model.getSettingMsgSpeaker());
		strangerMsgCtv.setChecked(platform.isStrangerNews());
		friendMsgTipCtv.setChecked(platform.isFriendNew());
		friendMsgUpdateCtv.setChecked(platform.isFriendUpdate());
		markUpdateCtv.setChecked(platform.isMarketUpdate());
		
		// The sound and vibrate rows, with their dividers, only appear while push notification is
		// on. onClick repeats the same rule when that switch is tapped.
		if(pushNotificationCtv.isChecked()){
			voiceCtv.setVisibility(View.VISIBLE);
			shakeCtv.setVisibility(View.VISIBLE);
			voiceLine.setVisibility(View.VISIBLE);
			shakeLine.setVisibility(View.VISIBLE);
		}else{
			voiceCtv.setVisibility(View.GONE);
			shakeCtv.setVisibility(View.GONE);
			voiceLine.setVisibility(View.GONE);
			shakeLine.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ctv_pushNotification:
			// toggle runs first, so isChecked below already reads the new state for both the
			// visibility change and the saved value.
			pushNotificationCtv.toggle();
			if(pushNotificationCtv.isChecked()){
				voiceCtv.setVisibility(View.VISIBLE);
				shakeCtv.setVisibility(View.VISIBLE);
				voiceLine.setVisibility(View.VISIBLE);
				shakeLine.setVisibility(View.VISIBLE);
			}else{
				voiceCtv.setVisibility(View.GONE);
				shakeCtv.setVisibility(View.GONE);
				voiceLine.setVisibility(View.GONE);
				shakeLine.setVisibility(View.GONE);
			}
			//新消息提醒
			chatOptions.setNotificationEnable(pushNotificationCtv.isChecked());
			// The changed options object is handed back to the chat manager, which makes the
			// change take effect.
			EMChatManager.getInstance().setChatOptions(chatOptions);
			// The model copy is what initViewData reads when the page is opened again.
			HXSDKHelper.getInstance().getModel().setSettingMsgNotification(pushNotificationCtv.isChecked());
			break;
		case R.id.ctv_voice:
			voiceCtv.toggle();
			//声音提醒
			chatOptions.setNoticeBySound(voiceCtv.isChecked());
			EMChatManager.getInstance().setChatOptions(chatOptions);
			HXSDKHelper.getInstance().getModel().setSettingMsgSound(voiceCtv.isChecked());
			break;
		case R.id.ctv_shake:
			shakeCtv.toggle();
			//震动提醒
			chatOptions.setNoticedByVibrate(shakeCtv.isChecked());
			EMChatManager.getInstance().setChatOptions(chatOptions);
			HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(shakeCtv.isChecked());
			break;
		case R.id.ctv_disturbing:
			// Only the displayed mark changes here; no option, model or preference is written.
			disturbingCtv.toggle();
			break;
		case R.id.ctv_speaker:
			speakerCtv.toggle();
			chatOptions.setUseSpeaker(speakerCtv.isChecked());
			EMChatManager.getInstance().setChatOptions(chatOptions);
			HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(speakerCtv.isChecked());
			break;
		case R.id.ctv_stranger_msg:
			strangerMsgCtv.toggle();
			// The same key string is used for the preference and mirrors the platform flag that
			// initViewData reads.
			ShareUtils.setSharedBooleanData(MessageWarnActivity.this,"isStrangerNews",strangerMsgCtv.isChecked());
			platform.setStrangerNews(strangerMsgCtv.isChecked());
			break;
		case R.id.ctv_friends_tip:
			friendMsgTipCtv.toggle();
			ShareUtils.setSharedBooleanData(MessageWarnActivity.this,"isFriendNew",friendMsgTipCtv.isChecked());
			platform.setFriendNew(friendMsgTipCtv.isChecked());
			break;
		case R.id.ctv_friend_update:
			friendMsgUpdateCtv.toggle();
			ShareUtils.setSharedBooleanData(MessageWarnActivity.this,"isFriendUpdate",friendMsgUpdateCtv.isChecked());
			platform.setFriendUpdate(friendMsgUpdateCtv.isChecked());
			break;
		case R.id.ctv_market_update:
			markUpdateCtv.toggle();
			ShareUtils.setSharedBooleanData(MessageWarnActivity.this,"isMarketUpdate",markUpdateCtv.isChecked());
			platform.setMarketUpdate(markUpdateCtv.isChecked());
			break;
		default:
			break;
		}
	}
}
