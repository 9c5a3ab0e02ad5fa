/*
 * Shows a user's photo list with pull-down refresh and pull-up paging. Each page is requested
 * through getAllPhoto with this activity as the callback. onResponse either replaces or appends to
 * the adapter's list, depending on currentPage, and onErrorResponse only stops the loading
 * indicators. onResume and pull-down both reset to page 1. A full page moves currentPage forward,
 * and a short page turns off pull-up. Tapping an item opens PhotoActivity. A long press asks for
 * confirmation, then deletes the photo on the server and removes it from the adapter.
 */
package com.welradex.app.activity.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welradex.app.ICallBack;
import com.welradex.app.IDialogEvent;
import com.welradex.app.R;
import com.welradex.app.adapter.MyPhotoAdapter;
import com.welradex.app.bean.PhotoData;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.DialogUtils;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MyPhotoActivity
 * @Description: 相册页面
 *
 */
public class MyPhotoActivity extends ActionBarTabActivity implements
		ICallBack {
	private PullToRefreshListView refreshListView;
	private MyPhotoAdapter adapter;
	/**
	 * Taken from the intent, with a default of 0 when the extra is missing. It is sent with every
	 * page request and stamped on each loaded item.
	 */
	private Integer userNo;
	private String avatarURL;
	private String nickName;
	/**
	 * Page size: a reply with at least this many items is treated as full, so another page may
	 * follow.
	 */
	private static final int PAGENUM = 9;
	/**
	 * The page number the next pull-up will request. It is already advanced after a full page
	 * arrives.
	 */
	private int currentPage =  1;
	private ArrayList<PhotoData> photoDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myphoto);

		initView();

		initButtonEvent();

		initViewData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Reloading from page 1 on every resume means the list is rebuilt after returning from any
		// screen, including the publish page.
		currentPage = 1;
		loadPhotoData();
	}
	
	@Override
	protected void initView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.listView);
	}

	@Override
	protected void initButtonEvent() {
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The list position is one ahead of the data index, e.g. position 1 opens
				// the first item. The viewer gets every item loaded so far, and pages only those
				// with a photo, so its index counts the photos before this one.
				ArrayList<PhotoData> all = new ArrayList<PhotoData>(adapter.getList());
				int index = 0;
				for (int i = 0; i < position - 1; i++) {
					if (!TextUtils.isEmpty(all.get(i).getPhotoUrl())) {
						index++;
					}
				}
				// Tapping an item that has no photo URL opens nothing.
				if (!TextUtils.isEmpty(all.get(position - 1).getPhotoUrl())) {
					UIUtils.gotoPhotoActivity(MyPhotoActivity.this, all, index);
				}
			}
		});
		
		// Installed on the inner ListView so that returning true consumes the long press.
		refreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {
				Dialog dialog = DialogUtils.createMessageDialog(MyPhotoActivity.this, R.string.tip_isDeletePhoto, new IDialogEvent() {
					@Override
					public void doPositionDialog() {
						try {
							UrlUtils.getInstance(platform).removePhoto(new ICallBack() {
								
								@Override
								public void onResponse(ResultData response, int returnFlag) {
									// On success the item is fetched again by the same index and
									// removed from the adapter. The reply body is not read.
									adapter.remove((PhotoData) adapter.getItem(position - 1));
								}
								
								@Override
								public void onErrorResponse(String msg, int returnFlag, int code) {
								}
							},((PhotoData) adapter.getItem(position - 1)).getPhotoId());
						} catch (Exception e) {
							platform.getExceptionHandler().handlerException(e);;
						}
					}

					@Override
					public void doNegativeDialog() {
						
					}
				});
				dialog.show();
				return true;
			}
		});
		
		
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(MyPhotoActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// Pull-down turns pull-up back on, which a short page may have switched off, and
				// restarts from page 1.
				refreshView.setMode(PullToRefreshBase.Mode.BOTH);
				currentPage = 1;
				loadPhotoData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(MyPhotoActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// Pull-up requests currentPage as it stands, because onResponse already advanced
				// it after the last full page.
				loadPhotoData();
			}
		});
	}

	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.my_photos);
		setNegativeValue(R.string.me);
		showNegativeImg(View.VISIBLE);
		showPositiveImg(View.VISIBLE);
		setPositiveImg(R.drawable.point_b);
	}

	@Override
	@SuppressLint("InflateParams")
	protected void initViewData() {
		Intent intent = getIntent();
		if(null != intent){
			userNo = intent.getIntExtra("userNo", 0);
			nickName = intent.getStringExtra("nickName");
			avatarURL = intent.getStringExtra("avatarURL");
		}
		adapter = new MyPhotoAdapter(this, platform);
		refreshListView.getRefreshableView().setAdapter(adapter);
		
		// The empty view is inflated without a parent and shown by the ListView whenever the
		// adapter has no items.
		refreshListView.getRefreshableView().setEmptyView(getLayoutInflater().inflate(R.layout.empty_photo_view, null));
	}

	/**
	 * @Title: loadPhotoData
	 * @Description: 加载照片数据
	 */
	private void loadPhotoData() {
		try {
			// The progress bar is hidden again in onResponse or onErrorResponse, but only for the
			// getAllPhoto flag.
			showProgressBar();
			UrlUtils.getInstance(platform).getAllPhoto(this, userNo, currentPage);
		} catch (Exception e) {
			exceptionHandler.handlerException(e);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void doPositiveClick() {
		UIUtils.gotoActivity(this, PublishPhotoActivity.class);
	}

	@Override
	public void onResponse(ResultData response, int returnFlag) {
		switch (returnFlag) {
		case KeyConstants.URL_RC_GET_ALL_PHOTOS:
			hideProgressBar();
			refreshListView.onRefreshComplete();
			if (null != response.getBody()) {
				// The body is serialized back to JSON and then parsed with a TypeToken, which
				// turns the generic body into a typed PhotoData list.
				photoDatas = (ArrayList<PhotoData>) gson.fromJson(
						gson.toJson(response.getBody()),
						new TypeToken<List<PhotoData>>() {
						}.getType());
				// An empty later page leaves both the list and the pull mode unchanged; an empty
				// first page empties the list.
				if (null != photoDatas && (1 == currentPage || !photoDatas.isEmpty())) {
					for(PhotoData photoData : photoDatas){
						// Items are stamped with the name, avatar and number from the intent, so
						// the list and the viewer can show the owner for each photo.
						photoData.setNickName(nickName);
						photoData.setAvatarURL(avatarURL);
						photoData.setUserNo(userNo);
					}
					if (currentPage == 1) {
						adapter.setList(photoDatas);
					} else {
						adapter.appendToList(photoDatas);
					}
					// For example, page 1 returns 9 items, so currentPage becomes 2. Page 2 then
					// returns 4 items, which are appended, and pull-up is turned off.
					if (PAGENUM <= photoDatas.size()) {
						currentPage = currentPage + 1;
					} else {
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			} else {
				// A missing body is treated like a final page: pull-up stops and the list is left
				// as it is.
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onErrorResponse(String msg, int returnFlag, int code) {
		switch (returnFlag) {
		case KeyConstants.URL_RC_GET_ALL_PHOTOS:
			hideProgressBar();
			// currentPage is unchanged here, so the next pull-up asks for the same page again.
			refreshListView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

}
