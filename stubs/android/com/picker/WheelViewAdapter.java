/*
 * Working replacement for the wheel picker library (package com.picker, the android-wheel API renamed;
 * not served by any registry): the adapter a WheelView draws its items from.
 */
package com.picker;

public interface WheelViewAdapter {
	/** 条目个数 */
	int getItemsCount();

	/** 第 index 个条目的文字（越界时可为 null） */
	CharSequence getItemText(int index);
}
