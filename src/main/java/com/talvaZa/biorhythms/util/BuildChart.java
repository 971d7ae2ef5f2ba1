/*
 * Builds the achartengine renderer and the date dataset for one chart. Renderer series and dataset
 * series are paired by index, so colors[i] should belong to the series titled titles[i]. The y
 * axis is fixed at 0 to 100.
 */
package com.talvaZa.biorhythms.util;

import java.util.Date;
import java.util.List;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 构建时间曲线图的渲染器和数据集，分数范围0到100
 */
public class BuildChart {

	public XYMultipleSeriesRenderer buildRenderer(int[] colors) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// One series renderer per color, in array order; an empty array gives a renderer with no
		// series.
		for (int color : colors) {
			XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
			seriesRenderer.setColor(color);
			renderer.addSeriesRenderer(seriesRenderer);
		}
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(100);
		return renderer;
	}

	/**
	 * Series i is titled titles[i] and joins xValues.get(i) to yValues.get(i) point by point.
	 */
	public XYMultipleSeriesDataset buildDateDataset(String[] titles,
			List<Date[]> xValues, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int i = 0; i < titles.length; i++) {
			TimeSeries series = new TimeSeries(titles[i]);
			Date[] dates = xValues.get(i);
			double[] values = yValues.get(i);
			// Points come from dates; values needs at least dates.length entries and any extras
			// are ignored, and xValues and yValues need at least titles.length entries each.
			for (int k = 0; k < dates.length; k++) {
				series.add(dates[k], values[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}
}
