/*
 * Shows the user's balance and one paged list that switches between received gifts and consumption
 * history. A radio group picks the list and a pull from the bottom loads the next page. The shared
 * currentPage and isCheckedGetGift fields decide which page and list each request asks for. Each
 * list response either moves to the next page or turns off further loading. The balance is kept in
 * gold and passed on to the deposit screen.
 */
package com.welradex.app.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.adapter.GetGiftDetailAdapter;
import com.welradex.app.adapter.SendGiftDetailAdapter;
import com.welradex.app.bean.GetGiftDetail;
import com.welradex.app.bean.ResultData;
import com.welradex.app.bean.SendGiftDetail;
import com.welradex.app.constants.Constants;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarWealthActivity;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财富界面
 */
public class WealthActivity extends ActionBarWealthActivity implements ICallBack{

	private LinearLayout backLayout;
	private TextView depositTxt;
	private TextView wealthNumTxt;
	private PullToRefreshListView refreshListView;
	private RadioGroup radioGroup;
	private GetGiftDetailAdapter getAdapter;
	private SendGiftDetailAdapter sendAdapter;
	/**
	 * One-based page number for the next list request; it moves forward only after a full page
	 * arrives.
	 */
	private int  currentPage = 1;
	/**
	 * Remembers which list is showing, so a pull-up asks for more of the same list.
	 */
	private boolean isCheckedGetGift = true;
	/**
	 * Balance from the last balance response; 0.0 until that response arrives.
	 */
	private double gold;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wealth);
		initView();
		initButtonEvent();
		initViewData();
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initActionBar() {
		enableSlideLayout(false);
		// These views are assigned here, and initButtonEvent uses them, so this method must run
		// before it.
		backLayout = (LinearLayout) findViewById(R.id.layout_back);
		depositTxt = (TextView) findViewById(R.id.tv_confirm);
		wealthNumTxt = (TextView) findViewById(R.id.txt_wealthNum);
		refreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		// Only pulling from the end is enabled, so the gesture always means "load more".
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView.getRefreshableView().setEmptyView(getLayoutInflater().inflate(R.layout.empty_view,null));
	}

	@Override
	protected void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.rg);
	}

	@Override
	protected void initButtonEvent() {
		backLayout.setOnClickListener(this);
		depositTxt.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching tabs restarts at page 1 and turns load-more back on, since a short
				// page on the other tab may have disabled it.
				currentPage = 1;
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				if(R.id.btn_gift == checkedId){
					loadData(true);
				}else if(R.id.btn_detail == checkedId){
					loadData(false);
				}
			}
		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Shows the current date and time, abbreviated, as the last-updated label.
				String label = DateUtils.formatDateTime(WealthActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				loadData(isCheckedGetGift);
			}
		});
	}

	@Override
	protected void initViewData() {
		getAdapter = new GetGiftDetailAdapter(this, platform);
		sendAdapter = new SendGiftDetailAdapter(this, platform);
		try{
			// Resets the state, then requests the balance and the first page of received gifts one
			// after the other.
			currentPage = 1;
			isCheckedGetGift = true;
			UrlUtils.getInstance(platform).getBalance(this);
			loadData(true);
		}catch (Exception e) {
			exceptionHandler.handlerException(e);
		}
	}
	
	/**
	 * Stores the flag first, so later pull-ups ask for the same list. Each request asks for
	 * Constants.PAGE_NUM items.
	 */
	private void loadData(boolean isCheckedGetGift){
		this.isCheckedGetGift = isCheckedGetGift;
		try{
			if(isCheckedGetGift){
				UrlUtils.getInstance(platform).getReceivedGifts(this,currentPage,Constants.PAGE_NUM); 
			}else{
				UrlUtils.getInstance(platform).getConsumeHistory(this,currentPage,Constants.PAGE_NUM);
			}
		}catch (Exception e) {
			exceptionHandler.handlerException(e);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.tv_confirm:
			 UIUtils.gotoDepositActivity(this, gold);
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(ResultData resultData, int requestCode) {
		if(KeyConstants.URL_RC_GET_BALANCE == requestCode){
			if(resultData.getBody() != null){
				String result = platform.getGson().toJson(resultData.getBody());
				try {
					JSONObject balanceObject = new JSONObject(result);
					// optDouble gives NaN when "balance" is missing; if parsing fails, gold keeps
					// its previous value.
					gold = balanceObject.optDouble("balance");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String  balanceStr = getString(R.string.personal_wealth2,gold);
				wealthNumTxt.setText(balanceStr);
			}
		}else if(KeyConstants.URL_RC_GET_RECEIVED_GIFT == requestCode){
			// The refresh spinner is stopped before the body is checked, so it also stops when the
			// body is null.
			refreshListView.onRefreshComplete();
			if(resultData.getBody() != null){
				List<GetGiftDetail> receivedGifts = platform
						.getGson()
						.fromJson(platform.getGson().toJson(resultData.getBody()),
								new TypeToken<List<GetGiftDetail>>(){}.getType());
				
				// Page 1 replaces the data and sets this adapter on the list, which replaces the
				// other tab's adapter; later pages are appended.
				if (currentPage == 1) {
					getAdapter.setList(receivedGifts);
					refreshListView.getRefreshableView().setAdapter(getAdapter);
				} else {
					getAdapter.appendToList(receivedGifts);
				}

				// A short page means the end of the list. With a page size of 10, a response of 10
				// items moves currentPage from 1 to 2, while 7 items turn pulling off.
				if (receivedGifts == null || receivedGifts.isEmpty()
						|| receivedGifts.size() < Constants.PAGE_NUM) {
					refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					currentPage++;
				}
				
			}else{
				// With a null body on the first page, this adapter is still attached so the list
				// matches the selected tab.
				if(currentPage == 1){
					refreshListView.getRefreshableView().setAdapter(getAdapter);
				}
			}
		}else if(KeyConstants.URL_RC_GET_CONSUME_HISTORY == requestCode){
			refreshListView.onRefreshComplete();
			if(resultData.getBody() != null){
				List<SendGiftDetail> sentGifts = platform
						.getGson()
						.fromJson(
								platform.getGson().toJson(resultData.getBody()),
								new TypeToken<List<SendGiftDetail>>() {
								}.getType());
				// Same page logic as the received-gift branch, applied to the consumption adapter.
				if (currentPage == 1) {
					sendAdapter.setList(sentGifts);
					refreshListView.getRefreshableView().setAdapter(sendAdapter);
				} else {
					sendAdapter.appendToList(sentGifts);
				}
				if (sentGifts == null || sentGifts.isEmpty()
						|| sentGifts.size() < Constants.PAGE_NUM) {
					refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					currentPage++;
				}
			}else{
				if(currentPage == 1){
					refreshListView.getRefreshableView().setAdapter(sendAdapter);
				}
			}
		}
	}

	@Override
	public void onErrorResponse(String error, int requestCode, int stauts) {
		// Only list errors are handled, and only by stopping the spinner. currentPage stays the
		// same, so the next pull asks for that page again.
		if(KeyConstants.URL_RC_GET_RECEIVED_GIFT == requestCode ||
				KeyConstants.URL_RC_GET_CONSUME_HISTORY == requestCode ){
			refreshListView.onRefreshComplete();
		}
	}
}
