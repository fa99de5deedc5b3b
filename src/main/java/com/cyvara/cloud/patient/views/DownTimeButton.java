/*
 * Countdown button for getting a verification code. start() saves the current text, disables the
 * button and runs a 60-second CountDownTimer that shows the remaining seconds on each tick.
 * onFinish, cancel() and detaching from the window all end in reset(), which restores the saved
 * text and re-enables the button. cancel() only resets when a timer exists, so calling it with
 * nothing running leaves the text alone.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 描述信息:获取验证码按钮，start后倒计时60秒显示剩余秒数且不可点击，结束或cancel后恢复原文字
 */
public class DownTimeButton extends AppCompatButton {

    public static final long TOTAL_MILLIS = 60 * 1000;

    public CharSequence normalText;
    public CountDownTimer timer;

    public DownTimeButton(Context context) {
        super(context);
    }

    public DownTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownTimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        // Stops any running countdown and restores its saved text first, so normalText captured
        // next is the real label and not a "42s" reading.
        cancel();
        normalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(TOTAL_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so the display never reads 0s before onFinish; e.g. 1,500 ms left
                // gives (1500 + 999) / 1000 = 2, shown as "2s".
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                reset();
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            reset();
        }
    }

    private void reset() {
        timer = null;
        setText(normalText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it does not keep calling setText on a view that has left the window.
        cancel();
        super.onDetachedFromWindow();
    }
}
