/*
 * An EditText that draws its own round clear icon in the right compound-drawable slot, shows the
 * icon only while the field holds text, and empties the field when a touch is released over it.
 * The constructor sizes the icon from the text size and attaches a TextWatcher that switches the
 * icon on or off after each change. onTouchEvent treats the right slot being set as "icon shown",
 * so visibility and tapping share that one piece of state.
 */
package com.welradex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {

	// 清除图标
	private final Drawable clearDrawable;

	/**
	 * Takes the attribute set that layout inflation supplies; there is no single-argument
	 * constructor.
	 */
	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The icon side is 1.2 times the text size in pixels, truncated, e.g. 20 px text gives a
		// 24 px icon.
		int size = (int) (getTextSize() * 1.2f);
		clearDrawable = new ClearDrawable();
		// Bounds must be set here because setCompoundDrawables, unlike the WithIntrinsicBounds
		// variant, draws with the drawable's existing bounds.
		clearDrawable.setBounds(0, 0, size, size);
		// Covers text already set from XML attributes before the watcher is attached.
		setClearIconVisible(length() > 0);
		addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including setText(""), so clearing through the icon also
				// hides it.
				setClearIconVisible(s.length() > 0);
			}
		});
	}

	/**
	 * Keeps whatever left, top and bottom drawables are already set and swaps only the right slot.
	 */
	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the release counts, and only while the icon is shown; down and move events go to
		// normal EditText handling.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// 点在清除图标上
			boolean touchIcon = event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight();
			// The hit zone lies between the start of the right compound padding and the inner
			// right padding, e.g. width 400, total right padding 40, padding 10 gives x strictly
			// between 360 and 390.
			if (touchIcon) {
				setText("");
				// Consuming the release keeps the base EditText from handling it.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 清除图标：灰色圆形上的白色叉
	 */
	private static class ClearDrawable extends Drawable {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			float cx = bounds.exactCenterX();
			float cy = bounds.exactCenterY();
			float radius = Math.min(bounds.width(), bounds.height()) / 2f;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFBBBBBB);
			canvas.drawCircle(cx, cy, radius, paint);
			paint.setColor(0xFFFFFFFF);
			paint.setStrokeWidth(radius / 5);
			float d = radius * 0.4f;
			canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
			canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			// Translucent because the corners of the bounds outside the circle stay transparent.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
