/*
 * Backs the contact picker and group-building lists. It has two data sources: the copied contact
 * list, or highlighted search results once a non-empty filter text is set. getCount, getItem,
 * getView and the section methods all switch on that text. A search goes filter, then
 * ContactListFilter.filterWithParam, then applyFilter, which builds cached pinyin and phone
 * searchers and matches each contact. deliverItems then stores, sorts and publishes the results
 * and reports a count. Avatars load through ContactIconManager: its callback posts an IconLoadTask
 * that updates the contact's icon id and the visible row. In MULTI_SELECT mode setOrgChecker must
 * be called before rows bind, and unregisterIconListener ends the singleton registration made in
 * the constructor.
 */
package com.melmetec.tchat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melmetec.tchat.contact.filter.ContactItemComparator;
import com.melmetec.tchat.contact.filter.ContactListFilter;
import com.melmetec.tchat.contact.filter.FilterHost;
import com.melmetec.tchat.contact.filter.ThreadFilter;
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

/**
 * 
 * ContactListAdapter 添加群组列表/选择联系人列表 适配器
 */
public class ContactListAdapter extends BaseAdapter implements SectionIndexer, ContactListFilter.FilterListener,
        FilterHost, ContactIconManager.IconListener {

    private void logDebug(String msg) {
        Logger.debug("ContactListAdapter", "ContactListAdapter -- " + msg);
    }

    /**
     * 列表模式
     */
    public static class ListMode {
        /**
         * 通讯录模式普通模式
         */
        public static final int NORMAL = 0;
        /**
         * Only MULTI_SELECT is compared against in this adapter; any other mode binds rows without
         * a select box.
         */
        public static final int SINGLE_SELECT = 1;
        public static final int MULTI_SELECT = 2;
    }

    /**
     * Stored under R.id.holerType on each row view so getView can tell search-layout rows from
     * contact-layout rows when recycling.
     */
    public static final String TAG_SEARCH = "search";

    public static final String TAG_CONTACT = "contact";

    /**
     * Receives the size of the filtered results after each delivery, or -1 when the query text is
     * null or empty.
     */
    public interface ResultListener {

        void onResultCount(int count);
    }

    public class ContactViewHolder {

        LinearLayout headerLayout;
        LinearLayout extraLayout;

        TextView name;
        TextView phone;
        TextView header;
        TextView extraText;
        TextView extraText1;
        TextView extraText2;
        TextView departmentTag;
        TextView imageTip;
        TextView groupFriendTip;
        ImageView selectBox;
        ImageView avatar;
        LinearLayout itemLayout;
        View divider;
    }

    HashMap<Long, ContactBaseInfor> selectedContacts;

    public void setSelectedContacts(HashMap<Long, ContactBaseInfor> selectedContacts) {
        this.selectedContacts = selectedContacts;
    }

    /**
     * Creates the map on first use, so it never returns null.
     */
    public HashMap<Long, ContactBaseInfor> getSelectedContacts() {
        if (null == selectedContacts) {
            selectedContacts = new HashMap<Long, ContactBaseInfor>();
        }
        return selectedContacts;
    }

    private Context context;
    private int mode;
    private List<ContactBaseInfor> contacts = null;
    /**
     * Holds the current search hits in sorted order. Positions index into it whenever filterText
     * is non-empty.
     */
    private List<Highlightable> filteredResults = new ArrayList<Highlightable>();
    private ResultListener resultListener;
    /**
     * A non-empty value switches the adapter into search mode. It is set only by deliverItems, so
     * it always matches the results that were delivered.
     */
    private String filterText = null;
    private ContactListFilter filter = null;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so icon tasks run on that
     * thread and the adapter must be built on a Looper thread.
     */
    private Handler handler = new Handler();
    private boolean multiSelect = false;
    private boolean emptyFirst = false;
    private int normalIcon = 0;
    private int selectedIcon = 0;
    private int disabledIcon = 0;
    /**
     * The unfiltered row index that is drawn as the add-group entry; -1 matches no position, so no
     * row is drawn that way.
     */
    private int addGroupPosition = 0;
    private int headerCount = 1;
    public static int maxSize = 100;
    private SelectContactWithOrgListFragment.ContactSelectCallback orgChecker;
    /**
     * Used only as an identity token. deliverItems compares the delivered param with it to decide
     * whether to scroll back to the top.
     */
    private Object lock = new Object();
    /**
     * Searcher caches built lazily by applyFilter and set to null by copyContacts whenever the
     * contacts change.
     */
    private List<ChineseSearcher> pinyinItems = null;
    private List<SubstringSearcher> phoneItems = null;

    private ListView listView;

    /**
     * multiSelect is assigned before initDrawables because the icon choice depends on it. With
     * emptyfirst, addGroupPosition becomes -1, so row 0 is a normal contact.
     */
    public ContactListAdapter(Context context, int listMode, boolean multiSelect, boolean emptyfirst) {
        this.multiSelect = multiSelect;
        this.emptyFirst = emptyfirst;
        initDrawables();
        if (emptyfirst) {
            addGroupPosition = -1;
            headerCount = 0;
        }
        this.context = context;
        this.mode = listMode;
        // Registers this adapter with the singleton icon manager, which then holds it until
        // unregisterIconListener is called.
        ContactIconManager.getInstance().addListener(this);
    }

    /**
     * emptyFirst is false here, so addGroupPosition stays 0 and unfiltered row 0 is drawn as the
     * add-group entry.
     */
    public ContactListAdapter(Context context, int mode) {
        this.multiSelect = false;
        this.emptyFirst = false;
        if (emptyFirst) {
            addGroupPosition = -1;
            headerCount = 0;
        }
        initDrawables();
        this.context = context;
        this.mode = mode;
        ContactIconManager.getInstance().addListener(this);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public boolean isFiltering() {
        return !TextUtils.isEmpty(this.filterText);
    }

    /**
     * In multi-select, disabled rows show the same checked icon as selected rows. In
     * single-select, the agree and agree-not icons mark selected and disabled.
     */
    private void initDrawables() {
        if (this.multiSelect) {
            this.selectedIcon = R.drawable.contact_edit_info_select;
            this.normalIcon = R.drawable.contact_edit_info_notselect;
            this.disabledIcon = R.drawable.contact_edit_info_select;
        } else {
            this.normalIcon = R.drawable.contact_edit_info_notselect;
            this.selectedIcon = R.drawable.icon_agree;
            this.disabledIcon = R.drawable.icon_agree_not;
        }
    }

    /**
     * The ListView is needed by setAvatar to find visible rows and by deliverItems to reset the
     * scroll position.
     */
    public void setListView(ListView listview) {
        this.listView = listview;
    }

    public void unregisterIconListener() {
        ContactIconManager.getInstance().removeListener(this);
    }

    /**
     * Copies without notifying, unlike updateContacts; any filtered results already shown are not
     * recomputed.
     */
    public void setContacts(List<ContactBaseInfor> contacts) {
        this.copyContacts(contacts);
    }

    public List<ContactBaseInfor> getContacts() {
        return this.contacts;
    }

    /**
     * Copies into the adapter's own list so later changes to the caller's list have no effect,
     * reusing the same list object. Nulling both searcher caches forces the next applyFilter to
     * rebuild them from the new contacts.
     */
    private void copyContacts(List<ContactBaseInfor> contacts) {
        if (this.contacts == null) {
            this.contacts = new ArrayList<ContactBaseInfor>();
        } else {
            this.contacts.clear();
        }
        if (contacts != null && contacts.size() > 0) {
            this.contacts.addAll(contacts);
        }
        this.pinyinItems = null;
        this.phoneItems = null;
    }

    public void updateContacts(List<ContactBaseInfor> contacts) {
        this.copyContacts(contacts);
        this.notifyDataSetChanged();
    }

    /**
     * Counts filtered hits while a filter text is set, otherwise contacts; a null list counts as
     * 0.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (!TextUtils.isEmpty(this.filterText)) {
            if (this.filteredResults != null) {
                count = this.filteredResults.size();
            }
        } else {
            if (this.contacts != null) {
                count = this.contacts.size();
            }
        }
        return count;

    }

    /**
     * In search mode returns the ContactBaseInfor that applyFilter stored as the hit's tag; null
     * if the hit itself is null.
     */
    @Override
    public Object getItem(int position) {
        Object item = null;
        if (TextUtils.isEmpty(this.filterText)) {
            item = this.contacts.get(position);
        } else {
            Highlightable hightlighItem = this.filteredResults.get(position);
            item = hightlighItem == null ? null : (ContactBaseInfor) hightlighItem.getTag();
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Search rows and contact rows use different layouts. A recycled view is reused only when its
     * stored type matches the current mode; otherwise a fresh view is inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 创建新的ViewHolder信息类
        ContactViewHolder holder = null;
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = createItemView(holder);
        } else {
            String tag = (String) convertView.getTag(R.id.holerType);
            boolean reuse = false;
            if (isFiltering() && TAG_SEARCH.equals(tag)) {
                reuse = true;
                holder = (ContactViewHolder) convertView.getTag(R.id.holer);
                convertView.setTag(R.id.holerType, tag);
            } else if (!isFiltering() && TAG_CONTACT.equals(tag)) {
                reuse = true;
                holder = (ContactViewHolder) convertView.getTag(R.id.holer);
                convertView.setTag(R.id.holerType, tag);
            }
            if (reuse == false) {
                holder = new ContactViewHolder();
                convertView = createItemView(holder);
            }
        }
        // 绑定数据
        ContactBaseInfor user = (ContactBaseInfor) getItem(position);
        // Inactive contacts get the weakened text color; set on every bind so recycled rows do not
        // keep the previous color.
        if (user.isActived()) {
            holder.name.setTextColor(context.getResources().getColor(R.color.important_characters));

        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.weakening_word_color));

        }
        if (!TextUtils.isEmpty(this.filterText)) {
            bindSearchItem(holder, user, position);
        } else {
            bindContactItem(holder, user, position);
        }
        String headImage = user.getHeadimg();
        // While filtering every row loads an avatar. Unfiltered, the add-group row is skipped so
        // its own my_grounp icon is not overwritten.
        if (isFiltering() || position != addGroupPosition) {
            ImageLoaderUtil.displayImage(SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_GETIMAGE+"/"+headImage), holder.avatar, R.drawable.icon_c);  
        }
        if (mode != ListMode.MULTI_SELECT && position == addGroupPosition) {

        }
        return convertView;
    }

    /**
     * The layout is chosen by the filtering state at creation time, and both the type tag and the
     * holder are stored so getView can later decide on reuse.
     */
    private View createItemView(ContactViewHolder holder) {
        View convertView = null;
        String holderType = null;
        if (isFiltering()) {
            convertView = LayoutInflater.from(context).inflate(R.layout.frag_contact_search, null);
            holderType = TAG_SEARCH;
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.frag_contact_selected_item, null);
            holderType = TAG_CONTACT;
        }
        holder.name = (TextView) convertView.findViewById(R.id.name);
        holder.phone = (TextView) convertView.findViewById(R.id.phone);
        holder.header = (TextView) convertView.findViewById(R.id.header);
        holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.header_ll);
        holder.divider = convertView.findViewById(R.id.divider);
        holder.selectBox = (ImageView) convertView.findViewById(R.id.contactitem_select_cb);
        holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
        holder.departmentTag = (TextView) convertView.findViewById(R.id.departmentimage);
        holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.contactitem_layout);
        holder.imageTip = (TextView) convertView.findViewById(R.id.imagetip);
        holder.groupFriendTip = (TextView) convertView.findViewById(R.id.gfriendtip);
        convertView.setTag(R.id.holerType, holderType);
        convertView.setTag(R.id.holer, holder);
        return convertView;
    }

    /**
     * The name prefers the pinyin-highlighted span. Without one it shows the user name, or the
     * phone if the name is empty, cut to 12 by StringUtils.truncate. The phone line prefers the
     * substring-highlighted span.
     */
    private void bindSearchItem(ContactViewHolder holder, ContactBaseInfor user, int position) {
        Highlightable item = this.filteredResults.get(position);
        holder.imageTip.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.VISIBLE);
        holder.phone.setVisibility(View.VISIBLE);
        if (item instanceof HighlightHolder) {
            HighlightHolder searchItem = (HighlightHolder) item;
            ContactBaseInfor tag = (ContactBaseInfor) searchItem.getTag();
            if (tag != null) {
                SpannableString title = searchItem
                        .chineseSpannable(context.getResources().getColor(R.color.c_contact_match_hight_light_color));
                if (title == null) {
                    String uName = tag.getuName();
                    if (TextUtils.isEmpty(uName)) {
                        uName = tag.getuPhone();
                    }
                    uName = StringUtils.truncate(uName, 12);
                    holder.name.setText(uName);
                } else {
                    holder.name.setText(title);
                }
                title = searchItem
                        .substringSpannable(context.getResources().getColor(R.color.c_contact_match_hight_light_color));
                if (title == null) {
                    holder.phone.setText(tag.getuPhone());
                } else {
                    holder.phone.setText(title);
                }
            }
        }
        // 多选状态
        if (mode == ListMode.MULTI_SELECT) {
            holder.selectBox.setVisibility(View.VISIBLE);
            int iconId = 0;
            if (this.orgChecker.isContactDisabled(user.getUAId())) {
                iconId = this.disabledIcon;
            } else {
                if (this.orgChecker.isContactSelected(user.getUAId())) {
                    iconId = this.selectedIcon;
                } else {
                    iconId = this.normalIcon;
                }
            }
            holder.selectBox.setImageResource(iconId);
            holder.headerLayout.setVisibility(View.GONE);
            holder.header.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the header and divider and replaces the avatar. In multi-select the avatar gives way
     * to the image tip.
     */
    private void bindAddGroupItem(ContactViewHolder holder) {
        // 第一个列表显示的添加群组“+”图像
        holder.departmentTag.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        holder.headerLayout.setVisibility(View.GONE);
        holder.avatar.setImageResource(R.drawable.my_grounp);
        holder.itemLayout.setBackgroundResource(R.color.white);
        // The label comes from a string resource and is colored from its fifth character on by
        // highlight.
        holder.name.setText(highlight("" + context.getResources().getText(R.string.addgrounp)));
        holder.name.setTextColor(context.getResources().getColor(R.color.second_important_text));
        if (mode == ListMode.MULTI_SELECT) {
            holder.imageTip.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.GONE);
        }
    }

    /**
     * Every view element is reset or set explicitly because rows are recycled between the
     * add-group entry and ordinary contacts.
     */
    @SuppressLint("ResourceAsColor")
    private void bindContactItem(ContactViewHolder holder, ContactBaseInfor user, int position) {
        holder.selectBox.setVisibility(View.GONE);
        holder.phone.setVisibility(View.GONE);
        if (position == addGroupPosition) {
            // 第一个列表显示的添加群组“+”图像
            bindAddGroupItem(holder);
            return;
        }
        holder.imageTip.setVisibility(View.GONE);
        if (mode == ListMode.MULTI_SELECT) {
            holder.selectBox.setVisibility(View.VISIBLE);
            int iconId = 0;
            if (this.orgChecker.isContactDisabled(user.getUAId())) {
                iconId = this.disabledIcon;
            } else {
                if (this.orgChecker.isContactSelected(user.getUAId())) {
                    iconId = this.selectedIcon;
                } else {
                    iconId = this.normalIcon;
                }
            }
            holder.selectBox.setImageResource(iconId);
        }
        holder.groupFriendTip.setVisibility(View.GONE);
        // A row shows the letter header only if it is the first true contact with that letter.
        // E.g. rows 1, 2 and 3 with letters A, A, B: getPositionForSection('A') is 1, so row 1
        // gets a header, row 2 a divider and row 3 a header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.header.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.header.setText(new StringBuilder().append(user.getFistLetter()).toString());
        } else {
            holder.headerLayout.setVisibility(View.GONE);
            holder.header.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.avatar.setVisibility(View.VISIBLE);
        // The department tag marks contacts in more than one organization; getOrgList must not
        // return null.
        holder.departmentTag.setVisibility(user.getOrgList().size() > 1 ? View.VISIBLE : View.GONE);
        String nickName = user.getRemark();

        String uName = user.getuName();
        // A remark wins over the name, and the name over the phone; remark and name are cut to 12
        // by StringUtils.truncate, the phone is not.
        if (!TextUtils.isEmpty(nickName)) {
            uName = StringUtils.truncate(nickName, 12);
            holder.name.setText(uName);
        } else {
            // 昵称为空
            if (TextUtils.isEmpty(uName)) {
                // 姓名为空
                uName = user.getuPhone();
                holder.name.setText(uName);
            } else {
                uName = StringUtils.truncate(uName, 12);
                holder.name.setText(uName);
            }
            holder.name.setPadding(0, 0, 0, 0);
        }

    }

    /**
     * The section is the first-letter char itself as an int, e.g. 'B' gives 66. A filtered hit
     * without a contact falls back to '#'.
     */
    @Override
    public int getSectionForPosition(int position) {
        char firstLetter = '#';
        if (TextUtils.isEmpty(this.filterText)) {
            firstLetter = this.contacts.get(position).getFistLetter();
        } else {
            Highlightable hightlightableItem = this.filteredResults.get(position);
            ContactBaseInfor user = hightlightableItem == null ? null : (ContactBaseInfor) hightlightableItem.getTag();
            if (user != null) {
                firstLetter = user.getFistLetter();
            }
        }
        return firstLetter;
    }

    /**
     * A linear scan over the current rows that skips entries that are not true contacts and
     * returns -1 when no row has that letter; it runs for every bound contact row.
     */
    @Override
    public int getPositionForSection(int section) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            ContactBaseInfor item = (ContactBaseInfor) getItem(i);
            if (item.isTrueContactItem() && item.getFistLetter() == section) {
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
     * Maps the adapter position to a child of the ListView using the first visible position plus
     * one. Nothing happens if the row is off screen, the child is missing, or its plain tag is not
     * a ContactViewHolder. Any exception is printed rather than thrown.
     */
    private void setAvatar(int pos, Bitmap bitmap) {
        try {
            if (listView != null) {
                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();
                if (pos >= first && pos <= last) {
                    View convertView = listView.getChildAt(pos - first + 1);
                    if (convertView == null) {
                        return;
                    }
                    if (convertView == null || convertView.getTag() == null
                            || !(convertView.getTag() instanceof ContactViewHolder)) {
                        return;
                    }
                    ContactViewHolder holder = (ContactViewHolder) convertView.getTag();
                    if (bitmap != null) {
                        holder.avatar.setImageDrawable(new BitmapDrawable(bitmap));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The span starts at index 4, so text shorter than 4 characters makes setSpan throw. E.g. a
     * 7-character label gets its last 3 characters colored.
     */
    public SpannableStringBuilder highlight(String text) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.login_color)), 4, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Runs on the handler's thread. It loads the cached bitmap, writes the new icon id into the
     * matching contact, and refreshes that row's avatar only when a match exists.
     */
    private class IconLoadTask implements Runnable {
        long uaId;
        int iconId;
        String iconPath;

        private IconLoadTask(long uaId, int iconId, String iconPath) {
            this.uaId = uaId;
            this.iconId = iconId;
            this.iconPath = iconPath;
        }

        @Override
        public void run() {
            Bitmap bitmap = BitmapUtil.loadCachedBitmap(uaId, iconId, iconPath);
            int pos = updateIconId(uaId, iconId);
            if (pos >= 0) {
                setAvatar(pos, bitmap);
            }
        }
    }

    /**
     * Searches whichever list is on screen, filtered or not, and updates only the first contact
     * with the given id; returns its row or -1.
     */
    private int updateIconId(long uaId, int iconId) {
        int count = getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                ContactBaseInfor user = (ContactBaseInfor) getItem(i);
                if (user != null && uaId == user.getUAId()) {
                    user.setIconId(iconId);
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Posts a load only when the icon manager already knows a file path for this id and icon.
     */
    public void loadIcon(long uaId, int iconId) {
        String iconPath = ContactIconManager.getInstance().getIconPath(uaId, iconId);
        if (iconPath != null) {
            handler.post(new IconLoadTask(uaId, iconId, iconPath));
        }
    }

    @Override
    public ThreadFilter getFilter() {
        if (this.filter == null) {
            this.filter = new ContactListFilter(this);
        }
        return this.filter;
    }

    /**
     * Passes this adapter's own lock as the param, so the resulting deliverItems call does not
     * reset the scroll position.
     */
    @Override
    public void filter(String text) {
        this.getFilter();
        this.filter.filterWithParam(text, this.lock);
    }

    /**
     * filterText is set before notifying so getCount and getItem already use the new mode. An
     * empty or null result invalidates the data set instead of just changing it.
     */
    @Override
    public synchronized void deliverItems(String text, Object param, List<Highlightable> items) {
        this.filterText = text;
        if (this.filteredResults == null) {
            this.filteredResults = new ArrayList<Highlightable>();
        } else {
            this.filteredResults.clear();
        }
        if (items != null) {
            this.filteredResults.addAll(items);
        }
        Collections.sort(this.filteredResults, new ContactItemComparator());
        if (items == null || items.size() == 0) {
            this.notifyDataSetInvalidated();
        } else {
            this.notifyDataSetChanged();
        }
        // Only deliveries whose param is not this adapter's lock scroll to the top, and those
        // require setListView to have been called.
        if (lock != param) {
            listView.setSelection(0);
        }

        int count = -1;// null or empty string filter result
        if (!TextUtils.isEmpty(text)) {
            count = this.filteredResults.size();
        }
        if (this.resultListener != null) {
            this.resultListener.onResultCount(count);
        }
    }

    /**
     * Notifies immediately after starting the filter. The new results appear when deliverItems
     * runs and notifies again.
     */
    public void onTextChanged(Editable s) {
        String newText = s.toString();
        this.filter(newText);
        if (TextUtils.isEmpty(newText)) {
        } else {
        }
        this.notifyDataSetChanged();
    }

    /**
     * Phone matching is tried only for digit-only queries, while pinyin matching is tried for
     * every query. A contact matching both keeps both results in one HighlightHolder. resultCode
     * is the number of hits.
     */
    @Override
    public ThreadFilter.FilterResult applyFilter(String param) {
        boolean digitsOnly = TextUtils.isDigitsOnly(param);
        ThreadFilter.FilterResult result = new ThreadFilter.FilterResult();
        result.values = new Object[2];
        final List<ContactBaseInfor> originalContacts = this.contacts;
        List<ChineseSearcher> pinyinFilteringItems = this.pinyinItems;
        List<SubstringSearcher> phoneFilteringItems = this.phoneItems;
        // The searcher lists are built once from the contacts and then reused. They are rebuilt
        // when missing or empty; copyContacts drops them whenever the contacts change.
        if (pinyinFilteringItems == null || pinyinFilteringItems.size() == 0) {
            buildPinyinItems(originalContacts);
            pinyinFilteringItems = this.pinyinItems;
        }
        if (phoneFilteringItems == null || phoneFilteringItems.size() == 0) {
            buildPhoneItems(originalContacts);
            phoneFilteringItems = this.phoneItems;
        }
        int count = 0;
        // Both searcher lists are built from the same contacts with the same isTrueContactItem
        // check, so equal sizes mean index i refers to the same contact in both. Otherwise count
        // stays 0 and nothing matches.
        if (pinyinFilteringItems != null && phoneFilteringItems != null
                && phoneFilteringItems.size() == pinyinFilteringItems.size()) {
            count = pinyinFilteringItems.size();
        }

        // count/3 is only an initial capacity guess and does not limit the number of hits.
        ArrayList<Highlightable> newValues = new ArrayList<Highlightable>(count / 3);
        // Searcher lists stay null when the contacts list is null, which yields an empty result.
        if (originalContacts == null || pinyinFilteringItems == null || phoneFilteringItems == null) {
            // 没有原始数据时返回空结果
            result.values[0] = newValues;
            result.resultCode = newValues.size();
            return result;
        }
        if (TextUtils.isEmpty(param)) {
            result.values[0] = newValues;
            result.resultCode = newValues.size();
            return result;
        }
        for (int i = 0; i < count; i++) {
            HighlightHolder item = new HighlightHolder();
            boolean matched = false;
            if (digitsOnly) {
                SubstringSearcher sbSearcher = phoneFilteringItems.get(i);
                SubstringMatchResult phoneMr = sbSearcher.findSubstring(param);
                if (phoneMr.hasMatch()) {
                    matched = true;
                    phoneMr.setTag(sbSearcher.getTag());
                    item.setSubstringResult(phoneMr);
                    item.setTag(sbSearcher.getTag());
                }
            }
            ChineseSearcher pinyinSearcher = pinyinFilteringItems.get(i);
            ChineseMatchResult pinyinMr = null;
            pinyinMr = pinyinSearcher.match(param);
            if (pinyinMr.hasMatch()) {
                matched = true;
                pinyinMr.setTag(pinyinSearcher.getTag());
                item.setChineseResult(pinyinMr);
                item.setTag(pinyinSearcher.getTag());

            }
            if (matched) {
                newValues.add(item);
            }
        }

        result.values[0] = newValues;
        result.resultCode = newValues.size();
        return result;
    }

    /**
     * Skips entries that are not true contacts, so indexes here follow true contacts only, not the
     * contacts list. A null list leaves the cache unchanged.
     */
    private void buildPinyinItems(List<ContactBaseInfor> list) {

        if (list != null) {
            ArrayList<ChineseSearcher> pinyinFilteringItems = new ArrayList<ChineseSearcher>(list.size());
            for (int i = 0; i < list.size(); i++) {
                ContactBaseInfor contact = list.get(i);
                if (contact.isTrueContactItem()) {
                    ChineseSearcher pinyinItem = new ChineseSearcher(contact.getuName(), contact.getNamePinyinArr());
                    pinyinItem.setTag(contact);
                    pinyinFilteringItems.add(pinyinItem);
                }
            }
            this.pinyinItems = pinyinFilteringItems;
        }
    }

    /**
     * Built with the same filter and order as buildPinyinItems, which keeps the two lists
     * index-aligned.
     */
    private void buildPhoneItems(List<ContactBaseInfor> list) {
        if (list != null) {
            ArrayList<SubstringSearcher> phoneFilteringItems = new ArrayList<SubstringSearcher>(list.size());
            for (int i = 0; i < list.size(); i++) {
                ContactBaseInfor contact = list.get(i);
                if (contact.isTrueContactItem()) {
                    SubstringSearcher phoneItem = new SubstringSearcher(contact.getuPhone());
                    phoneItem.setTag(contact);
                    phoneFilteringItems.add(phoneItem);
                }
            }
            this.phoneItems = phoneFilteringItems;
        }
    }

    public void setOrgChecker(SelectContactWithOrgListFragment.ContactSelectCallback orgChecker) {
        this.orgChecker = orgChecker;
    }

    /**
     * Ignores errorCode and a null request. Otherwise it posts an icon load with the downloaded
     * file path for that contact and icon id.
     */
    @Override
    public void onIconFileLoaded(DownLoadUserIconRequest request,
            String fullIconFilePath, int errorCode) {
        if (request != null) {
            long uaId = request.getUAId();
            int iconId = request.getIconId();
            Logger.info("huanhuan", "下载后返回---->" + uaId + "-->" + iconId);
            handler.post(new IconLoadTask(uaId, iconId, fullIconFilePath));
        }
    }

    @Override
    public void onIconResult(DownLoadUserIconRequest request, int errorCode) {
    }
}
