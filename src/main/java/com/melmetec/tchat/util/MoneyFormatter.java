/*
 * Writes an amount in Chinese capital numerals for yuan, jiao and fen, after rounding to whole
 * fen.
 */
package com.melmetec.tchat.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts in Chinese capital numerals, as on a receipt.
 */
public class MoneyFormatter {

	private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
	private static final String[] UNITS = { "", "拾", "佰", "仟" };
	private static final String[] GROUPS = { "", "万", "亿" };

	/** "123.45" -> "壹佰贰拾叁元肆角伍分"; "" when amount is not a number. */
	public static String toUpperAmount(String amount) {
		BigDecimal value;
		try {
			// Rounds half up to fen, so "1.005" becomes 1.01; null or non-numeric text ends in the
			// catch.
			value = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (RuntimeException e) {
			return "";
		}
		long fen = value.movePointRight(2).longValue();
		long yuan = fen / 100;
		StringBuilder sb = new StringBuilder();
		if (yuan > 0) {
			String digits = String.valueOf(yuan);
			boolean zero = false;
			boolean groupUsed = false;
			for (int i = 0; i < digits.length(); i++) {
				int d = digits.charAt(i) - '0';
				int pos = digits.length() - 1 - i;
				if (d == 0) {
					zero = true;
				} else {
					if (zero) {
						sb.append('零');
						zero = false;
					}
					sb.append(DIGITS.charAt(d)).append(UNITS[pos % 4]);
					groupUsed = true;
				}
				// After the last digit of each four-digit group a group unit is written, but only
				// when that group had a nonzero digit. A pending zero is written before the next
				// nonzero digit, so 100005 becomes 壹拾万零伍元.
				if (pos % 4 == 0 && pos > 0 && groupUsed) {
					sb.append(GROUPS[pos / 4 % GROUPS.length]);
					groupUsed = false;
				}
			}
			sb.append('元');
		}
		int jiao = (int) (fen / 10 % 10);
		int f = (int) (fen % 10);
		if (jiao == 0 && f == 0) {
			return sb.length() == 0 ? "零元整" : sb.append('整').toString();
		}
		if (jiao > 0) {
			sb.append(DIGITS.charAt(jiao)).append('角');
		} else if (yuan > 0) {
			sb.append('零');
		}
		if (f > 0) {
			sb.append(DIGITS.charAt(f)).append('分');
		}
		return sb.toString();
	}
}
