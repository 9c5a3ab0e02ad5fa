/*
 * Shows a paged list of photo entries from the favors request in a pull-to-refresh list, and opens
 * a photo viewer when an entry is tapped. initViewData creates the adapter and requests page 1.
 * Pulling down resets currentPage to 1, pulling up requests currentPage again, and both go through
 * loadFriendDynamicData. onResponse replaces the adapter list for page 1 and appends to it for
 * later pages. It advances currentPage only after a full page, and turns pull-up off after a short
 * page or a null body. currentPage is the state shared by the refresh listener and the response
 * callback.
 */
package com.welradex.app.activity.linkman;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.adapter.MyPhotoAdapter;
import com.welradex.app.bean.PhotoData;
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
 * 朋友的动态，分页加载，支持下拉刷新
 */
public class FriendDynamicActivity extends ActionBarTabActivity implements ICallBack{

	private ArrayList<PhotoData> photoDatas;
	private PullToRefreshListView refreshListView;
	private MyPhotoAdapter adapter;
	/**
	 * Page number sent with the next request. It starts at 1 and advances only after a response
	 * holding at least PAGENUM items.
	 */
	private int currentPage = 1;
	/**
	 * A response with at least this many items counts as full, so another page may follow.
	 */
	private static final int PAGENUM = 9;
	/**
	 * Index of the tapped entry counted only among entries that have a photo URL. It is passed to
	 * the photo viewer.
	 */
	private int photoCurrent ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myphoto);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.listView);
	}

	@Override
	protected void initButtonEvent() {
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions run one ahead of the loaded items' indexes, hence position-1.
				ArrayList<PhotoData> photoDatas = new ArrayList<PhotoData>(adapter.getList());
				// An entry without a photo URL is ignored on tap.
				if (!TextUtils.isEmpty(photoDatas.get(position-1).getPhotoUrl())) {
					// index among the entries that actually have a photo
					photoCurrent = 0;
					for (int i = 0; i < position - 1; i++) {
						if (TextUtils.isEmpty(photoDatas.get(i).getPhotoUrl())) {
							photoCurrent++;
						}
					}
					// Example: a tap at position 4 selects item index 3. If item 1 has an empty
					// URL, the loop counts 1, and photoCurrent becomes 3 - 1 = 2, so the viewer
					// opens the third photo.
					photoCurrent = position-1  - photoCurrent;
					UIUtils.gotoPhotoActivity(FriendDynamicActivity.this, photoDatas, photoCurrent);
				}else {
					return;
				}
				
			}
		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(FriendDynamicActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Turns pull-up back on in case an earlier short page switched it off, since a
				// fresh first page may have more pages after it.
				refreshView.setMode(PullToRefreshBase.Mode.BOTH);
				currentPage = 1;
				loadFriendDynamicData();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(FriendDynamicActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-up reuses currentPage, which onResponse already moved past the last full
				// page.
				loadFriendDynamicData();

			}
		});
	}

	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.dynamic);
		setNegativeValue(R.string.linkMan);
		showNegativeImg(View.VISIBLE);

	}

	@SuppressLint("InflateParams")
	@Override
	protected void initViewData() {
		adapter = new MyPhotoAdapter(this, platform);
		refreshListView.getRefreshableView().setAdapter(adapter);
		currentPage = 1;
		loadFriendDynamicData();
		refreshListView.getRefreshableView().setEmptyView(getLayoutInflater().
				inflate(R.layout.empty_dynamic, null));

	}

	private void loadFriendDynamicData() {
		try {
			showProgressBar();
			// The result returns through this activity's onResponse or onErrorResponse, which act
			// only on request code URL_RC_MYFAVORS. Both hide the progress bar shown just above.
			UrlUtils.getInstance(platform).getFavors(this, currentPage);
		} catch (Exception e) {
			exceptionHandler.handlerException(e);
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void doPositiveClick() {

	}

	@Override
	public void onResponse(ResultData result, int reqCode) {
		if (KeyConstants.URL_RC_MYFAVORS == reqCode) {
			// Ends the refresh animation and the progress bar before any early return below, so
			// both stop even when the body is null or empty.
			refreshListView.onRefreshComplete();
			hideProgressBar();
			if (result.getBody() != null) {
				// Turns the body back into JSON and parses it with a TypeToken, so Gson knows the
				// element type of the list despite erasure.
				photoDatas = gson.fromJson(gson.toJson(result.getBody()),
						new TypeToken<List<PhotoData>>() {
						}.getType());
				if (photoDatas == null || photoDatas.isEmpty()) {
					return;
				} else {
					if (currentPage == 1) {
						adapter.setList(photoDatas);
					} else {
						adapter.appendToList(photoDatas);
					}
					// Example: 9 items came back, so page 2 may exist and currentPage moves on. 5
					// items means this was the last page, so only pull-down stays enabled.
					if (PAGENUM <= photoDatas.size()) {
						currentPage++;
					} else {
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			} else {
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				return;
			}
		}

	}

	@Override
	public void onErrorResponse(String msg, int reqCode, int errorCode) {
		if (KeyConstants.URL_RC_MYFAVORS == reqCode) {
			refreshListView.onRefreshComplete();
			hideProgressBar();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
