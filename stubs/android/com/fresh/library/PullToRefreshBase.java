/*
 * Working replacement for the pull-to-refresh list library (package com.fresh.library; not served by any
 * registry). Written from the app's callers: a FrameLayout around the refreshable view; a drag down while
 * the view is at its top (or up while at its bottom) that goes far enough calls OnRefreshListener2 when the
 * Mode allows it, and the indicator says it is loading until onRefreshComplete(). The layout's ptrMode
 * attribute (res/values/attrs_ptr.xml) gives the first Mode.
 */
package com.fresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	/** 允许的拉动方向 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** getLoadingLayoutProxy() 的返回值：设置指示器上的"最后更新"文字 */
	public class LoadingLayoutProxy {
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdatedLabel = label;
			updateIndicators();
		}
	}

	private static final int NONE = 0, START = 1, END = 2;

	private final T refreshableView;
	private final Indicator headerIndicator;
	private final Indicator footerIndicator;
	private final LoadingLayoutProxy loadingLayoutProxy = new LoadingLayoutProxy();
	private final int touchSlop;
	private final int threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> onRefreshListener;
	private CharSequence lastUpdatedLabel;
	private boolean refreshing;
	private boolean dragging;
	private int direction = NONE;
	private int pullDistance;
	private float initialY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			if ("ptrMode".equals(attrs.getAttributeName(i))) {
				setMode(Mode.values()[attrs.getAttributeIntValue(i, Mode.PULL_FROM_START.ordinal())]);
			}
		}
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (48 * getResources().getDisplayMetrics().density);
		headerIndicator = new Indicator(context, true);
		footerIndicator = new Indicator(context, false);
		footerIndicator.setBackgroundColor(0xEEFFFFFF);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(footerIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		updateIndicators();
	}

	/** 创建被包裹的视图（构造时调用，可用 getHeaderIndicator()） */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 是否已到顶部，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 是否已到底部，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	/** 下拉指示器（子类放在列表顶部） */
	protected final TextView getHeaderIndicator() {
		return headerIndicator;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy() {
		return loadingLayoutProxy;
	}

	public final void setMode(Mode mode) {
		this.mode = mode == null ? Mode.DISABLED : mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener = listener;
	}

	/** 加载结束，收起指示器 */
	public final void onRefreshComplete() {
		refreshing = false;
		dragging = false;
		direction = NONE;
		pullDistance = 0;
		updateIndicators();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing || mode == Mode.DISABLED) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDragIfReady(ev.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing || mode == Mode.DISABLED) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 列表为空（被隐藏）时由这里接收手势
			initialY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDragIfReady(ev.getY());
			}
			if (dragging) {
				pullDistance = distance(ev.getY());
				updateIndicators();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				pullDistance = distance(ev.getY());
				if (pullDistance >= threshold) {
					startRefresh();
				} else {
					onRefreshComplete();
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				onRefreshComplete();
			}
			return true;
		}
		return true;
	}

	private void startDragIfReady(float y) {
		float dy = y - initialY;
		if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
			dragging = true;
			direction = START;
		} else if (-dy > touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
			dragging = true;
			direction = END;
		}
	}

	private int distance(float y) {
		float d = direction == START ? y - initialY : initialY - y;
		return d > 0 ? (int) d : 0;
	}

	private void startRefresh() {
		refreshing = true;
		pullDistance = 0;
		updateIndicators();
		if (onRefreshListener != null) {
			if (direction == START) {
				onRefreshListener.onPullDownToRefresh(this);
			} else {
				onRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private void updateIndicators() {
		headerIndicator.update(direction == START, stateText(START), pullDistance / 2);
		footerIndicator.update(direction == END, stateText(END), pullDistance / 2);
	}

	private CharSequence stateText(int dir) {
		String text;
		if (refreshing) {
			text = "正在加载...";
		} else if (pullDistance >= threshold) {
			text = dir == START ? "松开刷新" : "松开加载更多";
		} else {
			text = dir == START ? "下拉刷新" : "上拉加载更多";
		}
		return lastUpdatedLabel == null ? text : text + "\n" + lastUpdatedLabel;
	}

	/** 指示器：收起时高度为 0，拉动时随距离变高 */
	private static class Indicator extends TextView {
		private final boolean atStart;
		private final int pad;
		private boolean open;

		Indicator(Context context, boolean atStart) {
			super(context);
			this.atStart = atStart;
			pad = (int) (10 * getResources().getDisplayMetrics().density);
			setGravity(Gravity.CENTER);
			setTextColor(0xFF666666);
			setPadding(0, pad, 0, pad);
		}

		void update(boolean open, CharSequence text, int extra) {
			this.open = open;
			setText(text);
			if (atStart) {
				setPadding(0, pad + extra, 0, pad);
			} else {
				setPadding(0, pad, 0, pad + extra);
			}
			requestLayout();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if (!open) {
				setMeasuredDimension(getMeasuredWidth(), 0);
			}
		}
	}
}
