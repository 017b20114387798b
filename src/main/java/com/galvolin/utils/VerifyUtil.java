/*
 * Checks account names and phone numbers. It returns null when the value is valid, and otherwise
 * the first rule that fails: empty, then length, then characters.
 */
package com.galvolin.utils;

public class VerifyUtil {

	public static String verifyAccount(String account) {
		return verify(account, 4, 20, "\\w+");
	}

	public static String verifyPhone(String phone) {
		return verify(phone, 11, 11, "\\d+");
	}

	/**
	 * matches needs the whole value to fit, so "bad name" passes the 4-to-20 length check but
	 * fails on the space.
	 */
	private static String verify(String value, int min, int max, String chars) {
		if (value == null || value.length() == 0) {
			return "empty";
		}
		if (value.length() < min || value.length() > max) {
			return "wrong length";
		}
		if (!value.matches(chars)) {
			return "wrong characters";
		}
		return null;
	}
}
