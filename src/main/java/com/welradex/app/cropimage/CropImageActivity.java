/*
 * Crops a picture to a square: initViewData decodes the file at reduced size and CropView draws it
 * fitted to the view with a fixed centred frame over dimmed margins. On confirm, doPositiveClick
 * cuts the same centred square from the decoded bitmap, writes it as a JPEG to the cache directory
 * and returns its path. The frame cannot be moved, so the result is the largest centred square.
 */
package com.welradex.app.cropimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welradex.app.R;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：显示传入的图片（extra "path"）及居中的正方形裁剪框，
 * 确定后把居中的正方形区域保存为新文件，以extra "path"返回RESULT_OK
 */
public class CropImageActivity extends ActionBarTabActivity {

	private static final String TAG_PATH = "path";
	// 读取图片的最大边长
	private static final int MAX_SIZE = 1024;

	private FrameLayout cropLayout;
	private CropView cropView;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		cropLayout = (FrameLayout) findViewById(R.id.crop_image_layout);
		// Built in code and added filling the layout, so the layout only has to provide the
		// crop_image_layout container.
		cropView = new CropView(this);
		cropLayout.addView(cropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void initButtonEvent() {
	}

	@Override
	protected void initActionBarData() {
		setMyTitle(R.string.crop_image_title);
		setNegativeValue(R.string.back);
		showNegativeImg(View.VISIBLE);
		setPositiveValue(R.string.sure);
		showPositive(View.VISIBLE);
	}

	@Override
	protected void initViewData() {
		// A missing or unreadable file decodes to null; the page then shows a toast and closes,
		// since there is nothing to crop.
		bitmap = decodeBitmap(getIntent().getStringExtra(TAG_PATH));
		if (bitmap == null) {
			showToast(R.string.crop_image_load_fail);
			finish();
			return;
		}
		cropView.setBitmap(bitmap);
	}

	/**
	 * 确定：保存裁剪结果并返回
	 */
	@Override
	protected void doPositiveClick() {
		try {
			// The cut matches what CropView frames: for an 800x600 bitmap the side is 600 and the
			// square starts at x=(800-600)/2=100, y=0.
			int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
					(bitmap.getHeight() - side) / 2, side, side);
			// Written to the app cache directory under a name from ImageUtils.getTempFileName.
			File file = new File(getCacheDir(), ImageUtils.getTempFileName() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			// The inner try closes the stream even when compress or flush fails; the IOException
			// still reaches the outer catch.
			try {
				square.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
			Intent intent = new Intent();
			intent.putExtra(TAG_PATH, file.getAbsolutePath());
			setResult(RESULT_OK, intent);
			finish();
		} catch (IOException e) {
			// On failure no result is set and the page stays open, so the user can confirm again.
			exceptionHandler.handlerException(e);
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 按最大边长MAX_SIZE缩小读取图片，读取失败返回null
	 */
	private Bitmap decodeBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options, without decoding pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size until the longer side fits: a 3000x2000 image gives 3000, then
		// 1500, then 750, so sampleSize ends at 4 and decodes to about 750x500.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
			sampleSize *= 2;
		}
		// Fresh options, so inJustDecodeBounds is off for the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 显示图片（居中缩放）及居中的正方形裁剪框，框外变暗
	 */
	private static class CropView extends View {
		private Bitmap bitmap;
		private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private final Paint dimPaint = new Paint();
		private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * Both rectangles are reused on every draw instead of being allocated in onDraw.
		 */
		private final RectF imageRect = new RectF();
		private final RectF frameRect = new RectF();

		public CropView(Context context) {
			super(context);
			dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
			framePaint.setStyle(Paint.Style.STROKE);
			framePaint.setColor(Color.WHITE);
			// A 2dp stroke, converted to pixels with the display density.
			framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Nothing is drawn before a bitmap is set or before layout has given the view a size.
			if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
				return;
			}
			// Fit-inside scale: a 750x500 bitmap in a 1080x1500 view gives min(1.44, 3.0)=1.44,
			// drawn at 1080x720 and centred vertically.
			float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
			float w = bitmap.getWidth() * scale;
			float h = bitmap.getHeight() * scale;
			imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
			canvas.drawBitmap(bitmap, null, imageRect, paint);

			// The frame side is the shorter drawn side (720 in that example), so the frame spans
			// the image's full width or height and shows exactly the square doPositiveClick saves.
			float side = Math.min(w, h);
			frameRect.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
					imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
			// 框外变暗
			canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frameRect.top, dimPaint);
			// After the top band come the bottom band and then left and right strips only between
			// the frame's top and bottom, so no area is darkened twice; at least one pair is empty
			// because the frame touches two opposite image edges.
			canvas.drawRect(imageRect.left, frameRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
			canvas.drawRect(imageRect.left, frameRect.top, frameRect.left, frameRect.bottom, dimPaint);
			canvas.drawRect(frameRect.right, frameRect.top, imageRect.right, frameRect.bottom, dimPaint);
			// The outline is drawn last so it lies over the edges of the dimmed bands.
			canvas.drawRect(frameRect, framePaint);
		}
	}
}
