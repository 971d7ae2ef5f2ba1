/*
 * CoordinatorLayout behavior that translates a child down by its own measured height and slides it
 * back up as a NestedScrollView scrolls. Layout records that height and applies the position for
 * scroll 0. Each nested scroll recomputes the offset from the scroll view's absolute scrollY.
 */
package com.talvaZa.biorhythms.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import util.MathUtil;

import coordinator.BaseBehavior;

public final class HideViewIfNoScrollBehavior<T extends View> extends BaseBehavior {
    public int viewHeight;
    public int anchorOffset ;
    /**
     * When null, the anchor's top counts as 0 in applyScrollTranslation.
     */
    public View anchorView;

    /**
     * This two-argument signature lets the behavior be named in layout XML.
     */
    public HideViewIfNoScrollBehavior(Context context, AttributeSet attrs) {
        super(0);
    }

    public HideViewIfNoScrollBehavior() {
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        viewHeight = child.getMeasuredHeight();
        applyScrollTranslation(child,0);
        // Returning false leaves the actual positioning of the child to CoordinatorLayout.
        return false;
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, int nestedScrollAxes, int type) {
        // Accepts only when the axes equal exactly SCROLL_AXIS_VERTICAL, so a combined horizontal
        // and vertical scroll is not tracked.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int type, int[] consumed) {
        // Uses the absolute scroll position rather than dyConsumed, so the offset follows where
        // the content is and not each scroll step.
        if (target instanceof NestedScrollView){
            applyScrollTranslation(child,((NestedScrollView) target).getScrollY());
        }
    }

    // Slides the view into place once the content has scrolled past the part of it that is off screen
    public final void applyScrollTranslation(View child, int scrollY) {
        int anchorY = anchorView != null ? anchorView.getTop() : 0;
        // Example: no anchor, anchorOffset 0, viewHeight 100 and a child bottom of 60 give
        // invisibleH 40. Scroll 0 then yields translation 100, scroll 90 yields 100 - 50 = 50, and
        // scroll 140 or more yields 0.
        int invisibleH = anchorY + anchorOffset + viewHeight - child.getBottom();
        // When the child's bottom lies below anchor top plus offset plus height, the child gets no
        // translation at all.
        if (invisibleH<0){
            child.setTranslationY(0);
        }else{
            child.setTranslationY((float)viewHeight - MathUtil.clamp(scrollY-invisibleH,0,viewHeight));
        }
    }
}
