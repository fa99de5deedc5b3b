// Stand-in for AChartEngine's AxesScaleLineAlign (the app's customised build), written from the app's calls.
package org.achartengine.renderer.support;

/** RIGHT puts the y axis scale ticks inside the plot; without it they point outwards. */
public enum AxesScaleLineAlign {
    RIGHT
}
