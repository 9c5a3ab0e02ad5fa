/*
 * Lists the contacts returned by the liked-contacts request and opens a contact's home page when
 * one is tapped. initView attaches an empty-state view next to the list. initViewData creates the
 * adapter and sends the request once. onResponse fills the adapter, shows the count in the title
 * and hands the contacts to the application object. The callbacks handle only request code
 * URL_RC_ILKIE_CONTACTS. For that code the progress bar is hidden on success, on a null body and
 * on error.
 */
package com.welradex.app.activity.linkman;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welradex.app.ClzxApplication;
import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.activity.home.HerHomeActivity;
import com.welradex.app.adapter.LinkmanAdapter;
import com.welradex.app.bean.LinkMan;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 我喜欢的联系人
 */
public class ILikeActivity extends ActionBarTabActivity implements ICallBack {

	private ListView listView;
	private LinkmanAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like_me);
		initView();
		initButtonEvent();
		initViewData();
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.listView);
		View emptyView=getLayoutInflater().inflate(R.layout.empty_ilike_view, null);
		ViewGroup.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
		((ViewGroup)listView.getParent()).addView(emptyView,lp);
		listView.setEmptyView(emptyView);
	}

	@Override
	protected void initButtonEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position is used as the adapter index with no offset, unlike the pull-to-refresh
				// list in the dynamics screen.
				LinkMan linkMan = (LinkMan) adapter.getItem(position);
				int userNo  = linkMan.getUserNo();
				UIUtils.gotoHomepageActivity(ILikeActivity.this, HerHomeActivity.class, userNo);
			}

		});

	}

	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.i_love);
		showNegativeImg(View.VISIBLE);
		setNegativeValue(R.string.linkMan);
	}

	@Override
	protected void initViewData() {
		adapter = new LinkmanAdapter(this, platform);
		listView.setAdapter(adapter);
		try {
			showProgressBar();
			UrlUtils.getInstance(platform).getILikeContacts(this);
		} catch (Exception e) {
			exceptionHandler.handlerException(e);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResponse(ResultData result, int reqCode) {
		if (KeyConstants.URL_RC_ILKIE_CONTACTS == reqCode) {
			if (result.getBody() != null) {
				List<LinkMan> linkMans = gson.fromJson(gson.toJson(result.getBody()),
						new TypeToken<List<LinkMan>>() {
						}.getType());
				// The title changes only for a non-empty list. Example: three contacts fill the
				// i_love2 format with 3. An empty list keeps the title set in initActionBarData.
				adapter.setList(linkMans);
				if (linkMans != null && !linkMans.isEmpty()) {
					setMyTitle(this.getString(R.string.i_love2,linkMans.size()));
				}
				// The parsed contacts are also given to addUsersToMap, here called through the
				// application instance.
				ClzxApplication application = (ClzxApplication) this.getApplication();
				application.addUsersToMap(linkMans);
			}
			hideProgressBar();
		}

	}

	@Override
	public void onErrorResponse(String msg, int reqCode, int errorCode) {
		if (KeyConstants.URL_RC_ILKIE_CONTACTS == reqCode) {
			hideProgressBar();
		}

	}

}
