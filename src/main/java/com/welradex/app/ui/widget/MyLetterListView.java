/*
 * A vertical index strip that splits its height into 26 equal rows, one per lowercase letter, and
 * reports the letter under the finger. onTouchEvent maps the touch y to a row, stores it in choose
 * and invalidates. onDraw reads choose to colour and bold that row. Release or cancel resets
 * choose to -1, so no row is highlighted.
 */
package com.welradex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：竖排显示a-z（小写，与城市拼音首字母一致），触摸时回调当前字母
 */
public class MyLetterListView extends View {

	private static final String[] LETTERS = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
			"n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	// 当前选中的字母位置，-1为未选中
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Upper limit for the letter size, 13sp converted to pixels; short rows shrink the text below
	 * it.
	 */
	private final float maxTextSize;

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
				getResources().getDisplayMetrics());
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float singleHeight = (float) getHeight() / LETTERS.length;
		// Text size is the lesser of 13sp and 80% of a row, e.g. a 520 px height gives 20 px rows
		// and 16 px text unless 13sp is smaller.
		paint.setTextSize(Math.min(maxTextSize, singleHeight * 0.8f));
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x33, 0x99, 0xFF) : Color.rgb(0x66, 0x66, 0x66));
			paint.setFakeBoldText(i == choose);
			// Centres each glyph in its row; ascent is negative, so subtracting ascent and descent
			// shifts the baseline by half the text height, e.g. row 20, ascent -12, descent 3
			// gives y = 20i + 14.5.
			float y = singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps touch y to a row, e.g. y 130 in a 520 px view gives 130/520*26 = 6.5, truncated to
		// 6, "g"; truncation toward zero maps slightly above the top to row 0, and indexes outside
		// 0..25 are rejected below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The listener fires only when the row changes, so dragging within one row reports
			// once.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			// Always returning true keeps the move and up events of the gesture coming to this
			// view.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			return true;
		default:
			return true;
		}
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 字母变化监听
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
