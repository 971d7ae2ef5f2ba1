/*
 * Popup made focusable and outside-touchable with a fully transparent background, so an outside
 * tap or the back key dismisses it.
 */
package com.talvaZa.biorhythms.pay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * 选择支付方式的弹出窗口：点窗口外面或返回键时关闭
 */
public class BasePopupWindow extends PopupWindow {

	public BasePopupWindow(Context context) {
		super(context);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
