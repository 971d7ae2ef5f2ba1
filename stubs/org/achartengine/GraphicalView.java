/*
 * Stand-in for AChartEngine's GraphicalView (not served by any registry here): draws each
 * series of the dataset as a line in its renderer colour over the renderer's axis ranges,
 * labels the X axis with dates in the given format, pans the X range when dragged, and
 * reports the point nearest to the last touch.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Only the series lines and day labels are drawn, so the axes, legend and grid that AChartEngine's
 * chart view draws never appear; dragging moves only the X range.
 */
public class GraphicalView extends View {

	private static final long DAY = 86400000L;
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final String format;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX = -1;
	private float touchY = -1;
	private float lastX;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.format = format;
		if (renderer.getXAxisMin() == renderer.getXAxisMax() && dataset.getSeriesCount() > 0) {
			renderer.setXAxisMin(dataset.getSeriesAt(0).getMinX());
			renderer.setXAxisMax(dataset.getSeriesAt(0).getMaxX());
		}
		paint.setStrokeWidth(3);
		paint.setTextSize(24);
	}

	public void repaint() {
		postInvalidate();
	}

	private float toScreenX(double x) {
		double span = renderer.getXAxisMax() - renderer.getXAxisMin();
		return (float) ((x - renderer.getXAxisMin()) / (span == 0 ? 1 : span) * getWidth());
	}

	private float toScreenY(double y) {
		double span = renderer.getYAxisMax() - renderer.getYAxisMin();
		int height = getHeight() - 30;
		return (float) (height - (y - renderer.getYAxisMin()) / (span == 0 ? 1 : span) * height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.GRAY);
		for (long day = (long) Math.ceil(renderer.getXAxisMin() / DAY) * DAY; day <= renderer
				.getXAxisMax(); day += DAY) {
			canvas.drawText(DateFormat.format(format, day).toString(), toScreenX(day),
					getHeight() - 4, paint);
		}
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			paint.setColor(renderer.getSeriesRendererAt(s).getColor());
			int count = series.getItemCount();
			Integer[] order = new Integer[count];
			for (int i = 0; i < count; i++) {
				order[i] = i;
			}
			java.util.Arrays.sort(order, (a, b) -> Double.compare(series.getX(a), series.getX(b)));
			for (int i = 1; i < count; i++) {
				canvas.drawLine(toScreenX(series.getX(order[i - 1])),
						toScreenY(series.getY(order[i - 1])), toScreenX(series.getX(order[i])),
						toScreenY(series.getY(order[i])), paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
			lastX = touchX;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && renderer.isPanXEnabled()
				&& getWidth() > 0) {
			double shift = (lastX - event.getX()) / getWidth()
					* (renderer.getXAxisMax() - renderer.getXAxisMin());
			renderer.setXAxisMin(renderer.getXAxisMin() + shift);
			renderer.setXAxisMax(renderer.getXAxisMax() + shift);
			lastX = event.getX();
			invalidate();
		}
		super.onTouchEvent(event);
		return true;
	}

	/**
	 * The point nearest on screen to the last touch, or null before any touch.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		// AChartEngine gives null when the touch misses every point's clickable area, but this
		// stub gives the nearest point however far away the touch was.
		SeriesSelection nearest = null;
		double best = Double.MAX_VALUE;
		for (int s = 0; touchX >= 0 && s < dataset.getSeriesCount(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				double dx = toScreenX(series.getX(i)) - touchX;
				double dy = toScreenY(series.getY(i)) - touchY;
				if (dx * dx + dy * dy < best) {
					best = dx * dx + dy * dy;
					nearest = new SeriesSelection(s, series.getX(i), series.getY(i));
				}
			}
		}
		return nearest;
	}
}
