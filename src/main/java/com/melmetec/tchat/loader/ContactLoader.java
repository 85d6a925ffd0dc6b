package com.melmetec.tchat.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.melmetec.tchat.contact.filter.ContactPinyinComparator;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.bean.ContactBaseInfor;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads the current user's collected contacts, sorted by ContactPinyinComparator.
 */
public class ContactLoader extends AsyncTaskLoader {
	ArrayList<ContactBaseInfor> contacts;

	public ContactLoader(Context context) {
		super(context);
	}

	@Override
	public void deliverResult(Object contacts) {
		setContacts((ArrayList<ContactBaseInfor>) contacts);
	}

	@Override
	public Object loadInBackground() {
		return loadContacts();
	}

	public ArrayList<ContactBaseInfor> loadContacts() {
		ArrayList<ContactBaseInfor> list = WiDbHelperMgr
				.getInstance().getContactDao()
				.getContactList((int) UserSession.getInstance().getLoginUserId());
		// Sorting a null list would throw, so queryContacts must return a list.
		Collections.sort(list, new ContactPinyinComparator());
		return list;
	}

	public void setContacts(ArrayList<ContactBaseInfor> contacts) {
		if (isReset()) {
		}
		this.contacts = contacts;
		if (isStarted()) {
			super.deliverResult(contacts);
		}
	}

	@Override
	public void onStartLoading() {
		// Redeliver cached contacts at once, then reload only if content changed or nothing is
		// cached.
		if (contacts != null) {
			setContacts(contacts);
		}
		if (takeContentChanged() || contacts == null) {
			forceLoad();
		}
	}
}
