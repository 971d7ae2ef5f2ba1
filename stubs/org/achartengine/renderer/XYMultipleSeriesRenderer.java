/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (not served by any registry here):
 * the series colours, the visible axis ranges and whether dragging pans the X axis.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private double xAxisMin;
	private double xAxisMax;
	private double yAxisMin;
	private double yAxisMax;
	private boolean panXEnabled = true;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	/**
	 * Only the X flag is kept; enabledY is ignored, whereas AChartEngine stores it and allows
	 * vertical panning.
	 */
	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		panXEnabled = enabledX;
	}

	public boolean isPanXEnabled() {
		return panXEnabled;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}
}
