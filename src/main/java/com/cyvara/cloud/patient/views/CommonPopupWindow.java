/*
 * The Builder collects a layout, a listener and a size, inflates the layout and lets the listener
 * bind its views. It then wraps the view in a focusable popup that closes on an outside touch.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 描述信息:通用弹窗，由Builder按布局创建，内容视图交给监听初始化
 */
public class CommonPopupWindow extends PopupWindow {

    public CommonPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        // With a background set and outside touches allowed, a tap outside the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public interface OnPopupWindowListener {
        void onPopupWindowContentView(View view, int layoutResId);
    }

    public static class Builder {
        public Context context;
        public int layoutResId;
        public OnPopupWindowListener listener;
        /**
         * Both sizes default to WRAP_CONTENT when setWidthAndHeight is not called.
         */
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setOnPopupWindowListener(OnPopupWindowListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * MATCH_PARENT的高度取锚点下方到可见窗口底部的距离，弹窗下拉显示时正好铺满
         */
        public Builder setWidthAndHeight(View anchor, int width, int height) {
            this.width = width;
            this.height = height;
            // Only a MATCH_PARENT height with an anchor is replaced; the width is kept as given.
            if (height == ViewGroup.LayoutParams.MATCH_PARENT && anchor != null) {
                Rect frame = new Rect();
                anchor.getWindowVisibleDisplayFrame(frame);
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                // Space from the anchor's bottom to the visible frame's bottom: frame bottom 1920
                // with anchor top 300 and height 150 gives 1470. If it is not positive, the height
                // stays MATCH_PARENT.
                int below = frame.bottom - location[1] - anchor.getHeight();
                if (below > 0) {
                    this.height = below;
                }
            }
            return this;
        }

        public CommonPopupWindow build() {
            // setView must be called first; inflating with no parent drops the root's layout
            // params, so the size set here decides the popup size.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            if (listener != null) {
                // The listener runs before the window exists and gets the layout id, so one
                // listener can serve several layouts.
                listener.onPopupWindowContentView(view, layoutResId);
            }
            return new CommonPopupWindow(view, width, height);
        }
    }
}
