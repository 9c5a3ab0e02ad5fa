/*
 * Shows a list of BasePager pages in a ViewPager, adding each page's view to the container when a
 * position is created and removing it when it is destroyed. The view itself serves as the key
 * object for its page.
 */
package com.welradex.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.welradex.app.ui.pager.BasePager;

import java.util.List;

public class PhotoAdapter extends PagerAdapter {

	/**
	 * A null list gives a count of zero.
	 */
	private List<BasePager> pagers;

	public PhotoAdapter(List<BasePager> pagers) {
		this.pagers = pagers;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (pagers != null && pagers.get(position) != null)
			container.removeView(pagers.get(position).getView());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// A null page adds nothing and returns null as its key.
		if (pagers != null && pagers.get(position) != null) {
			container.addView(pagers.get(position).getView());
			view = pagers.get(position).getView();
		}
		return view;
	}

	@Override
	public int getCount() {
		return pagers != null ? pagers.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity match, so instantiateItem must return the same view it added.
		return view == object;
	}

}
