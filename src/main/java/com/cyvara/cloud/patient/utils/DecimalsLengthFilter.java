/*
 * Limits an edit field to max characters and at most decimalDigits digits after the dot. It
 * returns "" to reject an edit, null to accept it, or a shortened source.
 */
package com.cyvara.cloud.patient.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalsLengthFilter extends InputFilter.LengthFilter {
	/**
	 * 限制输入最大长度
	 */
	public int max = 1;
	/**
	 * 限制最多输入小数位
	 */
	public int decimalDigits = 1;

	public DecimalsLengthFilter(int maxNum, int decimalDigits) {
		super(maxNum);
		this.max = maxNum;
		this.decimalDigits = decimalDigits;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// 输入长度控制
		int keep = max - (dest.length() - (dend - dstart));
		if (keep <= 0) {
			return "";
		} else if (keep >= end - start) {
		    String digs = dest.toString();
		    // 小数点位置
		    int dotposition;
		    if (start < end) {
		        // 输入内容
		        dotposition = digs.indexOf(".");
		        if (-1 == dotposition) {
		        	if (digs.startsWith("0") && !source.equals(".")) {
		        		return "";// 让第一位为0的情况开启可以继续输入.
		        	} else if (source.equals(".") && dest.length() - dstart > this.decimalDigits) {
			            return "";// 不允许输入.之后的位数过长
			        }
				} else {
					if (dotposition < dstart) {
			            // Counts characters from the dot to the end. With decimalDigits 1 and dest
			            // "12.3", 4 - 2 = 2 exceeds 1, so another digit is refused, while "12."
			            // still allows one.
			            if (dest.length() - dotposition > this.decimalDigits) {
			                return "";// 不允许输入.之后的位数过长
			            }
			        }
				}
		    }
		    return null;// 输入无问题
		} else {
			int keep2 = keep + start;
			if (Character.isHighSurrogate(source.charAt(keep2 - 1))) {
				--keep2;
			}
			if (keep2 == start) {
				return "";
			}
			return source.subSequence(start, keep2);
		}
	}
}
