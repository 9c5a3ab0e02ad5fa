/*
 * Hosts the five-tab main screen: a ViewPager whose pages are BasePager objects, linked to an
 * icon-and-text tab indicator. The adapter's constructor builds the pagers in the order of the
 * MESSAGE..MINE constants, so a single index selects the pager, its title in titles and its icon
 * in ICONS. Selecting a tab loads that pager's data and retitles the screen. It also shows the
 * positive action only on the LINKENMAN tab, whose pager handles that action's clicks. Around this
 * the activity starts the shared periodic location client, stops and restarts it with visibility,
 * checks for updates, forwards SSO results and treats two back presses within two seconds as exit.
 */
package com.welradex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welradex.app.ClzxApplication;
import com.welradex.app.R;
import com.welradex.app.db.BaseUserDAO;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.ui.pager.BasePager;
import com.welradex.app.ui.pager.HomePager;
import com.welradex.app.ui.pager.LinkedmanPager;
import com.welradex.app.ui.pager.MessagePager;
import com.welradex.app.ui.pager.MinePager;
import com.welradex.app.ui.pager.SearchPager;
import com.welradex.app.volley.cache.VolleyTool;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengUpdateAgent;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TextIconPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity
 */
public class MainActivity extends ActionBarTabActivity {

	/**
	 * Shared client owned by the application object; it is set in initViewData and is stopped and
	 * started again in onStop and onRestart.
	 */
	private LocationClient mLocationClient;
	private ViewPager viewPager;
	/**
	 * Filled once by the MainAdapter constructor, with indices following the MESSAGE..MINE
	 * constants.
	 */
	private List<BasePager> pagers = new ArrayList<BasePager>();
	private MinePager minePager;
	private LinkedmanPager linkemanPager;
	private MessagePager messagePager;
	private HomePager homePager;
	private SearchPager searchPager;
	private TextIconPageIndicator indicator;
	/**
	 * Page indices, matching the order of pagers, ICONS and titles.
	 */
	public static final int MESSAGE = 0;
	public static final int LINKENMAN = 1;
	public static final int HOME = 2;
	public static final int SEARCH = 3;
	public static final int MINE = 4;
	/**
	 * Index of the shown page, kept in step by onPageSelected and saved under the key position.
	 */
	private int currentPager;
	public static final int[] ICONS = new int[] {
			R.drawable.selector_message_guide,
			R.drawable.selector_friends,
			R.drawable.selector_home, 
			R.drawable.selector_search,
			R.drawable.selector_mine, };

