/*
 * Process-wide spinner dialog driven by static calls: showLoading lazily creates one shared
 * instance, stores the text in its arguments and adds it to the given fragment manager, and hide
 * removes and dismisses it. The loadingShown flag, set on show and cleared by reset from either
 * dismiss override, keeps repeated show calls from stacking. dismissBlocked lets callers turn hide
 * into a no-op, and ten quick taps on the dialog clear that block and dismiss it.
 */
package com.weltario.lbaseframework.mvp.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dinus.com.loadingdrawable.LoadingView;

import app.resources.Ids;
import app.resources.LayoutIds;

import app.dinus.com.loadingdrawable.DensityUtil;
import app.dinus.com.loadingdrawable.render.circle.rotate.MaterialLoadingRenderer;

/**
 * ProgressDialog提示框
 *
 */
public class LoadingDialog extends AppCompatDialogFragment implements View.OnClickListener {
    public static final String TAG = LoadingDialog.class.getSimpleName();
    /**
     * The single shared dialog; every static method reads or writes this rather than a fresh
     * fragment.
     */
    public static LoadingDialog instance = null;
    /**
     * True from showLoading until a dismiss override calls reset; while true, showLoading returns
     * early.
     */
    public boolean loadingShown = false;
    // 是否阻止消失
    public boolean dismissBlocked = false;
    public int tapCount = 0;
    /**
     * Time of the last counted tap in milliseconds, compared against the 500 ms window.
     */
    public long lastTapTime;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.dialog_loading, container, false);
        // The spinner is styled before the view is returned; without an activity it keeps its
        // default renderer.
        initRenderer(rootView.findViewById(Ids.loading_pb));
        rootView.setOnClickListener(this);
        return rootView;
    }

    public final void initRenderer(LoadingView loadingView) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        MaterialLoadingRenderer.Builder builder = new MaterialLoadingRenderer.Builder(activity);
        // Sizes are given in dp and converted to pixels for this screen.
        builder.setWidth((int) DensityUtil.dip2px(activity, 50.0F));
        builder.setHeight((int) DensityUtil.dip2px(activity, 50.0F));
        builder.setCenterRadius((int) DensityUtil.dip2px(activity, 25.0F));
        builder.setStrokeWidth((int) DensityUtil.dip2px(activity, 3.0F));
        builder.setColors(new int[]{Color.GRAY, Color.RED, Color.GREEN});
        loadingView.setLoadingRenderer(builder.build());
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView contentTv = null;
        View rootView = getView();
        if (rootView != null) {
            contentTv = rootView.findViewById(Ids.loading_content_tv);
        }
        Bundle arguments = getArguments();
        if (contentTv != null && arguments != null) {
            // Text is read on every resume, so arguments rewritten by a later showLoading appear
            // when the dialog resumes; a missing value shows as empty.
            contentTv.setText(arguments.getString("content", ""));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back press and outside touches cannot close it, leaving hide and the tap escape in
        // countTap.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    public static void showLoading(FragmentManager fragmentManager, String content) {
        // singleton protection
        if (instance == null) {
            synchronized (LoadingDialog.class) {
                if (instance == null) {
                    instance = new LoadingDialog();
                }
            }
        }

        Dialog dialog = instance.getDialog();
        // A call while the dialog is visible, or after a show not yet followed by a dismiss,
        // changes nothing, including the text.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (instance.loadingShown) {
            return;
        }

        Bundle arguments = instance.getArguments();
        if (arguments == null) {
            Bundle newBundle = new Bundle();
            newBundle.putString("content", content);
            instance.setArguments(newBundle);
        } else {
            // The bundle is cleared so only the latest content key remains.
            arguments.clear();
            arguments.putString("content", content);
        }

        Fragment loadingDialog = fragmentManager.findFragmentByTag(TAG);
        // Adds only when this manager has no fragment under TAG; commitAllowingStateLoss lets it
        // run after the host has saved state.
        if (loadingDialog == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(instance, TAG);
            transaction.commitAllowingStateLoss();
        }

        instance.loadingShown = true;
    }

    public static void hide(FragmentManager fragmentManager) {
        if (instance != null) {
            Fragment loadingDialog = fragmentManager.findFragmentByTag(TAG);
            // When blocked, the fragment is neither removed nor dismissed, so the dialog stays
            // until setDismissBlocked(false) and another hide.
            if (loadingDialog != null && !instance.dismissBlocked) {
                fragmentManager.beginTransaction().remove(loadingDialog).commitAllowingStateLoss();
            }
            if (instance.dismissBlocked) {
                return;
            }
            // Dismissing also resets loadingShown through the override below, re-enabling
            // showLoading.
            instance.dismissAllowingStateLoss();
        }
    }

    /**
     * 设置是否阻止Dismiss
     */
    public static void setDismissBlocked(boolean shouldBlocked){
        if (instance == null) {
            return;
        }
        instance.dismissBlocked = shouldBlocked;
    }

    public final void reset() {
        // Clears the shared instance's flag but this object's tap counters.
        instance.loadingShown = false;
        tapCount = 0;
        lastTapTime = 0;
    }

    @Override
    public void dismiss() {
        if (instance != null) {
            instance.reset();
        }
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (instance != null) {
            instance.reset();
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        countTap();
    }

    // 连续快速点击10次后强制关闭
    public final void countTap() {
        // Taps count when each follows the previous one by under 500 ms: taps at 0, 300, 600 and
        // so on ms reach tapCount 10 on the tenth tap and force dismissal. A gap of 500 ms or more
        // resets tapCount to 0 without counting that tap, and the next tap starts a new run at 1.
        long currentTapTime = System.currentTimeMillis();
        if (tapCount == 0) {
            lastTapTime = currentTapTime;
        }

        if (currentTapTime - lastTapTime < 500) {
            lastTapTime = currentTapTime;
            tapCount += 1;
            if (tapCount >= 10) {
                // Unblocks so later hide calls work again; dismiss itself ignores the flag.
                LoadingDialog.setDismissBlocked(false);
                dismiss();
            }
        } else {
            tapCount = 0;
        }
    }
}
