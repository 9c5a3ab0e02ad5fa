/*
 * Changes the account password. The action-bar positive button validates the three fields and
 * sends the old and new passwords with the user's phone number. On success the screen saves the
 * new password locally and closes.
 */
package com.welradex.app.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.RegularUtils;
import com.welradex.app.util.ShareUtils;
import com.welradex.app.util.UrlUtils;

/**
 * 修改密码
 */
public class ChangePwdActivity extends ActionBarTabActivity implements ICallBack {

	private EditText oldEt;
	private EditText newEt;
	private EditText repeatPwdEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		oldEt = (EditText) findViewById(R.id.et_oldpwd);
		newEt = (EditText) findViewById(R.id.et_newpwd);
		repeatPwdEt = (EditText) findViewById(R.id.et_repeatpwd);
	}

	@Override
	protected void initButtonEvent() {

	}

	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.change_pwd);
		setNegativeValue(R.string.account_safe);
		showNegativeImg(View.VISIBLE);

		setPositiveValue(R.string.sure);
	}

	@Override
	protected void initViewData() {

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void doPositiveClick() {
		try {
			String oldStr = oldEt.getText().toString();
			String newStr = newEt.getText().toString();
			String newRepeatPwdStr = repeatPwdEt.getText().toString();
			// The checks run in order (old password, new password, then new against repeat), and
			// the first one that fails stops the request.
			if (!RegularUtils.checkPassword(this, oldStr)) {
				return;
			}
			if (!RegularUtils.checkPassword(this, newStr)) {
				return;
			}
			if (!RegularUtils.checkPassword(this, newStr, newRepeatPwdStr)) {
				return;
			}
			showProgressBar();
			// The phone number comes from the current user in platform, not from an input field.
			UrlUtils.getInstance(platform).resetPassword(this, oldStr, newStr, platform.getUser().getPhoneNo());
		} catch (Exception ex) {
			exceptionHandler.handlerException(ex);
		}

	}

	@Override
	public void onResponse(ResultData result, int requestCode) {
		// 10107: 修改密码
		if (KeyConstants.URL_RC_RESET_PASSWORD == requestCode) {
			hideProgressBar();
			showToast("密码修改成功");
			// Stores the trimmed new password under "password", the key SplashActivity reads for
			// its automatic sign-in on the next start.
			ShareUtils.setSharedStringData(this, "password", newEt.getText().toString().trim());
			finish();
		}
	}

	@Override
	public void onErrorResponse(String responeString, int requestCode, int status) {
		// On failure the screen stays open with the entered values, so the user can try again.
		if (KeyConstants.URL_RC_RESET_PASSWORD == requestCode) {
			hideProgressBar();
		}
	}
}