	public static final int[] titles = { 
			R.string.msg,
			R.string.linkMan, 
			R.string.home,
			R.string.find, 
			R.string.me };
	private Toast myToast;
	/**
	 * Window in milliseconds for the second back press that exits. lastPressBackTime starts at 0,
	 * so the first press always only shows the toast.
	 */
	private static final long PRESS_BACK_TIME = 2000;
	private long lastPressBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		initButtonEvent();
		initViewData();
		// 友盟版本升级
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextIconPageIndicator) findViewById(R.id.indicator);
		MainAdapter adapter = new MainAdapter();
		viewPager.setAdapter(adapter);
		// A limit of 5 on each side is more than the four other pages, so every page view stays
		// attached once created.
		viewPager.setOffscreenPageLimit(5);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPager = position;
				// position indexes pagers and titles directly; for example, position 1 (LINKENMAN)
				// loads that pager and titles the screen with linkMan.
				pagers.get(position).loadData();
				setMyTitle(titles[position]);
				if (LINKENMAN == position) {// 设置联系人页面UI
					setPositiveValue(R.string.add_friends);
					showPositive(View.VISIBLE);
				} else {
					setPositiveValue(null);
					showPositive(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The starting page comes from the launching intent's page extra and defaults to HOME
		// (index 2); the title is also set directly here.
		currentPager = getIntent().getIntExtra("page", HOME);
		viewPager.setCurrentItem(currentPager);
		setMyTitle(titles[currentPager]);
	}

	@Override
	protected void initButtonEvent() {

	}

	@Override
	protected void initActionBarData() {
		// 全部的Action都隐藏
		showPositive(View.GONE);
		showNegative(View.GONE);
	}

	@Override
	protected void initViewData() {
	    // Options are applied before start, so the first request already uses them.
	    mLocationClient = ((ClzxApplication)getApplication()).mLocationClient;
        //设置定位参数
        initLocation();
        // 开始定位
        mLocationClient.start();
		// platform is the inherited shared object; its user is registered in the application's
		// map.
		ClzxApplication.addUserToMap(platform.getUser());
	}

	private void initJpush() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is filled in initView during onCreate, so index MESSAGE exists here. Only the
		// message pager is resumed.
		if (pagers.get(MESSAGE) != null) {
			pagers.get(MESSAGE).onResume();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// A handler exists only for request codes tied to an SSO login; other results pass through
		// untouched.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 设置定位参数
	 */
	private void initLocation() {
	    LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09");//可选，默认gcj02，设置返回的定位结果坐标系
        // 600000 ms means a new location request every ten minutes while the client runs.
        int span=600000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        mLocationClient.setLocOption(option);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Stops periodic location while not visible. The first start is in initViewData, which
		// runs only from onCreate; onRestart starts it again.
		mLocationClient.stop();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Teardown runs after the base class, and it releases the user database and the image
		// cache.
		super.onDestroy();
		// 关闭数据库
		BaseUserDAO.getBaseUserDao(this).close();
		// 关闭图片缓存
		VolleyTool.getInstance(this).release();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved under position, not page, so onRestoreInstanceState reads it back and initView
		// does not.
		outState.putInt("position", currentPager);
		if (pagers.get(currentPager) != null) {
			pagers.get(currentPager).onSaveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Defaults to MESSAGE (0) when no position was saved; the restored pager gets the same
		// bundle it wrote into.
		currentPager = savedInstanceState
				.getInt("position", MainActivity.MESSAGE);
		if (pagers.get(currentPager) != null) {
			pagers.get(currentPager).onRestoreInstanceState(savedInstanceState);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void setCurrentItem(int pageId) {
		// Goes through the indicator so that the tab highlight and the pager move together.
		indicator.setCurrentItem(pageId);
	}

	public BasePager getCurrentPager() {
		// Returns the pager at currentPager. After construction, pagers is never null.
		if (pagers == null || pagers.get(currentPager) == null)
			return null;
		return pagers.get(currentPager);
	}

	class MainAdapter extends PagerAdapter implements IconPagerAdapter {

		public MainAdapter() {
			// Runs inside initView, so pagers is full before any listener or lifecycle method
			// reads it. The add order must match the index constants.
			messagePager = new MessagePager(MainActivity.this, getPlatform());
			linkemanPager = new LinkedmanPager(MainActivity.this, getPlatform());
			homePager = new HomePager(MainActivity.this, getPlatform());
			searchPager = new SearchPager(MainActivity.this, getPlatform());
			minePager = new MinePager(MainActivity.this, getPlatform());
			pagers.add(messagePager);
			pagers.add(linkemanPager);
			pagers.add(homePager);
			pagers.add(searchPager);
			pagers.add(minePager);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pagers.get(position).getView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view is both added and returned as the key object, which is why
			// isViewFromObject compares by identity.
			container.addView(pagers.get(position).getView());
			return pagers.get(position).getView();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(titles[position]);
		}

		@Override
		public int getIconResId(int index) {
			return ICONS[index];
		}

		@Override
		public int getCount() {
			// Five, taken from ICONS; titles and pagers must have the same length.
			return ICONS.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void doPositiveClick() {
		// Delegates to the LINKENMAN pager, because the positive action is visible only on that
		// page.
		pagers.get(LINKENMAN).doPositiveClick();
	}

	@Override
	public void onBackPressed() {
		// Example: presses at 10000 and 11500 ms differ by 1500, which is under 2000, so the app
		// exits. A following press 2500 ms later only shows the toast again.
		long currentPressBackTime = System.currentTimeMillis();
		if (currentPressBackTime - lastPressBackTime < PRESS_BACK_TIME) {
			if (myToast != null) {
				myToast.cancel();
			}
			((ClzxApplication) getApplication()).exit();
		} else {
			// The toast is built once with the custom layout and then reused, so repeated presses
			// do not stack new toasts.
			if (myToast == null) {
				myToast = new Toast(this);
				View layout = LayoutInflater.from(this).inflate(
						R.layout.toast_style, null);
				TextView text = (TextView) layout.findViewById(R.id.tv_toast);
				myToast.setView(layout);
				text.setText(getString(R.string.toast_exit));
				myToast.setDuration(Toast.LENGTH_SHORT);
			}
			myToast.show();
		}
		// Updated on every press, so each press opens a new two-second window.
		lastPressBackTime = currentPressBackTime;
	}

	public void setCount(int index, int count) {
		// Forwards a count for the tab at index to the indicator.
		indicator.setCount(index, count);
	}
}
