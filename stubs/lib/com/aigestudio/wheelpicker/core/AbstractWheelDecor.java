// Stand-in for AigeStudio WheelPicker's AbstractWheelDecor, written from the app's calls.
package com.aigestudio.wheelpicker.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class AbstractWheelDecor {
    public abstract void drawDecor(Canvas canvas, Rect rectWheel, Rect rectCurrentItem, Paint paint);
}
