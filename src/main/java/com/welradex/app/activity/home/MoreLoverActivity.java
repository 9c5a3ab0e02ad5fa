/*
 * Lists users from a server search filtered by sex and city, shown either as a grid or as a
 * pull-to-refresh list. The radio groups in the filter panel only change the sex, city and
 * showType fields. The positive action bar button opens or closes that panel and, each time, sends
 * searchUserList again with the current filters. onResponse parses the body into userInfos, gives
 * them to the adapter that showType selects, and registers them with the application. Closing the
 * panel also rebuilds the title from the filters.
 */
package com.welradex.app.activity.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.welradex.app.ClzxApplication;
import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.adapter.CrownGrilFriendAdapter;
import com.welradex.app.adapter.GridAdapter;
import com.welradex.app.bean.ResultData;
import com.welradex.app.bean.UserInfo;
import com.welradex.app.constants.Constants;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.ToastUitls;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 用户列表，可按性别、区域筛选，并以网格或列表方式展示
 */
public class MoreLoverActivity extends ActionBarTabActivity implements RadioGroup.OnCheckedChangeListener, ICallBack
{

	private GridView					gridView;																	// 网格
	private PullToRefreshListView		refreshListView;															// 列表视图
	private LinearLayout				chooseLayout;																// 筛选视图
	private RadioGroup					sexRg, areaRg, showRg;														// 筛选按钮组
	private View						emptyView;																	// 空白视图

	private GridAdapter					gridAdapter;																// 网格适配器
	private CrownGrilFriendAdapter		listAdapter;																// 列表适配器

	// 约定的网格视图的枚举值
	private static final Short			GRID		= 0;

	// 约定的列表视图的枚举值
	private static final Short			LIST		= 1;

