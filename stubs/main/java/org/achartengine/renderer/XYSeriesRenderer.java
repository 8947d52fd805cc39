package org.achartengine.renderer;

/**
 * Stand-in for the chart library's XYSeriesRenderer, named by the app as a type only.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
}
