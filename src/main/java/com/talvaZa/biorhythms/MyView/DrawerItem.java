/*
 * Builds a drawer row in code as a FrameLayout: an optional leading icon, a vertically centred
 * label, an end-aligned trailing icon and an optional bottom divider. The constructor reads styled
 * attributes and adds the children with gravity and margins. onMeasure then sets the divider's end
 * margin from the trailing icon's size.
 */
package com.talvaZa.biorhythms.MyView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import util.DisplayUtils;

import com.talvaZa.biorhythms.R;

import styleable.CircleStyleable;

public class DrawerItem extends FrameLayout {

    public ImageView trailingIcon;
    public View divider;
    /**
     * textStart is the base 10dp label offset. trailingMargin is the 1dp end gap of the trailing
     * icon and is also added to the divider's end margin.
     */
    public int textStart, trailingMargin;
    public boolean showDivider;

    public DrawerItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        String text = "";
        int trailingIconResId = 0, leadingIconResId = 0;
        float textSize = DisplayUtils.dpToPx(14, context);
        showDivider = true;
        int dividerColor = Color.BLACK, textColor = Color.BLACK;

        // Read by index from CircleStyleable.drawerItemAttrs, so each index must follow that
        // array's order.
        TypedArray a = context.obtainStyledAttributes(attrs, CircleStyleable.drawerItemAttrs);
        text = a.getString(3);
        trailingIconResId = a.getResourceId(1, trailingIconResId);
        leadingIconResId = a.getResourceId(2, leadingIconResId);
        textSize = a.getDimension(5, textSize);
        showDivider = a.getBoolean(6, showDivider);
        dividerColor = a.getColor(0, dividerColor);
        textColor = a.getColor(4, textColor);

        a.recycle();

        textStart = DisplayUtils.dpToPx(10, context);
        int textHorizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.drawer_icon_inset);
        trailingMargin = DisplayUtils.dpToPx(1, context);

        TextView textView = new TextView(context);
        trailingIcon = new ImageView(context);
        divider = new View(context);

        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);

        // A local copy is widened when there is a leading icon, while the field stays at 10dp.
        // Example: a 16px inset, a 30px icon and the 10px base give a label start of 56px.
        int textStart = this.textStart;
        if(leadingIconResId != 0) {
            ImageView leadingIcon = new ImageView(context);
            int size = DisplayUtils.dpToPx(30, context);
            int padding = DisplayUtils.dpToPx(6 ,context);
            leadingIcon.setImageResource(leadingIconResId);
            leadingIcon.setBackgroundResource(R.drawable.drawer_leading_icon_bg);
            leadingIcon.setPadding(padding,padding,padding,padding);
            LayoutParams lp = new LayoutParams(size, size);
            lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            lp.leftMargin = textHorizontalMargin;

            addView(leadingIcon, lp);
            textStart += (textHorizontalMargin + size);
        }

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = textStart;

        addView(textView, lp);

        trailingIcon.setImageResource(trailingIconResId);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        lp.rightMargin = trailingMargin;

        addView(trailingIcon, lp);

        int dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_VERTICAL;
        // The divider starts under the label's left edge, so with a leading icon it does not run
        // beneath the icon.
        lp.leftMargin = textStart;
        divider.setBackgroundColor(dividerColor);

        addView(divider, lp);
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    /**
     * After the children are measured, the divider's right margin is set to the trailing icon's
     * measured width plus trailingMargin. The value is stored in the divider's params after this
     * pass has measured the children. While showDivider is true, each measure also makes the
     * divider visible again.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (showDivider) {
            divider.setVisibility(VISIBLE);
            ViewGroup.LayoutParams lp = divider.getLayoutParams();
            if(lp instanceof LayoutParams) {
                ((LayoutParams) lp).rightMargin = trailingIcon.getMeasuredWidth() + trailingMargin;
            }
        }
    }
}
