/*
 * Lists the contacts returned by the like-me contacts request and opens a contact's home page on
 * tap. initView places an empty-state view in the list's parent so the list can switch to it when
 * there are no items. initViewData builds the adapter and fires the request once. onResponse
 * parses the body into LinkMan objects, fills the adapter and puts the count into the title. It
 * also registers the contacts through ClzxApplication. Only request code URL_RC_LIKEME_CONTACTS is
 * handled. The progress bar is hidden for that code whether the body is null, parsed or the
 * request failed.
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
import com.welradex.app.util.Jlog;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 喜欢我的
 */
public class LikeMeActivity extends ActionBarTabActivity implements ICallBack {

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
		listView =(ListView) findViewById(R.id.listView);
		View emptyView=getLayoutInflater().inflate(R.layout.empty_like_me, null);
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
				// The tapped position is taken directly as the adapter index. The contact's userNo
				// picks which home page opens.
				LinkMan linkMan = (LinkMan) adapter.getItem(position);
				int userNo  = linkMan.getUserNo();
				UIUtils.gotoHomepageActivity(LikeMeActivity.this, HerHomeActivity.class, userNo);
			}
		});

	}

	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.like_my);
		showNegativeImg(View.VISIBLE);
		setNegativeValue(R.string.linkMan);

	}

	@Override
	protected void initViewData() {
		adapter = new LinkmanAdapter(this, platform);
		listView.setAdapter(adapter);
		try {
			showProgressBar();
			UrlUtils.getInstance(platform).getLikeMeContacts(this);
		} catch (Exception e) {
			exceptionHandler.handlerException(e);
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResponse(ResultData result, int reqCode) {
		// Logs the body of every response, before the request code is checked.
		Jlog.i("LikeMe", result.getBody() + "");
		if (KeyConstants.URL_RC_LIKEME_CONTACTS == reqCode) {
			if (result.getBody() != null) {
				// Parses with the platform's Gson. The body is turned back into JSON and read with
				// a TypeToken so the list elements become LinkMan objects.
				List<LinkMan> linkMans = platform.getGson().fromJson(platform.getGson().toJson(result.getBody()),
						new TypeToken<List<LinkMan>>() {
						}.getType());
				adapter.setList(linkMans);
				// Example: two contacts give a like_my2 title with 2. A null or empty list keeps
				// the like_my title.
				if (linkMans != null && !linkMans.isEmpty()) {
					setMyTitle(this.getString(R.string.like_my2,linkMans.size()));
				}
				// Called statically on ClzxApplication, with the parsed list, which may be empty.
				ClzxApplication.addUsersToMap(linkMans);
			}
			hideProgressBar();
		}

	}

	@Override
	public void onErrorResponse(String msg, int reqCode, int errorCode) {
		if (KeyConstants.URL_RC_LIKEME_CONTACTS == reqCode) {
			hideProgressBar();
		}

	}

}
