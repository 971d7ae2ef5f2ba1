/*
 * A view that draws a grey full ring, then a blue arc clockwise from the top covering the progress
 * share, with the percentage text in the middle. update stores the value and calls invalidate to
 * redraw.
 */
package com.talvaZa.biorhythms.circlebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形下载进度条：update(progress) 画出 0~100 的进度弧和百分比
 */
public class CircleBar extends View {

	private int mProgress;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void update(int progress) {
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Everything scales with the shorter side. In a 200x200 view, stroke is 20, the oval spans
		// 20..180, the text is 40 high with its baseline at y 120, and progress 25 sweeps
		// 360*25/100 = 90 degrees from -90, the top.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, mPaint);
		mPaint.setColor(Color.rgb(0x2E, 0x7D, 0xD2));
		canvas.drawArc(oval, -90, 360f * mProgress / 100, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(stroke * 2);
		mPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(mProgress + "%", getWidth() / 2f, getHeight() / 2f + stroke, mPaint);
	}
}
