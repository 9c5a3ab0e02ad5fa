/*
 * First registration profile step. It collects a nickname, a sex and a birth date chosen on other
 * screens, plus an optional numeric code, then hands the User received in the intent to
 * PerfectPersonInfoActivity2. Sex and birthday come back through onActivityResult and are stored
 * only as button text. doPositiveClick validates that text, copies it into the User and moves to
 * the next step.
 */
package com.welradex.app.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welradex.app.R;
import com.welradex.app.activity.mine.SelectPhotoActivity;
import com.welradex.app.bean.User;
import com.welradex.app.constants.Constants;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.exception.BizValidateException;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.RegularUtils;
import com.welradex.app.util.UIUtils;

public class PerfectPersonInfoActivity extends ActionBarTabActivity {

	private EditText userNameEt;
	private Button sexBtn;
	private Button birthdayBtn;
	private EditText codeEt;

	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_person_info);
		// Views are looked up first because initButtonEvent uses the fields that initView fills.
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		userNameEt = (EditText) findViewById(R.id.input_userName);
		sexBtn = (Button) findViewById(R.id.btn_sex);
		birthdayBtn = (Button) findViewById(R.id.btn_birthday);
		codeEt = (EditText) findViewById(R.id.input_code);
	}

	@Override
	protected void initButtonEvent() {
		sexBtn.setOnClickListener(this);
		birthdayBtn.setOnClickListener(this);
	}

	@Override
	protected void initActionBarData() {
		setNegativeValue(R.string.back);
		setPositiveValue(R.string.next);
		setMyTitle(R.string.perfect_user_inof1);
	}

	@Override
	protected void initViewData() {
		Intent intent = getIntent();
		if(intent != null) {
			// This is the User built by the previous screen; doPositiveClick adds nickname, sex
			// and birthday to this same object before forwarding it.
			user = (User)intent.getSerializableExtra("user");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sex:
			UIUtils.gotoSelectActivityForResult(this,
					SelectPhotoActivity.class, KeyConstants.REQUESTCODE_SEX, KeyConstants.REQUESTCODE_SEX, false);
			break;
		case R.id.btn_birthday:
			UIUtils.gotoActivityForResult(this, BirthDayActivity.class, KeyConstants.REQUESTCODE_BIRTHDAY);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (KeyConstants.REQUESTCODE_SEX == requestCode && (resultCode == RESULT_OK)) {
			// The chosen value becomes the button text, which doPositiveClick later reads back and
			// maps to a sex constant.
			String sex = intent.getExtras().getString("sleect_value");
			sexBtn.setText(sex);
		} else if(KeyConstants.REQUESTCODE_BIRTHDAY == requestCode && (resultCode == RESULT_OK)) {
			String time = intent.getExtras().getString("time");
			// The yyyy-MM-dd string built by BirthDayActivity.getTime.
			birthdayBtn.setText(time);
		}
	}

	@Override
	protected void doPositiveClick() {
		try {
			String nickName = userNameEt.getText().toString().trim();
			String sex = sexBtn.getText().toString().trim();
			String birthday = birthdayBtn.getText().toString().trim();
			RegularUtils.checkName(PerfectPersonInfoActivity.this, nickName);
			// Validation failures are thrown as BizValidateException and reach exceptionHandler
			// through the catch below, so none of the later steps run.
			if (TextUtils.isEmpty(sex)) {
				throw new BizValidateException("性别不能为空");
			}
			if (TextUtils.isEmpty(birthday)) {
				throw new BizValidateException("请选择出生日期");
			}
			
			user.setNickName(nickName);
			// Sex is mapped by comparing the button text with the boy and girl strings. Any other
			// text leaves the User's sex unchanged.
			if(getString(R.string.boy).equals(sex)) {
				user.setSex(Constants.SEX_BOY);
			} else if (getString(R.string.girl).equals(sex)) {
				user.setSex(Constants.SEX_GIRL);
			}
			user.setDob(birthday);
			// Stays -1 when the field is empty, the same default PerfectPersonInfoActivity2 uses
			// for a missing code extra. Non-numeric text makes parseInt throw
			// NumberFormatException, which the catch hands to exceptionHandler.
			int code = -1;
			if(!TextUtils.isEmpty(codeEt.getText().toString())) {
				 code = Integer.parseInt(codeEt.getText().toString());
			}
			UIUtils.gotoRegisterActivity(PerfectPersonInfoActivity.this,
					PerfectPersonInfoActivity2.class, user, code);
		} catch (Exception e) {
			exceptionHandler.handlerException(e);
		}
	}

}
