/*
 * Decides at start-up between a three-page picture pager and an automatic sign-in. A true
 * "key_boolean" extra, or a first run, shows the pager. Otherwise stored credentials drive a chat
 * login and then a server login. The server's reply, handled in onResponse, fills in the current
 * user and opens MainActivity, and a failure at any step opens GuideActivity instead. initData
 * loads local settings, dictionaries, screen metrics and cached users into platform and
 * ClzxApplication alongside this. Both login paths pass this activity as the callback, so
 * onResponse and onErrorResponse are where they end.
 */
package com.welradex.app.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.welradex.app.ClzxApplication;
import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.activity.MainActivity;
import com.welradex.app.adapter.SplashViewAdapter;
import com.welradex.app.bean.BaseUser;
import com.welradex.app.bean.ResultData;
import com.welradex.app.bean.User;
import com.welradex.app.db.BaseUserDAO;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.DisplayMetricsUtil;
import com.welradex.app.util.FileUtils;
import com.welradex.app.util.MD5;
import com.welradex.app.util.ShareUtils;
import com.welradex.app.util.ThreadUtils;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页面
 */
public class SplashActivity extends ActionBarTabActivity implements ICallBack {

	private ViewPager viewPager;
	private CirclePageIndicator indicator;

	/**
	 * One pager page is built per entry, in this order, so adding a drawable here adds a page.
	 */
	private int[] icons = new int[] { R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initView();
		initButtonEvent();
		// initViewData must follow initView, because initViewAdapter sets adapters on the
		// viewPager and indicator found there.
		initViewData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
	}

	@Override
	protected void initButtonEvent() {
	}

	@Override
	protected void initActionBarData() {
		hideActionBar();
	}

	@Override
	@SuppressLint("InflateParams")
	protected void initViewData() {
		Intent intent = getIntent();
		if (intent != null) {
			// A true value means the caller only wants the pictures shown again; a missing extra
			// reads as false.
			boolean isWelcome = intent.getBooleanExtra("key_boolean", false);
			if (isWelcome) {
				initViewAdapter(true);
			} else {
				// The default of true makes a fresh install with nothing stored count as a first
				// run; the flag is cleared only when a page is tapped in first-run mode.
				Boolean isFirst = ShareUtils.getSharedBooleanData(this, "isFirstLogin", true);
				if (isFirst) {
					initViewAdapter(false);
					// The first run loads local data but attempts no sign-in; the user leaves by
					// tapping a page.
					initData();
				} else {
					// For returning users, data loading and sign-in are handed to ThreadUtils.run
					// instead of running inline in onCreate.
					ThreadUtils.run(new Runnable() {
						@Override
						public void run() {
							try {
								initData();
								initViopIm();
							} catch (Exception e) {

							}
						}
					});
				}
			}
		}
	}

