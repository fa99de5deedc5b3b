/*
 * Message dialog built in code. The constructor lays out a white, rounded vertical panel holding a
 * centered message and an OK button that dismisses the dialog. It then sizes the window to four
 * fifths of the screen width and dims what is behind it; on Android 12 and later it also blurs it.
 * builder only calls the constructor, so the dialog still needs show().
 */
package com.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：背景变暗并模糊（Android 12起），显示一条消息和确定按钮
 */
public class BlurDialog extends Dialog {

    public BlurDialog(Activity activity, String message) {
        super(activity);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20 dp in pixels, which also sets the corner radius (half of it) and the blur radius.
        // E.g. density 3 gives 60 px padding, 30 px corners and a 30 px bottom padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, activity.getResources().getDisplayMetrics());

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding / 2f);
        content.setBackground(background);

        TextView messageTv = new TextView(activity);
        messageTv.setText(message);
        messageTv.setTextColor(0xFF303030);
        messageTv.setGravity(Gravity.CENTER);
        content.addView(messageTv);

        Button okBtn = new Button(activity);
        okBtn.setText(android.R.string.ok);
        okBtn.setBackground(null);
        okBtn.setTextColor(0xFF7774B7);
        okBtn.setOnClickListener(v -> dismiss());
        content.addView(okBtn);
        setContentView(content);

        Window window = getWindow();
        // A transparent window background lets only the rounded panel show, without the default
        // window background around its corners.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // E.g. a 1080 px wide screen gives a dialog 864 px wide.
        window.setLayout(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            // The blur radius is the same pixel value as the padding.
            window.getAttributes().setBlurBehindRadius(padding);
        }
    }

    public static BlurDialog builder(Activity activity, String message) {
        return new BlurDialog(activity, message);
    }
}
