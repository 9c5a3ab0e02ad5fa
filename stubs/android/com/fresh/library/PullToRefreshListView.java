/*
 * Working replacement for the pull-to-refresh list library (package com.fresh.library; not served by any
 * registry): the ListView flavour. The inner ListView carries exactly one header row, the pull indicator,
 * so list positions run one ahead of the adapter's (the app's click handlers use position - 1).
 * An empty view that has no parent yet is shown inside this view.
 */
package com.fresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private View addedEmptyView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new InnerListView(context);
		listView.addHeaderView(getHeaderIndicator(), null, false);
		return listView;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setEmptyView(View emptyView) {
		getRefreshableView().setEmptyView(emptyView);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		int childCount = listView.getChildCount();
		if (adapter == null || adapter.isEmpty() || childCount == 0) {
			return true;
		}
		return listView.getLastVisiblePosition() >= adapter.getCount() - 1
				&& listView.getChildAt(childCount - 1).getBottom()
						<= listView.getHeight() - listView.getPaddingBottom();
	}

	/** 内部列表：没有父视图的空视图放进外层，列表为空时可见 */
	private class InnerListView extends ListView {
		InnerListView(Context context) {
			super(context);
		}

		@Override
		public void setEmptyView(View emptyView) {
			if (addedEmptyView != null && addedEmptyView != emptyView) {
				PullToRefreshListView.this.removeView(addedEmptyView);
				addedEmptyView = null;
			}
			if (emptyView != null && emptyView.getParent() == null) {
				PullToRefreshListView.this.addView(emptyView, 1, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				addedEmptyView = emptyView;
			}
			super.setEmptyView(emptyView);
		}
	}
}
