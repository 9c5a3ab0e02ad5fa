/*
 * Lets the user enter a top-up amount and pay it through the Alipay SDK. Tapping the alipay row
 * toggles a hidden amount panel that starts with 100 filled in. The recharge button validates the
 * amount and asks the server for a top-up order; onResponse takes the order's payInfo and pay runs
 * PayTask on a new thread. The raw payment result is posted to mHandler, which turns its status
 * into a toast and closes the screen only on success.
 */
package com.welradex.app.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.bean.PayResult;
import com.welradex.app.bean.Recharge;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.exception.BizValidateException;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.UrlUtils;

public class RechargeActivity extends ActionBarTabActivity implements ICallBack {
	private LinearLayout cardLayout;
	private LinearLayout alipayLayout;
	private Button rechargeBtn;
	private EditText rechargeEt;
	private LinearLayout rechargeLayout;
	/**
	 * Message.what codes used between the payment thread and mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		cardLayout = (LinearLayout) findViewById(R.id.layout_cridet);
		alipayLayout = (LinearLayout) findViewById(R.id.layout_alipay);
		rechargeBtn = (Button) findViewById(R.id.btn_recharge);
		rechargeEt = (EditText) findViewById(R.id.et_recharge);
		rechargeLayout = (LinearLayout) findViewById(R.id.layout_recharge);
	}

	@Override
	protected void initButtonEvent() {
		cardLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		rechargeBtn.setOnClickListener(this);

	}

	@Override
	protected void initActionBarData() {
		showNegativeImg(View.VISIBLE);
		setNegativeValue(R.string.me);
		setMyTitle(R.string.recharge);

	}

	@Override
	protected void initViewData() {
		// The panel holding the amount field and recharge button starts hidden; the alipay row
		// reveals it.
		rechargeLayout.setVisibility(View.GONE);
		rechargeEt.setText(String.valueOf(100));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_alipay:
			// Each tap flips the panel between VISIBLE and GONE.
			if (rechargeLayout.getVisibility() != View.VISIBLE) {
				rechargeLayout.setVisibility(View.VISIBLE);
			} else {
				rechargeLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_recharge: // 充值
			recharge();
			break;
		default:
			break;
		}
	}

	/**
	 * 充值
	 */
	public void recharge() {
		try {
			String rechargeStr = rechargeEt.getText().toString();
			if (TextUtils.isEmpty(rechargeStr)) {
				throw new BizValidateException("请输入充值金额");
			}
			// Non-numeric input such as "abc" makes parseDouble throw, and that is caught below
			// and routed to exceptionHandler like the validation errors. For example "0" or "-5"
			// fails this check, while "12.5" passes and is parsed again for the request.
			if (Double.parseDouble(rechargeStr) <= 0) {
				throw new BizValidateException("充值金额必须大于0");
			}
			UrlUtils.getInstance(platform).topUp(this, Double.parseDouble(rechargeStr));
		} catch (Exception e) {
			exceptionHandler.handlerException(e);
		}
	}

	/**
	 * payInfo is the order string from the server's top-up response. PayTask.pay blocks until the
	 * payment finishes, which is why it runs on its own thread; its result is passed to mHandler
	 * instead of touching views from that thread.
	 */
	public void pay(String payInfo) {
		final String orderInfo = payInfo; // 订单信息

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(RechargeActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * the main thread's looper and handleMessage runs on the UI thread, where showToast and finish
	 * are allowed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw string returned by PayTask.pay; only its resultStatus
				// decides which toast is shown.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					showToast("充值成功");
					// Only success closes the screen; a pending or failed payment leaves the user
					// here.
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						showToast("充值结果确认中");

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						showToast("充值失败");
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				showToast("");
				Toast.makeText(RechargeActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	public void onResponse(ResultData mData, int parserFlag) {
		if (KeyConstants.URL_RC_TOPUP == parserFlag) {
			if (mData.getBody() != null) {
				// The generic body is turned into a Recharge by writing it to JSON with gson and
				// reading it back. A null body, a null Recharge or an empty payInfo each give the
				// failure toast without starting a payment.
				Recharge recharge = gson.fromJson(gson.toJson(mData.getBody()), Recharge.class);
				if (recharge != null) {
					if (!TextUtils.isEmpty(recharge.getPayInfo())) {
						pay(recharge.getPayInfo());
					} else {
						showToast("充值失败");
					}
				} else {
					showToast("充值失败");
				}
			} else {
				showToast("充值失败");
			}
		}

	}

	@Override
	public void onErrorResponse(String errorResponse, int requestFlag, int status) {

	}
}
