/*
 * Stand-in for AChartEngine's XYSeriesRenderer (not served by any registry here): one series' colour.
 */
package org.achartengine.renderer;

public class XYSeriesRenderer {

	private int color;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
