package org.achartengine.renderer;

import java.io.Serializable;

/**
 * Stand-in for the chart library's SimpleSeriesRenderer: holds a series' colour and value display.
 */
public class SimpleSeriesRenderer implements Serializable {
	private int mColor;
	private boolean mDisplayChartValues;

	public void setColor(int color) {
		mColor = color;
	}

	public void setDisplayChartValues(boolean display) {
		mDisplayChartValues = display;
	}
}
