/*
 * Helpers shared by screens: static methods toggle a text field's clear button and focus, style
 * pull-to-refresh layouts, and show short toasts built by ToastUtil on the application context. A
 * lazily created shared instance holds an empty-state view and a callback that receives the title
 * bar views. initEmptyView must run before showEmptyView, and the callback must be set
 * (getInstance does this) before initTitlebar, or the title bar views are found but never handed
 * on. Because one instance serves every caller, the empty-view fields and callback belong to
 * whichever caller set them last.
 */
package com.cyvara.cloud.patient.mvp.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvara.cloud.patient.MyApplication;
import com.cyvara.cloud.patient.R;

import app.resources.toast.util.ToastUtil;

/**
 * @Filename UIBase.java
 * @Description UI基础类
 */
public class UIBase {


    /**
     * The single shared instance, created on first getInstance call; every caller reads and writes
     * the same fields on it.
     */
    public static UIBase instance = null;
    /**
     * Overwritten on every getInstance call, even with null, so initTitlebar reports to the most
     * recent caller.
     */
    public UIBaseCallBack callBack;
    /**
     * Empty-state container and its icon and text, all null until initEmptyView runs;
     * showEmptyView uses them without checking.
     */
    public View emptyView = null;
    public ImageView emptyIconView = null;
    public TextView emptyTextView = null;

    /**
     * Same as updateClearButton, but always moves the caret to the end when there is text.
     */
    public static void bindClearButton(EditText editText, ImageButton imageButton, boolean editState) {
        updateClearButton(editText, imageButton, editState, true);
    }

