/*
 * Shows one shared dialog whose title, message, optional text input and buttons all come from an
 * argument Bundle. show creates or reuses the static instance and queues it with the fragment
 * manager. onCreateView binds views in initViews and then fills them in readArguments. Button
 * clicks and the back key report to an OnTextDialogListener with the request code, and the confirm
 * path passes back the same Bundle with any typed text added. Clicks end in dismissInstance unless
 * a required input is empty. Dismissal hides the keyboard and drops both listeners, so they must
 * be set again for each showing.
 */
package com.cyvara.cloud.patient.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.utils.EditTextHintUtil;
import com.cyvara.cloud.patient.utils.ScreenUtil;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 带标题的信息弹窗
 */
public class TextDialog extends BaseAppCompatDialogFragment {

    public static final String TAG = TextDialog.class.getSimpleName();
    /**
     * Shared across showings. cancelOnTouchOutside persists from one show to the next unless reset;
     * listener and keyListener are cleared when the dialog is dismissed.
     */
    public static TextDialog instance;

    public TextView titleView;
    public TextView messageView;
    public EditText editText;
    public Button cancelButton;
    public Button confirmButton;
    public View verticalLine;

    public boolean cancelOnTouchOutside = true;
    /**
     * Read from the "requestCode" argument, or -1 when absent, and passed to every listener
     * callback so a caller can tell its dialogs apart.
     */
    public int requestCode;
    public String message;
    public String htmlMessage;
    public String editHint;
    public String editContent;
    public OnTextDialogListener listener;
    /**
     * When set before onStart, it replaces the built-in back-key handler entirely, so the cancel
     * callback is then not sent.
     */
    public DialogInterface.OnKeyListener keyListener;

    /**
     * Obtained in onCreate and used by hideKeyboard.
     */
    public InputMethodManager inputMethodManager;

    public static TextDialog getInstance() {
        return instance;
    }

    /**
     * The add is skipped while the fragment already has a manager but is not yet added, which is
     * the state after a commit is queued but before it runs. It is also skipped while the dialog
     * is showing. In both cases the new args are not applied. Returns the instance so setters can
     * be chained.
     */
    public static TextDialog show(FragmentManager fragmentManager, Bundle args) {
        if (instance == null) {
            synchronized (TextDialog.class) {
                if (instance == null) {
                    instance = new TextDialog();
                }
            }
        }

        Dialog dialog = instance.getDialog();
        boolean addPending = instance.getFragmentManager() != null && !instance.isAdded();
        if (!addPending && (dialog == null || !dialog.isShowing())) {
            // Set only on the path that adds the fragment, so a skipped call leaves the previous
            // Bundle in place.
            instance.setArguments(args);  //设置参数

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(instance, TAG);
            // This commit runs later rather than at once, so the returned instance may not be
            // added yet. The addPending check above covers a second show in that window.
            fragmentTransaction.commitAllowingStateLoss();
        }

        return instance;
    }

    /**
     * 读取参数
     */
    public final void readArguments() {
        // Must run after initViews, since it writes straight into the bound views. With no
        // arguments nothing here is changed and the layout defaults stay.
        Bundle arguments = getArguments();
        if (arguments != null) {
            requestCode = arguments.getInt("requestCode", -1);

            String title = arguments.getString("title");  //获取标题 （String）
            message = arguments.getString("msg");
            htmlMessage = arguments.getString("html_msg"); //获取HTML格式的message
            editHint = arguments.getString("edit_hint");
            editContent = arguments.getString("edit_content");
            // The gravity, CENTER by default, applies only to the plain and HTML message paths,
            // not to the input field.
            int msgGravity = arguments.getInt("msgGravity", Gravity.CENTER);  //获取文本布局规则 int类
            boolean isShowConfirmBtn = arguments.getBoolean("isShowConfirmBtn", true);
            String confirmBtnText = arguments.getString("confirmBtnText");
            boolean isShowCancelBtn = arguments.getBoolean("isShowCancelBtn", true);
            String cancelBtnText = arguments.getString("cancelBtnText");

            // A null or empty title hides the title row instead of showing a blank line.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            }
            else {
                titleView.setText(title);
            }

            // A non-empty msg wins, then a non-empty html_msg, then the input field. For example,
            // with msg "A" and html_msg "<b>B</b>", only "A" is shown as plain text. When all
            // three are empty, no visibility is changed here.
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
                messageView.setGravity(msgGravity);
                messageView.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
            }
            else if (TextUtils.isEmpty(htmlMessage)) {

                //设置输入框提示文本
                if (TextUtils.isEmpty(editHint)) {
                    // 没有提示文字就啥都不做
                }
                else {

                    editText.setHint(editHint);
                    // The plain hint set just above is replaced by the colour-styled CharSequence
                    // built by EditTextHintUtil.
                    CharSequence spannableString = EditTextHintUtil.setEditTextHintColor(editHint,
                            ContextCompat.getColor(getActivity(), R.color.FFABABAB));
                    editText.setHint(spannableString);
                    // A null or empty edit_content starts the field empty.
                    editText.setText(TextUtils.isEmpty(editContent) ? "" : editContent);
                    editText.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.GONE);
                }
            }
            else {
                Spanned sendHtml = Html.fromHtml(htmlMessage);  //因为需要的字符串中有HTML标签，所以需要Html.fromHtml()进行解析
                messageView.setText(sendHtml);
                messageView.setGravity(msgGravity);
                messageView.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
            }

