package org.achartengine.model;

import java.io.Serializable;

/**
 * Stand-in for the chart library's CategorySeries: a titled series with no values.
 */
public class CategorySeries implements Serializable {
	private final String mTitle;

	public CategorySeries(String title) {
		mTitle = title;
	}

	public XYSeries toXYSeries() {
		return new XYSeries(mTitle);
	}
}
