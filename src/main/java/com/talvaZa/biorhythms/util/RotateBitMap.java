/*
 * Returns a new bitmap rotated by degree; its size is the rotated bounding box, so 100x50 turned
 * 90 degrees becomes 50x100.
 */
package com.talvaZa.biorhythms.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 按角度旋转图片
 */
public class RotateBitMap {

	public Bitmap rotateBitmap(Bitmap bitmap, float degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}
}
