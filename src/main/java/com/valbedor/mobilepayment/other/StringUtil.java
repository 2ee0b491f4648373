/*
 * Blank check that treats null, empty and whitespace-only strings alike by trimming first.
 */
package com.valbedor.mobilepayment.other;

public class StringUtil {
	/**
	 * String 是否为空串
	 * 
	 * @param str
	 *            字符串
	 * @return 如果为null、"" 或只有空白字符，返回 true, 否则返回 false
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
