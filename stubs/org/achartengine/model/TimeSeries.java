/*
 * Stand-in for AChartEngine's TimeSeries (the library is not served by any registry here):
 * a titled list of (date in millis, value) points, written from this app's calls only.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSeries {

	private final String title;
	private final List<double[]> points = new ArrayList<double[]>();

	public TimeSeries(String title) {
		this.title = title;
	}

	public synchronized void add(Date x, double y) {
		points.add(new double[] { x.getTime(), y });
	}

	public String getTitle() {
		return title;
	}

	public synchronized int getItemCount() {
		return points.size();
	}

	public synchronized double getX(int index) {
		return points.get(index)[0];
	}

	public synchronized double getY(int index) {
		return points.get(index)[1];
	}

	public synchronized double getMinX() {
		double min = Double.MAX_VALUE;
		for (double[] point : points) {
			min = Math.min(min, point[0]);
		}
		return min;
	}

	public synchronized double getMaxX() {
		double max = -Double.MAX_VALUE;
		for (double[] point : points) {
			max = Math.max(max, point[0]);
		}
		return max;
	}
}
