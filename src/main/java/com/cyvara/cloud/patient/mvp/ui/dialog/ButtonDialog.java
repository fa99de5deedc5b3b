/*
 * Bottom-anchored choice dialog with up to two option buttons and a cancel button, kept as one
 * shared static instance. show() creates or reuses that instance, returns it unchanged when it is
 * already showing or added, and otherwise stores the arguments and adds it at once. onResume
 * copies the arguments into the button texts, request code and position and then lays out the
 * buttons; a click reports result 1, 2 or 3 with the request code to the listener and dismisses.
 * onDestroy clears the shared instance, so the next show() builds a fresh dialog.
 */
package com.cyvara.cloud.patient.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.utils.ScreenUtil;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ButtonDialog extends BaseAppCompatDialogFragment {

    public static final String TAG = ButtonDialog.class.getSimpleName();
    public static ButtonDialog instance = null;

    /**
     * The first call creates the shared instance; later calls reuse it until it is destroyed.
     */
    public static ButtonDialog show(FragmentManager fm, Bundle args){
        if(instance == null){
            synchronized (ButtonDialog.class){
                if(instance == null){
                    instance = new ButtonDialog();
                }
            }
        }

        Dialog dialog = instance.getDialog();
        // Reads as (dialog showing) or (fragment added), so a second call while the dialog is up
        // returns it without replacing its arguments.
        if(dialog != null && dialog.isShowing() || instance.isAdded()){
            return instance;
        }
        instance.setArguments(args);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(instance, TAG);
        // Committing immediately makes isAdded() true before returning, so a repeated call right
        // after is caught by the check above.
        ft.commitNowAllowingStateLoss();
        return instance;
    }

    public interface OnButtonDialogListener{
        void onButtonDialogResult(Class<?> clazz, int requestCode, int resultCode, Intent data);
    }

    public OnButtonDialogListener onButtonDialogListener;

    public String item1Text;
    public String item2Text;
    public String item3Text;
    public int requestCode;
    public int position;

    public Button takePhotoBtn;
    public Button fromGalleryBtn;
    public Button cancelBtn;

    public View dividerLine;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the current shared instance clears the static field, so destroying an older dialog
        // does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are applied here, after onCreateView has found the buttons that updateButtons
        // changes.
        loadArguments();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart, so its window can now be anchored to the bottom and sized.
        getDialog().setCanceledOnTouchOutside(true);
        //设置window属性达到效果
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setBackgroundDrawableResource(R.color.transparent); // 必须设置，否则不能全屏（设置dialog背景透明）
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.CustomAlertDialogAnim); // 添加动画
        //新建一个显示屏幕尺寸的实例
        DisplayMetrics dm = new DisplayMetrics();
        //让这个实例类获取当前屏幕的具体属性
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置dialog宽度，距离屏幕两边各10dp
        window.setLayout(dm.widthPixels - ScreenUtil.dip2px(getActivity(), 20), WindowManager.LayoutParams.WRAP_CONTENT); // -20 设置dialog宽度
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_button, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // A position of -1, the value used when none was passed, sends a null Intent; position 3
        // sends an Intent whose "position" extra is 3.
        Intent intent = position != -1 ? new Intent() : null;
        if(intent != null){
            intent.putExtra("position", position);
        }
        switch (v.getId()) {
            case R.id.item_1_btn:
                if (onButtonDialogListener != null) {
                    onButtonDialogListener.onButtonDialogResult(ButtonDialog.class, requestCode, 1, intent);
                }
                break;
            case R.id.item_2_btn:
                if (onButtonDialogListener != null) {
                    onButtonDialogListener.onButtonDialogResult(ButtonDialog.class, requestCode, 2, intent);
                }
                break;
            case R.id.cancel_btn:
                if (onButtonDialogListener != null) {
                    onButtonDialogListener.onButtonDialogResult(ButtonDialog.class, requestCode, 3, intent);
                }
                break;
            default:
                // Clicks from any other view neither report a result nor dismiss the dialog.
                return;
        }
        dismiss();
    }

    @Override
    public int getBuglyTag() {
        return 145769;
    }

    public final void loadArguments() {
        Bundle bundle = getArguments();
        // Without arguments, the fields keep their earlier values and the buttons keep their
        // current state.
        if (null != bundle) {
            requestCode = bundle.getInt("requestCode", -1);

            item1Text = bundle.getString("item_1_Text");
            // Missing or empty texts fall back to default labels: take photo, choose from gallery
            // and cancel.
            if (TextUtils.isEmpty(item1Text)) {
                item1Text = getString(R.string.take_photo);
            }

            item2Text = bundle.getString("item_2_Text");
            if (TextUtils.isEmpty(item2Text)) {
                item2Text = getString(R.string.from_gallery_select);
            }

            item3Text = bundle.getString("item_3_Text");
            if (TextUtils.isEmpty(item3Text)) {
                item3Text = getString(R.string.cancel);
            }
            position = bundle.getInt("position", -1);

            bundle.getInt("type", -1);

            // Both flags default to false, so arguments without them show only the cancel button.
            updateButtons(bundle.getBoolean("isShow_1", false), bundle.getBoolean("isShow_2", false));
        }
    }

    /**
     * Needs initViews to have run first. With both options shown, the first button gets
     * top-rounded corners and a divider below it; with only the first shown it gets fully rounded
     * corners and no divider.
     */
    public final void updateButtons(boolean isShow_1, boolean isShow_2) {
        takePhotoBtn.setVisibility(isShow_1 ? View.VISIBLE : View.GONE);
        fromGalleryBtn.setVisibility(isShow_2 ? View.VISIBLE : View.GONE);
        takePhotoBtn.setGravity(fromGalleryBtn.getVisibility() == View.VISIBLE ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        takePhotoBtn.setBackgroundResource(fromGalleryBtn.getVisibility()
                == View.VISIBLE ? R.drawable.dialog_item_bg_white_top_corner_selector : R.drawable.dialog_item_bg_white_corner_selector);
        dividerLine.setVisibility(fromGalleryBtn.getVisibility() == View.VISIBLE? View.VISIBLE : View.GONE);

        takePhotoBtn.setText(item1Text);
        fromGalleryBtn.setText(item2Text);
        cancelBtn.setText(item3Text);
    }

    /**
     * Saves the buttons and divider for later layout changes and sends all three buttons' clicks
     * to onClick.
     */
    public void initViews(View rootView) {
        takePhotoBtn = rootView.findViewById(R.id.item_1_btn);
        fromGalleryBtn = rootView.findViewById(R.id.item_2_btn);
        cancelBtn = rootView.findViewById(R.id.cancel_btn);
        dividerLine = rootView.findViewById(R.id.line);

        takePhotoBtn.setOnClickListener(this);
        fromGalleryBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);


    }

    /**
     * Returns the shared static instance rather than this, which is the same object when the
     * dialog came from show().
     */
    public ButtonDialog setOnButtonDialogListener(OnButtonDialogListener onButtonDialogListener) {
        this.onButtonDialogListener = onButtonDialogListener;
        return instance;
    }
}
