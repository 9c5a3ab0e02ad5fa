/*
 * Shows the user agreement page, whose content comes from its layout alone; only the action bar is
 * configured, and the view, button, data and click hooks are left empty.
 */
package com.welradex.app.activity.register;

import android.os.Bundle;
import android.view.View;

import com.welradex.app.R;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;

/**
 * 用户协议
 */
public class RegisterProtocolActivity extends ActionBarTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_protocol);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initButtonEvent() {
	}

	@Override
	protected void initActionBarData() {
		// A back button with its icon is the only action on the page, since the positive button is
		// hidden and onClick does nothing.
		setMyTitle(R.string.register_protocol_title);
		setNegativeValue(R.string.back);
		showNegativeImg(View.VISIBLE);
		showPositive(View.GONE);
	}

	@Override
	protected void initViewData() {
	}

	@Override
	public void onClick(View v) {
	}
}
