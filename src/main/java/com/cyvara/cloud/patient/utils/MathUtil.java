/*
 * Provides a dispersion measure for float lists and random number helpers.
 */
package com.cyvara.cloud.patient.utils;

import java.util.List;
import java.util.Random;

public class MathUtil {
    
    /**
     * 方差是在概率论和统计方差衡量随机变量或一组数据时离散程度的度量
     * 概率论中方差用来度量随机变量和其数学期望（即均值）之间的偏离程度
     * 统计中的方差（样本方差）是每个样本值与全体样本值的平均数之差的平方值的平均数
     * 在许多实际问题中，研究方差即偏离程度有着重要意义
     * 
     * 方差算法要点：平均值，差值，平方和，平均，开方
     */
    public static double getVariance(List<Float> datas, float aver) {
        
        // Null or empty input returns -1 and a single value returns 0, both before any division by
        // count - 1.
        if (datas == null || datas.isEmpty()) {
            return -1.0d;
        }
        
        int count = datas.size();
        
        if (1 == count) {
            return 0.0d;
        }
        
        double variance = 0.0d;
        
        for (int i = 0; i < count; i++) {
            variance += Math.pow((datas.get(i) - aver), 2);//差值
        }
        // Dividing by count - 1 and then taking the square root gives the sample standard
        // deviation around aver: values 1 and 3 with aver 2 give sqrt(2 / 1) ≈ 1.414.
        variance /= count - 1;
        
        variance = Math.sqrt(variance);
        
        return variance;
    }
    
    /**
     * 获取10000以内的随机整数
     * @return
     */
    public static int randomInt() {
        return randomInt(10000);
    }
    
    /**
     * 获取bound以内的随机整数
     * @param bound
     * @return
     */
    public static int randomInt(int bound) {
        return new Random().nextInt(bound);
    }

    /**
     * 获取10000以内的随机长整数
     * @return
     */
    public static long randomLong() {
        return randomLong(10000);
    }
    
    /**
     * 获取bound以内的随机长整数
     * @param bound
     * @return
     */
    public static long randomLong(long bound) {
        // Rounding Math.random() * bound gives 0 to bound inclusive, so randomLong(10000) can
        // return 10000, while randomInt excludes its bound.
        return Math.round(Math.random() * bound);
    }
}
