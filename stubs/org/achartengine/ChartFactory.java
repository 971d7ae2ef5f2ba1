/*
 * Stand-in for AChartEngine's ChartFactory (not served by any registry here): makes the view
 * that draws a time chart.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	public static GraphicalView getTimeChartView(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			String format) {
		return new GraphicalView(context, dataset, renderer, format);
	}
}
