/*
 * Base list adapter that keeps one item list and refreshes the bound list after every change,
 * leaving subclasses only to build rows in getExView. A null list counts as empty, so getCount
 * returns 0 and getItem returns null, and appendToList creates the list on first use for paged
 * loading.
 */
package com.welradex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Adapter基类：持有数据列表，每次改动后刷新列表
 */
public abstract class RootAdapter<T> extends BaseAdapter {

	protected Context context;
	/**
	 * 数据列表，可为null（视为空）
	 */
	protected List<T> mList;

	public RootAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 替换数据列表（与调用者共用同一个列表）
	 */
	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * 已加载的全部数据
	 */
	public List<T> getList() {
		return mList;
	}

	/**
	 * 追加数据（分页加载）
	 */
	public void appendToList(List<T> list) {
		if (list == null) {
			return;
		}
		if (mList == null) {
			// Created on the first append when no list was set or after clear, so paging can start
			// from an empty adapter.
			mList = new ArrayList<T>();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 删除一项
	 */
	public void remove(T item) {
		// Notifies only when remove actually found the item, matched by the item's equals.
		if (mList != null && mList.remove(item)) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		// Clearing drops the reference instead of emptying the list, so a list handed in by
		// setList is left as it was.
		mList = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so a row's id shifts when an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getExView(position, convertView, parent);
	}

	/**
	 * 由子类创建每一行的View
	 */
	protected abstract View getExView(int position, View convertView, ViewGroup parent);
}
