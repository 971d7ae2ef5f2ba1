/*
 * A FrameLayout with one TextView that shows the chosen international dialing code next to a
 * tinted drop-down arrow, plus a ListPopupWindow that lists the codes through a CodeAdapter.
 * Colors, sizes and an offset for the popup come from styled attributes, which the constructor
 * reads once. setData fills the adapter and shows the first code, and setSelectIndex switches the
 * shown code. Clicking the picker, choosing an item and closing the popup are handled by listener
 * objects that receive this picker, and all its fields are public.
 */
package com.talvaZa.biorhythms.MyView.CodePicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import c0.ResourceDrawables;

import com.talvaZa.biorhythms.Myutil.BiorhythmCalculator;
import com.talvaZa.biorhythms.R;

import java.util.List;

import m7.ColorBlender;
import n6.ItemClickListener;

import v5.CircleStyleable;

import x5.CodeAdapter;
import x5.CodeItem;
import x5.PopupDismissListener;
import x5.PopupSelectListener;
import x5.ViewClickListener;

/**
 * 功能：国际区号选择器
 */
public class SimpleCodePicker extends FrameLayout {
    /**
     * Shows the selected code formatted with R.string.international_code_template, with the arrow
     * drawn on its right.
     */
    public TextView codeText;
    public List data;
    public CodeAdapter adapter;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Index into data of the code being shown; setData resets it to DEFAULT_INDEX.
     */
    public int selectIndex = DEFAULT_INDEX;
    public ListPopupWindow popup;
    public float itemHeight;
    public int itemTextColor;
    public long lastClickTime;
    public ItemClickListener itemClickListener;

    public SimpleCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, CircleStyleable.CodePicker);
        // Attributes are read by index from CircleStyleable.CodePicker; unset sizes fall back to
        // 14dp text, a 4dp arrow gap and a popup offset of 0.
        int textColor = attributes.getColor(6, Color.GRAY);
        int arrowColor = attributes.getColor(0, Color.GRAY);
        float textSize = attributes.getDimension(7, BiorhythmCalculator.dpToPx(14, context));
        float drawingGap = attributes.getDimension(1, BiorhythmCalculator.dpToPx(4, context));
        int xOff = attributes.getDimensionPixelOffset(5, 0);
        itemHeight = attributes.getDimension(4, 0);
        itemTextColor = attributes.getColor(3, Color.WHITE);
        int popupBackgroundColor = attributes.getColor(2, Color.WHITE);
        attributes.recycle();

        codeText = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(codeText, params);

        if (isInEditMode()) {
            codeText.setText("+86");
        }

        // 文字右边的箭头
        int size = (int) BiorhythmCalculator.dpToPx(18, context);
        Drawable d = ResourceDrawables.getDrawable(context.getResources(), R.drawable.arrow_drop_down, context.getTheme());
        // When no drawable is found, setCompoundDrawables below gets null on the right, and the
        // text shows without an arrow.
        if (d != null) {
            d.setTint(arrowColor);
            d.setBounds(0, 0, size, size);
        }

        // 设置文本
        codeText.setCompoundDrawables(null, null, d, null);
        codeText.setTextColor(textColor);
        codeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        codeText.setCompoundDrawablePadding((int) drawingGap);

        // 弹出列表显示所有国家对应的区号
        popup = new ListPopupWindow(context, null, R.attr.listPopupWindowStyle, 0);
        // White is the default, so the popup keeps its style background unless another color is
        // set; otherwise the blended color fills a drawable with 4dp corners and 8dp top and
        // bottom padding.
        if (popupBackgroundColor != Color.WHITE) {
            float radius = BiorhythmCalculator.dpToPx(4, context);
            int height = (int) BiorhythmCalculator.dpToPx(8, context);
            int blendColor = new ColorBlender(context).blend(BiorhythmCalculator.dpToPx(3, context), popupBackgroundColor);

            PaintDrawable background = new PaintDrawable(blendColor);
            background.setCornerRadius(radius);
            // 上下各预留内边距
            background.setPadding(0, height, 0, height);
            popup.k(background);
        }
        popup.m(xOff);
        popup.p = new PopupSelectListener(this, context);

        setOnClickListener(new ViewClickListener(0, this));
        popup.z.setOnDismissListener(new PopupDismissListener(this));
    }

    public void setAnchorView(View anchorView) {
        popup.o = anchorView;
    }

    /**
     * 设置国际区号代码
     * @param data List<CodeItem>
     */
    public void setData(List<CodeItem> data) {
        this.data = data;
        // Null data clears the label and gives the popup no adapter; the existing adapter object
        // is kept for later calls.
        if (data == null) {
            codeText.setText("");
            popup.n(null);
        } else {
            // The adapter is built once and reused on later calls, keeping the item color and
            // height it was built with.
            if (adapter == null) {
                adapter = new CodeAdapter(getContext(), itemTextColor, itemHeight);
            }
            popup.n(adapter);

            // 设置默认值
            selectIndex = DEFAULT_INDEX;
            // An empty list throws IndexOutOfBoundsException here, before the adapter receives the
            // data.
            CodeItem codeItem = (CodeItem) this.data.get(DEFAULT_INDEX);
            codeText.setText(getResources().getString(R.string.international_code_template, codeItem.code));

            adapter.data = data;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置条目点击监听器
     * @param l 监听器
     */
    public void setItemClickListener(ItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * 设置选中的条目索引
     * @param index 条目索引
     */
    public void setSelectIndex(int index) {
        // Passing the current index or a negative one does nothing; an index at or past the list
        // size throws from get.
        if (selectIndex != index && index >= 0) {
            selectIndex = index;
            if (data == null) {
                codeText.setText("");
            } else {
                CodeItem codeItem = (CodeItem) this.data.get(index);
                codeText.setText(getResources().getString(R.string.international_code_template, codeItem.code));
            }
        }
    }
}
