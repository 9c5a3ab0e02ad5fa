/*
 * Working replacement for the ViewPagerIndicator library (package com.viewpagerindicator; not served by
 * any registry): a PagerAdapter that also gives each page's tab icon (a drawable id).
 */
package com.viewpagerindicator;

public interface IconPagerAdapter {
	/** 第 index 页标签的图标（drawable id，可为 selector） */
	int getIconResId(int index);
}
