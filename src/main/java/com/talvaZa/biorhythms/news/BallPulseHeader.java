/*
 * A view group that holds one child, pulseView, centres it and sizes itself to it. The child's
 * normal and animating colours and the spinner style come from XML attributes read in the
 * constructor. The colours can later be replaced through setPrimaryColors. Of the interface
 * callbacks, f forwards to the child's a and c to its b, and the rest do nothing.
 */
package com.talvaZa.biorhythms.news;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import q9.d_2;

import r9.b_2;

import s9.a_2;

public class BallPulseHeader extends ViewGroup implements d_2 {
    public a_2 pulseView;
    public b_2 spinnerStyle = b_2.Translate;

    public BallPulseHeader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.pulseView = new a_2(context);
        addView(this.pulseView, -2, -2);
        setMinimumHeight(e3.b_2.k(60.0f));
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, p9.a_2.a);
        // Indices 2 and 0 of the styleable array hold the two colours. Zero is treated as unset,
        // so the child keeps its own default and a fully transparent colour cannot be set from
        // XML.
        int color = obtainStyledAttributes.getColor(2, 0);
        int color2 = obtainStyledAttributes.getColor(0, 0);
        if (color != 0) {
            this.pulseView.setNormalColor(color);
        }
        if (color2 != 0) {
            this.pulseView.setAnimatingColor(color2);
        }
        // The attribute stores an ordinal of b_2 and defaults to Translate's ordinal. A value
        // outside values() would throw ArrayIndexOutOfBoundsException.
        this.spinnerStyle = b_2.values()[obtainStyledAttributes.getInt(1, this.spinnerStyle.ordinal())];
        obtainStyledAttributes.recycle();
    }

    @Override
    public final void g() {
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int measuredWidth2 = this.pulseView.getMeasuredWidth();
        int measuredHeight2 = this.pulseView.getMeasuredHeight();
        // Centres the child: in a 300x180 header with a 60x20 child, left is 150-30=120 and top is
        // 90-10=80.
        int childLeft = (measuredWidth / 2) - (measuredWidth2 / 2);
        int childTop = (measuredHeight / 2) - (measuredHeight2 / 2);
        a_2 view = this.pulseView;
        view.layout(childLeft, childTop, measuredWidth2 + childLeft, measuredHeight2 + childTop);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MIN_VALUE is the AT_MOST mode, so the child may take up to the offered size but
        // no more. resolveSize then gives the header the child's size unless the spec is exact or
        // smaller.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), Integer.MIN_VALUE);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), Integer.MIN_VALUE);
        this.pulseView.measure(makeMeasureSpec, makeMeasureSpec2);
        setMeasuredDimension(ViewGroup.resolveSize(this.pulseView.getMeasuredWidth(), widthMeasureSpec), ViewGroup.resolveSize(this.pulseView.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    public final void a(float percent, int offset, int height) {
    }

    @Override
    public final void d(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public final void f(int height) {
        this.pulseView.a();
    }

    @Override
    public final void e(r9.a_2 state) {
    }

    @Override
    public void setPrimaryColors(int... colors) {
        a_2 view;
        int color;
        // With two or more colours, colors[1] becomes the normal colour and colors[0] the
        // animating one. With exactly one, the normal colour is computed from it by d0.a_2.b with
        // a fixed constant. An empty array changes nothing.
        if (colors.length > 1) {
            this.pulseView.setNormalColor(colors[1]);
            view = this.pulseView;
            color = colors[0];
        } else if (colors.length <= 0) {
            return;
        } else {
            this.pulseView.setNormalColor(d0.a_2.b(-1711276033, colors[0]));
            view = this.pulseView;
            color = colors[0];
        }
        view.setAnimatingColor(color);
    }

    @Override
    public final int c() {
        this.pulseView.b();
        return 0;
    }

    @Override
    public b_2 getSpinnerStyle() {
        return this.spinnerStyle;
    }

    @Override
    public View getView() {
        return this;
    }
}
