/*
 * Base for wealth screens that gives every subclass an empty initActionBarData unless it overrides
 * it again.
 */
package com.welradex.app.ui.actionBar;

/**
 * 财富界面的Activity基类：ActionBar由子类在initActionBar中自行处理
 *
 */
public abstract class ActionBarWealthActivity extends ActionBarTabActivity {

	@Override
	protected void initActionBarData() {

	}
}
