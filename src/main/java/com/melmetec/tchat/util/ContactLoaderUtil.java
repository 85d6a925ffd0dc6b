/*
 * Reads every phone-number row of the contacts provider and turns each into a ContectMatchModel
 * with the name, the cleaned number, pinyin and index letter. A contact with several numbers
 * yields several entries.
 */
package com.melmetec.tchat.util;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.melmetec.tchat.http.ss.bean.ContectMatchModel;
import com.melmetec.tchat.management.init.PinyinHelper;
import com.melmetec.tchats.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts (name and number).
 */
public class ContactLoaderUtil {

	public static List<ContectMatchModel> loadContacts() {
		List<ContectMatchModel> contacts = new ArrayList<ContectMatchModel>();
		// The projection order fixes the column indexes read below: 0 is the display name, 1 the
		// number.
		Cursor cursor = App.getAppContext().getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		// A null cursor gives an empty list, never null.
		if (cursor == null) {
			return contacts;
		}
		try {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String phone = cursor.getString(1);
				if (phone == null) {
					continue;
				}
				ContectMatchModel contact = new ContectMatchModel();
				contact.setName(name);
				// Keeps only digits and '+', so "12 34-56" becomes "123456".
				contact.setPhone(phone.replaceAll("[^0-9+]", ""));
				contact.setNamePinyin(PinyinHelper.getInstance().getPinyin(name));
				contact.setFistLetter(PinyinHelper.getInstance().getIndexLetter(name));
				contacts.add(contact);
			}
		} finally {
			cursor.close();
		}
		return contacts;
	}
}
