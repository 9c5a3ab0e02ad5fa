/*
 * Builds the discovery tab as a set of rows, four of which open another screen: market, sign-in,
 * daily tasks and grade. The shop and redbag rows get listeners, but taps on them start nothing,
 * and loadData has no work because the tab shows no loaded data. onCreateView must run before
 * onActivityCreated, which attaches the listeners to the views it found.
 */
package com.welradex.app.ui.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welradex.app.Platform;
import com.welradex.app.R;
import com.welradex.app.activity.RootActivity;
import com.welradex.app.activity.search.DailyTaskActivity;
import com.welradex.app.activity.search.GradeActivity;
import com.welradex.app.activity.search.LoveMarketActivity;
import com.welradex.app.activity.search.SignDayActivity;
import com.welradex.app.util.UIUtils;

public class SearchPager extends BasePager implements View.OnClickListener {
	private LinearLayout marketLayout;
	private LinearLayout signLayout;
	private LinearLayout shopLayout;
	private LinearLayout redbagLayout;
	private LinearLayout gradeLayout;
	private LinearLayout dailyTaskLayout;

	public SearchPager(RootActivity activity, Platform platform) {
		super(activity, platform);
	}

	@Override
	public View onCreateView() {
		// Inflated with no parent, so the root's layout params from XML are not applied.
		View view = LayoutInflater.from(activity).inflate(R.layout.pager_search, null);
		this.marketLayout = (LinearLayout) view.findViewById(R.id.layout_market);
		this.signLayout = (LinearLayout) view.findViewById(R.id.layout_sign);
		this.shopLayout = (LinearLayout) view.findViewById(R.id.layout_shop);
		this.redbagLayout = (LinearLayout) view.findViewById(R.id.layout_redbag);
		this.gradeLayout = (LinearLayout) view.findViewById(R.id.layout_grade);
		this.dailyTaskLayout = (LinearLayout) view.findViewById(R.id.layout_duty_everyday);
		return view;
	}

	@Override
	public void onActivityCreated() {
		// Each row sends its taps to onClick, where the view id picks the target.
		marketLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		redbagLayout.setOnClickListener(this);
		gradeLayout.setOnClickListener(this);
		dailyTaskLayout.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onClick(View v) {
		// Each row id in pager_search must match one of these cases; any other id is ignored.
		switch (v.getId()) {
		case R.id.layout_market:
			UIUtils.gotoActivity(this.activity, LoveMarketActivity.class);
			break;
		case R.id.layout_sign:
			UIUtils.gotoActivity(this.activity, SignDayActivity.class);
			break;
		case R.id.layout_duty_everyday:
			UIUtils.gotoActivity(this.activity, DailyTaskActivity.class);
			break;
		case R.id.layout_shop:

			break;
		case R.id.layout_redbag:

			break;
		case R.id.layout_grade:

			UIUtils.gotoActivity(activity, GradeActivity.class);
			break;
		}
	}

	@Override
	public void doPositiveClick() {
		
	}
	
	@Override
	public void onResume() {
		
	}

	@Override
	public void onStop() {
		
	}

}