    /**
     * The button shows only while editing and the field holds text; otherwise it becomes
     * INVISIBLE, which keeps its layout space. Example: editState true and text "abc" shows the
     * button and puts the caret at 3. A null button only skips the visibility change.
     */
    public static void updateClearButton(EditText editText, ImageButton imageButton, boolean editState, boolean moveSelectionToEndWhenHasText) {
        if (editState && editText.length() != 0) {
            if (imageButton != null) {
                imageButton.setVisibility(View.VISIBLE);
            }
            if (moveSelectionToEndWhenHasText) {
                editText.setSelection(editText.length());
            }
        } else {
            if (imageButton != null) {
                imageButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clearing both focus flags stops the field taking focus by key or by touch; its text and
     * enabled state are left as they are.
     */
    public static void setEditTextEnabled(EditText editText,boolean enable) {
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
    }

    public static void initRefreshLayout(SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.WHITE);
        swipeRefreshLayout.setColorSchemeResources(R.color.GREEN, R.color.RED, R.color.YELLOW);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * The three toast methods differ only in the ToastUtil factory used; the application context
     * lets them run without an activity.
     */
    public static void showShortToast(String text) {
        Toast toast = ToastUtil.shortToast(
                MyApplication.getInstance(),
                text,
                Toast.LENGTH_SHORT,
                true);
        toast.show();
    }

    public static void showToast(String text) {
        Toast toast = ToastUtil.normalToast(
                MyApplication.getInstance(),
                text,
                Toast.LENGTH_SHORT,
                true);
        toast.show();
    }

    public static void showErrorToast(String text) {
        Toast toast = ToastUtil.errorToast(
                MyApplication.getInstance(),
                text,
                Toast.LENGTH_SHORT,
                true);
        toast.show();
    }

    /**
     * Checks for null again inside the class lock, so two threads that both saw null on first use
     * still create one instance. The callback is replaced on every call, not only at creation.
     */
    public static UIBase getInstance(UIBaseCallBack callBack) {
        if (instance == null) {
            synchronized (UIBase.class) {
                if (instance == null) {
                    instance = new UIBase();
                }
            }
        }
        instance.setCallBack(callBack);
        return instance;
    }

    /**
     * Implemented by the screen that owns the title bar. Any argument may be null when the layout
     * has no view with that id.
     */
    public interface UIBaseCallBack{
        /**
         * 初始化UI Base 标题栏
         * @param titlebarRl
         * @param titlebarTitleTv
         * @param titlebarBackBtn
         * @param titlebarRightTv
         * @param titlebarAddBtn
         * @param titlebarMsgFl
         * @param titlebarMsgBtn
         * @param titlebarUnreadNumTv
         * @param titlebarSearchFl
         * @param searchEditText
         * @param searchEditTextDelete
         */
        void initBaseTitlebar(RelativeLayout titlebarRl, TextView titlebarTitleTv, Button titlebarBackBtn,
                              TextView titlebarRightTv, ImageButton titlebarAddBtn, FrameLayout titlebarMsgFl,
                              ImageButton titlebarMsgBtn, TextView titlebarUnreadNumTv, FrameLayout titlebarSearchFl,
                              EditText searchEditText, ImageButton searchEditTextDelete);
    }

    public void setCallBack(UIBaseCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * No-op before initEmptyView or when the view is already hidden.
     */
    public void hideEmptyView() {
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * emptyType is a string resource id used as a key; only no-data and no-network are recognised.
     * An emptyTextRes of 0 falls back to that type's own text. Example: (ctx,
     * R.string.empty_no_network, 0) sets the no-network text and icon, then shows the view. Any
     * other type changes nothing and does not hide a visible view.
     */
    public void showEmptyView(Context context, int emptyType, int emptyTextRes) {
        boolean show = true;
        switch (emptyType) {
            case R.string.empty_no_data:
                if (emptyTextRes == 0) {
                    emptyTextRes = R.string.empty_no_data;
                }
                emptyTextView.setText(context.getString(emptyTextRes));
                emptyIconView.setImageResource(R.drawable.empty_no_data);
                break;
            case R.string.empty_no_network:
                if (emptyTextRes == 0) {
                    emptyTextRes = R.string.empty_no_network;
                }
                emptyTextView.setText(context.getString(emptyTextRes));
                emptyIconView.setImageResource(R.drawable.empty_no_network);
                break;
            default:
                show = false;
                break;
        }
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Looks up the three views inside v, which must contain the empty-state layout.
     */
    public void initEmptyView(View v) {
        emptyView = v.findViewById(R.id.empty_fl);
        emptyIconView = v.findViewById(R.id.empty_icon_iv);
        emptyTextView = v.findViewById(R.id.empty_text_tv);
    }

    public void initTitlebar(View v) {
        RelativeLayout titlebarRl = v.findViewById(R.id.titlebar_rl);
        Button titlebarBackBtn = v.findViewById(R.id.titlebar_back_btn);
        TextView titlebarTitleTv = v.findViewById(R.id.titlebar_title_tv);
        TextView titlebarRightTv = v.findViewById(R.id.titlebar_right_tv);
        ImageButton titlebarAddBtn = v.findViewById(R.id.titlebar_add_btn);
        FrameLayout titlebarMsgFl = v.findViewById(R.id.titlebar_msg_fl);
        ImageButton titlebarMsgBtn = v.findViewById(R.id.titlebar_msg_btn);
        TextView titlebarUnreadNumTv = v.findViewById(R.id.titlebar_unread_num_tv);
        FrameLayout searchFrameLayout = v.findViewById(R.id.titlebar_search_fl);
        EditText searchEditText = v.findViewById(R.id.search_edittext);
        ImageButton searchEditTextDelete = v.findViewById(R.id.search_edittext_delete);

        // Without a callback the looked-up views are dropped and nothing is configured.
        if (callBack != null) {
            callBack.initBaseTitlebar(titlebarRl, titlebarTitleTv, titlebarBackBtn,
                    titlebarRightTv, titlebarAddBtn, titlebarMsgFl,
                    titlebarMsgBtn, titlebarUnreadNumTv, searchFrameLayout,
                    searchEditText, searchEditTextDelete);
        }
    }
}
