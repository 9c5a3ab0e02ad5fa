/*
 * Shows a layout with report, blacklist and cancel buttons and sends all their clicks to onClick,
 * where the cancel button closes the activity.
 */
package com.welradex.app.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welradex.app.R;
import com.welradex.app.activity.RootActivity;

/**
 * 此Activity弹出popupwindow
 */
public class PopupWindowActivity extends RootActivity implements View.OnClickListener
{

	private Button	btn_report_user;
	private Button	btn_add_blacklist;
	private Button	btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popupwindow);
		initView();
		initButtonEvent();
	}

	/**
	 * Must run before initButtonEvent, which sets listeners on the fields filled here.
	 */
	protected void initView()
	{
		btn_report_user = (Button) findViewById(R.id.btn_report_user);
		btn_add_blacklist = (Button) findViewById(R.id.btn_add_blacklist);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
	}

	protected void initButtonEvent()
	{
		btn_report_user.setOnClickListener(this);
		btn_add_blacklist.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_cancel:

			finish();
			break;

		default:
			break;
		}
	}

}
