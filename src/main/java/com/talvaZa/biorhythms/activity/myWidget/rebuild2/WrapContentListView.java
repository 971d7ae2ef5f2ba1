/*
 * A ListView that asks for as much height as its rows need instead of the height its parent
 * offers, so inside a scrolling parent it can show every row at full length.
 */
package com.talvaZa.biorhythms.activity.myWidget.rebuild2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class WrapContentListView extends ListView {
    public WrapContentListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Measures with the largest AT_MOST height so that every item is laid out.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, Integer.MIN_VALUE));
    }
}
