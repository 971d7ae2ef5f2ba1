/*
 * Loads raw image resources into bitmaps, rescales a bitmap to a given width and height, and wraps
 * a bitmap as a drawable with the context's resources.
 */
package com.example.imagescaletool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 操作图片类,获得图片,图片的拉伸
 *
 */
class CDoWithBitmap {
	
	private Context context;
	
	public CDoWithBitmap(Context context)
	{
		this.context = context;
	}
	
	public Bitmap getBitmap(int resID){
		
		Bitmap bitmap = null;
		// A null context returns null without decoding; a failed decode throws instead.
		if(context != null)
		{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			//读入图片stream流数据
			InputStream is = context.getResources().openRawResource(resID);
			bitmap = BitmapFactory.decodeStream(is, null, opt);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(bitmap == null)
			{
				throw new NullPointerException("DoWithBitmap类,getBitmap()方法，获得图片为空");
			}	
		}
		
		
		return(bitmap);
		
	}
	
	/**
	 * 拉伸处理
	 * @param bitmap 图片的bitmap
	 * @param sizex 缩小后的图片宽度
	 * @param sizey 缩小后的图片高度
	 * @return 拉伸后的图片
	 */
	public Bitmap sizeBitmap(Bitmap bitmap,float sizex,float sizey)
	{
		int bitWidth = bitmap.getWidth();
		int bitHeight = bitmap.getHeight();
		//计算压缩的比率
		float scaleWidth = (float)sizex/bitWidth;
		float scaleHeight = (float)sizey/bitHeight;
		
		//缩放图片
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth,scaleHeight);
		
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitWidth, bitHeight, matrix, true);
		// createBitmap can return the same bitmap when no scaling is needed, so the source is
		// recycled only when a new one was made and must not be used after that.
		if(resizeBmp != bitmap)
		{
			bitmap.recycle();
		}
		
		return resizeBmp;
	}
	
	public Drawable bitmapToDrawable(Bitmap bitmap)
	{
		if(context == null)
		{
			return null;
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}
	

}
