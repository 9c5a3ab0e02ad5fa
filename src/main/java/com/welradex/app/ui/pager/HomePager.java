/*
 * Home page that lists friends in a paged pull-to-refresh list and shows a tip asking the user to
 * complete their profile. Requests go through UrlUtils with this pager as callback, and onResponse
 * tells the friend list and profile replies apart by request code. The refresh handlers and the
 * response handler share currentPage. Pulling down resets it to 1 and re-enables both pull
 * directions, a full page advances it, and a short page turns off pulling up. Friends load in
 * onActivityCreated; loadData fetches the profile that decides the tip.
 */
package com.welradex.app.ui.pager;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welradex.app.ClzxApplication;
import com.welradex.app.ICallBack;
import com.welradex.app.Platform;
import com.welradex.app.R;
import com.welradex.app.activity.MainActivity;
import com.welradex.app.activity.RootActivity;
import com.welradex.app.activity.home.HerHomeActivity;
import com.welradex.app.activity.home.MoreLoverActivity;
import com.welradex.app.activity.mine.UpdateUserInfoActivity;
import com.welradex.app.adapter.HomePageAdapter;
import com.welradex.app.bean.ResultData;
import com.welradex.app.bean.User;
import com.welradex.app.bean.UserInfo;
import com.welradex.app.bean.UserInfos;
import com.welradex.app.constants.Constants;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomePager extends BasePager implements View.OnClickListener, ICallBack {

	private LinearLayout moreLayout;
	private PullToRefreshListView refreshListView;
	private HomePageAdapter adapter;
	private TextView countTxt;
	private TextView perfectDataTxt;
	/**
	 * Next page to request, starting at 1; it advances only after a full page arrives.
	 */
	private int currentPage = 1;
	private UserInfo userInfo;
	/**
	 * Set by the profile reply, which may come before onActivityCreated runs; the flag carries the
	 * result to the view.
	 */
	private boolean isShowPerfect = false;

	public HomePager(RootActivity activity, Platform platform) {
		super(activity, platform);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView() {
		View root = LayoutInflater.from(activity).inflate(
				R.layout.pager_home, null);
		moreLayout = (LinearLayout) root.findViewById(R.id.layout_more);
		refreshListView = (PullToRefreshListView) root
				.findViewById(R.id.listView);
		// BOTH lets pull-down reload from page 1 and pull-up fetch the next page.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		countTxt = (TextView) root.findViewById(R.id.txt_friends);
		perfectDataTxt = (TextView) root.findViewById(R.id.tv_tip_perfect);
		return root;
	}

	@Override
	public void onActivityCreated() {
		currentPage = 1;
		moreLayout.setOnClickListener(this);
		perfectDataTxt.setOnClickListener(this);
		adapter = new HomePageAdapter(activity, platform);
		refreshListView.getRefreshableView().setAdapter(adapter);
		refreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long id) {
						// List positions run one ahead of adapter items, so position 1 maps to
						// item 0.
						UserInfo userInfo = (UserInfo) adapter
								.getItem(position - 1);
						UIUtils.gotoHomepageActivity(activity,
								HerHomeActivity.class, userInfo.getUserNo());
					}
				});
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(activity,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Reset to page 1, and restore BOTH because an earlier short page may have
						// set PULL_FROM_START.
						currentPage = 1;
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						loadFriends(currentPage);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(activity,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Uses currentPage as onResponse left it, already advanced after the last
						// full page.
						loadFriends(currentPage);
					}
				});
		loadFriends(currentPage);
		// The profile tip shows when a 10109 response that came before the view found missing fields.
		perfectDataTxt.setVisibility(isShowPerfect ? View.VISIBLE : View.GONE);
	}

	private void loadFriends(int currentPage) {
		// The cast assumes a MainActivity host; any exception here, including a failed cast, is
		// passed to the exception handler, which shows a toast.
		try {
			((MainActivity) activity).showProgressBar();
			// PAGE_NUM is the page size, also compared in onResponse to detect the last page.
			UrlUtils.getInstance(platform).getFriend(this, currentPage,
					Constants.PAGE_NUM);
		} catch (Exception e) {
			platform.getExceptionHandler().handlerException(e);
		}
	}

	private void getMyData() {
		User user = platform.getUser();
		// No request is made when the platform has no user.
		if (user != null) {
			try {
				UrlUtils.getInstance(platform).getPersonInfoDetail(this,
						user.getUserNo());
			} catch (Exception e) {
				platform.getExceptionHandler().handlerException(e);
			}
		}
	}

	@Override
	public void loadData() {
		// Only the profile is fetched here; the friend list loads in onActivityCreated.
		getMyData();
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_more:
			UIUtils.gotoActivity(activity, MoreLoverActivity.class);
			break;
		// The tip is only visible and clickable after a profile reply set userInfo, so userInfo is
		// non-null here.
		case R.id.tv_tip_perfect:
			//去完善
			UIUtils.gotoActivity(activity, UpdateUserInfoActivity.class,
					userInfo, true);
			break;
		}
	}

	@Override
	public void doPositiveClick() {

	}

	@Override
	public void onResponse(ResultData resultData, int requestCode) {
		// 好友列表
		if (KeyConstants.URL_RC_GET_FRIEND == requestCode) {
			((MainActivity) activity).hideProgressBar();
			// Stops the pull animation whether or not a body came back.
			refreshListView.onRefreshComplete();
			if (resultData.getBody() != null) {
				// The body is re-serialized to JSON text so count and records can be read with
				// org.json.
				String result = platform.getGson()
						.toJson(resultData.getBody());
				int count = 0;
				String records = null;
				try {
					JSONObject jsonObject = new JSONObject(result);
					count = jsonObject.optInt("count");
					records = jsonObject.optString("records");
				} catch (JSONException e) {
					// On failure, count stays 0 and records stays null. Missing records give an empty
					// string. Either way Gson returns a null list, which the check below treats as
					// the last page.
					e.printStackTrace();
				}
				List<UserInfo> girlFriends = platform.getGson().fromJson(records,
						new TypeToken<List<UserInfo>>() {
						}.getType());
				UserInfos crownGrilFriends = new UserInfos(count, girlFriends);
				// Page 1 replaces the list; later pages append to it.
				if (currentPage == 1) {
					adapter.setList(crownGrilFriends.getCrownGrilFriends());
				} else {
					adapter.appendToList(crownGrilFriends.getCrownGrilFriends());
				}
				countTxt.setText(activity.getString(R.string.home_tip, count));
				// With a page size of 10, ten records advance currentPage to 2, while seven mark
				// the last page and leave it unchanged.
				if (girlFriends == null || girlFriends.isEmpty()
						|| girlFriends.size() < Constants.PAGE_NUM) {
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					currentPage++;
				}
				ClzxApplication.addUsersToMap(girlFriends);

			}
		}
		// 个人资料
		if (KeyConstants.URL_RC_PERSONINFO_DETAIL == requestCode) {
			if (resultData.getBody() != null) {
				// Round-trips the generic body through Gson to get a typed UserInfo.
				UserInfo userInfo = platform.getGson().fromJson(
						platform.getGson().toJson(resultData.getBody()),
						UserInfo.class);
				this.userInfo = userInfo;
				// The tip shows if any one of signature, city or nature is null or empty.
				if (TextUtils.isEmpty(userInfo.getSignature())
						|| TextUtils.isEmpty(userInfo.getCity())
						|| TextUtils.isEmpty(userInfo.getNature())) {
					isShowPerfect = true;
					// The view may not exist yet if the reply arrives before onCreateView;
					// isShowPerfect holds the state until onActivityCreated.
					if (perfectDataTxt != null) {
						perfectDataTxt.setVisibility(View.VISIBLE);
					}
				} else {
					isShowPerfect = false;
					if (perfectDataTxt != null) {
						perfectDataTxt.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	@Override
	public void onErrorResponse(String error, int requestCode, int status) {
		// On failure of either request, stop the refresh animation and hide the progress bar; the
		// null checks cover views not yet created. No message is shown here.
		if (KeyConstants.URL_RC_GET_FRIEND == requestCode
				|| KeyConstants.URL_RC_PERSONINFO_DETAIL == requestCode) {
			if(refreshListView!=null){
				refreshListView.onRefreshComplete();
			}
			if(activity!=null&&activity instanceof MainActivity){
				((MainActivity) activity).hideProgressBar();
			}
		}
	}

}
