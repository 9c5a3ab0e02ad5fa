/*
 * Shows the activity_publish layout in the shared action bar tab screen; its setup hooks add
 * nothing further.
 */
package com.welradex.app.activity.search;

import android.os.Bundle;
import android.view.View;

import com.welradex.app.R;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;

public class PublishActivity extends ActionBarTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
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
		// Every click falls to the default branch and returns, so no view gets an action here.
		switch (view.getId()) {
		default:
			return;
		}
	}


}
