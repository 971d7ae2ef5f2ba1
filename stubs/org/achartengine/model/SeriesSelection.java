/*
 * Stand-in for AChartEngine's SeriesSelection (not served by any registry here):
 * the series point nearest to where the chart was touched.
 */
package org.achartengine.model;

public class SeriesSelection {

	private final int seriesIndex;
	private final double xValue;
	private final double value;

	public SeriesSelection(int seriesIndex, double xValue, double value) {
		this.seriesIndex = seriesIndex;
		this.xValue = xValue;
		this.value = value;
	}

	public int getSeriesIndex() {
		return seriesIndex;
	}

	public double getXValue() {
		return xValue;
	}

	public double getValue() {
		return value;
	}
}
