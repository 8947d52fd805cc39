package org.achartengine.renderer;

import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the chart library's XYMultipleSeriesRenderer: holds the chart settings the app makes.
 */
public class XYMultipleSeriesRenderer implements Serializable {
	private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();
	private final TreeMap<Double, String> mXTextLabels = new TreeMap<Double, String>();
	private final TreeMap<Double, String> mYTextLabels = new TreeMap<Double, String>();
	private boolean mPanX, mPanY, mZoomX, mZoomY, mShowLegend = true;
	private double mXMin, mXMax = 1, mYMin, mYMax = 1, mBarSpacing;
	private Paint.Align mYLabelsAlign = Paint.Align.CENTER;
	private int mXLabels, mXLabelsColor, mYLabelsColor, mMarginsColor;
	private int[] mMargins;
	private float mLabelsTextSize = 10;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public void setPanEnabled(boolean x, boolean y) {
		mPanX = x;
		mPanY = y;
	}

	public void setZoomEnabled(boolean x, boolean y) {
		mZoomX = x;
		mZoomY = y;
	}

	public void setXAxisMin(double min) {
		mXMin = min;
	}

	public double getXAxisMin() {
		return mXMin;
	}

	public void setXAxisMax(double max) {
		mXMax = max;
	}

	public double getXAxisMax() {
		return mXMax;
	}

	public void setYAxisMin(double min) {
		mYMin = min;
	}

	public void setYAxisMax(double max) {
		mYMax = max;
	}

	public void setYLabelsAlign(Paint.Align align) {
		mYLabelsAlign = align;
	}

	public void setBarSpacing(double spacing) {
		mBarSpacing = spacing;
	}

	public void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return mXTextLabels;
	}

	public void addYTextLabel(double y, String text) {
		mYTextLabels.put(y, text);
	}

	public void setXLabels(int xLabels) {
		mXLabels = xLabels;
	}

	public void setXLabelsColor(int color) {
		mXLabelsColor = color;
	}

	public int getXLabelsColor() {
		return mXLabelsColor;
	}

	/** 只有一条 Y 轴：scale 不计 */
	public void setYLabelsColor(int scale, int color) {
		mYLabelsColor = color;
	}

	public void setShowLegend(boolean show) {
		mShowLegend = show;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public int getMarginsColor() {
		return mMarginsColor;
	}

	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public void setLabelsTextSize(float size) {
		mLabelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}
}
