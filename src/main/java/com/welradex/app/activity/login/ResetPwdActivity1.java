/*
 * First step of a password reset: the user enters a phone number, asks for a verification code,
 * types it in, and the positive button passes phone and code on to ResetPwdActivity2. sendCode
 * checks the number and calls validationNo. onResponse for URL_RC_VALIDATIONNO then starts a Timer
 * that posts MSG_SENDCODE every second to handler. handler counts down on the button and enables
 * it again at the end. timer and count are shared by onResponse, handler and onDestroy.
 */
package com.welradex.app.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.RegularUtils;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPwdActivity1 extends ActionBarTabActivity implements ICallBack{
	private TextView areaCodeTv;
	private TextView countryTv;
	private EditText phoneEt;
	private EditText codeEt;
	private Button sendCodeBtn;
	private Timer timer;
	/**
	 * Seconds left on the countdown. handler shows 50 down to 1, then sets it back to 50.
	 */
	private int count=50;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd1);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		areaCodeTv = (TextView) findViewById(R.id.tv_areaCode);
		countryTv = (TextView) findViewById(R.id.tv_country);
		phoneEt = (EditText) findViewById(R.id.input_phone);
		codeEt = (EditText) findViewById(R.id.input_code);
		sendCodeBtn = (Button) findViewById(R.id.btn_sendCode);
	}

	@Override
	protected void initButtonEvent() {
		countryTv.setOnClickListener(this);
		sendCodeBtn.setOnClickListener(this);
	}

	@Override
	protected void initActionBarData() {
		setNegativeValue(R.string.back);
		setPositiveValue(R.string.next);
		setMyTitle(R.string.reset_pwd);
	}

	@Override
	protected void initViewData() {
		
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btn_sendCode:
				sendCode();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			exceptionHandler.handlerException(e);
		}
	}

	@Override
	protected void doPositiveClick() {
		try {
			RegularUtils.checkCode(this, codeEt.getText().toString());
			// Phone and code are passed as the two string arguments to gotoActivity.
			UIUtils.gotoActivity(this, ResetPwdActivity2.class, phoneEt
					.getText().toString(), codeEt.getText().toString());
		} catch (Exception e) {
			exceptionHandler.handlerException(e);
		}
	}
	
	private void sendCode() {
		boolean result = RegularUtils.checkPhone(this, phoneEt.getText().toString());
		if (result) {
			try {
				UrlUtils.getInstance(platform).validationNo(this, phoneEt.getText().toString());
			} catch (Exception e) {
				exceptionHandler.handlerException(e);
			}
		}
	}

	@Override
	public void onResponse(ResultData response,int type) {
		if(KeyConstants.URL_RC_VALIDATIONNO==type){
			// The countdown starts and the button is disabled for any reply of this type, whatever
			// its status; only the toast depends on status 200.
			timer=new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The TimerTask runs on the timer's own thread, so it only posts a message,
					// and handler changes the button on the thread that created it.
					handler.sendEmptyMessage(KeyConstants.MSG_SENDCODE);
				}
			}, 0, 1000);
			sendCodeBtn.setEnabled(false);
			if(200==response.getStatus()){
				showToast("验证码发送成功，请注意查收。");
			}else{
				showToast(response.getMessage());
			}
		}
	}

	@Override
	public void onErrorResponse(String status,int type,int code) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer stays null when no code was ever requested.
		if (timer != null) {
			timer.cancel();
		}
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (KeyConstants.MSG_SENDCODE == msg.what) {
				// Trace: tick 1 shows 50 and sets count to 49, and tick 50 shows 1 and sets it to
				// 0. Tick 51 takes the else branch, which restores the button, stops the timer and
				// resets count to 50.
				if (count <= 50&&count>0) {
					sendCodeBtn.setBackgroundResource(R.drawable.bg_grey_choose_b);
					sendCodeBtn.setText(getString(R.string.send_agian,count));
					count--;
				} else {
					sendCodeBtn.setBackgroundResource(R.drawable.selector_purple_btn);
					sendCodeBtn.setText(getString(R.string.send_code));
					timer.cancel();
					count=50;
					sendCodeBtn.setEnabled(true);
				}
			}
		}
	};
}
