// Stand-in for AChartEngine's SupportLabelGridLineStyle (the app's customised build), written from the app's calls.
package org.achartengine.renderer.support;

/** Grid lines are solid unless given this style. */
public enum SupportLabelGridLineStyle {
    Line_Dotted
}
