/*
 * Shows contact records either as the full list with first-letter headers, or as search matches
 * with highlighted name and phone text. filterText decides which list backs getCount, getItem and
 * getSectionForPosition. A search goes from onSearchTextChanged to filter, which passes the query
 * and the lock token to a ContactListFilter created with this adapter as its host. applyFilter
 * matches the query against lazily built pinyin and phone indexes, and deliverItems stores the
 * sorted matches and sets filterText. A caller-supplied map of selected contacts, keyed by UAId,
 * decides each row's check icon.
 */
package com.melmetec.tchat.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melmetec.tchat.contact.filter.ContactItemComparator;
import com.melmetec.tchat.contact.filter.ContactListFilter;
import com.melmetec.tchat.contact.filter.FilterHost;
import com.melmetec.tchat.contact.filter.ThreadFilter;
import com.melmetec.tchat.contact.filter.ThreadFilter.FilterResult;
import com.melmetec.tchat.contact.highlight.ChineseMatchResult;
import com.melmetec.tchat.contact.highlight.ChineseSearcher;
import com.melmetec.tchat.contact.highlight.Highlightable;
import com.melmetec.tchat.contact.highlight.HighlightHolder;
import com.melmetec.tchat.contact.highlight.SubstringMatchResult;
import com.melmetec.tchat.contact.highlight.SubstringSearcher;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.valtetro.yunkang.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 本地通讯录adapter
 */
