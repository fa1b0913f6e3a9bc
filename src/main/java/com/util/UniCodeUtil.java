package com.util;

import android.content.Context;

public class UniCodeUtil {

	/**
	 * Writes every char of text as a backslash, "u" and four lower-case hex digits. With the
	 * backslashes removed, 中国银行 becomes u4e2du56fdu94f6u884c, the name of that bank's
	 * drawable. A null text gives "".
	 */
	public static String toUnicodeString(String text) {
		StringBuilder sb = new StringBuilder();
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				sb.append(String.format("\\u%04x", (int) text.charAt(i)));
			}
		}
		return sb.toString();
	}

	/**
	 * Makes the text of a reply to send. The screen shows the reply as typed, and replies read
	 * back from the server are shown as they come, so the text goes out unchanged.
	 */
	public static String convertToMsg(String text, Context context) {
		return text;
	}
}
