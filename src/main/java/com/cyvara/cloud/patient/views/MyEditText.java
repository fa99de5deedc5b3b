/*
 * Numeric entry field that limits typing through an input filter, watches its own text and clamps
 * any value it can parse into the range 1.1 to 33.3 before reporting it as a float. Each edit
 * passes through onTextChanged, which recolours attached labels, then afterTextChanged, which
 * checks for letters, rewrites out-of-range text and notifies the value listener. Both listeners
 * and the attached labels are public fields that callers may set at any time, and each is checked
 * for null before use.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.cyvara.cloud.patient.utils.DecimalsLengthFilter;
import com.cyvara.cloud.patient.utils.StringUtil;

public class MyEditText extends AppCompatEditText implements TextWatcher {

    public static final int MAX_DIGITS = 4;
    public static final int DECIMAL_DIGITS = 1;


    public OnValueChangedListener mOnValueChangedListener = null;
    public OnEditTextIsContainsLetterListener mOnEditTextIsContainsLetterListener;

    public MyEditText(Context context) {

        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 限制4位整数，1位小数
        InputFilter[] filters = new InputFilter[]{new DecimalsLengthFilter(MAX_DIGITS, DECIMAL_DIGITS)};
        // setFilters replaces any filters given through XML attributes, so the decimal limit is
        // the only filter in force.
        this.setFilters(filters);

        // The field watches itself, so the setText inside setTextStr re-enters afterTextChanged.
        this.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Colouring only works after attachView with two non-zero colours; emptyTextColor is shown while
        // empty, filledTextColor otherwise.
        if (emptyTextColor != 0 && filledTextColor != 0 && attachViews != null) {
            if (s.toString().isEmpty()) {
                for (TextView attachView : attachViews) {
                    attachView.setTextColor(emptyTextColor);
                }
            } else {
                for (TextView attachView : attachViews) {
                    attachView.setTextColor(filledTextColor);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = getText().toString().trim();
        boolean isContainsLetter = StringUtil.isContainsLetter(str);
        if (mOnEditTextIsContainsLetterListener != null) {
            mOnEditTextIsContainsLetterListener.onEditTextIsContainsLetter(isContainsLetter);
        }
        // Text with letters is reported to the letter listener and then left as typed, with no
        // clamping and no value notification.
        if (isContainsLetter) {
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            // A lone dot cannot be parsed, so it is treated as below the minimum; for example
            // "0.5" and "1.0" become "1.1", "40" becomes "33.3" and "12.5" stays.
            if (".".equals(str)) {
                setTextStr("1.1");
            } else {
                float value = Float.parseFloat(str);
                if ("1.0".equals(str) || value < 1.0f) {
                    setTextStr("1.1");
                } else if (value > 33.3f) {
                    setTextStr("33.3");
                }
            }
        }
        // The text is read again because setTextStr may have replaced it; the nested
        // afterTextChanged caused by that setText runs first and also notifies, so a clamped value
        // reaches the listener twice. Empty text is reported as 0.
        if (getOnValueChangedListener() != null) {
            String sString = getText().toString().trim();
            if (TextUtils.isEmpty(sString)) {
                getOnValueChangedListener().onValueChanged(0f);
            } else {
                getOnValueChangedListener().onValueChanged(Float.parseFloat(sString));
            }
        }
    }

    /**
     * 设置光标到最后
     */
    public void setTextStr(String str) {
        setText(str);
        // Moving the cursor to the end lets further typing append after the replaced text.
        setSelection(str.length());
    }

    public OnValueChangedListener getOnValueChangedListener() {
        return mOnValueChangedListener;
    }

    /**
     * 值改变监听
     */
    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.mOnValueChangedListener = onValueChangedListener;
    }

    /**
     * Turning off focusability as well as enabled keeps the field from gaining focus by touch or
     * navigation while read-only.
     */
    public void setEditable(boolean editable) {
        setEnabled(editable);
        setFocusable(editable);
        setFocusableInTouchMode(editable);
    }

    public interface OnValueChangedListener {
        void onValueChanged(float v);
    }

    public interface OnEditTextIsContainsLetterListener {
        void onEditTextIsContainsLetter(boolean isContainsLetter);
    }

    public TextView[] attachViews;
    public int emptyTextColor, filledTextColor;

    /**
     * The labels are recoloured on each text change; if either colour is 0, onTextChanged skips
     * recolouring. The varargs array is stored as given.
     */
    public void attachView(int emptyTextColor, int filledTextColor, TextView... views) {
        this.emptyTextColor = emptyTextColor;
        this.filledTextColor = filledTextColor;
        this.attachViews = views;
    }

    public void setOnEditTextIsContainsLetterListener(OnEditTextIsContainsLetterListener onEditTextIsContainsLetterListener) {
        this.mOnEditTextIsContainsLetterListener = onEditTextIsContainsLetterListener;
    }

}
