/*
 * Gives dialog builders in the app's blue alert style and recolors the title divider line of an
 * existing dialog, using the btn_blue color resource when only a Context is given.
 */
package com.talvaZa.biorhythms.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talvaZa.biorhythms.R;

/**
 * <p>
 * 用于自定义AlertDialog样式
 * 
 */
public class CustomDialogBuilder {
	/**
	 * 红色皮肤
	 */
	public static final int SKIN_RED = 2;
	/**
	 * 绿色皮肤
	 */
	public static final int SKIN_GREEN = 1;
	public static int DEFAULT_COLOR;

	/**
	 * 获取标准蓝，用Builder生成标准对话框
	 */
	public static AlertDialog.Builder getCustomDialog(Activity act) {
		
		return new AlertDialog.Builder(act,
				R.style.Theme_DeviceDefault_Dialog_AlertBlue);
	}
	public static void dialogTitleLineColor(Dialog dialog, int color) {
		
		View v = getView(dialog);
		// The divider is found by its framework id name; if the lookup finds no such view, the
		// call changes nothing.
		if (v != null) {
			v.setBackgroundColor(color);
		}
	}
	public static void dialogTitleLineColor(Dialog dialog, Context context) {
		
		dialogTitleLineColor(dialog,context.getResources().getColor(R.color.btn_blue));
	}

	// 查找对话框标题下的分隔线
	private static View getView(Dialog dialog) {
		Context ctx = dialog.getContext();
		// getIdentifier returns 0 when the name does not resolve.
		int divierId = ctx.getResources().getIdentifier("android:id/titleDivider", null, null);
		View v = dialog.findViewById(divierId);
		return v;
	}
}
