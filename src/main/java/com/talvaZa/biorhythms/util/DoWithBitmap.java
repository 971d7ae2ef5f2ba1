/*
 * Loads raw image resources as bitmaps, optionally downsampled, scales a bitmap to a target pixel
 * size and wraps a bitmap as a Drawable, all through the Context given at construction.
 */
package com.talvaZa.biorhythms.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片相关操作
 * 
 */
public class DoWithBitmap {
	private static final String TAG = "Biorhythms_7_24";
	private Context context;

	public DoWithBitmap(Context context) {
		this.context = context;
	}

	/**
	 * 读取图片
	 * 
	 * @param id
	 *            资源id
	 * @return bitmap
	 */
	public Bitmap getBitmap(int id) {
		// Decoding uses RGB_565, which stores each pixel in 2 bytes with no alpha channel, so
		// transparency in the source is lost.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		// 内存占用优化
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		InputStream is = context.getResources().openRawResource(id);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		try {
			// The stream is closed after decoding; a failure to close is only printed, and the
			// decoded bitmap is still returned.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * 按采样率读取图片
	 * 
	 * @param id
	 *            资源id
	 * @param inSampleSize
	 *            采样率
	 * @return bitmap
	 */
	public Bitmap getBitmap(int id, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// BitmapFactory shrinks each dimension by this factor, so 2 gives half the width and half
		// the height, a quarter of the pixels.
		options.inSampleSize = inSampleSize;
		InputStream is = context.getResources().openRawResource(id);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 图片缩放，原图不同于结果时会被回收
	 * 
	 * @param bitmap
	 * @return sized bitmap
	 */
	public Bitmap sizeBitmap(Bitmap bitmap, float ratioWidth, float ratioHeight) {
		Bitmap returnBitmap;
		// ratioWidth and ratioHeight act as target sizes in pixels: a 200x100 bitmap with 100 and
		// 100 gets scales of 0.5 and 1.0 and becomes 100x100.
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// 计算缩放比例
		float scaleWidth = (float) (ratioWidth) / bitmapWidth;
		float scaleHeight = (float) (ratioHeight) / bitmapHeight;

		Matrix matrix = new Matrix();
		// 取得想要缩放的matrix参数
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		returnBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
				bitmapHeight, matrix, true);
		// The source is recycled when a new bitmap was made, so callers must use only the returned
		// bitmap afterwards.
		if (bitmap != returnBitmap) {
			bitmap.recycle();
		}
		return returnBitmap;
	}

	/**
	 * 位图转drawable
	 * 
	 * @param bitmap
	 * @return Drawable
	 */
	public Drawable bitmapToDrawable(Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		return drawable;
	}

}
