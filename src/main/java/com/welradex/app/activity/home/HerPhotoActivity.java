/*
 * Shows another user's photo posts in a pull-to-refresh list and loads them from the server one
 * page at a time. onCreate finds the list, sets the click and refresh listeners, then reads
 * userNo, nickName and avatarURL from the launching intent and requests page 1. Each load sends
 * currentPage to getAllPhoto. onResponse fills or extends the adapter, stamps each post with the
 * intent's user data, and moves currentPage forward only after a full page. Otherwise it limits
 * the list to pull-down, and a pull-down resets currentPage to 1 and allows both directions again.
 */
package com.welradex.app.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.activity.mine.PublishPhotoActivity;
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
 * <b><code>HerPhotoActivity</code></b>
 * <p>
 * Description: 他的相册Activity
 * </p>
 */
public class HerPhotoActivity extends ActionBarTabActivity implements ICallBack
{
	/**
	 * Filled from the intent in initViewData and copied onto every post in onResponse.
	 */
	private Integer	userNo;
	private String	nickName;
	private String	avatarURL;
	/**
	 * 记录相片信息集合
	 */
	private ArrayList<PhotoData> photoDatas;
	/**
	 * 第一页数据
	 */
	private int													currentPage		= 1;
	/**
	 * Page size threshold: a response with at least this many posts means a further page may
	 * exist.
	 */
	private static final int										PAGENUM			= 9;
	private PullToRefreshListView refreshListView;
	private MyPhotoAdapter										adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myphoto);

		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView()
	{
		refreshListView = (PullToRefreshListView) findViewById(R.id.listView);
	}

	@Override
	protected void initButtonEvent()
	{
		/** 点击列表展示相册 */
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
			{
				// The pull-to-refresh list puts its header at position 0, so the first photo at
				// position 1 maps to index 0 of all the loaded pages. The viewer pages only the
				// posts with a photo, so its index counts the photos before this one.
				ArrayList<PhotoData> all = new ArrayList<PhotoData>(adapter.getList());
				// Example: tapping position 3 with posts 0 and 2 having photos and post 1 empty
				// loops over i = 0 and 1, counts one photo, and opens the viewer at index 1.
				int index = 0;
				for (int i = 0; i < position - 1; i++)
				{
					if (!TextUtils.isEmpty(all.get(i).getPhotoUrl()))
					{
						index++;
					}
				}
				// A tapped post without a photo URL opens nothing.
				if (!TextUtils.isEmpty(all.get(position - 1).getPhotoUrl()))
				{
					UIUtils.gotoPhotoActivity(HerPhotoActivity.this, all, index);
				}
			}
		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(HerPhotoActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// onResponse may have narrowed the mode to PULL_FROM_START after a short page, so
				// a pull-down restores both directions. Resetting currentPage to 1 makes the
				// response replace the list rather than append to it.
				refreshView.setMode(PullToRefreshBase.Mode.BOTH);
				currentPage = 1;
				loadPhotoData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(HerPhotoActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Reuses currentPage, which the last full-page response already advanced to the
				// next page.
				loadPhotoData();
			}
		});
	}

	@Override
	protected void initActionBarData()
	{
		setNegativeValue(R.string.back);
		showNegativeImg(View.VISIBLE);
		showPositive(View.GONE);
	}

	@Override
	@SuppressLint("InflateParams")
	protected void initViewData()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			// Falls back to 0 when the extra is absent.
			userNo = intent.getIntExtra("userNo", 0);
			nickName = intent.getStringExtra("nickName");
			avatarURL = intent.getStringExtra("avatarURL");
			setMyTitle(nickName + "的相册");
		}

		adapter = new MyPhotoAdapter(HerPhotoActivity.this, platform);
		refreshListView.getRefreshableView().setAdapter(adapter);

		View emptyview = getLayoutInflater().inflate(R.layout.empty_herphoto_view, null);
		refreshListView.getRefreshableView().setEmptyView(emptyview);

		currentPage = 1;
		loadPhotoData();

	}

	private void loadPhotoData()
	{
		/** 从网络获取相册信息 */
		try
		{
			showProgressBar();
			UrlUtils.getInstance(platform).getAllPhoto(this, userNo, currentPage);
		}
		catch (Exception e)
		{
			exceptionHandler.handlerException(e);
		}
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	protected void doPositiveClick()
	{
		UIUtils.gotoActivity(HerPhotoActivity.this, PublishPhotoActivity.class);
	}

	/**
	 * 获得照片列表
	 */
	@Override
	public void onResponse(ResultData resultData, int requestCode)
	{
		if (KeyConstants.URL_RC_GET_ALL_PHOTOS == requestCode)
		{
			// Stopping the refresh animation and the progress bar first means the null-body return
			// below also leaves the list idle.
			refreshListView.onRefreshComplete();
			hideProgressBar();

			if (null == resultData.getBody())
			{
				// With no body, only pull-down stays possible, so the user cannot keep asking for
				// further pages.
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				return;
			}

			// The body is serialized back to JSON and parsed with a TypeToken, because Gson needs
			// the generic element type to build PhotoData objects.
			photoDatas = (ArrayList<PhotoData>) gson.fromJson(gson.toJson(resultData.getBody()),
					new TypeToken<List<PhotoData>>()
					{
					}.getType());

			// An empty page after the first is ignored and the shown list stays as it was. An
			// empty first page still replaces the list, which clears old posts after a pull-down.
			if (null != photoDatas && (1 == currentPage || !photoDatas.isEmpty()))
			{
				for (PhotoData data : photoDatas)
				{
					// Posts are stamped with the owner data taken from the intent, so the adapter
					// and the photo viewer have them for every item.
					data.setNickName(nickName);
					data.setAvatarURL(avatarURL);
					data.setUserNo(userNo);
				}
					
				/** 已获取数据的第1页 */
				if (currentPage == 1)
				{
					adapter.setList(photoDatas);
				}
				else
				{
					/** 已获取数据的第n页 */
					adapter.appendToList(photoDatas);
				}
				/** 判断是否可以加载才更多 */
				if (PAGENUM <= photoDatas.size())
				{
					// Example: 9 posts on page 1 move currentPage to 2, so the next pull-up asks
					// for page 2. With 5 posts the mode becomes PULL_FROM_START and paging stops
					// until a pull-down.
					currentPage++;
				}
				else
				{
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		}
	}

	@Override
	public void onErrorResponse(String errorMsg, int requestCode, int errorCode)
	{
		if (KeyConstants.URL_RC_GET_ALL_PHOTOS == requestCode)
		{
			// On failure currentPage is left unchanged, so the next pull retries the same page.
			refreshListView.onRefreshComplete();
			hideProgressBar();
		}
	}
}
