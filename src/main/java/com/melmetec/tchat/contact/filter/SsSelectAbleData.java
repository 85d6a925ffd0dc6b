package com.melmetec.tchat.contact.filter;

import android.text.TextUtils;

/**
 * Computes the same index letter as its parent but reads through getNamePinyin(), so a subclass
 * that overrides that getter changes the letter.
 */
public abstract class SsSelectAbleData extends SelectAbleData {
	@Override
	public char getFistLetter() {
		if(!TextUtils.isEmpty(getNamePinyin())){
			char c = Character.toUpperCase(getNamePinyin().charAt(0));
			if (c >= 'A' && c <= 'Z')
				return c;
		}
		return '#';
	}
}
