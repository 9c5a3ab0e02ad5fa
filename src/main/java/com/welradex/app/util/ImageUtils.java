/*
 * Two image helpers. One gives a timestamp file name with millisecond precision. The other builds
 * a circular bitmap by centre-cropping to a square, scaling it, and painting it through a shader.
 */
package com.welradex.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片工具类
 */
public class ImageUtils {

	/**
	 * 临时文件名（不含路径与扩展名），以时间命名，如20150301_120000_123
	 */
	public static String getTempFileName() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
	}

	/**
	 * 把图片居中裁成正方形并转换为直径为size的圆形图片
	 * @param bitmap 原图
	 * @param size 直径（像素）
	 * @return 圆形图片
	 */
	public static Bitmap translateToRoundImg(Bitmap bitmap, int size) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int side = Math.min(width, height);
		// Offsets centre the square, e.g. 120x90 gives side 90, x offset 15, y offset 0.
		Bitmap square = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
		// Filtered scaling to exactly the diameter, so the shader image lines up with the circle.
		Bitmap scaled = Bitmap.createScaledBitmap(square, size, size, true);

		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// CLAMP only affects pixels outside the bitmap; the circle lies entirely inside it.
		paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float radius = size / 2f;
		// Pixels outside the circle stay transparent, because a new ARGB_8888 bitmap starts
		// cleared.
		canvas.drawCircle(radius, radius, radius, paint);
		return output;
	}
}
