// Stand-in for AChartEngine's SupportTargetLineStyle (the app's customised build), written from the app's calls.
package org.achartengine.renderer.support;

/** Target lines are solid unless given this style. */
public enum SupportTargetLineStyle {
    Line_Dotted
}
