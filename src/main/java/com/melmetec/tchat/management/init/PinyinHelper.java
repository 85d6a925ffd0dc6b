/*
 * Converts text to pinyin through pinyin4j, using a lower-case, toneless format set once in the
 * private constructor. toPinyinArray is the core: it gives one entry per char, taking the first
 * reading of a Chinese character and the lower-cased character itself otherwise. toPinyin,
 * getInitials and getIndexLetter all build on that array.
 */
package com.melmetec.tchat.management.init;

import android.content.Context;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * Pinyin of contact names (pinyin4j), for sorting, index letters and search.
 */
public class PinyinHelper {

	/**
	 * Created eagerly, so the format is set before any call.
	 */
	private static final PinyinHelper instance = new PinyinHelper();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PinyinHelper() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static PinyinHelper getInstance() {
		return instance;
	}

	/** Loads the pinyin table ahead of the first lookup. */
	public void init(Context context) {
		toPinyinArray("中");
	}

	/** Pinyin of each character (the character itself, lower case, when it has none). */
	public String[] toPinyinArray(String text) {
		if (text == null) {
			// Null gives an empty array, so toPinyin returns "" and getIndexLetter returns "#" for
			// null.
			return new String[0];
		}
		// Works per char, so a character outside the basic plane yields two entries, one per
		// surrogate.
		String[] result = new String[text.length()];
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] py = null;
			try {
				py = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// the format above is a valid one
			}
			// Only the first reading of a character with several is kept; non-Chinese text falls
			// back, so "A1" gives ["a","1"].
			result[i] = py != null && py.length > 0 ? py[0] : String.valueOf(c).toLowerCase(Locale.ROOT);
		}
		return result;
	}

	/** Whole pinyin of text, e.g. "zhangsan". */
	public String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		for (String py : toPinyinArray(text)) {
			sb.append(py);
		}
		return sb.toString();
	}

	public String getPinyin(String text) {
		return toPinyin(text);
	}

	/** First letter of each character's pinyin. */
	public String[] getInitials(String text) {
		String[] pinyin = toPinyinArray(text);
		for (int i = 0; i < pinyin.length; i++) {
			// Keeps the first letter of each entry, so "A1" gives ["a","1"].
			pinyin[i] = pinyin[i].length() > 0 ? pinyin[i].substring(0, 1) : "";
		}
		return pinyin;
	}

	/** The upper-case letter a name is listed under, "#" when it starts with no letter. */
	public String getIndexLetter(String text) {
		// "anna" gives "A", a name starting with a digit gives "#", and empty or null text gives
		// "#".
		String py = toPinyin(text);
		char c = py.length() > 0 ? Character.toUpperCase(py.charAt(0)) : '#';
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
