// Stand-in for AChartEngine's PanListener (the app's customised build), written from the app's calls.
package org.achartengine.tools;

public interface PanListener {
    /** Called after each step of a pan, once the renderer holds the new x range. */
    void panApplied();
}
