/*
 * Loads the blocked-user list from the server and shows it, with a full-size placeholder when the
 * list is empty. initViewData sets the adapter and starts the request behind a progress bar.
 * onResponse or onErrorResponse, matched by request code, hides the bar again.
 */
package com.welradex.app.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.adapter.BlackAdapter;
import com.welradex.app.bean.BlackData;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.UrlUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 黑名单
 */
public class BlackListActivity extends ActionBarTabActivity implements ICallBack {

	private ListView listView;
	private BlackAdapter adapter;

	private List<BlackData> blackDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blacklist);
		initView();
		initButtonEvent();
		initViewData();
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.listView);

		// The empty view is added to the list's parent because setEmptyView only toggles
		// visibility, and the view must already be in the layout to appear.
		View emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		((ViewGroup) listView.getParent()).addView(emptyView, lp);
		listView.setEmptyView(emptyView);
	}

	@Override
	protected void initButtonEvent() {

	}

	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.blackist);
		setNegativeValue(R.string.me);
		showNegativeImg(View.VISIBLE);
	}

	@Override
	protected void initViewData() {
		adapter = new BlackAdapter(this, platform);
		listView.setAdapter(adapter);
		try {
			showProgressBar();
			UrlUtils.getInstance(platform).getAllBlackList(this);
		} catch (Exception ex) {
			exceptionHandler.handlerException(ex);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResponse(ResultData result, int requestCode) {
		// 10302: 获取黑名单
		if (KeyConstants.URL_RC_GET_ALL_BLACKLIST == requestCode) {
			if (null != result.getBody()) {
				// The body is written back to JSON and parsed with a TypeToken, so Gson builds a
				// typed List<BlackData> rather than generic maps.
				blackDatas = gson.fromJson(gson.toJson(result.getBody()), new TypeToken<List<BlackData>>() {
				}.getType());
				adapter.setList(blackDatas);
			}
			// The progress bar is hidden even when the body is null, and in that case the adapter
			// keeps its previous list.
			hideProgressBar();
		}
	}

	@Override
	public void onErrorResponse(String responeString, int requestCode, int status) {
		// Other request codes are ignored, so only the blacklist request clears the progress bar.
		if (KeyConstants.URL_RC_GET_ALL_BLACKLIST == requestCode) {
			hideProgressBar();
		}
	}
}
