/*
 * String checks that accept null. isEmpty treats null and zero length alike, and isNumeric accepts
 * only ASCII digits.
 */
package com.util;

public class StringUtil {

	/**
	 * True for null and for "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * True when str has at least one char and every char is a digit 0-9.
	 */
	public static boolean isNumeric(String str) {
		if (isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Signs, spaces and full-width digits all fail: "-1", "1 2" and "１" give false.
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}
}
