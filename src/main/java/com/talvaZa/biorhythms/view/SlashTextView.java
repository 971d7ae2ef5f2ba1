/*
 * Text view that can draw a straight line across its text, from the top-left to the bottom-right
 * of the text's measured bounds, in the text's own color and stroke width. A styled attribute sets
 * the flag at construction, and setting the flag redraws the view.
 */
package com.talvaZa.biorhythms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import styleable.CircleStyleable;

public final class SlashTextView extends AppCompatTextView {


    public boolean slashEnabled;
    public final Paint slashPaint;
    public final Rect textBounds;



    public SlashTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, CircleStyleable.slashTextView);
        // Reads the first entry of the styleable array, defaulting to false. The array is recycled
        // right after, as TypedArray requires.
        this.setSlashEnable(array.getBoolean(0, false));
        array.recycle();
        this.slashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textBounds = new Rect();
    }

    public final boolean getSlashEnable() {
        return slashEnabled;
    }

    public final void setSlashEnable(boolean value) {
        slashEnabled = value;
        this.invalidate();
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence text = this.getText();
        if (text == null) {
            text = "";
        }

        // Null text counts as empty, and empty text draws no slash.
        if (this.slashEnabled && text.length() > 0) {
            Paint slashPaint = this.slashPaint;
            slashPaint.setStrokeWidth(this.getPaint().getStrokeWidth());
            slashPaint.setColor(this.getPaint().getColor());
            Paint textPaint = this.getPaint();
            String textString = text.toString();
            int textLength = text.length();
            Rect bounds = this.textBounds;
            // getTextBounds fills bounds relative to a baseline at y 0, so the top is negative.
            textPaint.getTextBounds(textString, 0, textLength, bounds);
            // Shift from baseline-relative bounds to view coordinates
            float offset;
            // Example: a fontMetrics.top of -30.4 floors to -31, giving offset 31, so a bounds top
            // of -22 lands at y 9.
            offset = (float) Math.floor(this.getPaint().getFontMetrics().top) * -1;
            canvas.drawLine((float) bounds.left, offset + bounds.top,
                    (float) bounds.right, offset + bounds.bottom, slashPaint);
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
