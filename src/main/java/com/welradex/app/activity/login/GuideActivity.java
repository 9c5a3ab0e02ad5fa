/*
 * Shows the entry screen with three buttons: phone login opens LoginActivity, register opens
 * RegisterActivity, and the third-party login button only shows a toast. onCreate inflates the
 * layout before initView looks the buttons up, and initButtonEvent must follow initView because it
 * uses those fields. The action bar is hidden and sliding is turned off. Back exits the whole
 * application through ClzxApplication rather than closing just this screen.
 */
package com.welradex.app.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welradex.app.ClzxApplication;
import com.welradex.app.R;
import com.welradex.app.activity.register.RegisterActivity;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.UIUtils;

public class GuideActivity extends ActionBarTabActivity {
	private Button phoneLoginBtn;
	private Button otherLoginBtn;
	private Button registerBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		phoneLoginBtn = (Button) findViewById(R.id.btn_phoneLogin);
		otherLoginBtn = (Button) findViewById(R.id.btn_otherLogin);
		registerBtn = (Button) findViewById(R.id.btn_register);
	}

	@Override
	protected void initButtonEvent() {
		// The activity itself is the listener; onClick tells the three buttons apart by view id.
		phoneLoginBtn.setOnClickListener(this);
		otherLoginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
	}

	@Override
	protected void initActionBarData() {
		enableSlideLayout(false);
		hideActionBar();
	}

	@Override
	protected void initViewData() {

	}

	@Override
	public void onBackPressed() {
		((ClzxApplication) getApplication()).exit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_phoneLogin:
			UIUtils.gotoActivity(this, LoginActivity.class);
			break;
		case R.id.btn_otherLogin:
			showToast("暂不支持第三方登录");
			break;
		case R.id.btn_register:
			UIUtils.gotoActivity(this, RegisterActivity.class);
			break;

		default:
			break;
		}
	}
}
