/*
 * Minimal activity on the tab action-bar base: onCreate sets the main layout and then runs the
 * view, button and data setup hooks in that order. All of those hooks are empty here, and clicks
 * are ignored.
 */
package com.welradex.app.activity;

import android.os.Bundle;
import android.view.View;

import com.welradex.app.R;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;

public class BaseActivity extends ActionBarTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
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

	}

	@Override
	protected void initViewData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}
}
