/*
 * A ViewGroup chart that keeps a data list, a no-data text and a scroll state in fields. It
 * measures to a 50dp default when the parent leaves a dimension open, and gives every child its
 * whole area in onLayout. When data is null, it draws the no-data text at the
 * point halfway across its width and height.
 */
package com.talvaZa.biorhythms.MyView.TrendChart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import java.util.List;

import y5.CharScrollListener;
import y5.DescribeInfo;
import y5.IndexChangeListener;
import y5.YAxis;

public class LineChart extends ViewGroup {

    @Keep
    public void setVisibleXRangeMaximum(final int points) {
        throw null;
    }
    public void setOnIndexChangeListener(IndexChangeListener onIndexChangeListener) {
    }
    public void setOnCharScrollListener(CharScrollListener onCharScrollListener) {
    }
    public int getMaxVisibleIndex() {
        return 0;
    }
    public int getMinVisibleIndex() {
        return 0;
    }
    public int getVisibleXRangeMaximum() {
        throw null;
    }
    public void setDragEnabled(boolean enabled) {
    }

    public int state;
    public List data;
    public int width, height;
    public String noDataText;

    // 布局文件加载时使用的构造方法
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置数据源
     *
     * @param list 数据列表
     */
    public void setData(List<Object> list) {
        data = list;
        throw null;
    }

    /**
     * 无数据时要显示的文本
     *
     * @param text 要显示的文本
     */
    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * 获取数据源
     *
     * @return 数据源
     */
    public List<Object> getData() {
        return data;
    }

    public YAxis getYAxis() {
        return null;
    }

    public XAxis getXAxis() {
        return null;
    }

    public DescribeInfo getDescribeInfo() {
        return null;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 未指定宽／高时的大小
        int defw = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, Resources.getSystem().getDisplayMetrics());
        // defw and defh use the system display density, not this view's context; at density 2.0
        // each is 100px.
        int defh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, Resources.getSystem().getDisplayMetrics());

        // View测量
        final int myWidth = Math.max(getSuggestedMinimumWidth(), resolveSize(defw, widthMeasureSpec));
        // resolveSize returns the spec size for EXACTLY, the smaller of 100 and the spec size for
        // AT_MOST at that density, and 100 for UNSPECIFIED; the suggested minimum from the
        // background or minWidth can only raise the result.
        final int myHeight = Math.max(getSuggestedMinimumHeight(), resolveSize(defh, heightMeasureSpec));

        setMeasuredDimension(myWidth, myHeight);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        throw null;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // 布局子元素
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child fills the chart: the bounds passed here are in the parent's
            // coordinates, a child's are in this view's, so all children overlap from 0, 0.
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (data != null) {
            throw null;
        } else {
            // After setNoDataText(null), the view draws nothing when there is no data.
            if (noDataText != null) {
                canvas.drawText(noDataText, width / 2f, height / 2f, null);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        throw null;
    }

    private void setScrollState(int state) {

        // Repeating the current state returns at once and leaves every field untouched.
        if (state == this.state) {
            return;
        }
        this.state = state;
        if (state != 2) {
            throw null;
        }
    }
}
