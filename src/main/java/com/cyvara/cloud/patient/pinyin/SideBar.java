/*
 * A vertical index strip of the letters A to Z plus "#" for quick jumps in a list. A touch's y
 * position maps to one letter slot. When the slot changes, the letter goes to the listener and to
 * an optional overlay TextView, and onDraw highlights it. Lifting the finger or cancelling clears
 * the highlight and hides the overlay.
 */
package com.cyvara.cloud.patient.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvara.cloud.patient.R;

public class SideBar extends View {

    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};


    /**
     * -1 means no letter is highlighted; it is set only while a finger is on the strip.
     */
    public int currentIndex = -1;
    public TextView overlayTextView;
    public Paint paint = new Paint();
    public OnTouchingLetterChangedListener listener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context) {
        super(context);
    }

    public void setTextView(TextView textView) {
        this.overlayTextView = textView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = currentIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // The height is split into 27 equal slots, so with a height of 540 a touch at y = 100
        // gives 100 / 540 * 27 = 5, which is "F". Values between -1 and 0 truncate to 0, and
        // touches below the strip give 27 or more, which the range check skips.
        final int index = (int) (y / getHeight() * LETTERS.length);

        switch (action) {
            // Lifting the finger or a cancelled gesture clears the highlight and hides the overlay
            // letter.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundByDrawable(new ColorDrawable(Color.TRANSPARENT));
                currentIndex = -1;
                invalidate();
                if (overlayTextView != null) {
                    overlayTextView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // A press or a move shows the pressed background, even when the letter stays the
                // same.
                setBackgroundResource(R.drawable.sidebar_background);
                // Moving within the same slot fires no repeat callback.
                if (oldIndex == index) {
                    break;
                }
                if (index >= 0 && index < LETTERS.length) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (overlayTextView != null) {
                        overlayTextView.setText(LETTERS[index]);
                        overlayTextView.setVisibility(View.VISIBLE);
                    }
                    currentIndex = index;
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the whole gesture, including the final ACTION_UP, coming to
        // this view.
        return true;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int height = getHeight();
        final int width = getWidth();
        // Integer division: a height of 540 gives 20 pixels per letter, and letter i's baseline
        // sits at 20 * (i + 1).
        final int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.parseColor("#858c94"));
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(30);
            if (i == currentIndex) {
                paint.setColor(Color.parseColor("#FFFFFF"));
                paint.setFakeBoldText(true);
            }
            // Centres each letter horizontally by taking half its measured width from the middle.
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // Resetting clears the white colour and fake bold, so only the current letter is drawn
            // highlighted.
            paint.reset();
        }

    }

    private void setBackgroundByDrawable(Drawable drawable) {
        // setBackground exists from API 16; older devices use the older setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }
}
