package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Stand-in for the chart library's GraphicalView: draws the margins colour and the X text labels
 * the renderer holds (the series carry no values).
 */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final Paint mPaint = new Paint();

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
	}

	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only the background and X labels are painted; the library's view draws the chart itself,
		// with axes, the dataset's bars and a legend.
		canvas.drawColor(mRenderer.getMarginsColor());
		mPaint.setColor(mRenderer.getXLabelsColor());
		mPaint.setTextAlign(Paint.Align.CENTER);
		float size = mRenderer.getLabelsTextSize();
		double span = mRenderer.getXAxisMax() - mRenderer.getXAxisMin();
		// a line wider than the room one unit of x has is drawn smaller, so that labels do not overlap
		float room = (float) (getWidth() / span) * 0.95f;
		for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
			float x = (float) ((label.getKey() - mRenderer.getXAxisMin()) / span * getWidth());
			String[] lines = label.getValue().split("\n");
			for (int i = 0; i < lines.length; i++) {
				mPaint.setTextSize(size);
				mPaint.setTextSize(size * Math.min(1, room / mPaint.measureText(lines[i])));
				canvas.drawText(lines[i], x, getHeight() - (lines.length - i) * size, mPaint);
			}
		}
	}
}
