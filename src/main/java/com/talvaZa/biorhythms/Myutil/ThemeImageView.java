/*
 * Image view whose tint can be set from a single color int, which is wrapped in a ColorStateList
 * that has that one color for every state.
 */
package com.talvaZa.biorhythms.Myutil;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.Keep;

public class ThemeImageView extends androidx.appcompat.widget.AppCompatImageView {

    public ThemeImageView(final Context context_, final AttributeSet attrs_) {
        super(context_, attrs_, 0);
    }


    /**
     * Keep stops code shrinking from removing or renaming setTint, so it can still be found by
     * name.
     */
    @Keep
    public void setTint(final int color) {
        setImageTintList(ColorStateList.valueOf(color));
    }
}
