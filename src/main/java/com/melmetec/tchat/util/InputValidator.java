/*
 * Checks user input with regular expressions that must match the whole string. The validate
 * methods return a numeric code, the is methods a boolean. Codes overlap across groups (1 means
 * empty for passwords, mobiles, fixed lines and codes alike), so a result only means something
 * next to the method that produced it. Each verify, check or other differently named method
 * forwards to one implementation.
 */
package com.melmetec.tchat.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types. The validate and verify methods return 0 for a good value,
 * else one of the codes below.
 */
public class InputValidator {

	public static final int PASSWORD_EMPTY = 1;
	/**
	 * Alias names share their values, so comparing against either name gives the same outcome.
	 */
	public static final int PASSWORD_BLANK = PASSWORD_EMPTY;
	public static final int PASSWORD_INVALID = 2;
	public static final int PASSWORD_FORMAT_ERROR = PASSWORD_INVALID;
	public static final int PASSWORD_ILLEGAL_CHAR = 3;
	public static final int PASSWORD_TOO_SHORT = 4;
	public static final int PASSWORD_MINILENGTH = PASSWORD_TOO_SHORT;
	public static final int PASSWORD_TOO_LONG = 5;
	public static final int PASSWORD_MAXLENGTH = PASSWORD_TOO_LONG;

	public static final int TELEPHONE_EMPTY = 1;
	public static final int TELEPHONE_INVALID = 2;
	public static final int TELEPHONE_ILLEGAL = 3;

	public static final int TEL_EMPTY = 1;
	public static final int TEL_INVALID = 2;

	public static final int VERIFYCODE_EMPTY = 1;
	public static final int VERIFYCODE_LENGTH_ERROR = 2;
	public static final int VERIFYCODE_INVALID = 3;

	private static final int PASSWORD_MIN = 6;
	private static final int PASSWORD_MAX = 16;
	private static final int VERIFYCODE_LENGTH = 5;

	private static boolean matches(String regex, String s) {
		// Null never matches, and Pattern.matches needs the whole string to match, not just a
		// part.
		return s != null && Pattern.matches(regex, s);
	}

	/** 6 to 16 visible ASCII characters, not all of one kind. */
	public static int validatePassword(String password) {
		// Checks run in this order and the first that fails decides: "ab c" gives 3 for its space
		// before the length is checked, and "abc" gives 4.
		if (TextUtils.isEmpty(password) || password.trim().length() == 0) {
			return PASSWORD_EMPTY;
		}
		// Allows only 0x21 to 0x7e, so spaces, non-ASCII letters and control characters fail.
		if (!matches("[\\x21-\\x7e]+", password)) {
			return PASSWORD_ILLEGAL_CHAR;
		}
		if (password.length() < PASSWORD_MIN) {
			return PASSWORD_TOO_SHORT;
		}
		if (password.length() > PASSWORD_MAX) {
			return PASSWORD_TOO_LONG;
		}
		// Matches when a single character fills the whole string, so "aaaaaa" gives 2 while
		// "aaaaab" passes.
		if (matches("(.)\\1*", password)) {
			return PASSWORD_INVALID;
		}
		return 0;
	}

	public static int verifyPassword(String password) {
		return validatePassword(password);
	}

	/** A mobile number: 11 digits starting with 1. */
	public static int validateTelephone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return TELEPHONE_EMPTY;
		}
		// Characters are checked before the pattern: "138abc" gives 3, "12345" gives 2.
		if (!isDigits(phone)) {
			return TELEPHONE_ILLEGAL;
		}
		return isMobile(phone) ? 0 : TELEPHONE_INVALID;
	}

	public static int verifyTelephone(String phone) {
		return validateTelephone(phone);
	}

	public static int validatePhoneNumber(String phone) {
		return validateTelephone(phone);
	}

	/** A fixed-line number: 7 to 13 digits, maybe with '-'. */
	public static int validateTel(String tel) {
		if (TextUtils.isEmpty(tel)) {
			return TEL_EMPTY;
		}
		// Dashes count toward the 7 to 13 length: "010-1234567" is 11 characters.
		return isPhone(tel) ? 0 : TEL_INVALID;
	}

	public static int checkTelephone(String tel) {
		return validateTel(tel);
	}

	public static int validateVerifyCode(String code) {
		if (TextUtils.isEmpty(code)) {
			return VERIFYCODE_EMPTY;
		}
		if (!isDigits(code)) {
			return VERIFYCODE_INVALID;
		}
		// "12a45" gives 3 and "1234" gives 2.
		return code.length() == VERIFYCODE_LENGTH ? 0 : VERIFYCODE_LENGTH_ERROR;
	}

	public static int verifyVerifyCode(String code) {
		return validateVerifyCode(code);
	}

	public static boolean isEmail(String s) {
		return matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", s);
	}

	public static boolean isMobile(String s) {
		return matches("1\\d{10}", s);
	}

	public static boolean isPhone(String s) {
		return matches("[\\d-]{7,13}", s);
	}

	public static boolean isDigits(String s) {
		return matches("\\d+", s);
	}

	public static boolean isNumeric(String s) {
		return matches("-?\\d+", s);
	}

	public static boolean isDecimal(String s) {
		// A dot needs digits on both sides: "1.5" passes, "1." and ".5" fail.
		return matches("-?\\d+(\\.\\d+)?", s);
	}

	public static boolean isChinese(String s) {
		return matches("[\\u4e00-\\u9fa5]+", s);
	}

	/** Two to six Chinese characters. */
	public static boolean isChineseName(String s) {
		return matches("[\\u4e00-\\u9fa5]{2,6}", s);
	}

	public static boolean isPostCode(String s) {
		return matches("\\d{6}", s);
	}

	/** An 18-character id card number with a valid check digit. */
	public static boolean isIdCard(String s) {
		if (!matches("\\d{17}[\\dXx]", s)) {
			return false;
		}
		int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (s.charAt(i) - '0') * weight[i];
		}
		// The weighted sum of the first 17 digits, taken mod 11, picks the expected last character
		// from this string. The last character is upper-cased first, so 'x' counts as 'X'. With 17
		// zeros the sum is 0, so the last character must be '1'.
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
	}

	/** Text that is not blank and holds no characters EmojiFilter does not allow. */
	public static boolean isValidContent(String s) {
		return !TextUtils.isEmpty(s) && s.trim().length() > 0 && !EmojiFilter.containsInvalidChar(s);
	}

	public static boolean isValidLength(String s, int max) {
		// Null is never valid, and max itself is allowed.
		return s != null && s.length() <= max;
	}

	public static int getDigitCount(String s) {
		int count = 0;
		// Null counts as 0 digits.
		for (int i = 0; s != null && i < s.length(); i++) {
			if (Character.isDigit(s.charAt(i))) {
				count++;
			}
		}
		return count;
	}

	/** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown (by the number's prefix). */
	public static int getPhoneOperator(String phone) {
		// All three patterns need exactly 11 digits, so null, shorter numbers and other prefixes
		// give 0; the patterns are tried in this order.
		if (matches("1(3[4-9]|47|5[012789]|78|8[23478])\\d{8}", phone)) {
			return 1;
		}
		if (matches("1(3[0-2]|45|5[56]|76|8[56])\\d{8}", phone)) {
			return 2;
		}
		if (matches("1(33|53|77|8[019])\\d{8}", phone)) {
			return 3;
		}
		return 0;
	}

	public static int getPhoneType(String phone) {
		return getPhoneOperator(phone);
	}
}
