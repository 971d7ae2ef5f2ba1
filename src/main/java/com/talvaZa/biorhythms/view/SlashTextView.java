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
            // Shift from baseline-relative bounds to view coordinates: the text's baseline and the
            // first line's left edge, both after padding and gravity.
            float offset;
            offset = this.getBaseline();
            float left = this.getCompoundPaddingLeft() + this.getLayout().getLineLeft(0);
            canvas.drawLine(left + bounds.left, offset + bounds.top,
                    left + bounds.right, offset + bounds.bottom, slashPaint);
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
