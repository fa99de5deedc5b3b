/*
 * Numeric dose field. Each constructor calls init(), which sets a decimal number keyboard and
 * installs a single DecimalsLengthFilter built from MAX_DIGITS and DECIMAL_DIGITS (5 and 2).
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.cyvara.cloud.patient.utils.DecimalsLengthFilter;

/**
 * 描述信息:药物剂量输入框，只能输入数字，最多5位、2位小数
 */
public class DrugDoseEditText extends AppCompatEditText {

    public static final int MAX_DIGITS = 5;
    public static final int DECIMAL_DIGITS = 2;

    public DrugDoseEditText(Context context) {
        super(context);
        init();
    }

    public DrugDoseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrugDoseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // setFilters replaces the whole filter array, so filters set from XML, such as a
        // maxLength, no longer apply.
        setFilters(new InputFilter[]{new DecimalsLengthFilter(MAX_DIGITS, DECIMAL_DIGITS)});
    }
}
