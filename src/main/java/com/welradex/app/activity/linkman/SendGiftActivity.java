/*
 * Shows a list of gifts to send to the user whose number arrives in the launching intent.
 * initViewData reads the "userNo" extra, passes it to GiftAdapter and requests the gift list.
 * onResponse fills the adapter when the request code is URL_RC_GET_GIFT. The progress bar is shown
 * before the request and hidden on that response or on any error.
 */
package com.welradex.app.activity.linkman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.adapter.GiftAdapter;
import com.welradex.app.bean.Gift;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.UrlUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 送礼物
 */
public class SendGiftActivity extends ActionBarTabActivity implements ICallBack{
	
	private ListView listView;
	/**
	 * Number of the receiving user. It is 0 when the extra is missing or the intent is null, and
	 * the adapter receives it once at construction.
	 */
	private int receiverNo;
	private GiftAdapter giftAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_gift);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void initButtonEvent() {
	}

	@Override
	protected void initActionBarData() {
		setNegativeValue(R.string.back);
		showNegativeImg(View.VISIBLE);
		setMyTitle(R.string.send_gift_play_she);
	}

	@Override
	protected void initViewData() {
		this.showProgressBar();
		Intent intent=getIntent();
		if (intent!=null) {
			// Must be read before the adapter is built, because the int is copied into
			// GiftAdapter's constructor, and later changes to this field would not reach it.
			receiverNo=intent.getIntExtra("userNo",0);
		}
		giftAdapter=new GiftAdapter(this, platform,receiverNo);
		listView.setAdapter(giftAdapter);
		try {
			// Both numeric arguments are passed as 0. The gifts come back through onResponse.
			UrlUtils.getInstance(platform).getGifts(this, 0, 0);
		} catch (Exception e) {
			exceptionHandler.handlerException(e);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResponse(ResultData result, int reqCode) {
		if (KeyConstants.URL_RC_GET_GIFT == reqCode) {
			hideProgressBar();
			if (result.getBody() != null) {
				List<Gift> gifts = platform.getGson().fromJson(platform.getGson().toJson(result.getBody()),
						new TypeToken<List<Gift>>() {
						}.getType());
				giftAdapter.setList(gifts);
			}

		}

	}

	@Override
	public void onErrorResponse(String msg, int reqCode, int errorCode) {
		// Hides the progress bar for any request code, while onResponse checks for URL_RC_GET_GIFT
		// first.
		hideProgressBar();
	}

}
