package org.achartengine.model;

import java.io.Serializable;

/**
 * Stand-in for the chart library's XYSeries: holds its title.
 */
public class XYSeries implements Serializable {
	private final String mTitle;

	public XYSeries(String title) {
		mTitle = title;
	}
}
