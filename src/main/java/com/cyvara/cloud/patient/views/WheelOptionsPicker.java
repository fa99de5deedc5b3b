/*
 * Lays out up to three option wheels side by side and merges them into one picker. init builds a
 * wheel only for each list that is non-null and non-empty. Each wheel gets a fixed index 0, 1 or
 * 2, which initListener uses to route that wheel's callbacks into item1..item3 and
 * stateItem1..stateItem3. Each selection rebuilds a semicolon-joined string of the three items for
 * the outer listener, and each scroll-state change is folded by checkState into one combined
 * state. The remaining setters apply the same value to every wheel that exists.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;

import com.aigestudio.wheelpicker.core.AbstractWheelDecor;
import com.aigestudio.wheelpicker.core.IWheelPicker;

import java.util.List;

public class WheelOptionsPicker extends LinearLayout implements IWheelPicker {

    /**
     * Wheels for the first, second and third lists. A wheel stays null when its list was null or
     * empty, which is why every method checks for null before using it.
     */
    public WheelBaseOptionsPicker picker1;
    public WheelBaseOptionsPicker picker2;
    public WheelBaseOptionsPicker picker3;
    /**
     * Last data reported by each wheel; null until that wheel fires its first selection.
     */
    public String item1;
    public String item2;
    public String item3;
    /**
     * Outer listener that receives the merged events. The callbacks read this field when an event
     * arrives, so it may be set after construction; events before then only update the item and
     * state fields.
     */
    public AbstractWheelPicker.OnWheelChangeListener listener;
    public int stateItem1, stateItem2, stateItem3; //记录三个滚轴滚动的状态

    public WheelOptionsPicker(Context context, List<String> options1Items, List<String> options2Items, List<String> options3Items) {
        super(context);
        init(options1Items, options2Items, options3Items);
    }

    public WheelOptionsPicker(Context context, AttributeSet attrs, List<String> options1Items, List<String> options2Items, List<String> options3Items) {
        super(context, attrs);
        init(options1Items, options2Items, options3Items);
    }

    /**
     * The three checks are not exclusive, so one call forwards every state whose test matches. A
     * wheel that was never created keeps its state field at the int default 0 and still counts
     * here, both in the all-idle test and in the sum compared with 1.
     */
    private void checkState(AbstractWheelPicker.OnWheelChangeListener l) {
        if (stateItem1 == AbstractWheelPicker.SCROLL_STATE_IDLE && stateItem2 == AbstractWheelPicker.SCROLL_STATE_IDLE && stateItem3 == AbstractWheelPicker.SCROLL_STATE_IDLE) {
            l.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_IDLE);
        }
        if (stateItem1 == AbstractWheelPicker.SCROLL_STATE_SCROLLING || stateItem2 == AbstractWheelPicker.SCROLL_STATE_SCROLLING || stateItem3 == AbstractWheelPicker.SCROLL_STATE_SCROLLING) {
            l.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_SCROLLING);
        }
        if (stateItem1 + stateItem2 + stateItem3 == 1) {
            l.onWheelScrollStateChanged(AbstractWheelPicker.SCROLL_STATE_DRAGGING);
        }
    }

    /**
     * type is the wheel's fixed index (0, 1 or 2) and decides which item field and which state
     * field this wheel's callbacks write.
     */
    private void initListener(WheelCrossPicker wheelPicker, final int type) {
        wheelPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                if (type == 0) {
                    item1 = data;
                }
                if (type == 1) {
                    item2 = data;
                }
                if (type == 2) {
                    item3 = data;
                }
                // Position -1 is sent because the string covers all wheels. Empty items are
                // skipped and the second and third get a ";" prefix, so item1 "A", item2 unset and
                // item3 "C" give "A;C".
                if (listener != null) {
                    listener.onWheelSelected(-1, (TextUtils.isEmpty(item1) ? "" : item1) + (TextUtils.isEmpty(item2) ? "" : ";" + item2) + (TextUtils.isEmpty(item3) ? "" : ";" + item3));
                }
            }

            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                if (listener != null) {
                    listener.onWheelScrolling(deltaX, deltaY);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (type == 0) {
                    stateItem1 = state;
                }
                if (type == 1) {
                    stateItem2 = state;
                }
                if (type == 2) {
                    stateItem3 = state;
                }
                // The combined state is recomputed from all three fields after each change, not
                // forwarded from this wheel alone.
                if (listener != null) {
                    checkState(listener);
                }
            }
        });
    }

    public void clearCache() {
        if (picker1 != null) picker1.clearCache();
        if (picker2 != null) picker2.clearCache();
        if (picker3 != null) picker3.clearCache();
    }

    public void init(List<String> options1Items, List<String> options2Items, List<String> options3Items) {

        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // One LayoutParams instance with weight 1 is shared by every wheel, so the wheels split
        // the row width equally.
        LayoutParams lpWp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpWp.weight = 1;
        // The index passed to initListener is tied to list position even when earlier lists are
        // absent, so item2 may be set while item1 stays null.
        if (options1Items != null && !options1Items.isEmpty()) {
            picker1 = new WheelBaseOptionsPicker(getContext(), options1Items);
            addView(picker1, lpWp);
            initListener(picker1, 0);
        }

        if (options2Items != null && !options2Items.isEmpty()) {
            picker2 = new WheelBaseOptionsPicker(getContext(), options2Items);
            addView(picker2, lpWp);
            initListener(picker2, 1);
        }

        if (options3Items != null && !options3Items.isEmpty()) {
            picker3 = new WheelBaseOptionsPicker(getContext(), options3Items);
            addView(picker3, lpWp);
            initListener(picker3, 2);
        }
    }

    /**
     * Each argument goes to the wheel in the same position; arguments for wheels that do not exist
     * are ignored.
     */
    public void setCurrentItem(String currentOption1, String currentOption2, String currentOption3) {
        if (picker1 != null) {
            picker1.setCurrentItem(currentOption1);
        }
        if (picker2 != null)
            picker2.setCurrentItem(currentOption2);
        if (picker3 != null)
            picker3.setCurrentItem(currentOption3);
    }

    public void setCurrentTextColor(int color) {
        if (picker1 != null) picker1.setCurrentTextColor(color);
        if (picker2 != null) picker2.setCurrentTextColor(color);
        if (picker3 != null) picker3.setCurrentTextColor(color);
    }

    /**
     * The option lists are fixed when the view is built, so this always throws.
     */
    public void setData(List<String> data) {
        throw new RuntimeException("Set data will not allow here!");
    }

    public void setItemCount(int itemCount) {
        if (picker1 != null) picker1.setItemCount(itemCount);
        if (picker2 != null) picker2.setItemCount(itemCount);
        if (picker3 != null) picker3.setItemCount(itemCount);
    }

    /**
     * The same index is applied to every existing wheel, not one index per wheel.
     */
    public void setItemIndex(int position) {
        if (picker1 != null) picker1.setItemIndex(position);
        if (picker2 != null) picker2.setItemIndex(position);
        if (picker3 != null) picker3.setItemIndex(position);
    }

    public void setItemSpace(int space) {
        if (picker1 != null) picker1.setItemSpace(space);
        if (picker2 != null) picker2.setItemSpace(space);
        if (picker3 != null) picker3.setItemSpace(space);
    }

    @Override
    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        if (picker1 != null) picker1.setTextColor(color);
        if (picker2 != null) picker2.setTextColor(color);
        if (picker3 != null) picker3.setTextColor(color);
    }

    public void setTextSize(int size) {
        if (picker1 != null) picker1.setTextSize(size);
        if (picker2 != null) picker2.setTextSize(size);
        if (picker3 != null) picker3.setTextSize(size);
    }

    public void setWheelDecor(boolean isShow, AbstractWheelDecor decor) {
        if (picker1 != null) picker1.setWheelDecor(isShow, decor);
        if (picker2 != null) picker2.setWheelDecor(isShow, decor);
        if (picker3 != null) picker3.setWheelDecor(isShow, decor);
    }


}
