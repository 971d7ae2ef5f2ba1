/*
 * Scales images to one width and height fixed at construction, either by resizing a bitmap or
 * resource through CDoWithBitmap or by showing a bitmap in an ImageView and setting the view's
 * layout size.
 */
package com.example.imagescaletool;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 *<p>
 *缩放图片的处理类，里面包括ImageView，Bitmap，R.id之间的缩放关系
 *</p>
 */
public class CImageScaleDeal {
	
	private CDoWithBitmap m_doWithBitmap;
	
	private int m_height;//需要拉伸的bitmap高度
	
	private int m_width;//需要拉伸bitmap的宽度
	
	public CImageScaleDeal(Context context,int height,int width)
	{
		// Bad arguments are only printed as a stack trace; construction continues with the given
		// values.
		if(context == null || height < 0 || width < 0)
		{
			try {
				throw new Exception("图片拉缩类ImageScaleDeal构造函数,传入的参数有异常");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		m_height = height;
		m_width = width;
		m_doWithBitmap = new CDoWithBitmap(context);
	}
	
	/**
	 * 把资源文件里的图片进行缩放处理
	 * @param resID 资源文件里的图片id
	 * @return 缩放后的bitmap
	 */
	public Bitmap scaleBitmap(int resID)
	{
		if(m_doWithBitmap == null)
		{
			return null;
		}
		
		Bitmap bitmap = null;
				
		Bitmap originalBitmap = m_doWithBitmap.getBitmap(resID);
		if(originalBitmap == null)
		{
			return null;
		}
		
		// Width goes first, matching sizeBitmap's sizex, sizey order; the decoded bitmap is
		// recycled when a resized copy is returned.
		bitmap = m_doWithBitmap.sizeBitmap(originalBitmap, m_width, m_height);
			
		return bitmap;
	}
	
	
	/**
	 * 对bitmap进行缩放处理
	 * @param bitmap 需要缩放的bitmap
	 * @return 缩放后的bitmap
	 */
	public Bitmap scaleBitmap(Bitmap bitmap)
	{
		if(bitmap == null)
		{
			return null;
		}
		// The passed bitmap is recycled when a resized copy is made, so callers should keep only
		// the returned one.
		return m_doWithBitmap.sizeBitmap(bitmap,m_width,m_height);
	}
	
	/**
	 * 对资源文件图片进行缩放适应ImageView的大小
	 * @param imageView 需要进行适应的ImageView
	 * @param resID 资源文件中的图片id
	 * @return 是否进行适应成功,true为成功，false为失败
	 */
	public boolean scaleImageView(ImageView imageView,int resID)
	{
		if(m_doWithBitmap == null || imageView == null)
		{
			return false;
		}
		
		Bitmap bitmap = m_doWithBitmap.getBitmap(resID);
		if(bitmap == null)
		{
			return false;
		}
		// The bitmap is shown unscaled; only the view's layout width and height change.
		return setViewSize(imageView, bitmap);
		
	}
	
	/**
	 * 对bitmap图片进行缩放，让其能适应ImageView大小
	 * @param imageView
	 * @param bitmap
	 * @return 是否进行适应成功,true为成功，false为失败
	 */
	public boolean scaleImageView(ImageView imageView,Bitmap bitmap)
	{
		if(imageView == null || bitmap == null)
		{
			return false;
		}
		
		return setViewSize(imageView, bitmap);
		
	}
	
	private boolean setViewSize(ImageView imageView,Bitmap bitmap)
	{
		imageView.setImageBitmap(bitmap);
		// The view must already have layout params, since their fields are written directly.
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.height = m_height;
		lp.width = m_width;
		
		return true;
	}

}
