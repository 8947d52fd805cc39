package org.achartengine.chart;

/**
 * Stand-in for the chart library's BarChart: only the bar type the app names.
 */
public class BarChart {

	public enum Type {
		DEFAULT
	}
}
