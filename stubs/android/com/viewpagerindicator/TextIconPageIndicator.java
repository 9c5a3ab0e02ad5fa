/*
 * Working replacement for the tab bar of the ViewPagerIndicator library (package com.viewpagerindicator;
 * not served by any registry): a horizontal row with one tab per page, showing the adapter's icon
 * (IconPagerAdapter.getIconResId, often a selector) above its page title, and a small count badge per tab.
 * The current page's tab is selected; tapping a tab selects its page. It is the pager's
 * OnPageChangeListener and forwards every call to the listener set on it.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextIconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private final List<TextView> badges = new ArrayList<TextView>();
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TextIconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		buildTabs();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		selectTab(item);
	}

	/** 第 index 个标签上的数字角标，0 时隐藏 */
	public void setCount(int index, int count) {
		TextView badge = badges.get(index);
		badge.setText(count > 99 ? "99+" : String.valueOf(count));
		badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	private void buildTabs() {
		removeAllViews();
		badges.clear();
		Context context = getContext();
		float density = getResources().getDisplayMetrics().density;
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		ColorStateList textColors = new ColorStateList(
				new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { 0xFF333333, 0xFF999999 });
		for (int i = 0; i < count; i++) {
			final int index = i;
			FrameLayout tab = new FrameLayout(context);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});

			TextView label = new TextView(context);
			label.setGravity(Gravity.CENTER);
			label.setTextColor(textColors);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			label.setText(adapter.getPageTitle(i));
			if (adapter instanceof IconPagerAdapter) {
				int icon = ((IconPagerAdapter) adapter).getIconResId(i);
				if (icon != 0) {
					label.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
				}
			}
			int pad = (int) (4 * density);
			label.setPadding(0, pad, 0, pad);
			tab.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

			TextView badge = new TextView(context);
			badge.setTextColor(0xFFFFFFFF);
			badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			badge.setGravity(Gravity.CENTER);
			badge.setMinWidth((int) (16 * density));
			badge.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
			GradientDrawable background = new GradientDrawable();
			background.setColor(0xFFFF3B30);
			background.setCornerRadius(8 * density);
			badge.setBackground(background);
			badge.setVisibility(View.GONE);
			FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			// 放在图标右上方
			badgeParams.leftMargin = (int) (28 * density);
			tab.addView(badge, badgeParams);
			badges.add(badge);

			addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		}
		selectTab(viewPager.getCurrentItem());
	}

	private void selectTab(int item) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
