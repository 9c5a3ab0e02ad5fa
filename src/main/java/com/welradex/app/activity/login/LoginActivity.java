/*
 * Reads phone and password, checks them, sends a login request through UrlUtils, and gets the
 * reply in onResponse as the ICallBack. The reply body becomes a User that is stored on platform
 * and in shared preferences. If the user number differs from the stored one, the chat session is
 * logged out and the local user DAO closed. If the chat SDK already reports a login, the screen
 * goes straight to MainActivity. Otherwise it first logs into chat with the password passed twice
 * through MD5.encode. The phoneNo and pwd fields carry the input from login() to onResponse.
 */
package com.welradex.app.activity.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welradex.app.ClzxApplication;
import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.activity.MainActivity;
import com.welradex.app.bean.ResultData;
import com.welradex.app.bean.User;
import com.welradex.app.db.BaseUserDAO;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.MD5;
import com.welradex.app.util.RegularUtils;
import com.welradex.app.util.ShareUtils;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;

public class LoginActivity extends ActionBarTabActivity implements ICallBack{
	private TextView areaCodeTv;
	private TextView countryTv;
	private EditText phoneEt;
	private EditText pwdEt;
	private TextView forgetPwdTv;
	/**
	 * Set in login() and copied onto the User in onResponse, so they must hold the values of the
	 * request that is answering.
	 */
	private String phoneNo;
	private String pwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		areaCodeTv = (TextView) findViewById(R.id.tv_areaCode);
		countryTv = (TextView) findViewById(R.id.tv_country);
		phoneEt = (EditText) findViewById(R.id.input_phone);
		pwdEt = (EditText) findViewById(R.id.input_pwd);
		forgetPwdTv = (TextView) findViewById(R.id.tv_forgetPwd);
	}

	@Override
	protected void initButtonEvent() {
		countryTv.setOnClickListener(this);
		forgetPwdTv.setOnClickListener(this);
	}

	@Override
	protected void initActionBarData() {
		setNegativeValue(R.string.back);
		setPositiveValue(R.string.login);
		setMyTitle(R.string.login);
	}

	@Override
	protected void initViewData() {
		forgetPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Prefills both fields from the values updateLoginData saved after the last successful
		// login.
		phoneEt.setText(ShareUtils.getSharedStringData(this, "phoneNumber"));
		pwdEt.setText(ShareUtils.getSharedStringData(this, "password"));
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.tv_forgetPwd:
				UIUtils.gotoActivity(this, ResetPwdActivity1.class);
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void doPositiveClick() {
		login();
	}

	@Override
	protected void doNegativeClick() {
		// Back and the negative button both open GuideActivity rather than finishing this screen.
		UIUtils.gotoActivity(this, GuideActivity.class);
	}

	@Override
	public void onBackPressed() {
		doNegativeClick();
	}
	
	private void login(){
		try {
			phoneNo = phoneEt.getText().toString().trim();
			// Only the phone number is trimmed, so spaces around the password are kept and sent.
			pwd = pwdEt.getText().toString().toString();
			// With &&, the password is checked only when the phone check passes.
			boolean result = RegularUtils.checkPhone(this, phoneNo)
					&& RegularUtils.checkPassword(this, pwd);
			if (result) {
				// The dialog stays up until onResponse, onErrorResponse or a caught exception
				// hides it.
				showMyDialog(R.string.waiting_login);
				UrlUtils.getInstance(platform).login(this, phoneNo, pwd);
			}
		} catch (Exception e) {
			exceptionHandler.handlerException(e);
			hideDialog();
		}
	}
	
	private void updateLoginData(String phoneNo, String pwd,String userNo) {
		ShareUtils.setSharedStringData(this, "phoneNumber", phoneNo);
		ShareUtils.setSharedStringData(this, "password", pwd);
		ShareUtils.setSharedStringData(this, "userNo", userNo);
	}

	@Override
	public void onResponse(ResultData response,int type) {
		try {
			if (response.getBody() != null) {
				// The body is turned back into JSON and parsed again so that gson can build a
				// typed User from it.
				String result = gson.toJson(response.getBody());
				final User user=gson.fromJson(result, User.class);
				if(user!=null){
					// The typed phone and password are put on the User, so the saved values and
					// the chat login use what was entered.
					user.setPhoneNo(phoneNo);
					user.setPassword(pwd);
					platform.setUser(user);
					// Compares against the userNo saved before this login. When another account
					// signs in, or none was saved, the old chat session is logged out and the DAO
					// closed.
					if(!String.valueOf(user.getUserNo()).equals(ShareUtils.getSharedStringData(this, "userNo"))){
						EMChatManager.getInstance().logout();
						BaseUserDAO.getBaseUserDao(this).close();
					}
					// The new values are saved only after the comparison above, which needs the
					// old userNo.
					updateLoginData(user.getPhoneNo(), user.getPassword(), String.valueOf(user.getUserNo()));
					if (DemoHXSDKHelper.getInstance().isLogined()) {
						try{
							hideDialog();
							initVoipIm(user);
							UIUtils.gotoActivity(this, MainActivity.class);
						} catch (Exception e) {
							hideDialog();
							exceptionHandler.handlerException(e);
						}
					}else{
						// The chat account name is the user number and the password is passed
						// twice through MD5.encode, the same value initVoipIm stores.
						EMChatManager.getInstance().login(String.valueOf(user.getUserNo()),MD5.encode(MD5.encode(user.getPassword(),getApplication()),getApplication()), new EMCallBack() {
							@Override
							public void onSuccess() {
								initVoipIm(user);
								hideDialog();
								UIUtils.gotoActivity(LoginActivity.this, MainActivity.class);
							}

							@Override
							public void onProgress(int progress, String status) {}

							@Override
							public void onError(int code, String message) {
								// On chat failure the user stays here, but platform and
								// preferences already hold the new user.
								hideDialog();
								showToast("登录失败。");
							}
							
						});
					}
				}
			}
		} catch (Exception e) {
			exceptionHandler.handlerException(e);
			hideDialog();
		}
	}

	@Override
	public void onErrorResponse(String status,int type,int code) {
		// A server error only hides the waiting dialog and shows no message.
		hideDialog();
	}
	
	/**
	 * Stores the chat name and encoded password in ClzxApplication, loads conversations, pushes
	 * the nickname to the chat SDK and adds the user to the application's map.
	 */
	private void initVoipIm(User user){
		ClzxApplication.getInstance().setUserName(String.valueOf(user.getUserNo()));  
		ClzxApplication.getInstance().setPassword(MD5.encode(MD5.encode(user.getPassword(),getApplication()), getApplication()));
		EMChatManager.getInstance().loadAllConversations();
		ClzxApplication.currentUserNick = user.getNickName();
		EMChatManager.getInstance().updateCurrentUserNick(user.getNickName());
		ClzxApplication.addUserToMapAndSave(user);
	}
}
