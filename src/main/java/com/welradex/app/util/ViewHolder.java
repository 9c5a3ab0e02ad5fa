/*
 * Caches a list item's child views in a SparseArray kept as the item view's tag, so each id is
 * looked up with findViewById only the first time it is found.
 */
package com.welradex.app.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存，控件保存在convertView的tag中（SparseArray）
 */
public class ViewHolder {

	/**
	 * 根据ID获取convertView中的控件，首次查找后缓存
	 * @param convertView 列表项
	 * @param id 控件ID
	 * @return 控件
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		// Assumes the tag is either unset or this cache; any other tag object makes the cast throw
		// ClassCastException.
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		// The cast to T is unchecked, so a wrong type fails where the caller assigns the result.
		return (T) childView;
	}
}
