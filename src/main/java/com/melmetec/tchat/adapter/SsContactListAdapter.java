/*
 * Feeds a contact list whose row 0 is a fixed new-friends entry followed by one row per contact,
 * with a letter header on the first contact of each first letter. Once a search key is delivered,
 * the rows are the matched results instead and the entry row is gone. A search goes through
 * ContactListFilter: filter hands it the key and filterLock, applyFilter matches against searchers
 * built lazily from the contacts, and deliverItems stores the sorted results, sets filterText and
 * refreshes the list. Avatar updates arrive through ContactIconManager callbacks, are posted to a
 * Handler and are then patched straight into the visible row.
 */
package com.melmetec.tchat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmetec.tchat.contact.filter.ContactItemComparator;
import com.melmetec.tchat.contact.filter.ContactListFilter;
import com.melmetec.tchat.contact.filter.FilterHost;
import com.melmetec.tchat.contact.filter.ThreadFilter;
import com.melmetec.tchat.contact.filter.ThreadFilter.FilterResult;
import com.melmetec.tchat.contact.highlight.ChineseMatchResult;
import com.melmetec.tchat.contact.highlight.ChineseSearcher;
import com.melmetec.tchat.contact.highlight.HighlightHolder;
import com.melmetec.tchat.contact.highlight.Highlightable;
import com.melmetec.tchat.contact.highlight.SubstringMatchResult;
import com.melmetec.tchat.contact.highlight.SubstringSearcher;
import com.melmetec.tchat.fragment.SelectContactWithOrgListFragment;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.melmetec.tchat.util.StringUtils;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SsContactListAdapter extends BaseAdapter implements SectionIndexer, ContactListFilter.FilterListener,
        FilterHost, ContactIconManager.IconListener {
    private Context context;
    /**
     * Owned by the adapter: updateContacts copies the caller's entries into this list and does not
     * keep the caller's list.
     */
    private List<ContactBaseInfor> contacts = null;
    /**
     * Matches from the last delivered search, kept sorted; they are read only while filterText is
     * non-empty.
     */
    private List<Highlightable> filteredResults = new ArrayList<Highlightable>();
    /**
     * The key of the last delivered search, set only in deliverItems; a null or empty value means
     * the unfiltered list is shown.
     */
    private String filterText = null;
    private ContactListFilter filter = null;
    /**
     * Shown as a badge on the new-friends row; setNewFriendCount does not refresh, so a
     * notifyDataSetChanged call is needed before the badge changes.
     */
    private int newFriendCount = 0;
    /**
     * Created when the adapter is constructed, so it posts to that thread's Looper; the adapter
     * must therefore be built on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    private boolean isSelectMode = false;
    private boolean isSortMode = false;

    /**
     * 普通类型
     */
    public final static String CONTACT_TAG = "contact";
    public static int MAX_COUNT = 100;

    private int type;

    public static class Constants {
        public final static int DEFAULT_TYPE = 1;
    }

    public interface OnCountChangeListener {
        public void onCountChanged(int count);
    }

    private OnCountChangeListener countListener;

    private ListView listView;

    public String[] headerTitles = new String[] { "新的联系人", "我的群组", "认证用户", "关注的公众号" };
    private int defaultSelected = 1;
    /**
     * List position of the new-friends row; sort mode sets defaultSelected to -1 and leaves this
     * at 0.
     */
    private int newFriendPosition = 0;

    private void logDebug(String text) {
        Logger.debug("ContactListAdapter", "ContactListAdapter -- " + text);
    }

    /**
     * @return The type of SsContactListAdapter.
     */
    public int getType() {
        return type;
    }

    /**
     * @param type
     *            The type of SsContactListAdapter.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @param countListener
     *            the countListener to set
     */
    public void setOnCountChangeListener(OnCountChangeListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Marker passed along with each search; deliverItems compares the param it receives against
     * this object to decide whether to keep the scroll position.
     */
    private Object filterLock = new Object();

    /**
     * Registers the adapter with the ContactIconManager singleton, which keeps it until
     * unregisterCacheListener is called; select and sort modes are both off.
     */
    public SsContactListAdapter(Context context, int type) {
        isSelectMode = false;
        isSortMode = false;
        if (isSortMode) {// 若用作排序，则不选中
            defaultSelected = -1;
            newFriendPosition = 0;
        }
        this.context = context;
        this.type = type;
        ContactIconManager.getInstance().addListener(this);
    }

    /**
     * Works like the two-argument constructor, except that the caller chooses select and sort
     * modes.
     */
    public SsContactListAdapter(Context context, int type, boolean multiSelectMode, boolean sortMode) {
        this.isSelectMode = multiSelectMode;
        this.isSortMode = sortMode;
        if (isSortMode) {// 若用作排序，则不选中
            defaultSelected = -1;
            newFriendPosition = 0;
        }
        this.context = context;
        this.type = type;
        ContactIconManager.getInstance().addListener(this);
    }

    /**
     * @return Whether a filter text is set.
     */
    public boolean hasFilterText() {
        return !TextUtils.isEmpty(filterText);
    }

    /**
     * Chosen contacts keyed by Long id and shared with whoever passes the map in; it may stay null
     * until the getter creates it.
     */
    HashMap<Long, ContactBaseInfor> selectedContacts;

    public void setSelectedContacts(HashMap<Long, ContactBaseInfor> selectedContacts) {
        this.selectedContacts = selectedContacts;
    }

    /**
     * @return The selectedContacts of SsContactListAdapter.
     */
    public HashMap<Long, ContactBaseInfor> getSelectedContacts() {
        // A null map, including one passed to the setter, is replaced by a new empty map, and
        // later calls keep returning that map.
        if (selectedContacts == null) {
            selectedContacts = new HashMap<Long, ContactBaseInfor>();
        }
        return selectedContacts;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void unregisterCacheListener() {
        ContactIconManager.getInstance().removeListener(this);
    }

    /**
     * set contacts
     * 
     * @param contactList
     *            The list of ContactBaseInfor
     */
    public void setContacts(List<ContactBaseInfor> contactList) {
        updateContacts(contactList);
    }

    /**
     * @return The list of ContactBaseInfor.
     */
    public List<ContactBaseInfor> getContacts() {
        return contacts;
    }

    /**
     * Reuses the same list object, so earlier getContacts callers see the new content; a null or
     * empty input leaves the list empty.
     */
    private void updateContacts(List<ContactBaseInfor> list) {
        if (this.contacts == null) {
            this.contacts = new ArrayList<ContactBaseInfor>();
        } else {
            this.contacts.clear();
        }

        if (list != null && list.size() > 0) {
            contacts.addAll(list);
        }
        // Dropping the searchers makes applyFilter rebuild them from the new contacts on the next
        // search.
        nameFilterItems = null;
        phoneFilterItems = null;

    }

    /**
     * Refresh the Adapter
     * 
     * @param contactList
     */
    public void refreshContacts(List<ContactBaseInfor> contactList) {
        updateContacts(contactList);
        notifyDataSetChanged();
    }

    /**
     * Example: 5 contacts and no key give 6 rows, the extra one being the new-friends row, while a
     * key with 2 matches gives 2 rows. With no key and no contacts set yet, the count is 0, so
     * even the new-friends row is absent.
     */
    @Override
    public int getCount() {
        int size = 0;
        if (!TextUtils.isEmpty(filterText)) {
            if (filteredResults != null) {
                size = filteredResults.size();
            }
        } else {
            if (contacts != null) {
                size = contacts.size() + 1;
            }
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        // Unfiltered, position is an index into contacts and not a list row, so getView subtracts
        // the new-friends row before calling. Filtered, the result's tag is the ContactBaseInfor
        // that applyFilter attached.
        if (TextUtils.isEmpty(filterText)) {
            item = contacts.get(position);
        } else {
            Highlightable hi = filteredResults.get(position);
            item = hi == null ? null : (ContactBaseInfor) hi.getTag();
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * view holder
     */
    public class ViewHolder {
        TextView nameView;// 姓名
        TextView subtitleView;

        LinearLayout rowLayout;
        TextView phoneView;
        TextView extraView;
        TextView extraTextView;
        TextView headerView;// 首字母
        TextView departmentView;
        ImageView avatarView;// 头像
        ImageView selectCheckBox;// 选择框
        LinearLayout headerLayout;
        LinearLayout itemLayout;
        TextView imageTip;
        TextView gfriendTip;
        View divider;
        ImageView vaccountIcon;

        RelativeLayout unreadLayout;
        TextView unreadCount;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder vh = null;

        if (contentView == null) {
            vh = new ViewHolder();
            contentView = createItemView(vh);
            contentView.setTag(vh);
        } else {
            vh = (ViewHolder) contentView.getTag();
        }

        // Both icons are tagged with the row position, and the bind methods only touch them while
        // the tag still equals the position being bound.
        vh.avatarView.setTag(position);
        vh.vaccountIcon.setTag(position);
        // Resets a recycled row's avatar to the launcher icon before any new image is applied.
        vh.avatarView.setImageResource(R.drawable.ic_launcher);

        // Unfiltered, position 0 is the new-friends row and any other row is a contact at index
        // position - 1; filtered rows index the results directly.
        if (position == newFriendPosition && !hasFilterText()) {// 新好友
            bindNewFriendHeader(vh, position);
            
            vh.imageTip.setVisibility(View.GONE);
            vh.vaccountIcon.setVisibility(View.GONE);

        } else if (position > 0 || hasFilterText()) {// 联系人
            bindContactItem(vh, (ContactBaseInfor) getItem(hasFilterText() ? position : position - 1), position);
            vh.unreadLayout.setVisibility(View.GONE);
        }
        return contentView;
    }

    private View createItemView(ViewHolder vh) {
        View view = LayoutInflater.from(context).inflate(R.layout.frag_contact_selected_item, null);
        vh.nameView = (TextView) view.findViewById(R.id.name);
        vh.phoneView = (TextView) view.findViewById(R.id.phone);
        vh.headerView = (TextView) view.findViewById(R.id.header);
        vh.headerLayout = (LinearLayout) view.findViewById(R.id.header_ll);
        vh.divider = view.findViewById(R.id.divider);
        vh.selectCheckBox = (ImageView) view.findViewById(R.id.contactitem_select_cb);
        vh.avatarView = (ImageView) view.findViewById(R.id.avatar);
        vh.vaccountIcon = (ImageView) view.findViewById(R.id.img_vaccount);
        vh.departmentView = (TextView) view.findViewById(R.id.departmentimage);
        vh.itemLayout = (LinearLayout) view.findViewById(R.id.contactitem_layout);
        vh.imageTip = (TextView) view.findViewById(R.id.imagetip);
        vh.gfriendTip = (TextView) view.findViewById(R.id.gfriendtip);
        vh.unreadLayout = (RelativeLayout) view.findViewById(R.id.rContactUnRead);
        vh.unreadCount = (TextView) view.findViewById(R.id.mContactUnRead);
        return view;
    }

    /**
     * 新的朋友设置
     * 
     * @param vh
     * @param position
     */
    private void bindNewFriendHeader(ViewHolder vh, int position) {
        // The entry row hides the letter header, the department marker and the checkbox, any of
        // which a recycled contact row may have left visible.
        vh.departmentView.setVisibility(View.GONE);
        vh.headerLayout.setVisibility(View.GONE);

        if (vh.avatarView.getTag() != null && (Integer) vh.avatarView.getTag() == position) {
            vh.avatarView.setImageResource(R.drawable.newfriend);
        }

        vh.itemLayout.setBackgroundResource(R.color.white);

        vh.nameView.setText(context.getResources().getText(R.string.new_friends));

        vh.nameView.setTextColor(context.getResources().getColor(R.color.second_important_text));
        vh.selectCheckBox.setVisibility(View.GONE);
        // The badge needs both a positive count and row 0; with 3 new friends it reads "3".
        if (newFriendCount > 0 && position == 0) {
            vh.unreadLayout.setVisibility(View.VISIBLE);
            vh.unreadCount.setText(newFriendCount + "");
        } else {
            vh.unreadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 通讯录设置
     * 
     * @param vh
     * @param info
     * @param position
     * @Return void
     */
    @SuppressLint("ResourceAsColor")
    private void bindContactItem(ViewHolder vh, ContactBaseInfor info, int position) {
        /* 选中效果 */
        vh.selectCheckBox.setVisibility(View.GONE);

        vh.phoneView.setVisibility(View.GONE);
        vh.gfriendTip.setVisibility(View.GONE);

        /* section 设置 */
        int index = hasFilterText() ? position : position - 1;
        // Example: unfiltered contacts Amy, Ann, Bob. Row 3 gives index 2 and section 'B', and
        // getPositionForSection('B') returns 2, so Bob gets a "B" header. Row 2 gives index 1, but
        // the first 'A' is at 0, so Ann shows a divider instead.
        int section = getSectionForPosition(index);

        // A header shows only on the first contact of its letter: getPositionForSection returns the
        // same index that getItem takes.
        if (index == getPositionForSection(section)) {
            vh.headerLayout.setVisibility(View.VISIBLE);
            vh.headerView.setVisibility(View.VISIBLE);
            vh.divider.setVisibility(View.GONE);
            vh.headerView.setText(info.getFistLetter() + "");
        } else {
            vh.headerLayout.setVisibility(View.GONE);
            vh.headerView.setVisibility(View.GONE);
            vh.divider.setVisibility(View.VISIBLE);
        }

        vh.avatarView.setVisibility(View.VISIBLE);
        // The department marker shows only for a contact in more than one organization, and
        // getOrgList must not return null here.
        vh.departmentView.setVisibility(info.getOrgList().size() > 1 ? View.VISIBLE : View.GONE);
        
        /* names */
        if (TextUtils.isEmpty(info.getRemark())) {
            // Without a remark, the name goes through StringUtils.truncate with a limit of 12.
            String name = StringUtils.truncate(info.getuName(), 12);
            vh.nameView.setText(name);
        } else {
            // A non-empty remark is shown in full, in place of the name.
            String remark = info.getRemark();// 优先显示remark.
            vh.nameView.setText(remark);
        }
        
        vh.nameView.setPadding(0, 0, 0, 0);

        /* avatar */
        if (vh.avatarView.getTag() != null && (Integer) vh.avatarView.getTag() == position) {
            ImageLoaderUtil.displayRemoteImage(info.getHeadimg(),vh.avatarView);
            // A user type of 0 hides the badge icon. Any other type shows it only when the icon's
            // position tag still matches, and at row 0 only while a filter is active.
            if (String.valueOf(info.getUserType()).equals("0")) {
                vh.vaccountIcon.setVisibility(View.GONE);
            } else {
                if ((position != 0 || hasFilterText()) && vh.vaccountIcon.getTag() != null
                    && (Integer) vh.vaccountIcon.getTag() == position) {
                    vh.vaccountIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds fresh display options on every call: icon_c stands in while loading, on failure and
     * for an empty URI, and results are cached in memory and on disk. The url is appended after a
     * slash to the head-image path and resolved through SsHttpManagerConstants.getURL.
     */
    public void loadAvatar(String url, ImageView avatarImg) {//加载联系人列表中的联系人头像
        DisplayImageOptions CTR_OPTIONS = new DisplayImageOptions.Builder()// options
            .showImageOnFail(R.drawable.icon_c)
            .showImageForEmptyUri(R.drawable.icon_c).//
            showImageOnLoading(R.drawable.icon_c).cacheInMemory(true).cacheOnDisk(true)
            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
        ImageLoader.getInstance().displayImage(SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_GETIMAGE + "/" + url), avatarImg, CTR_OPTIONS);
    }
    
    @Override
    public int getSectionForPosition(int position) {
        // Sections are first-letter chars returned as ints, and a filtered result with no tag gets
        // '#'. Unfiltered, position is a contact index, as in getItem.
        char section = '#';
        if (TextUtils.isEmpty(filterText)) {
            section = contacts.get(position).getFistLetter();
        } else {
            Highlightable hi = filteredResults.get(position);
            ContactBaseInfor info = hi == null ? null : (ContactBaseInfor) hi.getTag();
            section = info != null ? info.getFistLetter() : '#';
        }

        return section;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans contact indexes 0 to getCount() - 2, which is every contact when unfiltered
        // because getCount includes the header row; filtered, every result is scanned.
        for (int i = 0; i < (hasFilterText() ? getCount() : getCount() - 1); i++) {
            // Each call is a linear scan, so binding one row costs a pass over the items up to the
            // first one with that letter.
            if (((ContactBaseInfor) getItem(i)).getFistLetter() == section) {
                return i;
            }
        }
        // No item with that letter gives -1, which never equals a valid index in bindContactItem,
        // so no header is shown.
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Update the avatars dynamically
     * 
     * @param position
     * @param bmp
     */
    private void updateAvatarBitmap(int position, Bitmap bmp) {

        try {
            if (listView != null) {
                int start = listView.getFirstVisiblePosition();
                int end = listView.getLastVisiblePosition();

                // position comes from updateIconId and is checked against the visible list range
                // before any child is touched.
                if (start <= position && position <= end) {
                    // getChildAt takes an index relative to the first visible row; the +1 maps
                    // contact index i to list row i + 1, below the new-friends entry.
                    View child = listView.getChildAt(position - start + 1);
                    if (child != null && child.getTag() != null && child.getTag() instanceof ViewHolder) {
                        ViewHolder vh = (ViewHolder) child.getTag();
                        // A null bitmap leaves the current avatar unchanged.
                        if (bmp != null) {
                            vh.avatarView.setImageDrawable(new BitmapDrawable(bmp));
                        }
                    }
                }
            }

        } catch (Exception e) {

            // Any Exception while patching the row is printed and swallowed, so it does not reach
            // the Handler's thread.
            e.printStackTrace();
        }

    }

    /**
     * Highlight the search keyword
     * 
     * @param matched
     */
    public SpannableStringBuilder highlightKeyword(String matched) {
        SpannableStringBuilder builder = new SpannableStringBuilder(matched);
        int color = context.getResources().getColor(R.color.login_color);
        // Colors from the fifth character to the end, so for "abcdefg" only "efg" is highlighted.
        // Text shorter than four characters puts the start past the end, and setSpan rejects that
        // with an exception.
        builder.setSpan(new ForegroundColorSpan(color), 4, matched.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private int updateIconId(long uAId, int iconId) {
        // Scans the same index range as getPositionForSection, writes the new icon id into the
        // first contact with a matching uAId and returns its index, or -1 when none matches. The
        // contact object itself is changed, so the new id stays in contacts.
        int size = hasFilterText() ? getCount() : getCount() - 1;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                ContactBaseInfor baseInfo = (ContactBaseInfor) getItem(i);
                if (baseInfo != null && uAId == baseInfo.getUAId()) {
                    baseInfo.setIconId(iconId);
                    return i;
                }
            }
        }
        return -1;

    }

    @Override
    public ThreadFilter getFilter() {
        // Created once and reused, so every search goes through the same ContactListFilter.
        if (filter == null) {
            filter = new ContactListFilter(this);
        }

        return filter;
    }

    @Override
    public void filter(String filter) {
        getFilter();
        // Passes filterLock as the param, so deliverItems keeps the scroll position whenever the
        // same object comes back with the results.
        this.filter.filterWithParam(filter, filterLock);
    }

    /**
     * Synchronized so that two deliveries cannot interleave their clear-and-refill of
     * filteredResults.
     */
    @Override
    public synchronized void deliverItems(String filterKey, Object param, List<Highlightable> result) {
        this.filterText = filterKey;

        // update filtered results
        if (this.filteredResults == null) {
            this.filteredResults = new ArrayList<Highlightable>();
        } else {
            filteredResults.clear();
        }

        if (result != null) {
            filteredResults.addAll(result);
        }

        // Results are ordered by ContactItemComparator, not by contact order, and they are sorted
        // before the list is told to redraw.
        Collections.sort(filteredResults, new ContactItemComparator());

        // No matches invalidate the data set, while any matches only report a change.
        if (result == null || result.size() == 0) {
            notifyDataSetInvalidated();// remove all items
        } else {
            notifyDataSetChanged();
        }

        // if param is not current filter lock, then reset scroll view
        if (filterLock != param) {
            // listView must have been set through setListView before any delivery whose param is
            // not filterLock.
            listView.setSelection(0);
        }

        // notify search result count
        int count = -1;
        // The reported count is -1 for an empty key and otherwise the result size, so 0 means a
        // search that found nothing. For example, key "138" with two matching phones reports 2.
        if (!TextUtils.isEmpty(filterKey)) {
            count = filteredResults.size();
        }
        if (countListener != null) {
            countListener.onCountChanged(count);
        }
    }

    /**
     * When search edit text changed, delegate the search keyword to filter
     * thread
     * 
     * @param s
     */
    public void onSearchTextChanged(Editable s) {
        // Refreshes right after handing the key off; the matched rows only change once
        // deliverItems stores new results.
        String filterText = s.toString();
        filter(filterText);

        if (TextUtils.isEmpty(filterText)) {

        }

        notifyDataSetChanged();
    }

    @Override
    public FilterResult applyFilter(String filterKey) {
        // The isDigitsOnly check decides whether phone numbers are searched as well as names; any
        // non-digit character in the key limits the search to names.
        boolean digitOnly = TextUtils.isDigitsOnly(filterKey);
        FilterResult filterResult = new FilterResult();
        filterResult.values = new Object[2];

        List<ContactBaseInfor> list = contacts;

        // Searchers are built from the current contacts on the first search and reused until
        // updateContacts clears these lists.
        List<ChineseSearcher> nameitems = this.nameFilterItems;
        List<SubstringSearcher> phonenumberitems = this.phoneFilterItems;

        // An empty searcher list counts as unbuilt, so with no true contact items the lists are
        // rebuilt on every search.
        if (nameitems == null || nameitems.size() == 0) {
            buildNameFilterItems(list);
            nameitems = this.nameFilterItems;
        }

        if (phonenumberitems == null || phonenumberitems.size() == 0) {
            buildPhoneFilterItems(list);
            phonenumberitems = this.phoneFilterItems;
        }

        // Both lists are built from the same contacts with the same isTrueContactItem check, so
        // equal sizes mean index i is the same contact in each. Unequal sizes make baseSize 0, and
        // nothing matches. The initial capacity is a third of that size.
        int baseSize = nameitems != null && phonenumberitems != null
                && phonenumberitems.size() == nameitems.size() ? nameitems.size() : 0;
        List<Highlightable> filteredResults = new ArrayList<Highlightable>(baseSize / 3);

        // With no contacts loaded, the result is an empty list with resultCode 0.
        if (list == null || nameitems == null || phonenumberitems == null) {// search
                                                                            // failed
            filterResult.values[0] = filteredResults;
            filterResult.resultCode = filteredResults.size();
            return filterResult;
        }

        /* 执行查询:此处的查询可以优化使用Trie树或后缀自动状态机(Suffix Automaton) */
        if (!TextUtils.isEmpty(filterKey)) {
            for (int i = 0; i < baseSize; i++) {
                // One holder per contact collects both the phone and the name match, and its tag
                // is the contact so that getItem can recover it.
                HighlightHolder holder = new HighlightHolder();
                boolean matched = false;

                // For digit keys the phone searcher runs first, and the name searcher then runs
                // anyway; a match in either adds the holder once.
                if (digitOnly) {
                    SubstringSearcher searcher = phonenumberitems.get(i);
                    SubstringMatchResult result = searcher.findSubstring(filterKey);
                    if (result.hasMatch()) {
                        result.setTag(searcher.getTag());
                        holder.setSubstringResult(result);
                        holder.setTag(searcher.getTag());
                        matched = true;
                    }
                }

                ChineseSearcher searcher = nameitems.get(i);
                ChineseMatchResult result = searcher.match(filterKey);
                if (result.hasMatch()) {
                    result.setTag(searcher.getTag());
                    holder.setChineseResult(result);
                    holder.setTag(searcher.getTag());
                    matched = true;
                }

                if (matched) {
                    filteredResults.add(holder);
                }
            }
            filterResult.values[0] = filteredResults;
            filterResult.resultCode = filteredResults.size();
        } else {
            // An empty key yields an empty result list.
            filterResult.values[0] = filteredResults;
            filterResult.resultCode = filteredResults.size();
        }

        return filterResult;
    }

    /** Name filter items */
    private List<ChineseSearcher> nameFilterItems = null;
    /** Phone filter items */
    private List<SubstringSearcher> phoneFilterItems = null;

    /** building the searcher items for name filtering */
    private void buildNameFilterItems(List<ContactBaseInfor> list) {
        if (list == null) {
            return;
        }
        nameFilterItems = new ArrayList<ChineseSearcher>(list.size());
        // Each name searcher gets the contact's name and pinyin array, with the contact itself as
        // tag; contacts for which isTrueContactItem is false are left out.
        for (ContactBaseInfor info : list) {
            if (info.isTrueContactItem()) { // add only true contact items
                ChineseSearcher searcher = new ChineseSearcher(info.getuName(), info.getNamePinyinArr());
                searcher.setTag(info);
                nameFilterItems.add(searcher);
            }
        }
    }

    /** building the searcher items for phone number filtering */
    private void buildPhoneFilterItems(List<ContactBaseInfor> list) {
        if (list == null) {
            return;
        }
        List<SubstringSearcher> phoneSearcher = new ArrayList<SubstringSearcher>(list.size());
        for (ContactBaseInfor info : list) {
            if (info.isTrueContactItem()) {
                // Phone searchers use getuPhone with the same inclusion rule and tag as the name
                // searchers, which keeps the two lists index-aligned.
                SubstringSearcher searcher = new SubstringSearcher(info.getuPhone());
                searcher.setTag(info);
                phoneSearcher.add(searcher);
            }
        }
        // The field is assigned only after the list is complete.
        this.phoneFilterItems = phoneSearcher;
    }

    private SelectContactWithOrgListFragment.ContactSelectCallback fragmentListener;

    public void setFragmentListener(SelectContactWithOrgListFragment.ContactSelectCallback fragListener) {
        this.fragmentListener = fragListener;
    }

    @Override
    public void onIconResult(DownLoadUserIconRequest request, int result) {
    }

    @Override
    public void onIconFileLoaded(DownLoadUserIconRequest request, String iconPath, int result) {
        // A null request is ignored; otherwise the update is posted to the adapter's Handler, so
        // the view work runs on that Handler's thread.
        if (request != null) {
            long uAId = request.getUAId();
            int iconId = request.getIconId();
            Logger.info("tester", "下载后返回---->" + uAId + "-->" + iconId);
            handler.post(new IconUpdateTask(uAId, iconId, iconPath));
        }

    }

    public void loadIconAsync(long uAId, int iconId) {
        // Only icons whose path getIconPath reports are applied, and a null path posts nothing.
        String iconPath = ContactIconManager.getInstance().getIconPath(uAId, iconId);
        if (iconPath != null) {
            handler.post(new IconUpdateTask(uAId, iconId, iconPath));
        }
    }

    /**
     * Runs on the Handler's thread. It loads the cached bitmap, records the new icon id on the
     * matching contact and, if one is found, redraws that contact's avatar in place without a full
     * refresh.
     */
    private class IconUpdateTask implements Runnable {

        long uAId;
        int iconId;
        String iconPath;

        private IconUpdateTask(long uAId, int iconId, String iconPath) {
            super();
            this.uAId = uAId;
            this.iconId = iconId;
            this.iconPath = iconPath;
        }

        @Override
        public void run() {
            Bitmap b = BitmapUtil.loadCachedBitmap(uAId, iconId, iconPath);
            // The icon id is updated even when the bitmap did not load.
            int position = updateIconId(uAId, iconId);
            if (position >= 0) {
                updateAvatarBitmap(position, b);
            }

        }
    }

    public void setNewFriendCount(int newFriendCount) {
        this.newFriendCount = newFriendCount;
    }
}
