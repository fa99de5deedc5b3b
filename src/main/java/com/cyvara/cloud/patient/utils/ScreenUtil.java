/*
 * Converts dp and sp values to whole pixels through the resources' display metrics, and reads
 * screen width, height and the top of the visible window frame.
 */
package com.cyvara.cloud.patient.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

/**
 * Unit conversion and screen sizes, in pixels.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int sp2px(Context context, float sp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public static int getScreenWidth(WindowManager windowManager) {
        return metrics(windowManager).widthPixels;
    }

    public static int getScreenHeight(WindowManager windowManager) {
        return metrics(windowManager).heightPixels;
    }

    /**
     * The top inset of the window's visible frame.
     */
    public static int getScreenStatusBarHeight(Window window) {
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    private static int toPx(Context context, int unit, float value) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10.2 dp at
        // density 3 is 30.6, plus 0.5 is 31.1, so 31.
        return (int) (TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    private static DisplayMetrics metrics(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills a fresh metrics object from the default display on each call.
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