	/**
	 * An empty string means no sex filter, and is sent as such to searchUserList.
	 */
	private String						sex			= "";															// 性别
	/**
	 * An empty string means no city filter. When set, it holds the logged-in user's city id.
	 */
	private String						city		= "";															// 区域
	/**
	 * Starts as LIST, so the first result fills the list view.
	 */
	private Short						showType	= LIST;														// 展示方式
	private List<UserInfo>				userInfos;																	// 用户信息集合

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_lover);
		initView();
		initButtonEvent();
		initViewData();
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initView()
	{
		// 相关试图的初始化
		gridView = (GridView) findViewById(R.id.gridView);
		refreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		chooseLayout = (LinearLayout) findViewById(R.id.layout_choose);
		sexRg = (RadioGroup) findViewById(R.id.radioGroup_sex);
		areaRg = (RadioGroup) findViewById(R.id.radioGroup_area);
		showRg = (RadioGroup) findViewById(R.id.radioGroup_show);
		emptyView = findViewById(R.id.view);
	}

	/**
	 * 按钮事件初始化
	 */
	@Override
	protected void initButtonEvent()
	{
		emptyView.setOnClickListener(this);
		// 按钮监听事件
		sexRg.setOnCheckedChangeListener(this);
		areaRg.setOnCheckedChangeListener(this);
		showRg.setOnCheckedChangeListener(this);

		// 网格监听事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// The grid has no header, so the position indexes the adapter directly.
				UserInfo info = (UserInfo) gridAdapter.getItem(position);
				UIUtils.gotoHomepageActivity(MoreLoverActivity.this, HerHomeActivity.class, info.getUserNo());
			}
		});

		// Both pull directions send the same unpaged search, so a pull-up reloads the whole result
		// instead of appending to it.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The pull-to-refresh header takes position 0, so the adapter index is one less.
				UserInfo info = (UserInfo) listAdapter.getItem(position - 1);
				UIUtils.gotoHomepageActivity(MoreLoverActivity.this, HerHomeActivity.class, info.getUserNo());
			}
		});

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(MoreLoverActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				
				/** 加载用户列表 */
				try
				{
					UrlUtils.getInstance(platform).searchUserList(MoreLoverActivity.this, sex, city);
				}
				catch (Exception e)
				{
					exceptionHandler.handlerException(e);
				}
				
				// This redraws from the userInfos already held before the request answers, which
				// also applies a changed showType at once. onResponse redraws again with the new
				// list.
				refreshViewData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(MoreLoverActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				
				/** 加载用户列表 */
				try
				{
					UrlUtils.getInstance(platform).searchUserList(MoreLoverActivity.this, sex, city);
				}
				catch (Exception e)
				{
					exceptionHandler.handlerException(e);
				}
				
				refreshViewData();
			}
		});
	}

	@Override
	protected void initActionBarData()
	{
		setMyTitle(R.string.notouch_lover);
		setNegativeImg(R.drawable.arrow_back);
		setPositiveValue(R.string.select);
		setNegativeValue(R.string.home);
		showNegativeImg(View.VISIBLE);
	}

	/**
	 * 加载用户列表
	 */
	@Override
	protected void initViewData()
	{
		// Both adapters are created once and kept; refreshViewData only swaps which one is
		// attached and visible.
		gridAdapter = new GridAdapter(this, platform);
		listAdapter = new CrownGrilFriendAdapter(this, platform);

		try
		{
			// The progress bar is hidden again in onResponse or onErrorResponse for the search
			// request code.
			showProgressBar();
			UrlUtils.getInstance(platform).searchUserList(this, sex, city);
		}
		catch (Exception e)
		{
			exceptionHandler.handlerException(e);
		}
	}

	/**
	 * 刷新ActionBar；为true时收起筛选视图并按筛选条件设置标题
	 */
	private void refreshActionBar(boolean show)
	{
		// With true, the panel closes, the buttons go back to select and home, and the title shows
		// the active filters.
		if (show)
		{
			chooseLayout.setVisibility(View.GONE);
			setPositiveValue(R.string.select);
			setNegativeValue(R.string.home);
			String title = getResources().getString(R.string.notouch_lover);

			String sexLabel = null; // 性别：“男”or"女"
			String cityLabel = null; // 城市：“同城”
			// 性别设置：sex=1为男，2为女
			if (Constants.SEX_BOY.equals(sex))
			{
				sexLabel = "男";
			}
			else if (Constants.SEX_GIRL.equals(sex))
			{
				sexLabel = "女";
			}
			// 城市设置：city等于当前登录用户的城市ID为"同城"
			if (!TextUtils.isEmpty(city) && city.equals(platform.getCurrentCityId()))
			{
				cityLabel = "同城";
			}

			// 根据筛选条件动态修改ActionBar上的标题
			if (sex == null || sex.equals(""))
			{
				if (city == null || city.equals(""))
				{
					setMyTitle(title);
				}
				else
				{
					setMyTitle(title + "(" + cityLabel + ")");
				}
			}
			else
			{
				if (city == null || city.equals(""))
				{
					setMyTitle(title + "(" + sexLabel + ")");
				}
				else
				{
					setMyTitle(title + "(" + sexLabel + "," + cityLabel + ")");
				}
			}
		}
		else
		{
			// With false, the panel opens and the buttons become back and sure under a select
			// title.
			chooseLayout.setVisibility(View.VISIBLE);
			setNegativeValue(R.string.back);
			setPositiveValue(R.string.sure);
			setMyTitle(R.string.select);
		}
	}

	private void refreshViewData()
	{
		// GRID is a boxed Short, so it is compared with equals. The hidden view is set to GONE, so
		// only one of the two views takes space.
		if (GRID.equals(showType))
		{
			gridAdapter.setList(userInfos);
			gridView.setAdapter(gridAdapter);
			gridView.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.GONE);
		}
		else
		{
			listAdapter.setList(userInfos);
			refreshListView.getRefreshableView().setAdapter(listAdapter);
			refreshListView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void doNegativeClick()
	{
		// While the panel is open, the negative button closes it without a new search. Otherwise
		// the base action bar handling runs.
		if (chooseLayout.getVisibility() == View.VISIBLE)
		{
			refreshActionBar(true);
		}
		else
		{
			super.doNegativeClick();
		}
	}

	/**
	 * 筛选/确定按钮事件，按筛选条件刷新数据
	 */
	@Override
	protected void doPositiveClick()
	{
		try
		{
			if (chooseLayout.getVisibility() == View.VISIBLE)
			{
				refreshActionBar(true);
			}
			else
			{
				refreshActionBar(false);
			}

			// The search is sent whether the panel was just opened or just closed.
			showProgressBar();
			UrlUtils.getInstance(platform).searchUserList(this, sex, city);
		}
		catch (Exception e)
		{
			exceptionHandler.handlerException(e);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// R.id.view is the emptyView registered in initButtonEvent; tapping it closes the
			// panel without searching.
			case R.id.view:
				refreshActionBar(true);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (group.getId())
		{
			case R.id.radioGroup_sex:
				// Any other checked id leaves sex unchanged.
				if (R.id.radio_sex_all == checkedId)
				{
					sex = "";
				}
				else if (R.id.radio_boy == checkedId)
				{
					sex = Constants.SEX_BOY;
				}
				if (R.id.radio_gril == checkedId)
				{
					sex = Constants.SEX_GIRL;
				}
				break;
			case R.id.radioGroup_area:
				if (R.id.radio_city_all == checkedId)
				{
					city = "";
				}
				else if (R.id.radio_city_wide == checkedId)
				{
					// The same-city filter needs the logged-in user's city. Without one, the
					// filter is cleared and a toast asks the user to complete the profile.
					if (null != platform.getCurrentCityId() && !platform.getCurrentCityId().isEmpty())
					{
						city = platform.getCurrentCityId();
					}
					else
					{
						city = "";
						ToastUitls.showToast(this, "您还未完善您的城市信息，前往个人主页完善吧");
					}
				}
				break;
			case R.id.radioGroup_show:
				// This only records the choice; the views switch at the next refreshViewData.
				if (R.id.radio_grid == checkedId)
				{
					showType = GRID;
				}
				else if (R.id.radio_list == checkedId)
				{
					showType = LIST;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onResponse(ResultData resultData, int requestCode)
	{
		if (KeyConstants.URL_RC_SEARCH_LIST == requestCode)
		{
			// 获取用户列表
			if(null==resultData.getBody()){
				// A View can have only one parent, so a separate empty view is inflated for each
				// of the list and the grid. Each is added beside its widget, which shows it when
				// its adapter has no items.
				View emptyView=getLayoutInflater().inflate(R.layout.empty_view, null);
				AbsListView.LayoutParams parms=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
				
				((ViewGroup)refreshListView.getParent()).addView(emptyView, parms);
				refreshListView.setEmptyView(emptyView);
				
				emptyView=getLayoutInflater().inflate(R.layout.empty_view, null);
				parms=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
				
				((ViewGroup)gridView.getParent()).addView(emptyView, parms);
				gridView.setEmptyView(emptyView);
				refreshListView.onRefreshComplete();
			}
			else{
				refreshListView.onRefreshComplete();
				// The body is serialized again and parsed with a TypeToken to get typed UserInfo
				// objects.
				userInfos = (List<UserInfo>) gson.fromJson(gson.toJson(resultData.getBody()), new TypeToken<List<UserInfo>>()
				{
				}.getType());
				if (null != userInfos)
				{
					refreshViewData();
				}
				
				// The parsed users are also handed to the application through addUsersToMap.
				ClzxApplication application=(ClzxApplication) getApplication();
				application.addUsersToMap(userInfos);
			}
			hideProgressBar();
		}
	}
	
	@Override
	public void onErrorResponse(String errorMsg, int requestCode, int statusCode)
	{
		if (KeyConstants.URL_RC_SEARCH_LIST == requestCode)
		{
			// On failure userInfos and both views keep their previous contents.
			refreshListView.onRefreshComplete();
			hideProgressBar();
		}
	}
}
