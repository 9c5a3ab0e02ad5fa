/*
 * Withdraws gold to a payment account entered by the user. The gold balance arrives in the intent,
 * and the confirm button is shown only when it is at least 100. doPositiveClick validates the
 * account and amount, then sends the withdraw request. On success, onResponse shows a dialog and
 * saves the account to shared preferences, from which initViewData fills the field on the next
 * visit. The dialog reports back through IDialogEvent, and its negative action closes the screen.
 */
package com.welradex.app.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welradex.app.ICallBack;
import com.welradex.app.IDialogEvent;
import com.welradex.app.R;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.exception.BizValidateException;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.ConvertUtils;
import com.welradex.app.util.DialogUtils;
import com.welradex.app.util.ShareUtils;
import com.welradex.app.util.UrlUtils;

public class DepositActivity extends ActionBarTabActivity implements
		ICallBack,IDialogEvent {
	private TextView availeBalanceTxt;
	private TextView provinceTxt;
	private TextView bankTxt;
	private TextView cardNumberTxt;
	private TextView moneyTxt;
	private TextView pwdTxt;
	private EditText accountEt;
	private EditText depositMoneyEt;
	/**
	 * Gold balance from the intent extra "gold", 0 when missing. It is also the upper bound for a
	 * withdrawal.
	 */
	private double gold;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		availeBalanceTxt = (TextView) findViewById(R.id.txt_availeBalance);
		provinceTxt = (TextView) findViewById(R.id.txt_chooseProvince);
		bankTxt = (TextView) findViewById(R.id.txt_chooseBank);
		cardNumberTxt = (TextView) findViewById(R.id.txt_carNumber);
		moneyTxt = (TextView) findViewById(R.id.txt_depositMoney);
		pwdTxt = (TextView) findViewById(R.id.txt_loginPwd);
		accountEt = (EditText)findViewById(R.id.et_account);
		depositMoneyEt = (EditText)findViewById(R.id.et_depositMoney);
	}

	@Override
	protected void initButtonEvent() {
		provinceTxt.setOnClickListener(this);
		bankTxt.setOnClickListener(this);
		cardNumberTxt.setOnClickListener(this);
		moneyTxt.setOnClickListener(this);
		pwdTxt.setOnClickListener(this);
	}

	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.deposit);
		setPositiveValue(R.string.sure);
		setNegativeValue(R.string.wealth);
		showNegativeImg(View.VISIBLE);
	}

	@Override
	protected void initViewData() {
		Intent intent = getIntent();
		if(intent != null){
			gold = intent.getDoubleExtra("gold", 0);
		}
		// At this threshold a balance of 99.5 hides the confirm button and 100 shows it.
		if(gold < 100){
			showPositive(View.GONE);
		}else{
			showPositive(View.VISIBLE);
		}
		
		// With 0 or less, the balance text keeps its layout default. Otherwise the format receives
		// gold/10 and gold itself, so 250 gives 25.0 (as formatted by ConvertUtils) and 250.
		if(gold > 0){
			availeBalanceTxt.setText(getString(R.string.available_balance, ConvertUtils.toString(gold/10), gold));
		}
		String account =  ShareUtils.getSharedStringData(this,"account");
		accountEt.setText(account);
	}

	@Override
	protected void doPositiveClick() {
		// Each failed check throws BizValidateException into the catch, which hands it to
		// exceptionHandler. A non-numeric amount makes parseDouble throw NumberFormatException,
		// which goes the same way.
		try{
			String alipayAccount = accountEt.getText().toString();
			if(TextUtils.isEmpty(alipayAccount)){
				throw new BizValidateException("请输入收款方支付宝账号");
			}
			
			if(TextUtils.isEmpty(depositMoneyEt.getText().toString())){
				throw new BizValidateException("请输入提现金币");
			}
			
			if(TextUtils.isEmpty(alipayAccount)){
				throw new BizValidateException("请输入提现金币");
			}
			
			double sum = Double.parseDouble(depositMoneyEt.getText().toString());
			if(sum <= 0){
				throw new BizValidateException("提现金币必须大于0");
			}
			// An amount equal to the balance is allowed; only an amount above gold is refused.
			if(sum > gold){
				throw new BizValidateException("金币不足");
			}else{
				UrlUtils.getInstance(platform).withdraw(this, alipayAccount, sum);
			}
		}catch(Exception e){
			exceptionHandler.handlerException(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onResponse(ResultData resultData, int requestCode) {
		if(KeyConstants.URL_RC_WITHDRAW == requestCode){		//提现
			Dialog successDialog = DialogUtils.createMessageDialog(this,R.string.deposit_success_tip,R.string.i_know, 0, true,false, this);
			successDialog.show();
			// The account is saved only after a successful withdrawal, so a failed request does
			// not replace the stored account.
			ShareUtils.setSharedStringData(this, "account", accountEt.getText().toString());
		}
	}
	
	@Override
	public void onErrorResponse(String error, int requestCode, int status) {}

	@Override
	public void doPositionDialog() {}

	/**
	 * Called through IDialogEvent by the success dialog created in onResponse, and finishes the
	 * screen.
	 */
	@Override
	public void doNegativeDialog() {
		finish();
	}
}