            // Runs for every content case, so the button setup does not depend on which view was
            // chosen.
            updateButtons(isShowConfirmBtn, confirmBtnText, isShowCancelBtn, cancelBtnText);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is read on each start, so setCancelOnTouchOutside must be called before onStart
        // to affect the current showing.
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
        //将窗口背景覆盖为透明
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is the screen width less 30 dp, as converted by ScreenUtil, and the height
        // wraps the content.
        window.setLayout(dm.widthPixels - ScreenUtil.dip2px(getActivity(), 30.0F), WindowManager.LayoutParams.WRAP_CONTENT);
        //通过设置WindowManager.LayoutParams 来改变Dialog的大小
        getDialog().setOnKeyListener(keyListener == null ?
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the key-up of back sends the cancel, so one press gives one
                        // callback. Returning false lets the dialog's default back handling still
                        // cancel it. The listener and code are read through the static instance at
                        // key time.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            if (getListener(getInstance()) != null) {
                                getListener(getInstance()).onTextDialogCancel(getRequestCode(getInstance()));
                            }
                        }
                        return false;
                    }
                } : keyListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_text, container, false);
        initViews(view);
        // The order matters: the views must be bound before the arguments are written into them.
        readArguments();
        return view;
    }

    /**
     * Cleared on dismiss, so it must be set again after each show, before onStart runs.
     */
    public TextDialog setKeyListener(@Nullable DialogInterface.OnKeyListener listener) {
        this.keyListener = listener;
        return instance;
    }

    public TextDialog setListener(OnTextDialogListener listener) {
        this.listener = listener;
        return instance;
    }

    public void updateButtons(boolean isShowConfirmBtn, String confirmBtnText,
                              boolean isShowCancelBtn, String cancelBtnText) {
        // The divider shows only when both buttons do, and its visibility then picks the
        // backgrounds below. Both visible gives the split left and right corner drawables. One
        // visible gives the full bottom-corner drawable.
        verticalLine.setVisibility(isShowConfirmBtn && isShowCancelBtn ? View.VISIBLE : View.GONE);

        confirmButton.setVisibility(isShowConfirmBtn ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(isShowCancelBtn ? View.VISIBLE : View.GONE);

        // Only null falls back to the default strings; an empty string is kept and gives a blank
        // button.
        confirmButton.setText(confirmBtnText == null ? getString(R.string.confirm) : confirmBtnText);
        cancelButton.setText(cancelBtnText == null ? getString(R.string.cancel) : cancelBtnText);

        confirmButton.setBackgroundResource(verticalLine.getVisibility() == View.VISIBLE ? R.drawable.dialog_item_btn_bg_turquoise_right_bottom_corner_selector :
                R.drawable.dialog_item_btn_bg_turquoise_bottom_corner_selector);
        cancelButton.setBackgroundResource(verticalLine.getVisibility() == View.VISIBLE ? R.drawable.dialog_item_btn_bg_gray_left_bottom_corner_selector :
                R.drawable.dialog_item_btn_bg_gray_bottom_corner_selector);
    }

    public void initViews(View view) {
        titleView = view.findViewById(R.id.title);
        messageView = view.findViewById(R.id.message);
        editText = view.findViewById(R.id.edit_text);
        cancelButton = view.findViewById(R.id.cancel_btn);
        confirmButton = view.findViewById(R.id.confirm_btn);
        verticalLine = view.findViewById(R.id.vertical_line);

        // Both buttons go through onClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //InputMethodManager是一个管理输入法的事件的控制类
    }

    public TextDialog setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return instance;
    }

    @Override
    public void dismiss() {
        // Hides the keyboard while the focused view still has a window token, before the dialog is
        // torn down.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn: {
                if (listener != null) {
                    listener.onTextDialogCancel(requestCode);
                }
                break;
            }
            case R.id.confirm_btn: {
                // Input is required only when the field is visible. Blank or whitespace-only text
                // shows editHint as a toast and returns before dismissInstance, so the dialog
                // stays open.
                if (editText.getVisibility() == View.VISIBLE) {
                    String input = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(input)) {
                        UIBase.showToast(editHint);
                        return;
                    }
                    // The trimmed text goes into the fragment's own arguments, so the listener
                    // gets that same Bundle with edit_content overwritten. For example, typing "
                    // abc " stores "abc".
                    getArguments().putString("edit_content", input);
                }


                if (listener != null) {
                    listener.onTextDialogResult(requestCode, getArguments());
                }
                break;
            }
        }

        // Reached for both buttons once their callbacks have run.
        dismissInstance();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including a back-key cancel, so callbacks set for one showing
        // do not carry into the next.
        if (getDialog() != null) {
            hideKeyboard();
        }
        listener = null;
        keyListener = null;
        super.onDismiss(dialog);
    }

    /**
     * Does nothing without an instance. Otherwise it calls dismissAllowingStateLoss only while the
     * dialog is showing, then calls dismiss regardless.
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

    public static boolean isInstanceShowing() {
        // True only when an instance exists and its dialog has been created and is showing. A
        // queued show that has not run yet reports false.
        return instance != null && instance.getDialog() != null && instance.getDialog().isShowing();
    }

    @Override
    public int getBuglyTag() {
        return 145773;
    }

    public void hideKeyboard() {
        // Does nothing when the dialog is gone or nothing in it has focus.
        if (getDialog() != null && getDialog().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * These static accessors are used by the default back-key handler, which passes getInstance()
     * when the key arrives.
     */
    public static int getRequestCode(TextDialog instance) {
        return instance.requestCode;
    }

    public static OnTextDialogListener getListener(TextDialog instance) {
        return instance.listener;
    }

    public interface OnTextDialogListener {
        void onTextDialogResult(int requestCode, Bundle args);

        void onTextDialogCancel(int requestCode);
    }
}
