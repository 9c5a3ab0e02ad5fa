/*
 * Working replacement for the wheel picker library (package com.picker, the android-wheel API renamed,
 * plus the app's colour setters; not served by any registry). Draws the adapter's visible items with the
 * current one highlighted in the middle; a vertical drag moves the current item. Every change of the
 * current item is reported to the OnWheelChangedListeners.
 */
package com.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

	/**
	 * Fixed at five here, whereas the android-wheel WheelView lets setVisibleItems change how many
	 * rows are shown.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int defaultItemHeight;
	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int bgColor = Color.WHITE;
	private int valColor = Color.BLACK;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	private float lastY;
	private float offset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics());
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		defaultItemHeight = (int) (textSize * 2.2f);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		offset = 0;
		int count = getItemsCount();
		if (count > 0 && currentItem >= count) {
			changeCurrentItem(count - 1);
		}
		requestLayout();
		invalidate();
	}

	/**
	 * An index out of range is clamped to the first or last item here, whereas the android-wheel
	 * WheelView ignores it when the wheel is not cyclic.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		offset = 0;
		changeCurrentItem(Math.max(0, Math.min(index, count - 1)));
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** 上下阴影的渐变颜色（从边缘到中间），少于两个颜色时不画阴影 */
	public void setShadows_colors(int[] colors) {
		if (colors == null || colors.length < 2) {
			topShadow = null;
			bottomShadow = null;
		} else {
			topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		}
		invalidate();
	}

	/** 背景颜色（颜色资源 id） */
	public void setWheelBg(int colorResId) {
		bgColor = getResources().getColor(colorResId, getContext().getTheme());
		invalidate();
	}

	/** 当前值的文字与分隔线颜色（颜色资源 id） */
	public void setWheelVal(int colorResId) {
		valColor = getResources().getColor(colorResId, getContext().getTheme());
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrentItem(int newItem) {
		int oldItem = currentItem;
		if (newItem == oldItem) {
			return;
		}
		currentItem = newItem;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldItem, newItem);
		}
	}

	private float getItemHeight() {
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		return h > 0 ? h / (float) VISIBLE_ITEMS : defaultItemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float maxText = 0;
		int count = getItemsCount();
		for (int i = 0; i < count; i++) {
			CharSequence text = viewAdapter.getItemText(i);
			if (text != null) {
				maxText = Math.max(maxText, textPaint.measureText(text.toString()));
			}
		}
		int width = (int) maxText + defaultItemHeight + getPaddingLeft() + getPaddingRight();
		int height = defaultItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(bgColor);
		int width = getWidth();
		float itemHeight = getItemHeight();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float centerX = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2f;

		linePaint.setColor(valColor);
		canvas.drawLine(0, centerY - itemHeight / 2, width, centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, width, centerY + itemHeight / 2, linePaint);

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		int count = getItemsCount();
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int item = currentItem + i;
			if (item < 0 || item >= count) {
				continue;
			}
			CharSequence text = viewAdapter.getItemText(item);
			if (text == null) {
				continue;
			}
			textPaint.setColor(i == 0 ? valColor : 0xFF888888);
			textPaint.setFakeBoldText(i == 0);
			float y = centerY + i * itemHeight + offset - (fm.ascent + fm.descent) / 2;
			canvas.drawText(text.toString(), centerX, y, textPaint);
		}

		if (topShadow != null) {
			int shadowHeight = (int) (itemHeight * 1.5f);
			topShadow.setBounds(0, 0, width, shadowHeight);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, getHeight() - shadowHeight, width, getHeight());
			bottomShadow.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			offset = 0;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			dragTo(event.getY());
			invalidate();
			return true;
		// Lifting the finger only drops the partial offset, so the wheel stops at once, unlike the
		// android-wheel WheelView, which flings on after a fast swipe and then scrolls to settle
		// on an item.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				dragTo(event.getY());
			}
			offset = 0;
			invalidate();
			return true;
		}
		return true;
	}

	/** 按手指位移移动当前条目：向下拖显示前面的条目 */
	private void dragTo(float y) {
		offset += y - lastY;
		lastY = y;
		float itemHeight = getItemHeight();
		int count = getItemsCount();
		int item = currentItem;
		while (offset > itemHeight / 2 && item > 0) {
			item--;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2 && item < count - 1) {
			item++;
			offset += itemHeight;
		}
		offset = Math.max(-itemHeight / 2, Math.min(offset, itemHeight / 2));
		changeCurrentItem(item);
	}
}