public class LocalContactListAdapter extends BaseAdapter implements SectionIndexer,
		ContactListFilter.FilterListener, FilterHost {

	private ListView listView;
	private Context context;
	private List<ContactBaseInfor> contacts = null;
	/**
	 * The map is held by reference, so changes the caller makes show on the next getView.
	 */
	HashMap<Long, ContactBaseInfor> selectedContacts;// 已经选择的人员列表；
	/**
	 * Holds the value passed to setHeaderHidden, so true means there is no header row.
	 */
	boolean headerHidden = false;

	public LocalContactListAdapter(Context context) {
		this.context = context;
		// The resolver is used by PhotoLoadTask to open contact photo streams.
		this.contentResolver = this.context.getContentResolver();
	}

	public void setSelectedContacts(HashMap<Long, ContactBaseInfor> selectedContacts) {
		this.selectedContacts = selectedContacts;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void onSelectionReset() {

	}

	private ContentResolver contentResolver;

	/**
	 * 设置通讯录人员列表；
	 */
	public void setContacts(List<ContactBaseInfor> contactsList) {
		// Clearing both indexes makes applyFilter rebuild them from the new list on its next run;
		// unlike updateContacts, this does not notify the view.
		this.contacts = contactsList;
		pinyinItems = null;
		phoneItems = null;
	}

	/**
	 * 判断过滤关键字是否为空
	 */
	public boolean isFilterEmpty() {
		return TextUtils.isEmpty(filterText);
	}

	/**
	 * 刷新通讯录列表；
	 */
	public void updateContacts(List<ContactBaseInfor> contactsList) {
		contacts = contactsList;
		pinyinItems = null;
		phoneItems = null;
		notifyDataSetChanged();

	}

	/**
	 * 筛选结果
	 */
	private List<Highlightable> filteredResults = new ArrayList<Highlightable>();

	/**
	 * Null or empty means unfiltered mode. Only deliverItems sets it, so the mode changes when
	 * filter results arrive, not when the text is typed.
	 */
	private String filterText = null;

	/**
	 * 设置listview的item count.
	 */
	@Override
	public int getCount() {
		int size = 0;
		// In filtered mode the count is the number of matches; for example, 2 matches give 2
		// whatever the size of contacts.
		if (!TextUtils.isEmpty(filterText)) {
			if (filteredResults != null) {
				size = filteredResults.size();
			}
		} else {
			if (contacts != null) {
				size = contacts.size();
			}
		}

		return size;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		// Unfiltered mode reads contacts directly, so the list must be non-null and position in
		// range; filtered mode returns the contact stored as the highlight result's tag by the
		// index builders.
		if (TextUtils.isEmpty(filterText)) {
			obj = contacts.get(position);
		} else {
			Highlightable hl = filteredResults.get(position);
			obj = hl == null ? null : (ContactBaseInfor) hl.getTag();
		}

		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 设置是否有 header
	 * 
	 * @param hidden
	 *            true 表示没有 header
	 */
	public void setHeaderHidden(boolean hidden) {
		this.headerHidden = hidden;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		if (convertView == null) {
			holder = new ContactViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.frag_contact_selected_item_new, null);
			holder.headerView = (TextView) convertView.findViewById(R.id.header_words);
			holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.checkView = (ImageView) convertView.findViewById(R.id.contactitem_select_cb);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		// 选择状态
		ContactBaseInfor contact = (ContactBaseInfor) getItem(position);

		// The contact comes from getItem, so its UAId is checked against the selection map in
		// either mode.
		if (selectedContacts != null && selectedContacts.containsKey(contact.getUAId())) {
			// 选中
			holder.checkView.setImageResource(R.drawable.icon_agree);
		} else {
			// 未选中
			holder.checkView.setImageResource(R.drawable.contact_edit_info_notselect);
		}

		if (!TextUtils.isEmpty(filterText)) {// 搜索过滤状态
			bindFilteredItem(holder, contact, position);
		} else {
			bindPlainItem(holder, contact, position);
		}
		// 加载头像
		String headimg = contact.getHeadimg();
		// The avatar URL is the head-image path constant, a slash, and the contact's image name,
		// resolved through getURL.
		String headPath = SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_GETIMAGE+"/"+headimg);
		ImageLoaderUtil.displayImage(headPath, holder.avatarView, R.drawable.icon_c);
		return convertView;
	}

	private void bindFilteredItem(ContactViewHolder holder, ContactBaseInfor contact, int position) {
		int color = context.getResources().getColor(R.color.c_contact_match_hight_light_color);

		// The position indexes filteredResults directly, since getCount returns its size in
		// filtered mode.
		Highlightable hl = filteredResults.get(position);

		if (hl instanceof HighlightHolder) {
			HighlightHolder result = (HighlightHolder) hl;
			SpannableString nameSS = result.chineseSpannable(color);
			// A null spannable means the name part had no match, so the plain name is shown, or
			// the phone number when the name is empty.
			if (nameSS == null) {
				String name = contact.getuName();
				if (TextUtils.isEmpty(name)) {
					name = contact.getuPhone();
				}
				holder.nameView.setText(name);
			} else {
				holder.nameView.setText(nameSS);
			}

			SpannableString phoneSS = result.substringSpannable(color);
			if (phoneSS == null) {
				String phone = contact.getuPhone();
				holder.phoneView.setText(phone);
			} else {
				holder.phoneView.setText(phoneSS);
			}
		}

		// 绑定头部控件，过滤状态不需要头部， 隐藏.
		holder.headerView.setVisibility(View.GONE);
	}

	private void bindPlainItem(ContactViewHolder holder, ContactBaseInfor contact, int position) {
		String phone = contact.getuPhone();
		String name = contact.getuName();
		holder.nameView.setText(name);
		holder.phoneView.setText(phone);

		// A header shows only on the first row of its letter group. getSectionForPosition gives
		// the row's first-letter code, and getPositionForSection scans from the top for the first
		// row with that letter. For rows A, A, B: row 2 gives 'B', first found at 2, so the header
		// shows; row 1 gives 'A', first found at 0, so it is hidden.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.headerView.setVisibility(View.VISIBLE);
			// Appending the empty string turns the char into text.
			holder.headerView.setText(contact.getFistLetter() + "");
		} else {
			holder.headerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the same avatar URL as getView, and does nothing when the contact or the view is
	 * null.
	 */
	private void loadAvatar(ContactBaseInfor contact, ImageView avatarView) {
		if (contact != null && avatarView != null) {
			String headimg = contact.getHeadimg();
			String headPath = SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_GETIMAGE+"/"+headimg);
			ImageLoaderUtil.displayImage(headPath, avatarView, R.drawable.icon_c);
		}
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section number is the first letter's char code, for example 'B' becomes 66. A
		// filtered row without a contact tag falls back to '#'.
		int firstChar;
		if (TextUtils.isEmpty(filterText)) {
			firstChar = contacts.get(position).getFistLetter();
		} else {
			Highlightable hl = filteredResults.get(position);
			ContactBaseInfor bInfo = hl == null ? null : (ContactBaseInfor) hl.getTag();
			firstChar = bInfo == null ? '#' : bInfo.getFistLetter();
		}

		return firstChar;
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan on every call, and getView calls it once per row. It returns -1 when no
		// row starts with that letter.
		for (int i = 0; i < getCount(); i++) {
			ContactBaseInfor item = (ContactBaseInfor) getItem(i);
			char pos = item.getFistLetter();
			if (pos == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Decodes a contact photo in the background and caches it in slot 4 of MemoryCache under the
	 * URI string. It then sends message 0 to photoHandler on the UI thread.
	 */
	private class PhotoLoadTask extends AsyncTask<Void, Void, Void> {

		private Uri photoUri;

		public PhotoLoadTask(Uri photoUri) {
			this.photoUri = photoUri;
		}

		@Override
		protected Void doInBackground(Void... params) {
			InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver,
					photoUri);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			// A photo that fails to decode is not cached, but the handler is still signalled.
			if (bitmap != null) {
				MemoryCache.getInstance().putBitmap(4, photoUri.toString(), bitmap);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			photoHandler.sendEmptyMessage(0);
		}
	}

	private void setRowIcon(int position, Bitmap bitmap) {
		// Any exception while finding the row is printed and swallowed, so the row keeps its old
		// icon.
		try {
			if (listView != null) {
				int firstVisiblePosition = listView.getFirstVisiblePosition();
				int lastVisiblePosition = listView.getLastVisiblePosition();
				// Only rows on screen are updated.
				if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
					View view = null;
					// 更新该行的图片视图
					if (headerHidden) {
						// With no header, child index = position − first visible position;
						// otherwise it is shifted by one for the header view.
						view = listView.getChildAt(position - firstVisiblePosition);
					} else {
						view = listView.getChildAt(position - firstVisiblePosition + 1);
					}

					// getChildAt returns null for an index with no child, so such rows are
					// skipped.
					if (view != null) {
						Object obj = view.getTag();
						if (obj != null && obj instanceof ContactViewHolder) {
							ContactViewHolder holder = (ContactViewHolder) obj;
							if (bitmap != null) {
								holder.avatarView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Searches the unfiltered contacts list for the first matching UAId, so the result indexes
	 * contacts, not filteredResults; it returns -1 when there is no match or no list.
	 */
	private int findPositionByUAId(long uaId) {
		if (contacts != null) {
			int len = contacts.size();
			for (int i = 0; i < len; i++) {
				long id = contacts.get(i).getUAId();
				if (uaId == id) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	/**
	 * 加载联系人头像并刷新对应行
	 */
	private class IconUpdateTask implements Runnable {

		long uaId;

		int iconId;

		String iconUrl;

		private IconUpdateTask(long uaId, int iconId, String iconUrl) {
			this.uaId = uaId;
			this.iconId = iconId;
			this.iconUrl = iconUrl;
		}

		@Override
		public void run() {
			// The bitmap is loaded first, and the row is then looked up against the contacts list
			// as it stands after the load.
			Bitmap bitmap = BitmapUtil.loadCachedBitmap(uaId, iconId, iconUrl);// 下载头像

			int position = findPositionByUAId(uaId);
			if (position >= 0) {
				// The size check keeps setIconId within bounds even though the position came from
				// the same list.
				if (contacts != null && contacts.size() > position) {
					ContactBaseInfor contact = contacts.get(position);
					contact.setIconId(iconId);
				}
				setRowIcon(position, bitmap);
			}

		}
	}

	/**
	 * Message 0 arrives here from PhotoLoadTask once a photo has been cached.
	 */
	private Handler photoHandler = new LocalContactRefreshHandler(this);

	/**
	 * 列表项 holder 类
	 */
	static final class ContactViewHolder {
		TextView headerView;
		TextView phoneView;
		TextView nameView;
		ImageView checkView;

		ImageView avatarView;
	}

	@Override
	public ThreadFilter getFilter() {
		// One filter is created on first use and reused for every later query.
		if (contactFilter == null) {
			contactFilter = new ContactListFilter(this);
		}
		return contactFilter;
	}

	private ContactListFilter contactFilter = null;

	private Handler handler = new Handler();

	private String lastQuery = null;

	@Override
	public void filter(String q) {
		getFilter();// 初始化过滤器.

		// lock is passed as the token; deliverItems compares the token it receives with lock to
		// decide whether to scroll.
		contactFilter.filterWithParam(q, lock);
		lastQuery = q;
	}

	/**
	 * Only its identity matters; it is compared by reference in deliverItems.
	 */
	private Object lock = new Object();

	@Override
	public synchronized void deliverItems(String text, Object token, List<Highlightable> items) {
		filterText = text;
		if (filteredResults == null) {
			filteredResults = new ArrayList<Highlightable>();
		} else {
			filteredResults.clear();
		}

		if (items != null) {
			filteredResults.addAll(items);
		}

		Collections.sort(filteredResults, new ContactItemComparator());

		if (items == null || items.size() == 0) {
			notifyDataSetInvalidated();
		} else {
			notifyDataSetChanged();
		}

		// A token other than lock scrolls the list back to the first row; this requires
		// setListView to have been called.
		if (lock != token) {// token 与过滤锁不同时，将listview滚到顶部
			this.listView.setSelection(0);
		}

	}

	/**
	 * 根据输入内容过滤并刷新列表
	 */
	public void onSearchTextChanged(Editable ed) {

		// 搜索关键字
		String text = ed.toString();
		// Both branches only notify right away; the switch between modes happens later, when
		// deliverItems sets filterText.
		this.filter(text);
		if (TextUtils.isEmpty(text)) {// 显示全部
			this.notifyDataSetChanged();
		} else {// 显示过滤结果
			this.notifyDataSetChanged();
		}

	}

	/**
	 * Each index has one entry per contact in list order, so index i in it refers to
	 * contacts.get(i).
	 */
	private List<ChineseSearcher> pinyinItems = null;

	private List<SubstringSearcher> phoneItems = null;

	@Override
	public FilterResult applyFilter(String filter) {
		// Queries made only of digits are also matched against phone numbers; any other query is
		// matched only against names. So "138" checks phone and name, and "li" checks the name
		// only.
		boolean digitsOnly = TextUtils.isDigitsOnly(filter);
		FilterResult result = new FilterResult();
		// Only the first slot is filled, with the match list; resultCode holds the match count.
		result.values = new Object[2];

		List<ContactBaseInfor> srcContacts = this.contacts;

		List<ChineseSearcher> alphaItems = pinyinItems;
		List<SubstringSearcher> alphaPhones = phoneItems;

		// The indexes are built lazily on first use and are dropped when setContacts or
		// updateContacts replaces the list, so they are rebuilt for the new list.
		if (alphaItems == null || alphaItems.size() == 0) {
			buildPinyinIndex(srcContacts);
			alphaItems = pinyinItems;
		}

		if (alphaPhones == null || alphaPhones.size() == 0) {
			buildPhoneIndex(srcContacts);
			alphaPhones = phoneItems;
		}

		// 取目标数组的长度.
		int srcLen = srcContacts == null ? 0 : srcContacts.size();

		// 初始化过滤结果
		List<Highlightable> filtered = new ArrayList<Highlightable>(srcLen / 3);

		// With no contacts there are no indexes, so an empty result is returned.
		if (srcContacts == null || alphaItems == null || alphaPhones == null) {
			result.values[0] = filtered;
			result.resultCode = filtered.size();
			return result;
		}

		if (TextUtils.isEmpty(filter)) {
			result.values[0] = filtered;
			result.resultCode = filtered.size();
			return result;
		} else {
			boolean matched = false;
			// Index i is used in both indexes; this holds because both are built from the same
			// contacts list and are cleared together.
			for (int i = 0; i < srcLen; i++) {
				matched = false;
				// One holder per contact, added only if the phone or name matched, carrying
				// whichever results matched.
				HighlightHolder hlResult = new HighlightHolder();

				if (digitsOnly) {// 数字才过滤电话号码
					SubstringSearcher searcher = alphaPhones.get(i);
					SubstringMatchResult mr = searcher.findSubstring(filter);
					if (mr.hasMatch()) {
						mr.setTag(searcher.getTag());
						hlResult.setSubstringResult(mr);
						hlResult.setTag(searcher.getTag());
						matched = true;
					}
				}

				ChineseSearcher itemHolder = alphaItems.get(i);
				ChineseMatchResult mr = itemHolder.match(filter);
				if (mr.hasMatch()) {
					mr.setTag(itemHolder.getTag());
					hlResult.setChineseResult(mr);
					hlResult.setTag(itemHolder.getTag());
					matched = true;
				}
				if (matched) {
					filtered.add(hlResult);
				}
			}

			result.values[0] = filtered;
			result.resultCode = filtered.size();
			return result;
		}
	}

	/**
	 * 构建姓名拼音搜索索引
	 */
	private void buildPinyinIndex(List<ContactBaseInfor> srcContacts) {
		if (srcContacts != null) {
			// The contact is set as each searcher's tag, so a match leads back to its row data.
			pinyinItems = new ArrayList<ChineseSearcher>(srcContacts.size());
			for (ContactBaseInfor contact : srcContacts) {
				ChineseSearcher item = new ChineseSearcher(contact.getuName(),
						contact.getNamePinyinArr());
				item.setTag(contact);
				pinyinItems.add(item);
			}
		}
	}

	private void buildPhoneIndex(List<ContactBaseInfor> srcContacts) {
		if (srcContacts != null) {
			// The list is filled locally and assigned only when complete.
			List<SubstringSearcher> items = new ArrayList<SubstringSearcher>(srcContacts.size());
			for (ContactBaseInfor contact : srcContacts) {
				SubstringSearcher searcher = new SubstringSearcher(contact.getuPhone());
				searcher.setTag(contact);
				items.add(searcher);
			}
			phoneItems = items;
		}
	}
}
