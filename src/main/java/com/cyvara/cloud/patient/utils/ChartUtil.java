/*
 * Maps blood-glucose readings onto a piecewise-linear chart axis, grades a reading as low, normal
 * or high, and formats values with one decimal or none depending on the unit. parseValue pairs
 * each FALSE_VALUE breakpoint with the TRUE_VALUE at the same index. getBgLevelByValue uses the
 * DEFAULT_ALL_VALUES bounds, with FALSE_VALUE_9 as the top. The formatters give whole numbers only
 * for the mg/dL unit string and one decimal otherwise. Two of them share the static DecimalFormat
 * instances and set HALF_UP rounding on those instances at each call.
 */
package com.cyvara.cloud.patient.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.cyvara.cloud.patient.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ChartUtil {

    public static final float MAX_VALUE = 18f;
    public static final float MIN_VALUE = 0f;

    /**
     * Chart-axis positions. parseValue maps the FALSE_VALUE segment starting at index n onto the
     * TRUE_VALUE segment starting at the same index, so readings 4 to 6 map onto positions 4 to 6
     * with slope 1.
     */
    public static final float TRUE_VALUE_1 = 0f;
    public static final float TRUE_VALUE_2 = 2f;
    public static final float TRUE_VALUE_3 = 4f;
    public static final float TRUE_VALUE_4 = 6f;
    public static final float TRUE_VALUE_5 = 8f;
    public static final float TRUE_VALUE_6 = 10f;
    public static final float TRUE_VALUE_7 = 12f;
    public static final float TRUE_VALUE_8 = 14f;
    public static final float TRUE_VALUE_9 = 16f;
    public static final float TRUE_VALUE_10 = 17f;

    /**
     * Input breakpoints in ascending order. Each slope in parseValue is the TRUE step divided by
     * the FALSE step of its segment, e.g. (10 - 8) / (11 - 8) = 0.6666667 and (16 - 14) / (33.3 -
     * 20) = 0.15037595.
     */
    public static final float FALSE_VALUE_1 = 0f;
    public static final float FALSE_VALUE_2 = 2.5f;
    public static final float FALSE_VALUE_3 = 4f;
    public static final float FALSE_VALUE_4 = 6f;
    public static final float FALSE_VALUE_5 = 8f;
    public static final float FALSE_VALUE_6 = 11f;
    public static final float FALSE_VALUE_7 = 15f;
    public static final float FALSE_VALUE_8 = 20f;
    public static final float FALSE_VALUE_9 = 33.3f;

    //9个伪装值

    public static final Float[] DEFAULT_ALL_VALUES = {3.9f, 7.8f};

    /**
     * Each of these pairs holds a lower and then an upper bound. None of them is read in this
     * class, which grades readings by DEFAULT_ALL_VALUES.
     */
    public static final Float[] DEFAULT_BEFORE_MEAL_VALUES = {3.9f, 6.1f};

    public static final Float[] DEFAULT_AFTER_MEAL_VALUES = {4.4f, 7.8f};

    public static final Float[] DEFAULT_WEE_HOURS_VALUES = {3.9f, 6.1f};

    public static final Float[] DEFAULT_BEFORE_BREAKFAST_VALUES = {3.9f, 6.1f};

    public static final Float[] DEFAULT_AFTER_BREAKFAST_VALUES = {4.4f, 7.8f};

    public static final Float[] DEFAULT_BEFORE_LUNCH_VALUES = {3.9f, 6.1f};

    public static final Float[] DEFAULT_AFTER_LUNCH_VALUES = {4.4f, 7.8f};

    public static final Float[] DEFAULT_BEFORE_DINNER_VALUES = {3.9f, 6.1f};

    public static final Float[] DEFAULT_AFTER_DINNER_VALUES = {4.4f, 7.8f};

    public static final Float[] DEFAULT_BEFORE_SLEEP_VALUES = {3.9f, 6.1f};

    public static String getBgLevelByValue(Context context, float bg) {
        // Both bounds of the normal band are inclusive: 3.9 and 7.8 are normal, 3.89 is low and
        // 7.81 is high.
        if(bg >= MIN_VALUE && bg < DEFAULT_ALL_VALUES[0]) {
            return context.getResources().getString(R.string.low);
        } else if(bg >= DEFAULT_ALL_VALUES[0] && bg <= DEFAULT_ALL_VALUES[1]) {
            return context.getResources().getString(R.string.normal);
        } else if(bg > DEFAULT_ALL_VALUES[1] && bg <= FALSE_VALUE_9) {
            return context.getResources().getString(R.string.high);
        } else {
            // Reached for negative readings, readings above 33.3 and NaN. Anything not above 33.3
            // is reported low, and that includes NaN because every comparison with it is false.
            Resources resources = context.getResources();
            return bg > FALSE_VALUE_9 ? resources.getString(R.string.high) : resources.getString(R.string.low);
        }
    }

    /**
     * 将血糖值按分段线性关系映射到图表坐标（0~17）
     */
    public static double parseValue(float falseValue) {

        // The default 17.0 is kept for readings of 33.3 or more and for NaN, since NaN fails every
        // range check. The last segment only reaches 16 at its upper end, so the axis jumps from
        // about 16 to 17 at 33.3.
        double trueValue = 17.0;
        // Negative readings are clamped to the bottom of the axis.
        if (falseValue < MIN_VALUE) {
            trueValue = 0.0;
        } else if (falseValue >= FALSE_VALUE_1 && falseValue < FALSE_VALUE_2) {

            trueValue = (falseValue - FALSE_VALUE_1) * 0.8f + TRUE_VALUE_1;
        } else if (falseValue >= FALSE_VALUE_2 && falseValue <FALSE_VALUE_3) {

            // Example: 3.0 falls in this segment and maps to (3.0 - 2.5) * 1.3333334 + 2 ≈ 2.67.
            trueValue = (falseValue - FALSE_VALUE_2) * 1.3333334f + TRUE_VALUE_2;
        } else if (falseValue >= FALSE_VALUE_3 && falseValue <FALSE_VALUE_4) {

            trueValue = (falseValue - FALSE_VALUE_3) * 1f + TRUE_VALUE_3;
        } else if (falseValue >= FALSE_VALUE_4 && falseValue <FALSE_VALUE_5) {

            trueValue = (falseValue - FALSE_VALUE_4) * 1f + TRUE_VALUE_4;
        } else if (falseValue >= FALSE_VALUE_5 && falseValue <FALSE_VALUE_6) {

            trueValue = (falseValue - FALSE_VALUE_5) * 0.6666667f + TRUE_VALUE_5;
        } else if (falseValue >= FALSE_VALUE_6 && falseValue <FALSE_VALUE_7) {

            trueValue = (falseValue - FALSE_VALUE_6) * 0.5f + TRUE_VALUE_6;
        } else if (falseValue >= FALSE_VALUE_7 && falseValue < FALSE_VALUE_8) {

            trueValue = (falseValue - FALSE_VALUE_7) * 0.4f + TRUE_VALUE_7;
        } else if (falseValue >= FALSE_VALUE_8 && falseValue < FALSE_VALUE_9) {

            // Example: 25 maps to (25 - 20) * 0.15037595 + 14 ≈ 14.75.
            trueValue = (falseValue - FALSE_VALUE_8) * 0.15037595f + TRUE_VALUE_8;
        }
        return trueValue;
    }

    public static final DecimalFormat oneDFormat = new DecimalFormat("#0.0");
    public static final DecimalFormat intDFormat = new DecimalFormat("#0");

    /**
     * Gives a whole number only for exactly "mg/dL", matched case-sensitively with equals. A null,
     * empty or other unit gets one decimal. Because String.valueOf formats a float, 6 in mmol/L
     * prints as "6.0".
     */
    public static String parserDecimal(double value, String measureUnit) {
        if (TextUtils.isEmpty(measureUnit)) {
            return String.valueOf(parserOneDecimal(value));
        }

        if (MeasureUnitType.MG.equals(measureUnit)) {
            return String.valueOf(parserInt(value));
        } else {
            return String.valueOf(parserOneDecimal(value));
        }
    }

    public static String parserDecimal2(double value, String measureUnit) {
        // DecimalFormat uses the default locale's symbols, so a comma decimal separator is
        // replaced with a dot. For example, 6.25 gives "6.3", and 120.5 in mg/dL gives "121".
        oneDFormat.setRoundingMode(RoundingMode.HALF_UP);
        intDFormat.setRoundingMode(RoundingMode.HALF_UP);
        if (TextUtils.isEmpty(measureUnit)) {
            return oneDFormat.format(value).replace(",", ".");
        }
        DecimalFormat df = (!MeasureUnitType.MG.equals(measureUnit)) ? oneDFormat : intDFormat;
        return df.format(value).replace(",", ".");
    }

    /**
     * 返回不带小数位的血糖值
     */
    public static int parserInt(double value) {
        // new BigDecimal(double) keeps the exact binary value, so 120.5 rounds up to 121, while a
        // value stored just below a .5 rounds down.
        BigDecimal b = new BigDecimal(value);
        return b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * 返回带一个小数位的血糖值
     */
    public static float parserOneDecimal(double value) {
        // The exact binary value is what gets rounded, so 5.55, which is stored slightly below
        // 5.55, becomes 5.5 rather than 5.6.
        BigDecimal b = new BigDecimal(value);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float parserOneDecimal2(double value) {
        oneDFormat.setRoundingMode(RoundingMode.HALF_UP);
        // Replacing the comma lets Float.parseFloat read output from comma-decimal locales. The
        // "#0.0" pattern has no grouping, so no other comma can appear.
        return Float.parseFloat(oneDFormat.format(value).replace(",", "."));
    }

    /**
     * Unit strings compared with equals. Only MG changes the formatting in this class.
     */
    public interface MeasureUnitType {
        String MMOL = "mmol/L";
        String MG = "mg/dL";
    }
}
