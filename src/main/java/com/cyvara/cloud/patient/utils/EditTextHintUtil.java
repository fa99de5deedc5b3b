package com.cyvara.cloud.patient.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * EditText设置Hint属性的工具类
 */
public class EditTextHintUtil {

    /**
     * 设置EditText的提示字符属性
     * 实现Hint大小和颜色的设置
     *
     * @param hintStr    setHint内容
     * @param pxSize     所设置的Hint字符大小
     * @param isDipValue true: 字号大小为DP值，false：字号大小为PX值
     * @param hintColor  所需要设置的Hint字符颜色
     */
    public static SpannedString setEditTextHint(String hintStr, int pxSize, boolean isDipValue, Integer hintColor) {
        // A span is applied only when requested: size if pxSize > 0, colour if hintColor is
        // non-null. Each span covers the whole hint.
        SpannableString hintSpannable = new SpannableString(hintStr);

        if (pxSize > 0) {
            //判断Hint字符串大小设置是否为0，若为0则说明不进行Hint字符串大小设置
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(pxSize, isDipValue);
            hintSpannable.setSpan(sizeSpan, 0, hintSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (hintColor != null) {
            //判断Hint字符串颜色设置是否为空，若为空则说明不进行颜色设置
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(hintColor);
            hintSpannable.setSpan(colorSpan, 0, hintSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return new SpannedString(hintSpannable);
    }

    /**
     * 设置EditText的提示字符属性
     * 仅实现Hint颜色的修改
     *
     * @param hintStr   setHint内容
     * @param hintColor 所需要设置的Hint字符颜色
     */
    public static SpannedString setEditTextHintColor(String hintStr, Integer hintColor) {
        // A size of 0 skips the size span, so isDipValue has no effect.
        return setEditTextHint(hintStr, 0, true, hintColor);
    }

    /**
     * 设置EditText的提示字符属性
     * 仅实现Hint大小的修改
     *
     * @param hintStr    所需要设置的setHint字符串内容
     * @param pxSize     所设置的Hint字符大小
     * @param isDipValue true: 字号大小为DP值，false：字号大小为PX值
     */
    public static SpannedString setEditTextHintSize(String hintStr, int pxSize, boolean isDipValue) {
        // A null colour skips the colour span.
        return setEditTextHint(hintStr, pxSize, isDipValue, null);
    }
}
