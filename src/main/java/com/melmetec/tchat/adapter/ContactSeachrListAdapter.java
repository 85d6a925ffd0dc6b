/*
 * Backs a contact search list. Text from onQueryChanged goes to a ContactListFilter built with
 * this adapter as its host. applyFilter matches each contact's name, and for all-digit queries its
 * phone number, and deliverItems stores the sorted matches as the rows shown. The searcher lists
 * are built lazily, one per contact in the same order as contacts. Rows show highlighted spans
 * from each HighlightHolder and load avatars through ImageLoaderUtil. The constructor registers
 * the adapter with ContactIconManager and unregister removes it. Icon-file callbacks are posted to
 * the handler and patch the matching visible row.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.contact.filter.ContactItemComparator;
import com.melmetec.tchat.contact.filter.ContactListFilter;
import com.melmetec.tchat.contact.filter.FilterHost;
import com.melmetec.tchat.contact.filter.ThreadFilter;
import com.melmetec.tchat.contact.highlight.ChineseMatchResult;
import com.melmetec.tchat.contact.highlight.ChineseSearcher;
import com.melmetec.tchat.contact.highlight.Highlightable;
import com.melmetec.tchat.contact.highlight.HighlightHolder;
import com.melmetec.tchat.contact.highlight.SubstringMatchResult;
import com.melmetec.tchat.contact.highlight.SubstringSearcher;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.melmetec.tchat.view.CircleImageView;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ContactSeachrListAdapter extends BaseAdapter implements ContactListFilter.FilterListener, FilterHost,
		ContactIconManager.IconListener {

	/**
	 * Integer values for the mode given to the constructor or setMode.
	 */
	public static class SearchMode {
		public static final int TYPE_ALL = 0;
		public static final int TYPE_NAME = 1;
		public static final int TYPE_PHONE = 2;
	}

	private Context context;

	private int mode;

	private ListView listView;

	private List<ContactBaseInfor> contacts = null;

	/**
	 * Rows currently shown, filled in place by deliverItems. Each element's tag is the matched
	 * ContactBaseInfor, which getItem reads.
	 */
	private List<Highlightable> filteredResults = new ArrayList<Highlightable>();

	/**
	 * Set only by deliverItems, not by onQueryChanged. While it is empty, getCount reports zero
	 * even if filteredResults still holds items.
	 */
	private String keyword = null;
	private String lastQuery = null;

	private ContactListFilter filter = null;

	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper, so posted icon
	 * tasks run on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Passed as the parameter object of every filterWithParam call.
	 */
	private Object lock = new Object();

	/**
	 * One ChineseSearcher per contact at the same index as contacts. It is null until the first
	 * applyFilter and again after clearEntries.
	 */
	private List<ChineseSearcher> nameEntries = null;

	private List<SubstringSearcher> phoneEntries = null;
	private OnCountChangedListener countListener = null;

	/**
	 * Runs on the handler's thread after an icon file arrives. It loads the bitmap, records the
	 * new icon id on the matching displayed contact, and redraws that row's avatar if it is on
	 * screen.
	 */
	private class ContactIconLoadTask implements Runnable {

		String url;
		long uaId;
		int iconId;

		private ContactIconLoadTask(long uaId, int iconId, String url) {
			this.uaId = uaId;
			this.iconId = iconId;
			this.url = url;
		}

		@Override
		public void run() {
			Bitmap bmp = BitmapUtil.loadCachedBitmap(uaId, iconId, url);
			// updateIconId returns -1 when the contact is not among the current results, and then
			// nothing is drawn.
			int position = updateIconId(uaId, iconId);
			if (position >= 0) {
				applyAvatar(position, bmp);
			}
		}
	}

	public static interface OnCountChangedListener {
		void onCountChanged(int count);
	}

	public class ContactSearchViewHolder {
		CircleImageView avatar;
		TextView name;
		TextView phone;
		TextView remark;
	}

	HashMap<Long, ContactBaseInfor> selectedContacts;

	public ContactSeachrListAdapter(Context context, int mode, List<ContactBaseInfor> contacts,
			OnCountChangedListener listener) {

		this.context = context;
		this.mode = mode;
		this.contacts = contacts;
		this.countListener = listener;
		ContactIconManager.getInstance().addListener(this);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setContacts(List<ContactBaseInfor> contacts) {
		this.contacts = contacts;
	}

	public void setSelectedContacts(HashMap<Long, ContactBaseInfor> selectedContacts) {
		this.selectedContacts = selectedContacts;
	}

	/**
	 * Created lazily, so callers always get a map they can add to.
	 */
	public HashMap<Long, ContactBaseInfor> getSelectedContacts() {

		if (selectedContacts == null) {
			selectedContacts = new HashMap<Long, ContactBaseInfor>();
		}
		return selectedContacts;
	}

	/**
	 * Removes the listener added in the constructor. Until this is called, icon callbacks keep
	 * reaching this adapter.
	 */
	public void unregister() {
		ContactIconManager.getInstance().removeListener(this);
	}

	/**
	 * This does not clear nameEntries or phoneEntries. If they were already built, call
	 * clearEntries so applyFilter rebuilds them to match the new list.
	 */
	public void updateContacts(List<ContactBaseInfor> contacts) {
		this.contacts = contacts;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// No query means no rows, whatever filteredResults holds.
		if (TextUtils.isEmpty(keyword) || filteredResults == null) {
			return 0;
		}
		return filteredResults.size();
	}

	@Override
	public Object getItem(int position) {
		ContactBaseInfor contact = null;
		if (!TextUtils.isEmpty(keyword)) {
			// The position must be within filteredResults. The row's contact is the tag set on the
			// HighlightHolder in applyFilter.
			Highlightable item = filteredResults.get(position);
			contact = item == null ? null : (ContactBaseInfor) item.getTag();
		}
		return contact;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {

		ContactSearchViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ContactSearchViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.frag_contact_search_selected_item, null);
			viewHolder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
			viewHolder.phone = (TextView) view.findViewById(R.id.phone);
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.remark = (TextView) view.findViewById(R.id.remark);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ContactSearchViewHolder) view.getTag();
		}
		ContactBaseInfor contact = (ContactBaseInfor) getItem(position);
		// Highlighting runs only with an active keyword. Without one, getCount is zero and no row
		// is requested.
		if (!TextUtils.isEmpty(keyword)) {

			Highlightable item = filteredResults.get(position);
			if (item instanceof HighlightHolder) {

				HighlightHolder holder = (HighlightHolder) item;

				// A null spannable means the name did not match, so the plain name is shown
				// instead. An empty name falls back to the phone number.
				SpannableString chineseText = holder.chineseSpannable(context.getResources().getColor(
                            R.color.c_contact_match_hight_light_color));
				if (chineseText == null) {
						String showName = contact.getuName();
						if (showName == null || showName.length() == 0) {
								showName = contact.getuPhone();
						}
						viewHolder.name.setText(showName);
				} else {
						viewHolder.name.setText(chineseText);
				}
				
				// The same fallback applies to the phone field: plain number when only the name
				// matched.
				SpannableString phoneText = holder.substringSpannable(context.getResources().getColor(
                            R.color.c_contact_match_hight_light_color));
				if (phoneText == null) {
					viewHolder.phone.setText(contact.getuPhone());
				} else {
					viewHolder.phone.setText(phoneText);
				}
			}
			// Tags the name view with the contact's UAId.
			viewHolder.name.setTag(contact.getUAId());
		}

		// The avatar URL is built from the head-image path that ContactIconManager holds for this
		// UAId, with icon_c as the placeholder.
		String imageUrl = ContactIconManager.getInstance().getHeadImg(contact.getUAId());
		ImageLoaderUtil.displayImage(
				SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_GETIMAGE + "/"
						+ imageUrl),
				viewHolder.avatar,R.drawable.icon_c);
		return view;
	}

	/**
	 * Maps an adapter position to a visible child by subtracting the first visible position. For
	 * example, first visible 5 and position 7 gives child 2. Rows that are off screen are skipped,
	 * because they bind fresh data in getView when scrolled back.
	 */
	private void applyAvatar(int position, Bitmap bmp) {

		try {
			if (listView != null) {
				int start = listView.getFirstVisiblePosition();
				int last = listView.getLastVisiblePosition();

				if (position >= start && position <= last) {

					View v = listView.getChildAt(position - start);
					if (v != null) {
						// Only rows inflated by getView carry a ContactSearchViewHolder tag; any
						// other child is ignored.
						if (v.getTag() != null && v.getTag() instanceof ContactSearchViewHolder) {
							ContactSearchViewHolder holder = (ContactSearchViewHolder) v.getTag();
							if (bmp != null) {
								holder.avatar.setImageDrawable(new BitmapDrawable(bmp));
							}
							
						}
					}
				}
			}
		} catch (Exception exp) {
			// Errors are printed rather than rethrown, so a failed avatar update leaves the row as
			// it was.
			exp.printStackTrace();

		}
	}

	/**
	 * Scans the displayed rows in order and stops at the first contact with this UAId. It updates
	 * that contact's icon id in place and returns its position, or -1 when there are no rows or no
	 * match.
	 */
	private int updateIconId(long uaId, int iconId) {

		int count = getCount();
		if (count > 0) {

			for (int i = 0; i < count; i++) {
				ContactBaseInfor item = (ContactBaseInfor) getItem(i);
				if (item != null) {
					if (uaId == item.getUAId()) {
						item.setIconId(iconId);
						return i;
					}
				}
			}
		} else {
			return -1;
		}
		return -1;
	}

	@Override
	public ThreadFilter getFilter() {
		// The filter is created once with this adapter as its host and reused for every query.
		if (filter == null) {
			filter = new ContactListFilter(this);
		}
		return filter;
	}

	@Override
	public synchronized void deliverItems(String query, Object param, List<Highlightable> results) {

		keyword = query;

		if (filteredResults == null) {
			filteredResults = new ArrayList<Highlightable>();
		} else {
			filteredResults.clear();
		}

		if (results != null) {
			filteredResults.addAll(results);
		}
		// Rows are shown in ContactItemComparator order, not in the order applyFilter produced
		// them.
		Collections.sort(filteredResults, new ContactItemComparator());
		// The listener from the constructor is told the match count on every delivery, including
		// zero.
		countListener.onCountChanged(results == null ? 0 : results.size());
		// An empty result invalidates the data set; otherwise observers are told the data changed.
		if (results == null || results.size() == 0) {
			this.notifyDataSetInvalidated();
		} else {
			this.notifyDataSetChanged();
		}
	}

	public void onQueryChanged(Editable s) {

		// Surrounding whitespace is removed, so "  li " is searched as "li".
		String keyword = s.toString().trim();
		filter(keyword);
		if (TextUtils.isEmpty(keyword)) {
		}
		this.notifyDataSetChanged();
	}

	@Override
	public void filter(String query) {
		getFilter();
		filter.filterWithParam(query, lock);
		lastQuery = query;
	}

	@Override
	public ThreadFilter.FilterResult applyFilter(String keyword) {

		// A local reference keeps this pass on one list even if setContacts swaps the field
		// meanwhile.
		List<ContactBaseInfor> contacts = this.contacts;
		// A query such as "138" is treated as a number and also searched in phone numbers; "li" is
		// searched in names only.
		boolean isNumber = TextUtils.isDigitsOnly(keyword);

		Logger.debug("ContactSeachrListAdapter", "  performFiltering  constraint= " + keyword);

		ThreadFilter.FilterResult filterResult = new ThreadFilter.FilterResult();
		filterResult.values = new Object[2];

		List<ChineseSearcher> nameSearchers = nameEntries;
		List<SubstringSearcher> phoneSearchers = phoneEntries;
		// The searchers are rebuilt only when missing or empty, so they stay tied to whichever
		// contacts list built them.
		if (nameSearchers == null || nameSearchers.size() == 0) {
			buildNameEntries(contacts);
			nameSearchers = nameEntries;
		}
		if (phoneSearchers == null || phoneSearchers.size() == 0) {
			buildPhoneEntries(contacts);
			phoneSearchers = phoneEntries;
		}

		int size = contacts != null ? contacts.size() : 0;
		// The initial capacity is a third of the contact count, for example 10 for 30 contacts.
		// This only sizes the list; it does not limit it.
		ArrayList<Highlightable> resultList = new ArrayList<Highlightable>(size / 3);

		if (contacts != null && nameSearchers != null && phoneSearchers != null) {
			// An empty keyword returns an empty result with resultCode 0.
			if (!TextUtils.isEmpty(keyword)) {
				for (int i = 0; i < size; i++) {
					HighlightHolder searchItem = new HighlightHolder();
					SubstringMatchResult numResult;
					ChineseMatchResult chineseResult;
					boolean matched = false;
					if (isNumber) {
						// Index i works only because phoneEntries and nameEntries were built in
						// the same order as contacts.
						SubstringSearcher numberSearcher = phoneSearchers.get(i);
						numResult = numberSearcher.findSubstring(keyword);
						if (numResult.hasMatch()) {
							numResult.setTag(numberSearcher.getTag());
							searchItem.setSubstringResult(numResult);
							searchItem.setTag(numberSearcher.getTag());
							matched = true;
						}
					}

					// Names are matched for every query, including numeric ones, so a contact can
					// carry both a phone match and a name match in one HighlightHolder.
					ChineseSearcher nameSearcher = nameSearchers.get(i);
					chineseResult = nameSearcher.match(keyword);
					if (chineseResult.hasMatch()) {
						chineseResult.setTag(nameSearcher.getTag());
						searchItem.setChineseResult(chineseResult);
						searchItem.setTag(nameSearcher.getTag());
						matched = true;
					}

					// Only contacts with at least one match become result rows.
					if (matched) {
						resultList.add(searchItem);
					}
				}

				filterResult.values[0] = resultList;
				filterResult.resultCode = resultList.size();
				return filterResult;
			} else {
				filterResult.values[0] = resultList;
				filterResult.resultCode = resultList.size();
				return filterResult;
			}

		} else {

			filterResult.values[0] = resultList;
			filterResult.resultCode = resultList.size();
			return filterResult;
		}
	}

	/**
	 * Forces the next applyFilter to rebuild both searcher lists from the current contacts.
	 */
	public void clearEntries() {
		this.nameEntries = null;
		this.phoneEntries = null;
	}

	private void buildNameEntries(List<ContactBaseInfor> items) {
		if (items != null) {
			nameEntries = new ArrayList<ChineseSearcher>(items.size());
			for (ContactBaseInfor item : items) {
				// Each ChineseSearcher is built from the contact's name and its pinyin array, and
				// tagged with the contact.
				ChineseSearcher searcher = new ChineseSearcher(item.getuName(), item.getNamePinyinArr());
				searcher.setTag(item);
				nameEntries.add(searcher);
			}
		}
	}

	private void buildPhoneEntries(List<ContactBaseInfor> items) {
		if (items != null) {
			// The list is filled locally and assigned at the end, so phoneEntries never refers to
			// a partly built list.
			ArrayList<SubstringSearcher> phoneSearchers = new ArrayList<SubstringSearcher>(items.size());
			for (ContactBaseInfor item : items) {
				SubstringSearcher searcher = new SubstringSearcher(item.getuPhone());
				searcher.setTag(item);
				phoneSearchers.add(searcher);
			}
			phoneEntries = phoneSearchers;
		}
	}

	@Override
	public void onIconResult(DownLoadUserIconRequest request, int resultCode) {
	}

	@Override
	public void onIconFileLoaded(DownLoadUserIconRequest request, String path, int code) {

		if (request != null) {
			long uaId = request.getUAId();
			int iconId = request.getIconId();
			handler.post(new ContactIconLoadTask(uaId, iconId, path));
		}
	}
}
