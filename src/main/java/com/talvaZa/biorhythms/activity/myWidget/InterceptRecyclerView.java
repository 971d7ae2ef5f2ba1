/*
 * A RecyclerView that can be made to take every touch gesture. When interceptAllTouches is true,
 * onInterceptTouchEvent claims each event before any child sees it. Otherwise, RecyclerView's
 * normal interception applies.
 */
package com.talvaZa.biorhythms.activity.myWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class InterceptRecyclerView extends RecyclerView {
	public boolean interceptAllTouches = false;

	public InterceptRecyclerView(Context context,
								 AttributeSet attr) {
		super(context, attr);
	}
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent e) {
		return interceptAllTouches || super.onInterceptTouchEvent(e);
	}

	public void setInterceptTouchEvent(boolean v) {
		interceptAllTouches = v;
	}
}
