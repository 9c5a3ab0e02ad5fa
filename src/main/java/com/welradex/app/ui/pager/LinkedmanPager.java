/*
 * Contacts tab in the main screen: onCreateView inflates the layout and finds its views,
 * onActivityCreated wires the clicks and the list adapter, and loadData asks the server for
 * contacts, whose reply comes back through onResponse. A reply may arrive before the adapter
 * exists, so the parsed list is also kept in linkMans and handed over when the adapter is created.
 * Rows open the contact's home page, the three header entries open the like-me, I-like and
 * friend-dynamic screens, and the positive button opens friend search.
 */
package com.welradex.app.ui.pager;

import android.annotation.SuppressLint;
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
import com.welradex.app.activity.linkman.FriendDynamicActivity;
import com.welradex.app.activity.linkman.ILikeActivity;
import com.welradex.app.activity.linkman.LikeMeActivity;
import com.welradex.app.activity.linkman.SearchFriendsActivity;
import com.welradex.app.adapter.LinkmanAdapter;
import com.welradex.app.bean.LinkMan;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 联系人
 */
public class LinkedmanPager extends BasePager implements View.OnClickListener, ICallBack {

	private LinearLayout likeMeLayout;
	private LinearLayout iLikeLayout;
	private LinearLayout dynamicLayout;
	private ListView listView;
	private TextView emptyTxt;
	private LinkmanAdapter adapter;
	/**
	 * 页面未创建时先保存取回的联系人
	 */
	private List<LinkMan> linkMans;

	public LinkedmanPager(RootActivity activity, Platform platform) {
		super(activity, platform);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView() {
		View root = LayoutInflater.from(activity).inflate(
				R.layout.pager_linkman, null);
		likeMeLayout = (LinearLayout) root.findViewById(R.id.layout_like_me);
		iLikeLayout = (LinearLayout) root.findViewById(R.id.layout_i_like);
		dynamicLayout = (LinearLayout) root.findViewById(R.id.layout_dynamic);
		listView = (ListView) root.findViewById(R.id.listView);
		emptyTxt = (TextView) root.findViewById(R.id.txt_empty);
		return root;
	}

	@Override
	public void onActivityCreated() {
		likeMeLayout.setOnClickListener(this);
		iLikeLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		adapter = new LinkmanAdapter(activity, platform);
		listView.setAdapter(adapter);
		// The empty text shows whenever the adapter has no rows, including after a reply with no
		// body.
		listView.setEmptyView(emptyTxt);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 到他人的主页
				LinkMan linkMan = (LinkMan) adapter.getItem(position);
				// The clicked row's LinkMan supplies the user number for the home page screen.
				UIUtils.gotoHomepageActivity(activity,
						HerHomeActivity.class, linkMan.getUserNo());
			}
		});
		// Shows contacts that arrived before the adapter existed; later replies go straight to the
		// adapter in onResponse.
		if (linkMans != null) {
			adapter.setList(linkMans);
		}
	}

	/**
	 * 联系人列表，每次切换到本页面时重新获取
	 */
	@Override
	public void loadData() {
		try {
			((MainActivity) activity).showProgressBar();
			UrlUtils.getInstance(platform).getContacts(this);
		} catch (Exception e) {
			// A failure while starting the request goes to the shared exception handler instead of
			// crashing the tab.
			platform.getExceptionHandler().handlerException(e);
		}
	}

	@Override
	public void onClick(View view) {
		// Clicks on any other id fall through and do nothing.
		switch (view.getId()) {
		case R.id.layout_like_me:
			UIUtils.gotoActivity(activity, LikeMeActivity.class);
			break;
		case R.id.layout_i_like:
			UIUtils.gotoActivity(activity, ILikeActivity.class);
			break;
		case R.id.layout_dynamic:
			UIUtils.gotoActivity(activity, FriendDynamicActivity.class);
			break;
		}
	}

	/**
	 * 添加好友
	 */
	@Override
	public void doPositiveClick() {
		UIUtils.gotoActivity(activity, SearchFriendsActivity.class);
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
	public void onResponse(ResultData resultData, int requestCode) {
		// 联系人列表
		if (KeyConstants.URL_RC_GET_CONTACTS == requestCode) {
			((MainActivity) activity).hideProgressBar();
			// Reset first, so a reply without a body empties the list instead of leaving the
			// previous contacts on screen.
			linkMans = null;
			if (resultData.getBody() != null) {
				// The untyped body is written back to JSON and parsed again with a TypeToken,
				// which yields a typed List of LinkMan.
				linkMans = platform.getGson().fromJson(
						platform.getGson().toJson(resultData.getBody()),
						new TypeToken<List<LinkMan>>() {
						}.getType());
				// Adds the contacts to the application-level user store through
				// ClzxApplication.addUsersToMap.
				ClzxApplication.addUsersToMap(linkMans);
			}
			if (adapter != null) {
				adapter.setList(linkMans);
			}
		}
	}

	@Override
	public void onErrorResponse(String error, int requestCode, int status) {
		// On failure only the spinner is undone; whatever list is shown stays.
		if (KeyConstants.URL_RC_GET_CONTACTS == requestCode) {
			((MainActivity) activity).hideProgressBar();
		}
	}

}
