/*
 * Pager adapter whose pages are ready-made views: each page's key object is the view itself, added
 * to the container when instantiated and removed when destroyed, so isViewFromObject is an
 * identity check.
 */
package com.welradex.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导页Adapter：每页是一个View
 */
public class SplashViewAdapter extends PagerAdapter {

	private ArrayList<View> views;

	public void setData(ArrayList<View> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Reached only for positions below getCount, which is 0 while no views are set.
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
