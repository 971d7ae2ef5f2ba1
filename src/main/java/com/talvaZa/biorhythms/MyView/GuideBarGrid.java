/*
 * Draws a static chart background: three dashed horizontal guides labelled 100, 50 and 0 with a
 * solid baseline. It holds no data and redraws the same grid at any size.
 */
package com.talvaZa.biorhythms.MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class GuideBarGrid extends View {

    public final Paint gridPaint;
    public final Paint axisPaint;
    public final Paint labelPaint;
    public final Path gridPath;

    public GuideBarGrid(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPath = new Path();

        float density = getResources().getDisplayMetrics().density;

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(density);
        gridPaint.setColor(0xFFE4ECE7);
        // Dashes are 4dp drawn and 6dp skipped. The stroke width is the density, which is 1dp.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{dpToPixels(4f), dpToPixels(6f)}, 0f));

        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(density);
        axisPaint.setColor(0xFFE1E8E3);

        labelPaint.setColor(0xFF9AA9A1);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8f, getResources().getDisplayMetrics()));
        labelPaint.setTextAlign(Paint.Align.LEFT);
    }

    public final float dpToPixels(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public final void drawLabel(Canvas canvas, String text, float lineY) {
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        // Centres the text vertically on lineY. Ascent is negative, so the baseline falls half the
        // glyph box below the line. Example: ascent -8 and descent 2 give baseline = lineY + 3.
        float baseline = lineY - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, 0f, baseline, labelPaint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Guides run from 18dp to the right edge, with the top and bottom guides 16dp inside the
        // view. Example: a 200px view at density 1 puts them at y 16, 100 and 184.
        float leftPadding = dpToPixels(18f);
        float topPadding = dpToPixels(16f);
        float bottomPadding = dpToPixels(16f);

        float top = topPadding;
        float bottom = getHeight() - bottomPadding;
        float middle = (top + bottom) / 2f;

        gridPath.reset();

        gridPath.moveTo(leftPadding, top);
        gridPath.lineTo(getWidth(), top);

        gridPath.moveTo(leftPadding, middle);
        gridPath.lineTo(getWidth(), middle);

        gridPath.moveTo(leftPadding, bottom);
        gridPath.lineTo(getWidth(), bottom);

        canvas.drawPath(gridPath, gridPaint);

        // The solid axis is drawn over the dashed bottom guide. The labels start at x = 0, inside
        // the 18dp left margin of the lines.
        canvas.drawLine(leftPadding, bottom, getWidth(), bottom, axisPaint);

        drawLabel(canvas, "100", top);
        drawLabel(canvas, "50", middle);
        drawLabel(canvas, "0", bottom);
    }

}
