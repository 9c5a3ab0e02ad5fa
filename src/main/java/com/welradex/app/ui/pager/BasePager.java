/*
 * Abstract base for pages hosted by a RootActivity, each keeping the activity and a Platform.
 * getView builds the page lazily. The first call wraps the subclass's onCreateView result in a
 * vertical LinearLayout that fills its parent and then calls onActivityCreated. Later calls return
 * the cached wrapper.
 */
package com.welradex.app.ui.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.welradex.app.Platform;
import com.welradex.app.activity.RootActivity;

/**
 * 基础页面
 */
public abstract class BasePager {

	protected RootActivity activity = null;

	private LinearLayout rootView = null;
	
	private View contentView = null;

	protected Platform platform;

	public BasePager(RootActivity activity, Platform platform) {
		this.activity = activity;
		this.platform = platform;
	}

	public abstract void loadData();
	
	public abstract void onDestroy();

	public abstract View onCreateView();

	/**
	 * activity 创建之后需要进行的初始化操作
	 */
	public abstract void onActivityCreated();

	public abstract void onResume();

	public abstract void onStop();

	public void onRestoreInstanceState(Bundle savedInstanceState) {

	}
	public void onSaveInstanceState(Bundle savedInstanceState) {

	}


    public void scrollerCurrentView(boolean isCurrent){};

	public abstract void doPositiveClick();

	public View getView() {
		// This null check makes onCreateView and onActivityCreated run once per pager instance.
		if (rootView == null) {
			rootView = new LinearLayout(activity);
			rootView.setOrientation(LinearLayout.VERTICAL);
			contentView = onCreateView();
			rootView.addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			onActivityCreated();
		}
		return rootView;
	}

	public interface ReloadFunction {
		void reload();
	}

}
