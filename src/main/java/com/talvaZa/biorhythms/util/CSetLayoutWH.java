/*
 * Assigns a fixed width and height to a layout; two of the three helpers also set 30-pixel left
 * and right margins.
 */
package com.talvaZa.biorhythms.util;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class CSetLayoutWH {
	public static void setRelativeLayoutWH(RelativeLayout layout, int iWidth, int iHeight){
		// LinearLayout.LayoutParams fit only when the layout's parent is a LinearLayout, and the
		// margins are in pixels.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(iWidth, iHeight);
		param.leftMargin = 30;
		param.rightMargin = 30;
		layout.setLayoutParams(param);
	}
	
	public static void setTopLayoutWH(RelativeLayout layout, int iWidth, int iHeight){
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(iWidth, iHeight);
		layout.setLayoutParams(param);
	}
	
	public static void setLinearLayoutLayoutWH(LinearLayout layout, int iWidth, int iHeight){
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(iWidth, iHeight);
		param.leftMargin = 30;
		param.rightMargin = 30;
		layout.setLayoutParams(param);
	}
	
}
