/*
 * Builds a settings row as a custom ViewGroup with an optional icon, a title, a subtitle under it
 * and a switch on the right. The constructor reads styled attributes, creates the child views and
 * adds them with MarginLayoutParams. onMeasure sizes the texts from the width left after the
 * switch, and onLayout places each child using those measured sizes and margins. The checked state
 * is held only by the switch, and the public methods forward to it.
 */
package com.talvaZa.biorhythms.MyView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import util.DisplayUtils;

import com.talvaZa.biorhythms.R;

import styleable.CircleStyleable;

public class CheckItem extends ViewGroup {

    /**
     * Child views created in the constructor. iconView stays null unless an icon resource is
     * given, and both measuring and layout test it for null.
     */
    public TextView titleView, subtitleView;
    public ImageView iconView;
    public SwitchCompat toggle;

    public CheckItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Pixel sizes converted from dp. toggleL and toggleR pad the switch horizontally, and
        // rowPadding spaces the two text rows and pads the icon inside its background.
        int toggleL = DisplayUtils.dpToPx(10, context);
        int toggleR = DisplayUtils.dpToPx(5, context);
        int rowPadding = DisplayUtils.dpToPx(6, context);
        int textStart = context.getResources().getDimensionPixelSize(R.dimen.drawer_icon_inset);
        int iconValue = 0;
        String title = "";
        int titleColor = Color.BLACK;
        float titleSize =  DisplayUtils.dpToPx(14,context);
        String subtitle = "";
        int subtitleColor = Color.BLACK;
        float subtitleSize = DisplayUtils.dpToPx(14,context);
        boolean checked = false;

        // Attributes are read by index from CircleStyleable.checkItemAttrs, so each index must
        // match that array's order. The array is recycled once every value has been copied out.
        TypedArray a = context.obtainStyledAttributes(attrs, CircleStyleable.checkItemAttrs);
        iconValue = a.getResourceId(4, iconValue);
        title = a.getString(7);
        titleColor = a.getColor(5, titleColor);
        titleSize = a.getDimension(6, titleSize);
        subtitle = a.getString(2);
        subtitleColor = a.getColor(0, subtitleColor);
        subtitleSize = a.getDimension(1, subtitleSize);
        checked = a.getBoolean(3, checked);
        a.recycle();

        titleView = new TextView(context);
        subtitleView = new TextView(context);
        toggle = new SwitchCompat(context, null);

        titleView.setText(title);
        titleView.setTextColor(titleColor);
        titleView.setMaxLines(1);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setPadding(0, rowPadding, 0, rowPadding);

