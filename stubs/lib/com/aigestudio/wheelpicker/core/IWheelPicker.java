// Stand-in for AigeStudio WheelPicker's IWheelPicker, written from the app's calls.
package com.aigestudio.wheelpicker.core;

import java.util.List;

/**
 * Calls for a wheel picker's items, selection, spacing, text and decor.
 */
public interface IWheelPicker {
    void setData(List<String> data);

    void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener);

    void setItemIndex(int index);

    void setItemSpace(int space);

    void setItemCount(int count);

    void setTextSize(int size);

    void setTextColor(int color);

    void setCurrentTextColor(int color);

    void clearCache();

    void setWheelDecor(boolean hasDecor, AbstractWheelDecor decor);
}