	@SuppressLint("InflateParams")
	private void initViewAdapter(final boolean isWelcome) {
		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < icons.length; i++) {
			final View view = LayoutInflater.from(this).inflate(R.layout.splash_item, null);

			RelativeLayout bg = (RelativeLayout) view.findViewById(R.id.splash_bg);
			bg.setBackgroundResource(icons[i]);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Welcome mode just closes the pager. First-run mode first clears
					// isFirstLogin, so the next launch goes straight to sign-in, then opens
					// GuideActivity.
					if (isWelcome) {
						SplashActivity.this.finish();
					} else {
						ShareUtils.setSharedBooleanData(SplashActivity.this, "isFirstLogin", false);
						UIUtils.gotoActivity(SplashActivity.this, GuideActivity.class);
					}
				}
			});
			views.add(view);

		}
		SplashViewAdapter adapter = new SplashViewAdapter();
		adapter.setData(views);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		indicator.setRadius(8);
	}

	/**
	 * 初始化本地data
	 */
	private void initData() {
		// The work also goes through ThreadUtils.run, so callers return before settings,
		// dictionaries and users are loaded.
		ThreadUtils.run(new Runnable() {

			@Override
			public void run() {
				initSettingData();
				initDictoryData();
				initDisplayMetrics();
				List<BaseUser> baseUsers = BaseUserDAO.getBaseUserDao(SplashActivity.this).getUsers();
				// Users saved in the local database are put into the application's user map.
				ClzxApplication.addUsersToMap(baseUsers);
				MobclickAgent.updateOnlineConfig(SplashActivity.this); // 初始化友盟在线参数
			}
		});
	}

	private void initSettingData() {
		boolean isStrangerNews = ShareUtils.getSharedBooleanData(this, "isStrangerNews");
		platform.setStrangerNews(isStrangerNews);

		boolean isFriendNew = ShareUtils.getSharedBooleanData(this, "isFriendNew");
		platform.setFriendNew(isFriendNew);

		boolean isFriendUpdate = ShareUtils.getSharedBooleanData(this, "isFriendUpdate");
		platform.setFriendUpdate(isFriendUpdate);

		boolean isMarkUpdate = ShareUtils.getSharedBooleanData(this, "isMarketUpdate");
		platform.setMarketUpdate(isMarkUpdate);
	}

	private void initDictoryData() {

		// City data is loaded by handing platform to FileUtils, while each other dictionary is
		// read from its named XML file and set on platform.
		FileUtils.loadDictionaryCity(this, platform);

		platform.setConstellations(FileUtils.loadDictionary(this, "constellation.xml"));
		platform.setInformReasons(FileUtils.loadDictionary(this, "informReason.xml"));
		platform.setLoveStates(FileUtils.loadDictionary(this, "loveState.xml"));
		platform.setNatures(FileUtils.loadDictionary(this, "nature.xml"));
		platform.setNoticeTypes(FileUtils.loadDictionary(this, "noticeType.xml"));
		platform.setPreferences(FileUtils.loadDictionary(this, "preference.xml"));
		platform.setRelationShips(FileUtils.loadDictionary(this, "relationship.xml"));
	}

	/**
	 * 获取屏幕属性
	 */
	private void initDisplayMetrics() {
		DisplayMetricsUtil.init(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResponse(ResultData result, int requestCode) {
		// Every requestCode is handled the same way, and the activity moves on to MainActivity
		// whether or not the body is present.
		try {
			if (null != result.getBody()) {
				// The body arrives as a generic object, so it is written back to JSON and read
				// again as a User.
				String body = gson.toJson(result.getBody());
				User currentUser = gson.fromJson(body, User.class);
				if (currentUser != null) {
					// The phone number and plain password are set from preferences, overwriting
					// whatever the reply carried for them.
					currentUser.setPhoneNo(ShareUtils.getSharedStringData(this, "phoneNumber"));
					currentUser.setPassword(ShareUtils.getSharedStringData(this, "password"));
					platform.setUser(currentUser);
					ClzxApplication.getInstance().setUserName(String.valueOf(currentUser.getUserNo()));
					// The application password is the stored password run through MD5.encode
					// twice. This is the same form initViopIm sends to the chat login, so the two
					// stay in step.
					ClzxApplication.getInstance().setPassword(
							MD5.encode(MD5.encode(currentUser.getPassword(), getApplication()), getApplication()));
					EMChatManager.getInstance().loadAllConversations();
					ClzxApplication.currentUserNick = currentUser.getNickName();// 更新环信当前用户的昵称
					EMChatManager.getInstance().updateCurrentUserNick(currentUser.getNickName());

					ClzxApplication.addUserToMapAndSave(currentUser);
				}
			}
			UIUtils.gotoActivity(this, MainActivity.class);
			finish();
		} catch (Exception ex) {
			exceptionHandler.handlerException(ex);
			// A parsing or setup failure sends the user to GuideActivity to sign in by hand.
			UIUtils.gotoActivity(this, GuideActivity.class);
		}
	}

	@Override
	public void onErrorResponse(String responeString, int requestCode, int status) {
		UIUtils.gotoActivity(this, GuideActivity.class);
	}

	private void initViopIm() {
		// All three values must be non-empty. userNo defaults to null, so a device that never
		// stored it takes the else branch and opens GuideActivity.
		final String phoneNo = ShareUtils.getSharedStringData(this, "phoneNumber");
		final String password = ShareUtils.getSharedStringData(this, "password");
		final String userNo = ShareUtils.getSharedStringData(this, "userNo", null);

		if (!TextUtils.isEmpty(userNo) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(phoneNo)) {
			// When the chat SDK already has a session, only the server login is needed, and the
			// return skips the chat login below.
			if (DemoHXSDKHelper.getInstance().isLogined()) {
				try {
					UrlUtils.getInstance(platform).login(this, phoneNo, password);
				} catch (Exception e) {
					e.printStackTrace();
					UIUtils.gotoActivity(this, GuideActivity.class);
				}
				return;
			}
			// The chat account is userNo, not the phone number, and its password is the stored
			// password encoded twice with MD5.encode. The server login starts only after this
			// succeeds, and its reply arrives in onResponse.
			EMChatManager.getInstance().login(userNo, MD5.encode(MD5.encode(password, getApplication()), getApplication()), new EMCallBack() {

				@Override
				public void onSuccess() {
					try {
						UrlUtils.getInstance(platform).login(SplashActivity.this, phoneNo, password);
					} catch (Exception e) {
						e.printStackTrace();
						UIUtils.gotoActivity(SplashActivity.this, GuideActivity.class);
					}
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String message) {
					// The error callback posts to the UI thread because it shows a toast and
					// starts an activity.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showToast("登录失败。");
							UIUtils.gotoActivity(SplashActivity.this, GuideActivity.class);
						}
					});
				}
			});
		} else {
			UIUtils.gotoActivity(this, GuideActivity.class);
		}
	}

}
