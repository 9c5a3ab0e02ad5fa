/*
 * Lists love market posts page by page in a pull-to-refresh list, with a filter panel for business
 * type and sex. Requests go out through UrlUtils with this activity as the callback, and results
 * come back in onResponse, which fills or extends the adapter. Radio choices only store the filter
 * values; they are sent on the next confirm, pull-down or pull-up. The action bar's positive
 * button opens the panel and then confirms it, and the negative button closes it. Paging state
 * lives in currentPage and the list's pull mode, which is cut to pull-from-start once a short page
 * arrives.
 */
package com.welradex.app.activity.search;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.welradex.app.ClzxApplication;
import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.activity.home.HerHomeActivity;
import com.welradex.app.adapter.LoveMarketAdapter;
import com.welradex.app.bean.MarketInfo;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 爱情市场 个条微博展示的界面
 * 
 */
public class LoveMarketActivity extends ActionBarTabActivity implements RadioGroup.OnCheckedChangeListener,ICallBack{
	private LoveMarketAdapter adapter;
	private PullToRefreshListView refreshListView;
	private ImageView publishImg;
	private LinearLayout mselectLayout;
	private RadioGroup rg_markettype;		//信息类型
	private RadioGroup rg_marketsex;		//性别
	private Button btn_typetotal,btn_ask_to_buy,btn_sell,btn_sextotal,btn_grilfrend,btn_boyfrend;
	/**
	 * Holds the last parsed page; the adapter keeps the list built up so far.
	 */
	private ArrayList<MarketInfo> marketInfos;		//爱情市场里的信息
	// 业务类型 0-全部 1-出售 2-求购
	private int businessType;
	// 0-全部 1-男 2-女
	private int sex;
	// 当前页
	private int currentPage = 1;
	/**
	 * A response with more than this many items is taken to mean a further page may exist.
	 */
	private int pagenum = 9;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_market);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The filter panel starts closed, with the default action bar labels, on every resume.
		isScreenDisplay(false);
	}

	@Override
	protected void initView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		publishImg = (ImageView) findViewById(R.id.img_publish);
		mselectLayout = (LinearLayout) findViewById(R.id.mselectLayout);
		rg_markettype = (RadioGroup) findViewById(R.id.rg_markettype);
		rg_marketsex = (RadioGroup) findViewById(R.id.rg_marketsex);
		btn_typetotal = (Button) findViewById(R.id.btn_typetotal);
		btn_ask_to_buy = (Button) findViewById(R.id.btn_ask_to_buy);
		btn_sell = (Button) findViewById(R.id.btn_sell);
		btn_sextotal = (Button) findViewById(R.id.btn_sextotal);
		btn_grilfrend = (Button) findViewById(R.id.btn_grilfrend);
		btn_boyfrend = (Button) findViewById(R.id.btn_boyfrend);

	}

	@Override
	protected void initButtonEvent() {
		publishImg.setOnClickListener(this);
		rg_markettype.setOnCheckedChangeListener(this);
		rg_marketsex.setOnCheckedChangeListener(this);
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is one ahead of the adapter index, so the first post row maps
				// to adapter item 0.
				MarketInfo marketInfo = (MarketInfo) adapter.getItem(position - 1);
				UIUtils.gotoHomepageActivity(LoveMarketActivity.this,
						HerHomeActivity.class,marketInfo.getUserNo());
			}
		});
		
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				String label = DateUtils.formatDateTime(LoveMarketActivity.this,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE
									|DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down restarts from page 1 and restores both pull directions, which a short
				// or empty response may have cut back to pull-from-start only.
				currentPage = 1;
				refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				loadMarketInfo(businessType, sex,currentPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				String label = DateUtils.formatDateTime(LoveMarketActivity.this,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME
						|DateUtils.FORMAT_SHOW_DATE
						|DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// No increment here: onResponse already advanced currentPage after the last full
				// page, so this asks for the next unseen page.
				loadMarketInfo(businessType, sex, currentPage);
			}
		});
	}

	/**
	 * 加载爱情市场信息
	 */
	private void loadMarketInfo(int businessType, int sex, int page) {
		try {
			// A zero filter is sent as an empty string, meaning not filtered. The request takes
			// sex before business type, so businessType 2 with sex 0 sends ("", "2", page).
			if (businessType == 0 && sex == 0) {
				UrlUtils.getInstance(platform).getLoverRequire(LoveMarketActivity.this, "", "",page);
			} else if (businessType == 0 && sex != 0) {
				UrlUtils.getInstance(platform).getLoverRequire(LoveMarketActivity.this, sex+"", "",page);
			} else if (businessType != 0 && sex == 0) {
				UrlUtils.getInstance(platform).getLoverRequire(LoveMarketActivity.this, "",businessType+"", page);
			} else if (businessType != 0 && sex != 0) {
				UrlUtils.getInstance(platform).getLoverRequire(LoveMarketActivity.this, sex + "",businessType + "", page);
			}
		} catch (Exception e) {
			// Failures while building the request are printed and go no further.
			e.printStackTrace();
		}
	}

	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.love_market);
		setNegativeValue(R.string.find);
		showNegativeImg(View.VISIBLE);
		setPositiveValue(R.string.filter);
	}

	@Override
	protected void initViewData() {
		businessType = 0;
		sex = 0;
		adapter = new LoveMarketAdapter(this,platform,this);
		refreshListView.getRefreshableView().setAdapter(adapter);
		currentPage = 1;
		loadMarketInfo(businessType, sex, currentPage);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_publish:		//发布爱情市场动态按钮
			UIUtils.gotoActivity(LoveMarketActivity.this, ReleaseActivity.class);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void doPositiveClick() {
		// First tap opens the filter panel. While it is open the button reads sure, and a tap
		// reloads from page 1 with the chosen filters and closes the panel.
		if (mselectLayout.getVisibility() == View.GONE) {
			isScreenDisplay(true);	
		}else {
			//重新刷新
			String label = DateUtils.formatDateTime(LoveMarketActivity.this,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME
					|DateUtils.FORMAT_SHOW_DATE
					|DateUtils.FORMAT_ABBREV_ALL);
			refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			currentPage = 1;
			refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			loadMarketInfo(businessType, sex, currentPage);
			isScreenDisplay(false);
		}
		
	}


	@Override
	protected void doNegativeClick() {
		// While the panel is open, back only closes it; otherwise the base class handles the tap.
		if (mselectLayout.getVisibility() == View.VISIBLE) {
			isScreenDisplay(false);
		}else{
			super.doNegativeClick();
		}
	}
	/**
	 * Opens or closes the filter panel and swaps the action bar labels to match; the title is
	 * blank while the panel is open.
	 */
	private void isScreenDisplay(boolean is){
		if (is) {
			mselectLayout.setVisibility(View.VISIBLE);
			setPositiveValue(R.string.sure);
			setNegativeValue(R.string.back);
			setMyTitle("");
		}else{
			mselectLayout.setVisibility(View.GONE);
			setPositiveValue(R.string.filter);
			setNegativeValue(R.string.find);
			setMyTitle(R.string.love_market);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both radio groups share this listener, and the checked button's id tells which filter
		// changed. Ask to buy is 2 and sell is 1; girlfriend is 2 and boyfriend is 1. Nothing
		// reloads here.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.btn_typetotal:	//信息类型
			businessType = 0;
			break;
		case R.id.btn_ask_to_buy:
			businessType = 2;
			break;
		case R.id.btn_sell:
			businessType = 1;
			break;
		case R.id.btn_sextotal:		//信息性别
			sex = 0;
			break;
		case R.id.btn_grilfrend:
			sex = 2;
			break;
		case R.id.btn_boyfrend:
			sex = 1;
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(ResultData resultData, int requestCode) {
		// Both indicators stop before parsing, so they end even when the body is null.
		if (KeyConstants.URL_RC_GETLOVER_REQUIRE == requestCode) {
			refreshListView.onRefreshComplete();
			hideProgressBar();
			if (resultData.getBody() != null) {
				// The body goes back to JSON and is then parsed as a typed MarketInfo list.
				marketInfos = gson.fromJson(gson.toJson(resultData.getBody()),new TypeToken<List<MarketInfo>>() {}.getType());
				if (null != marketInfos && (1 == currentPage || marketInfos.isEmpty() == false)) {
					// Page 1 replaces the list, even with nothing left by the filter, and later
					// pages are appended. An empty later page leaves both the list and the mode unchanged.
					if (1 == currentPage) {
						adapter.setList(marketInfos);
					} else {
						adapter.appendToList(marketInfos);
					}
					
					// With pagenum 9, ten items move currentPage from 1 to 2 for the next pull-up.
					// Nine or fewer end load-more until a pull-down or confirm sets BOTH again.
					if (pagenum < marketInfos.size()) {
						currentPage++;
					} else {
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					// Users from each accepted page are added to the application-wide map.
					ClzxApplication.addUsersToMap(marketInfos);
				}
				
			}else {
				// A null body also ends load-more and leaves the shown list as it is.
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			
		}
		
	}

	@Override
	public void onErrorResponse(String error, int requestCode, int status) {
		// On failure only the indicators stop; list, page and mode are kept, so the next pull
		// repeats the same request.
		refreshListView.onRefreshComplete();
		hideProgressBar();
		
	}

}
