/*
 * A wheel picker over every integer from minValue to maxValue inclusive, which default to 1900 and
 * 2100, with 2019 shown first. The constructor reads styled attributes, requires a non-empty
 * max-width text, builds the value list and sizes each item from that text plus any suffix, then
 * selects the default value. setValueIndex turns a value into a list index and a scroll offset,
 * and reports changes to valueListener.
 */
package com.talvaZa.biorhythms.MyView.DatePickerDialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import v5.CircleStyleable;

/**
 * 功能：日期值选择器。支持从一个初始值开始到结束值结束的滚轮选择
 */
class DatePicker extends BasePicker {

    public String maxWidthText;
    public String suffixText;
    public int minValue;
    public int maxValue;
    public int defaultValue;
    public ChangeListener changeListener;
    public static final int DEFAULT_VALUE = 0;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attrs the bounds stay 0 and maxWidthText stays null, so the check below throws.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, CircleStyleable.DatePicker);
            minValue = attributes.getInteger(4, 1900);
            defaultValue = attributes.getInteger(0, 2019);
            maxValue = attributes.getInteger(1, 2100);
            maxWidthText = attributes.getString(3);
            suffixText = attributes.getString(2);
            attributes.recycle();
        }

        if (TextUtils.isEmpty(maxWidthText)) {
            throw new IllegalArgumentException("最大宽度文本为空");
        }
        // buildValues measures this string, not the values, to get the item width.
        displayText = TextUtils.isEmpty(suffixText) ? maxWidthText : maxWidthText + suffixText;

        requestLayout();
        postInvalidate();

        buildValues();
        setValueIndex(defaultValue);

        valueListener = new ValueObserver(this);
    }

    public final void buildValues() {
        List<Integer> list = new ArrayList<>();
        for (int i = minValue; i <= maxValue; i++) {
            list.add(i);
        }
        values = list;

        // If maxValue is below minValue, the list is empty and the item sizes are left unchanged.
        if (list.size() == 0) {
            return;
        }

        itemWidth = itemHeight = 0;
        if (values.size() != 0) {
            // Measuring at the larger of the two text sizes keeps the selected, possibly bigger,
            // label within itemWidth.
            textPaint.setTextSize(Math.max(selectedTextSize, textSize));
            itemWidth = (int) (!TextUtils.isEmpty(displayText) ? textPaint.measureText(displayText)
                    : textPaint.measureText(values.get(0).toString()));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            itemHeight = (int) (fm.bottom - fm.top);
        }

        updateSize();
        requestLayout();
        postInvalidate();
    }

    public final void setValueIndex(int value) {
        // Takes a value, not an index: with minValue 1900, the value 2019 maps to index 119 and
        // offset -119 * itemSpacing; values below minValue clamp to index 0.
        if (value > maxValue) {
            value = maxValue;
        }
        int index = value - minValue; // index从0开始，减去最小值

        synchronized (this) { // 进行多线程访问控制，保证同时只有一个线程能执行以下代码
            if (index > values.size() - 1) {
                index = values.size() - 1;
            }
            if (index < 0) {
                index = 0;
            }

            if (valueIndex != index) { // 索引有变化
                // A running scroll animation is stopped so it cannot move the wheel away from the
                // new offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                valueIndex = index;
                offset = -valueIndex * itemSpacing;
                postInvalidate();
                if (valueListener != null) {
                    valueListener.onValueChanged(values.get(index)); // 回调值变更监听器
                }
            }
        }
    }

}
