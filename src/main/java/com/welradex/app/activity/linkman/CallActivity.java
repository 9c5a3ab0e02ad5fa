/*
 * Builds a call screen with a photo, a name, a status line and accept and end buttons, and hides
 * the action bar. onCreate sets the layout and then calls initView, initButtonEvent and
 * initViewData in that order. The order matters because the listener step reads the button fields
 * that initView fills.
 */
package com.welradex.app.activity.linkman;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welradex.app.R;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;

public class CallActivity extends ActionBarTabActivity{


	private ImageView photoImg;
	private TextView nameTxt,statusTxt;
	private Button acceptBtn,endBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);
		initView();
		initButtonEvent();
		initViewData();
	}
	@Override
	protected void initView() {
		photoImg=(ImageView) findViewById(R.id.img_photo);
		nameTxt=(TextView) findViewById(R.id.txt_name);
		statusTxt=(TextView) findViewById(R.id.txt_status);
		acceptBtn=(Button) findViewById(R.id.btn_accept);
		endBtn=(Button) findViewById(R.id.btn_end);
		
	}

	@Override
	protected void initButtonEvent() {
		// Both buttons share one listener, the activity itself, and onClick tells them apart by
		// view id.
		acceptBtn.setOnClickListener(this);
		endBtn.setOnClickListener(this);
		
	}

	@Override
	protected void initActionBarData() {
		hideActionBar();
	}

	@Override
	protected void initViewData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_accept:
			break;
		case R.id.btn_end:
			break;
		}
		
	}

	

}
