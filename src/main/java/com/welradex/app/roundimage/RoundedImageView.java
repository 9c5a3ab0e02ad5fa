/*
 * ImageView that clips its drawing to a rounded rectangle inside its padding; with a radius of
 * zero or less it draws exactly like a plain ImageView.
 */
package com.welradex.app.roundimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片控件：按圆角半径裁剪后绘制图片
 * 布局中可用android:radius设置圆角半径，代码中用setCornerRadius设置；半径不小于边长一半时为圆形
 */
public class RoundedImageView extends ImageView {

	/**
	 * 圆角半径（像素）
	 */
	private float cornerRadius = 0;

	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the platform android:radius attribute as a dimension in pixels, defaulting to 0
		// when the layout does not set it.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.radius });
		cornerRadius = a.getDimension(0, 0);
		a.recycle();
	}

	/**
	 * 设置圆角半径
	 * @param radius 半径（像素）
	 */
	public void setCornerRadius(float radius) {
		this.cornerRadius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cornerRadius <= 0) {
			super.onDraw(canvas);
			return;
		}
		// The clip is the content box inside the padding, so the padding stays outside the rounded
		// shape.
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		clipPath.reset();
		clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		// Saving and restoring to the returned count keeps the clip from affecting anything drawn
		// later on the same canvas.
		int count = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
