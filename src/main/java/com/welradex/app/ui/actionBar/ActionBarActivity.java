/*
 * Activity base that ties action bar setup to setContentView: the subclass's initActionBar runs
 * right after the layout is set, so it can already find views in that layout. The other init hooks
 * are only declared here; subclasses call them themselves, for example from onCreate after
 * setContentView.
 */
package com.welradex.app.ui.actionBar;

import com.welradex.app.activity.RootActivity;

/**
 * 带ActionBar的Activity基类：布局设置后立即初始化ActionBar
 *
 */
public abstract class ActionBarActivity extends RootActivity {

	/**
	 * 设置布局后调用initActionBar；initView、initButtonEvent、initViewData由子类自己调用。
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initActionBar();
	}

	/**
	 * @Title: enableSlideLayout
	 * @Description: 是否允许滑动关闭。本应用没有滑动关闭的布局，调用方都传false，无需处理
	 * @param enable
	 * @return void
	 */
	protected void enableSlideLayout(boolean enable) {
	}

	/** 初始化ActionBar */
	protected abstract void initActionBar();

	/** 初始化ActionBar数据（标题、按钮） */
	protected abstract void initActionBarData();

	/** 初始化控件 */
	protected abstract void initView();

	/** 初始化按钮事件 */
	protected abstract void initButtonEvent();

	/** 初始化界面数据 */
	protected abstract void initViewData();
}
