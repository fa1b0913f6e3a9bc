/*
 * Validates a resident ID number one step at a time: length, digits, birth date, province code,
 * and for 18 characters the weighted check character. It returns the first failing message or
 * "true". Bank cards are checked by the Luhn sum.
 */
package com.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Checks of the numbers a buyer enters: the resident ID number (15 or 18 characters: area code,
 * birth date, check character) and the bank card number (Luhn check digit).
 */
public class IDCard {

	/** Province codes: the first two digits of an ID number. */
	private static final String AREAS = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
	/**
	 * One weight for each of the first 17 digits, used in order.
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/**
	 * Indexed by the weighted sum mod 11 to give the expected 18th character.
	 */
	private static final String CHECKS = "10X98765432";

	/**
	 * @return "true" for a valid ID number, otherwise the message to show
	 * @throws ParseException declared for the callers, which catch it; an unreadable birth date
	 *             gives a message instead
	 */
	public static String IDCardValidate(String IDStr) throws ParseException {
		// Upper-casing lets a typed lower-case x match the X in CHECKS.
		String id = IDStr == null ? "" : IDStr.trim().toUpperCase();
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		// a 15-character number is the old form: two-digit year, no check character
		String ai = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6, 15);
		// In the 18-character form the last character is left out here, so a final X passes this
		// test.
		if (!ai.matches("[0-9]+")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
		}
		// In both forms, characters 6 to 13 of ai are the birth date: 110105491231002 becomes ai
		// 11010519491231002, with birth 19491231.
		String birth = ai.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing makes 19990230 fail instead of rolling over into March.
		format.setLenient(false);
		Date date;
		try {
			date = format.parse(birth);
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		Calendar oldest = Calendar.getInstance();
		oldest.add(Calendar.YEAR, -150);
		// Rejects a future birth date and one more than 150 years before today.
		if (date.after(new Date()) || date.before(oldest.getTime())) {
			return "身份证生日不在有效范围";
		}
		// The commas on both sides mean only a whole two-digit entry matches, never digits
		// spanning two entries.
		if (AREAS.indexOf("," + ai.substring(0, 2) + ",") < 0) {
			return "身份证地区编码错误";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (ai.charAt(i) - '0') * WEIGHTS[i];
			}
			if (CHECKS.charAt(sum % 11) != id.charAt(17)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "true";
	}

	/** A bank card number: 16 to 19 digits whose last digit is the Luhn check digit. */
	public static boolean checkBankCard(String cardId) {
		if (cardId == null || !cardId.matches("[0-9]{16,19}")) {
			return false;
		}
		int sum = 0;
		// k counts positions from the rightmost digit. Every second one is doubled, and 9 is taken
		// off when the result passes 9, so 8 becomes 16, then 7.
		for (int i = cardId.length() - 1, k = 0; i >= 0; i--, k++) {
			int d = cardId.charAt(i) - '0';
			if (k % 2 == 1) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
		}
		return sum % 10 == 0;
	}
}