        subtitleView.setText(subtitle);
        subtitleView.setTextColor(subtitleColor);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleSize);
        subtitleView.setPadding(0, 0, 0, rowPadding);

        toggle.setChecked(checked);
        toggle.setPadding(toggleL, 0, toggleR, 0);
        // Clicks on the switch do not toggle it. Its state is changed through setChecked.
        toggle.setClickable(false);

        // A resource id of 0 means no icon attribute was given. No icon view is created and the
        // text moves left.
        if(iconValue != 0) {
            iconView = new ImageView(context);
            int size = DisplayUtils.dpToPx(30, context);
            iconView.setImageResource(iconValue);
            iconView.setBackgroundResource(R.drawable.drawer_leading_icon_bg);
            iconView.setPadding(rowPadding,rowPadding,rowPadding,rowPadding);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(size, size);
            lp.setMarginStart(textStart);
            addView(iconView, lp);
        }

        // Start margin shared by both text rows, so they line up. With an icon it is textStart +
        // 40dp: the 30dp icon also starts at textStart, which leaves a 10dp gap. Without an icon
        // it is textStart + toggleL (10dp).
        int margin = textStart + (iconView != null ? DisplayUtils.dpToPx(40, context) : toggleL);
        ViewGroup.MarginLayoutParams titleParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams subtitleParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams toggleParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleParams.setMarginStart(margin);
        subtitleParams.setMarginStart(margin);

        // The layout code reaches the children through the fields, not by child index.
        addView(titleView, titleParams);
        addView(subtitleView, subtitleParams);
        addView(toggle, toggleParams);
    }
    /**
     * These three methods delegate to the switch. A listener set here also fires when setChecked
     * changes the state.
     */
    public final boolean isChecked() {
        return toggle.isChecked();
    }

    public void setChecked(boolean checked) {
        toggle.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        toggle.setOnCheckedChangeListener(listener);
    }

    /**
     * Views added without params get MarginLayoutParams, because onMeasure and onLayout cast every
     * child's params to that type.
     */
    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Places the children relative to this view. The icon sits at its left margin and is centred
     * vertically. The title starts at the top, the switch is flush right and centred, and the
     * subtitle goes directly under the title. All sizes come from the last onMeasure.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t, width = r - l;

        int centerY = (height / 2);

        if(iconView != null) {
            MarginLayoutParams iconLp = (MarginLayoutParams) iconView.getLayoutParams();
            int left = iconLp.leftMargin;
            int top = centerY - iconView.getMeasuredHeight() / 2;
            iconView.layout(left, top, left + iconView.getMeasuredWidth(), top + iconView.getMeasuredHeight());
        }

        MarginLayoutParams titleLp = (MarginLayoutParams) titleView.getLayoutParams();
        int titleTop = titleLp.topMargin;
        int titleLeft = titleLp.leftMargin;
        int titleHeight = titleView.getMeasuredHeight();
        titleView.layout(titleLeft, titleTop, titleLeft + titleView.getMeasuredWidth(), titleTop + titleHeight);

        //开关靠右放置，垂直居中
        MarginLayoutParams switchLp = (MarginLayoutParams) toggle.getLayoutParams();
        int pt = toggle.getPaddingTop();
        int pb = toggle.getPaddingBottom();
        // Vertical padding is removed before centring. The constructor sets it to 0, so this is
        // normally the measured height. Example: a 60px row with a 40px switch gives top = 30 - 20
        // = 10.
        int switchHeight = toggle.getMeasuredHeight() - pt - pb;
        int switchTop = centerY - switchHeight / 2;
        int switchRight = width - switchLp.rightMargin;
        int switchLeft = switchRight - toggle.getMeasuredWidth();

        toggle.layout(switchLeft,switchTop,switchRight,switchTop + switchHeight);

        MarginLayoutParams subtitleLp = (MarginLayoutParams) subtitleView.getLayoutParams();
        // The subtitle's top follows the title's measured bottom, so the rows stack with only
        // their own padding between them.
        int subtitleTop = titleTop + titleHeight + subtitleLp.topMargin;
        int subtitleLeft = subtitleLp.leftMargin;
        subtitleView.layout(subtitleLeft, subtitleTop, subtitleLeft + subtitleView.getMeasuredWidth(), subtitleTop + subtitleView.getMeasuredHeight());
    }

    /**
     * Measures the icon and switch against the parent's specs, then the two text rows. The width
     * is either taken as given or built from the content. The height is the tallest of the stacked
     * texts, the switch and the icon.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int modeW = MeasureSpec.getMode(widthMeasureSpec);

        if(iconView != null) {
            measureChild(iconView, widthMeasureSpec, heightMeasureSpec);
        }
        //测量开关
        measureChild(toggle, widthMeasureSpec, heightMeasureSpec);
        MarginLayoutParams switchLp = (MarginLayoutParams) toggle.getLayoutParams();
        // Space taken by the switch including its margins. Both branches below reserve it to the
        // right of the text.
        int switchH = toggle.getMeasuredHeight() + switchLp.topMargin + switchLp.bottomMargin;
        int switchW = toggle.getMeasuredWidth() + switchLp.rightMargin + switchLp.leftMargin;
        MarginLayoutParams titleLp = (MarginLayoutParams)titleView.getLayoutParams();
        int titleW = titleLp.leftMargin + titleLp.rightMargin;
        int titleH = titleLp.topMargin + titleLp.bottomMargin;
        MarginLayoutParams subtitleLp = (MarginLayoutParams)subtitleView.getLayoutParams();
        int subtitleW = subtitleLp.leftMargin + subtitleLp.rightMargin;
        int subtitleH = subtitleLp.topMargin + subtitleLp.bottomMargin;

        //测量左侧文字
        measureChild(titleView, widthMeasureSpec, heightMeasureSpec);
        measureChild(subtitleView, widthMeasureSpec, heightMeasureSpec);

        int tw = titleView.getMeasuredWidth();
        int stw = subtitleView.getMeasuredWidth();

        // Example of a width that is not exact: title 100px plus 50px of margins, subtitle 120px
        // plus 50px, switch 60px gives max(150, 170) + 60 = 230px.
        if(modeW != MeasureSpec.EXACTLY) {
            //宽度不确定时，由文字与开关的宽度决定
            width = Math.max(tw+titleW, stw + subtitleW) + switchW;
        } else {
            //宽度确定时，开关以外的剩余宽度交给两行文字，并重新测量

            int modeValue = width - switchW;
            // Each text row gets exactly the leftover width minus its own margins, with unbounded
            // height so wrapped subtitle lines count. Example: 400px wide, a 60px switch and 50px
            // of margins give each row 290px.
            int mode = MeasureSpec.EXACTLY;

            int specW = MeasureSpec.makeMeasureSpec(modeValue - titleW, mode);
            int specH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measureChild(titleView, specW, specH);

            specW = MeasureSpec.makeMeasureSpec(modeValue - subtitleW, mode);
            specH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measureChild(subtitleView, specW, specH);
        }

        // Title and subtitle are stacked, so their heights add. The switch and icon sit beside
        // them and only raise the height if they are taller. Example: title 30px plus subtitle
        // 25px beside a 40px switch gives 55px.
        int tmpH = titleH + titleView.getMeasuredHeight();
        int contentH = Math.max(subtitleH + subtitleView.getMeasuredHeight() + tmpH, switchH);

        if(iconView !=  null) {
            contentH = Math.max(contentH, iconView.getMeasuredHeight());
        }

        int finalWidth = width, finalHeight = contentH;

        setMeasuredDimension(finalWidth, finalHeight);
    }
}
