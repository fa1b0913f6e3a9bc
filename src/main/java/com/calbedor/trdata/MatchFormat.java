/*
 * Provides static checks on typed text. telephone and mail must match the whole string, so leading
 * or trailing spaces make them fail.
 */
package com.calbedor.trdata;

/**
 * Format checks for what the user types.
 */
public class MatchFormat {

	/**
	 * True when str holds a slash or a backslash.
	 */
	public static boolean spirt(String str) {
		return str.indexOf('/') >= 0 || str.indexOf('\\') >= 0;
	}

	/**
	 * True when str is a mobile number: exactly 11 digits 0-9.
	 */
	public static boolean telephone(String str) {
		// Only the digit count is checked: "12345678901" passes, while a 10-digit string fails.
		return str.matches("[0-9]{11}");
	}

	/**
	 * True when str has the form name@domain.suffix, e.g. user.name@mail.example.com.
	 */
	public static boolean mail(String str) {
		// At least one dot is needed after the @, so "a@host" fails.
		return str.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+");
	}
}
