/*
 * Extends AxisBase with a @Keep setter that ignores the point count it receives.
 */
package com.talvaZa.biorhythms.MyView.TrendChart;

import androidx.annotation.Keep;

import y5.AxisBase;

public final class XAxis extends AxisBase {

    @Keep
    public void setVisibleXRangeMaximum(final int points) {

    }

}
