/*
 * Footer view for a list: a small spinner and a hint line whose look follows the ILoadMoreView
 * state. Every state change goes through updateViewState, which sets the spinner, the hint's
 * visibility, the padding and the text together, so callers never touch the child views.
 */
package com.cyvara.cloud.patient.recyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvara.cloud.patient.R;

/**
 * 描述：RecyclerView底部的上拉加载更多视图：进度条加提示文字，无数据时隐藏
 */
public class RecyclerLoadMoreView extends LinearLayout implements ILoadMoreView {

    public ProgressBar progressBar;
    public TextView hintTv;
    /**
     * Starts as "load more", the same state the constructor applies to the views.
     */
    public int currState = STATE_LOAD_MORE;
    public int padding;

    public RecyclerLoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Read once in pixels and used for the vertical padding and the gap between spinner and
        // text.
        padding = getResources().getDimensionPixelSize(R.dimen.d12);
        // RecyclerView.LayoutParams so the view can be added as a list item spanning the full
        // width.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        hintTv = new TextView(context);
        hintTv.setTextColor(ContextCompat.getColor(context, R.color.FF929292));
        hintTv.setPadding(padding, 0, 0, 0);
        addView(hintTv);
        // Applies the initial state so the hint text and visibilities are set before first layout.
        updateViewState(STATE_LOAD_MORE, null);
    }

    @Override
    public int getCurrState() {
        return currState;
    }

    @Override
    public boolean isLoadingMore() {
        return currState == STATE_LOADING_MORE;
    }

    @Override
    public void onLoadingMore() {
        updateViewState(STATE_LOADING_MORE, null);
    }

    @Override
    public void onLoadMoreComplete(int loadMoreState, int emptyViewState, String condition, int colorId) {
        // colorId is a colour resource id, resolved here to a colour value.
        setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        // condition, when non-empty, replaces the state's default hint text.
        updateViewState(loadMoreState, condition);
    }

    /**
     * 更新状态；text为空时用状态的默认文字
     */
    public void updateViewState(int state, String text) {
        currState = state;
        // Only the loading state shows the spinner.
        progressBar.setVisibility(state == STATE_LOADING_MORE ? VISIBLE : GONE);
        // 无数据时由空视图提示，底部收起为0高度
        hintTv.setVisibility(state == STATE_NO_DATA ? GONE : VISIBLE);
        int p = state == STATE_NO_DATA ? 0 : padding;
        setPadding(0, p, 0, p);
        // Both null and "" fall back to the state's default text.
        if (TextUtils.isEmpty(text)) {
            // Loading shows the loading text and end shows "all loaded"; every other state,
            // no-data included, shows the load-more text.
            int textId = state == STATE_LOADING_MORE ? R.string.progress_loading_text
                    : state == STATE_END ? R.string.all_load_complete : R.string.load_more_text;
            text = getResources().getString(textId);
        }
        hintTv.setText(text);
    }
}
