/*
 * Second reset step: reads the phoneNo and validationNo extras, checks the new password against
 * its confirmation, and sends forgetPassword with code, password and phone. A forget-password
 * reply with a body shows a toast and opens LoginActivity. initViewData fills the two fields in
 * onCreate, before any positive click can use them.
 */
package com.welradex.app.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.RegularUtils;
import com.welradex.app.util.ToastUitls;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;

public class ResetPwdActivity2 extends ActionBarTabActivity implements ICallBack{
	private EditText newPwdEt;
	private EditText sureNewPwdEt;
	private String phoneNo;
	private String validationNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd2);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		newPwdEt = (EditText) findViewById(R.id.input_newPwd);
		sureNewPwdEt = (EditText) findViewById(R.id.input_sureNewPwd);
	}

	@Override
	protected void initButtonEvent() {
		
	}

	@Override
	protected void initActionBarData() {
		setNegativeValue(R.string.back);
		setPositiveValue(R.string.sure);
		setMyTitle(R.string.reset_pwd);
	}

	@Override
	protected void initViewData() {
		Intent intent=getIntent();
		phoneNo=intent.getStringExtra("phoneNo");
		validationNo=intent.getStringExtra("validationNo");
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void doPositiveClick() {
		String pwd = newPwdEt.getText().toString().trim();
		String confirmPwd = sureNewPwdEt.getText().toString().trim();
		// Both entries go to RegularUtils; the request is sent only when it returns true.
		boolean result = RegularUtils.checkPassword(this, pwd, confirmPwd);
		if (result) {
			try {
				// The confirmation value is sent; it is used only after checkPassword has accepted
				// the pair.
				UrlUtils.getInstance(platform).forgetPassword(this, validationNo, confirmPwd, phoneNo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResponse(ResultData response, int type) {
		if (KeyConstants.URL_RC_FORGET_PASSWORD == type) {
			// A reply without a body changes nothing, and the user stays on this screen.
			if (response.getBody() != null) {
				ToastUitls.showToast(this, "密码重置成功");
				UIUtils.gotoActivity(this, LoginActivity.class);
			}
		}
	}

	@Override
	public void onErrorResponse(String status,int type,int code) {
	
	}
}
