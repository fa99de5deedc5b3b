/*
 * Turns a glucose reading and its abnormality code into display text, using UnusualTypeEnum to
 * supply a description and a color. In most methods a code below 3 shows the number itself and any
 * other code shows the enum's description instead. The variants add a trailing line break, a level
 * description in full-width parentheses, or a unit after the number. One variant returns plain
 * text with no color.
 */
package com.cyvara.cloud.patient.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.cyvara.cloud.patient.enums.BloodGlucoseUnitTypeEnum;
import com.cyvara.cloud.patient.enums.UnusualTypeEnum;

/**
 * 血糖数值辅助工具类
 */
public class BloodGlucoseUtil {

    /**
     *
     * @param gluValue glu数值
     * @param unusualType 异常类型
     */
    public static Spannable getGluValue(float gluValue, int unusualType){
        return getGluValue(gluValue, unusualType, false);
    }

    /**
     *
     * @param gluValue glu数值
     * @param unusualType 异常类型
     * @param nextRow 是否在末尾换行
     * @return 带颜色的血糖值描述
     */
    public static Spannable getGluValue(float gluValue, int unusualType, boolean nextRow){
        UnusualTypeEnum unusualTypeEnum = UnusualTypeEnum.getUnusualTypeEnum(unusualType);
        String desc = unusualTypeEnum.getDesc();
        int colorId = unusualTypeEnum.getColorId();

        if(unusualType < 3){  //值
            desc = String.valueOf(gluValue);
        }

        // The color span ends at desc's length, so the optional trailing newline is not colored.
        Spannable spannable = new SpannableString(desc + (nextRow != false ? "\n" : ""));
        spannable.setSpan(new ForegroundColorSpan(colorId),0,desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     *
     * @param gluValue glu数值
     * @param unusualType 异常类型
     * @return 带颜色的血糖值和判定描述 例：34.5（偏低）
     */
    public static Spannable getGluValueAndLevelDesc(float gluValue, int unusualType){
        UnusualTypeEnum unusualTypeEnum = UnusualTypeEnum.getUnusualTypeEnum(unusualType);
        String desc = unusualTypeEnum.getDesc();
        int colorId = unusualTypeEnum.getColorId();
        String levelDesc = desc;

        // Chooses by enum constant, not by the code-below-3 test the other methods use. LOW,
        // NORMAL and HIGH show the number, with the enum's description as the level. LOW_SIGN and
        // HIGH_SIGN keep their own description and take the LOW or HIGH description as the level.
        // Any other constant shows its description twice.
        switch (unusualTypeEnum){
            case LOW:
            case NORMAL:
            case HIGH:  //值
                desc = String.valueOf(gluValue);
                break;
            case LOW_SIGN:
                levelDesc = UnusualTypeEnum.LOW.getDesc();
                break;
            case HIGH_SIGN:
                levelDesc = UnusualTypeEnum.HIGH.getDesc();
                break;
        }

        Spannable spannable = new SpannableString(desc + "（" + levelDesc + "）");
        // Unlike getGluValue, this colors the whole string, parentheses included.
        spannable.setSpan(new ForegroundColorSpan(colorId),0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     *
     * @param gluValue glu数值
     * @param unitType 单位类型
     * @param unusualType 异常类型
     */
    public static Spannable getGluValueAndUnit(float gluValue, int unitType, int unusualType){
        UnusualTypeEnum unusualTypeEnum = UnusualTypeEnum.getUnusualTypeEnum(unusualType);
        String desc = unusualTypeEnum.getDesc();
        int colorId = unusualTypeEnum.getColorId();
        Spannable spannable;
        String unitDesc;

        if(unusualType < 3){  //值
            unitDesc = BloodGlucoseUnitTypeEnum.getUnit(unitType);
            spannable = new SpannableString(String.valueOf(gluValue) + unitDesc);
            // The span end leaves out the unit: for 5.6 the text starts with "5.6", so only those
            // 3 characters are colored and the unit keeps the default color.
            spannable.setSpan(new ForegroundColorSpan(colorId),0, spannable.length() - unitDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            spannable = new SpannableString(desc);
            spannable.setSpan(new ForegroundColorSpan(colorId),0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     *
     * @param gluValue glu数值
     * @param unusualType 异常类型
     * @return 无颜色的血糖值
     */
    public static String getGluValueNonColor(float gluValue, int unusualType){
        UnusualTypeEnum unusualTypeEnum = UnusualTypeEnum.getUnusualTypeEnum(unusualType);
        String desc = unusualTypeEnum.getDesc();

        // Same code-below-3 rule as getGluValue, with no span.
        if(unusualType < 3){  //值
            desc = String.valueOf(gluValue);
        }

        return desc;
    }
}
