/*
 * Shows whether the current account has a phone number bound, and opens the password change
 * screen.
 */
package com.welradex.app.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welradex.app.R;
import com.welradex.app.bean.User;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.UIUtils;

/**
 * 账号安全
 */
public class AccoutSafeActivity extends ActionBarTabActivity {

	private TextView isBindTxt;
	private TextView resetPwdTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		isBindTxt = (TextView) findViewById(R.id.txt_isBind);
		resetPwdTxt = (TextView) findViewById(R.id.txt_reset_pwd);
	}

	@Override
	protected void initButtonEvent() {
		// Only the reset-password view gets a click listener; isBindTxt is for display only.
		resetPwdTxt.setOnClickListener(this);
	}

	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.account_safe);
		setNegativeValue(R.string.setting);
		showNegativeImg(View.VISIBLE);
	}

	@Override
	protected void initViewData() {
		// A missing user and a user with an empty or null phone number both show the unbind label;
		// only a non-empty phone number counts as bound.
		User user = platform.getUser();
		if (user != null && !TextUtils.isEmpty(user.getPhoneNo())) {
			isBindTxt.setText(R.string.bind);
		} else {
			isBindTxt.setText(R.string.unbind);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_reset_pwd: // 重置密码
			// Opens ChangePwdActivity, which saves the new password locally on success.
			UIUtils.gotoActivity(AccoutSafeActivity.this, ChangePwdActivity.class);
			break;
		default:
			break;
		}
	}
}
