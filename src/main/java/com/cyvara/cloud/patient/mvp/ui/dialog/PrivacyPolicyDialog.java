package com.cyvara.cloud.patient.mvp.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.utils.ScreenUtil;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * APP用户使用协议弹窗
 */
public class PrivacyPolicyDialog extends BaseAppCompatDialogFragment {

    public static final String TAG = PrivacyPolicyDialog.class.getSimpleName();
    public TextView contentView;
    /**
     * The one shared dialog, cleared when it is destroyed. Values set through its setters hold
     * until then.
     */
    public static PrivacyPolicyDialog instance;
    public OnPrivacyPolicyDialogListener listener;
    public boolean cancelOnTouchOutside = true;

    /**
     * Creates the shared instance under a class lock. It adds the instance under TAG at once only
     * when it is not added yet and has no dialog or its dialog is not showing, so repeated calls
     * do not stack a second copy. Returns the instance so setters can be chained.
     */
    public static PrivacyPolicyDialog show(FragmentManager fragmentManager) {
        if (instance == null) {
            synchronized (PrivacyPolicyDialog.class) {
                if (instance == null) {
                    instance = new PrivacyPolicyDialog();
                }
            }
        }

        Dialog dialog = instance.getDialog();
        if (!instance.isAdded() && (dialog == null || !dialog.isShowing())) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(instance, TAG);
            fragmentTransaction.commitNowAllowingStateLoss();
        }

        return instance;
    }


    /**
     * Does nothing when no instance exists. Otherwise it calls dismissAllowingStateLoss only while the dialog is
     * showing, then always calls dismiss. The static field is cleared when the dialog is destroyed, so
     * the next show creates a new object.
     */
    public static void dismissInstance() {
        if (instance != null) {
            Dialog dialog = instance.getDialog();

            if (dialog != null && dialog.isShowing()) {
                instance.dismissAllowingStateLoss();
            }

            instance.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is read here, so setCancelOnTouchOutside must be called before onStart runs to affect
        // this showing.
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = getDialog().getWindow();
        //将窗口背景覆盖为透明
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            DisplayMetrics dm = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is the screen width minus ScreenUtil.dip2px(50). For example, on a 1080px
            // screen where that gives 150px, the width is 930px. Height wraps the content.
            window.setLayout(dm.widthPixels - ScreenUtil.dip2px(getActivity(), 50.0F), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true swallows every back key event, so back never closes this dialog;
                // only the two buttons do.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy_policy, container, false);
        initViews(view);
        return view;
    }

    public PrivacyPolicyDialog setListener(OnPrivacyPolicyDialogListener listener) {
        this.listener = listener;
        // Returns the static instance, not this, so chaining only lines up when called on the
        // shared instance.
        return instance;
    }

    public void initViews(View view) {
        contentView = view.findViewById(R.id.content_tv);
        Button privacyPolicyBtn = view.findViewById(R.id.agree_btn);
        Button cancelBtn = view.findViewById(R.id.disagree_btn);
        privacyPolicyBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        setupPolicyText();
    }


    public PrivacyPolicyDialog setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return instance;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree_btn: {
                // The listener receives true for agree and false for disagree. Any click,
                // including one with an unmatched id, ends in dismissInstance below.
                if (listener != null) {
                    listener.onPrivacyPolicyDialogResult(true);
                }
                break;
            }
            case R.id.disagree_btn: {
                if (listener != null) {
                    listener.onPrivacyPolicyDialogResult(false);
                }
                break;
            }
        }
        dismissInstance();
    }

    @Override
    public int getBuglyTag() {
        return 145771;
    }

    public final void setupPolicyText() {
        SpannableString spanText = new SpannableString(getString(R.string.user_privacy_policy));
        UserPolicySpan userPolicy = new UserPolicySpan(this);
        // The span covers the whole policy title string, so the entire inserted title is clickable
        // and drawn in the link colour.
        spanText.setSpan(userPolicy, 0, spanText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        contentView.setText("");
        contentView.append("亲，感谢您对示例科技一直以来的信任！我们依据最新的监管要求更新了");
        contentView.append(spanText);
        contentView.append("特向您说明如下：\n");
        contentView.append("1.为向您提供健康管理基本功能，我们会收集、使用必要的信息；\n");
        contentView.append("2.基于您的授权我们可能会获取您的位置等信息，您有权拒绝或取消授权；\n");
        contentView.append("3.我们会采取业界先进的安全措施保护你的信息安全；\n");
        contentView.append("4.未经您同意，我们不会从第三方处获取、共享或向其提供您的信息；\n");
        contentView.append("5.您可以查询、更正、刪除您的个人信息。\n");
        // Without LinkMovementMethod the ClickableSpan gets no taps, and the title would show but
        // never open the policy page.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());


    }

    public interface OnPrivacyPolicyDialogListener {
        void onPrivacyPolicyDialogResult(boolean fromUser);
    }

    /**
     * Non-static so it can reach the enclosing dialog for its context. Subclasses must therefore
     * be built through a dialog instance. Draws link text in the theme colour with no underline.
     */
    public abstract class PolicyLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(getActivity(), R.color.FF6AD3D8));
            ds.setUnderlineText(false);
        }
    }
}
