/*
 * Shows the About screen, whose entries either reopen the welcome pictures or open the user
 * agreement.
 */
package com.welradex.app.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welradex.app.R;
import com.welradex.app.activity.login.SplashActivity;
import com.welradex.app.activity.register.RegisterProtocolActivity;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.UIUtils;

/**
 * 关于
 */
public class AboutActivity extends ActionBarTabActivity {

	private TextView useAgreementTxt; // 用户协议

	private TextView versionTxt;
	private TextView welcomeTxt;
	private TextView gradeTxt;
	private TextView questionTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		versionTxt = (TextView) findViewById(R.id.txt_version);
		welcomeTxt = (TextView) findViewById(R.id.txt_welcome);
		gradeTxt = (TextView) findViewById(R.id.txt_grade);
		questionTxt = (TextView) findViewById(R.id.txt_question);

		useAgreementTxt = (TextView) findViewById(R.id.txt_userAgreement);
	}

	@Override
	protected void initButtonEvent() {
		// All four text views share this activity's onClick, but only the welcome and agreement
		// ids have cases. Taps on grade and question fall to default and do nothing.
		welcomeTxt.setOnClickListener(this);
		gradeTxt.setOnClickListener(this);
		questionTxt.setOnClickListener(this);
		useAgreementTxt.setOnClickListener(this);
	}

	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.about_love);
		setNegativeValue(R.string.me);
		showNegativeImg(View.VISIBLE);
	}

	@Override
	protected void initViewData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_welcome:
			// Reopens SplashActivity with true as the extra argument. When its "key_boolean" extra
			// is true, SplashActivity shows the pictures and finishes on a tap instead of signing
			// in.
			UIUtils.gotoActivity(AboutActivity.this, SplashActivity.class, true);
			break;
		case R.id.txt_userAgreement:
			UIUtils.gotoActivity(AboutActivity.this, RegisterProtocolActivity.class);
			break;
		default:
			break;
		}
	}
}
