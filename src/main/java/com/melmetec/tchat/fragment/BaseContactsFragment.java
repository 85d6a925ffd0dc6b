/*
 * Shows a contact list and an organization tree in two tabs, fed by the shared contacts cache or,
 * when the hosting intent carries a group id, by that group's members from the database. Loading
 * is lazy: switching to a tab whose adapter is still null starts a load. Cache results arrive
 * through onContactsLoaded, which drops snapshots for another user and defers to onResume while
 * the fragment is not resumed. Contact rows pass through filterContacts and a posted refresh
 * runnable; org nodes pass through filterOrgNodes and the exclusion map before reaching the tree
 * adapter. Subclasses supply the layout, data setup and item clicks.
 */
package com.melmetec.tchat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.ContactListAdapter;
import com.melmetec.tchat.adapter.MulTreeAdapter;
import com.melmetec.tchat.contact.filter.ContactPinyinComparator;
import com.melmetec.tchat.database.ContactsCacheManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.bean.CommonUserInfo;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.OrgnizationNode;
import com.melmetec.tchat.tree.bean.TreeListViewAdapter;
import com.melmetec.tchat.tree.bean.TreeNode;
import com.melmetec.tchat.util.BitmapTools;
import com.melmetec.tchat.view.SearchBar;
import com.melmetec.tchat.view.SideBar;
import com.melmetec.tchats.EditContactDirActivity;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base layer of Contact Book View page;
 */
public abstract class BaseContactsFragment extends BaseFragment implements View.OnClickListener,
        ContactListAdapter.ResultListener, ContactsCacheManager.CacheListener, SearchBar.SearchBarListener {


    /**
     * Default for the group id extra, equal to the -1 that groupId is compared against to mean "no
     * group".
     */
    public static final int NO_ID = -1;
    public static final int ROOT_ID = -2;

    /**
     * 联系人面板
     */
    protected RelativeLayout contactsPage;
    /**
     * 联系人列表
     */
    protected ListView contactListView;
    /**
     * 联系人列表适配器
     */
    protected ContactListAdapter contactListAdapter;
    /**
     * 组织架构列表显示控件
     */
    protected ListView dirListView;
    /**
     * 组织结构列表适配器
     */
    protected MulTreeAdapter<OrgnizationNode> orgTreeAdapter;
    /**
     * 组织架构面板
     * */
    protected RelativeLayout orgPage;
    /**
     * 悬浮框,用于显示字母标识
     * */
    protected TextView dialogText;
    /**
     * 右侧悬浮栏,显示字母按钮
     * */
    protected SideBar sideBar;
    /**
     * 编辑组织架构按钮
     * */
    protected ImageView editDirButton;

    /**
     * 正在加载数据...
     * */
    protected RelativeLayout loadingLayout;

    /**
     * 滚动图标
     * */
    protected ImageView cursorImage;
    /**
     * 联系人标签
     * */
    protected TextView contactsTab;
    /**
     * 组织架构标签
     * */
    protected View orgTab;
    /**
     * 群聊标签
     * */
    protected TextView groupTab;

    protected Activity activity;
    protected Context context;
    protected ContactsCacheManager contactDataManager;

    /**
     * footer text
     * */
    protected TextView footerText;

    protected List<CommonUserInfo> contactUsers;

    /**
     * Uaids to leave out of the org tree; filterExcluded drops every node whose uaid is a key
     * here. setContactMap may replace it, even with null, which both readers check for.
     */
    private Map<Long, ContactBaseInfor> contactIdMap = new HashMap<Long, ContactBaseInfor>();

    /**
     * When false, onResultCount hides the footer whatever the count.
     */
    protected boolean showCount = true;

    /**
     * Read only when the org tab is shown, to decide whether the edit button appears.
     */
    protected boolean canEditDir = false;

    /**
     * The tab indices are also used as multiples of half the screen width in switchTab's cursor
     * animation, so they must stay 0 and 1.
     */
    protected final int TAB_CONTACTS = 0;
    protected final int TAB_ORG = 1;
    protected int currentTab = TAB_CONTACTS;
    /**
     * Size of the last loaded list, without the entry row; onResultCount falls back to it when
     * given a negative count.
     */
    protected int contactCount = 0;

    /**
     * -1 selects the cache path through loadContacts; any other value loads that group's members
     * from the database.
     */
    protected long groupId = -1;

    protected TreeListViewAdapter.OnTreeItemClickListener orgNodeListener;

    /**
     * Passed to MulTreeAdapter when the org tree is built.
     */
    protected boolean singlePick = false;
    /**
     * When true, no entry row is inserted into the contact list.
     */
    protected boolean hideDirEntry = false;

    public BaseContactsFragment() {
        contactDataManager = ContactsCacheManager.getInstance();
        orgNodeListener = new ContactsTreeClickListener(this);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * showContacts posts list refreshes through it rather than applying them inline.
     */
    protected Handler mainHandler = new Handler();

    /**
     * Set when data arrives while the fragment is not resumed; onResume clears it and reloads by
     * the same groupId rule as switchTab.
     */
    private boolean pendingRefresh = false;

    /**
     * Index where the entry row is inserted; it must not exceed the list size, or ArrayList.add
     * throws IndexOutOfBoundsException.
     */
    protected int insertPosition = 0;

    protected int defaultTab = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        context = this.activity;
        // initData runs on attach, so subclass data setup is done before onCreateView builds the
        // views.
        initData();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read before switchTab below, which picks the group or cache load from this value.
        groupId = this.activity.getIntent().getLongExtra("meeting_for_select_members_groupid", NO_ID);
        View customView = inflater.inflate(getLayoutId(), null);
        initViews(customView);
        // Registered here and removed in onDestroy, so cache callbacks only arrive while the views
        // exist.
        contactDataManager.addListener(this);
        initListeners();
        //默认显示联系人列表
        switchTab(TAB_CONTACTS);
        return customView;
    }


    /**
     * Takes the caller's map as it is; later changes to that map affect which nodes filterExcluded
     * drops.
     */
    protected void setContactMap(Map<Long, ContactBaseInfor> contactMap) {
        this.contactIdMap = contactMap;
    }

    protected boolean containsContact(long uaid) {
        return contactIdMap != null && contactIdMap.containsKey(uaid);
    }

    /**
     * Returns the input itself when the exclusion map is null or empty, otherwise a new list.
     * Example: with map keys {5} and node uaids 3, 5, 7, the result holds 3 and 7.
     */
    private ArrayList<OrgnizationNode> filterExcluded(ArrayList<OrgnizationNode> orgNodeList) {
        if (contactIdMap != null && contactIdMap.size() >= 1) {
            if (orgNodeList == null || orgNodeList.isEmpty()) {
                return orgNodeList;
            } else {
                ArrayList<OrgnizationNode> resultList = new ArrayList<OrgnizationNode>();
                OrgnizationNode node = null;
                int size = orgNodeList.size();
                for (int i = 0; i < size; i++) {
                    node = orgNodeList.get(i);
                    if (!containsContact(node.getUaid())) {
                        resultList.add(node);
                    }
                }
                return resultList;
            }
        } else {
            return orgNodeList;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logDebug("[onResume] -- mHasChanged : " + pendingRefresh);
        if(pendingRefresh) {
            pendingRefresh = false;
            if (groupId == -1) {
                loadContacts();
            } else {
                loadGroupContacts();
            }
        }
    }

    private void loadGroupContacts() {
        // The query runs before the resumed check; if the fragment is paused, the result is not
        // shown and onResume runs the query again.
        contactUsers = WiDbHelperMgr.getInstance().getGroupDao().getGroupMembers(groupId);
        if(!isResumed()) {
            pendingRefresh = true;
            return;
        }
        contactCount = contactUsers == null ? 0 : contactUsers.size();
        ArrayList<ContactBaseInfor> resultList = new ArrayList<ContactBaseInfor>();
        // A null member list is shown as empty, as contactCount allows for null.
        if (contactUsers != null) {
            // Sorts contactUsers in place, so the field keeps the sorted order.
            Collections.sort(contactUsers, new ContactPinyinComparator());
            resultList.addAll(contactUsers);
        }
        if(!hideDirEntry){
            /*
             * 添加一条组织结构固定实体
             * */
            ContactBaseInfor entry = new ContactBaseInfor();
            entry.setUAId(-1L);
            entry.setIsFriend(0);
            entry.setIsTrueItem(false);
            // The row has uaid -1 and is marked not a true item, which keeps it apart from real
            // contacts in the list.
            resultList.add(insertPosition, entry);
        }
        showContacts(resultList, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contactListAdapter != null) {
            contactListAdapter.unregisterIconListener();
        }
        contactDataManager.removeListener(this);
    }

    protected void initViews(View contentView) {
        cursorImage = (ImageView) contentView.findViewById(R.id.cursor_switch_page);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contact_indi_qblue);
        // Scaled to half the device width so the cursor spans exactly one of the two tabs.
        // MemoryCache must hold "deviceWidth" as an Integer, or the cast and unboxing throw.
        Bitmap cursorBitmap = BitmapTools.scaleBitmap(bitmap,
                ((Integer) MemoryCache.getInstance().getValue("deviceWidth")).intValue() / 2, bitmap.getHeight());
        cursorImage.setImageBitmap(cursorBitmap);

        contactsTab = (TextView) contentView.findViewById(R.id.text_tongxunlu);
        groupTab = (TextView) contentView.findViewById(R.id.text_group);
        orgTab = contentView.findViewById(R.id.lyt_page_org);


        loadingLayout = (RelativeLayout) contentView.findViewById(R.id.loading_rl);
        sideBar = (SideBar) contentView.findViewById(R.id.sidrbar);
        dialogText = (TextView) contentView.findViewById(R.id.dialog);
        contactsPage = (RelativeLayout) contentView
                .findViewById(R.id.layout_contacts_page);
        sideBar.setTextView(dialogText);

        orgPage = (RelativeLayout) contentView
                .findViewById(R.id.layout_org_page);
        editDirButton = (ImageView) contentView.findViewById(R.id.dir_imageedit);
        dirListView = (ListView) contentView.findViewById(R.id.dir_list);

        //添加HeaderView
        View dirHeaderView = LayoutInflater.from(activity).inflate(R.layout.head_contact_dir, null);
        // Added as a non-selectable header, which shifts every list position by one.
        dirListView.addHeaderView(dirHeaderView, null, false);

        orgPage.setVisibility(View.GONE);

        loadingLayout.setVisibility(View.GONE);
        /*
         * 初始化显示联系人数量TextView
         * */
        footerText = (TextView) contentView.findViewById(R.id.footer);
    }

    /**
     * Must run after initViews, because it attaches listeners to the views found there;
     * contactListView must also be set by then.
     */
    protected void initListeners() {
        contactsTab.setOnClickListener(new TabClickListener(TAB_CONTACTS));
        orgTab.setOnClickListener(new TabClickListener(TAB_ORG));
        editDirButton.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener());
        contactListView.setOnItemClickListener(new MyOnItemClickListener());
    }

    protected class TabClickListener implements View.OnClickListener {

        protected int tabIndex = TAB_CONTACTS;

        public TabClickListener(int i) {
            super();
            tabIndex = i;
        }

        @Override
        public void onClick(View v) {
            switchTab(tabIndex);
        }

    }

    /**
     * The cursor slides from the old tab's offset to the new one's. Example: deviceWidth 1080
     * gives tabWidth 540, so going from tab 0 to tab 1 translates 0 to 540; fill-after keeps it
     * there.
     */
    protected void switchTab(final int tab) {
        int tabWidth = ((Integer) MemoryCache.getInstance().getValue("deviceWidth")).intValue() / 2;
        Animation animation = new TranslateAnimation(currentTab * tabWidth, tab * tabWidth, 0, 0);
        currentTab = tab;
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursorImage.startAnimation(animation);
        if (tab == TAB_CONTACTS) {
            // A load starts only while no contact adapter exists, so returning to the tab later
            // does not reload.
            if (contactListAdapter == null) {
                if (groupId == -1) {
                    loadContacts();
                } else {
                    loadGroupContacts();
                }
            }
            editDirButton.setVisibility(View.GONE);
            contactsTab.setTextColor(getResources().getColor(R.color.emphasize_color));
            groupTab.setTextColor(getResources().getColor(R.color.contact_title_color));
            contactsPage.setVisibility(View.VISIBLE);
            orgPage.setVisibility(View.GONE);
        } else if (tab == TAB_ORG) {
            // The org tree comes from the same cache snapshot as the contacts, so it is loaded
            // through loadContacts even in group mode.
            if (orgTreeAdapter == null) {
                loadContacts();
            }
            editDirButton.setVisibility(canEditDir ? View.VISIBLE : View.GONE);
            contactsTab.setTextColor(getResources().getColor(R.color.contact_title_color));
            // groupTab's text is highlighted as the label of the org tab.
            groupTab.setTextColor(getResources().getColor(R.color.emphasize_color));
            contactsPage.setVisibility(View.GONE);
            orgPage.setVisibility(View.VISIBLE);
        }
    }

    protected class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions count the header views; the adapter's rows do not.
            onContactItemClick(parent, view, position - contactListView.getHeaderViewsCount(), id);
        }

    }

    protected abstract void onContactItemClick(AdapterView<?> parent, View view, int position, long id);


    /**
     * Overridable hook; by default the list passes through unchanged.
     */
    protected ArrayList<ContactBaseInfor> filterContacts(ArrayList<ContactBaseInfor> list) {
        return list;
    }

    /**
     * Overridable hook applied before the exclusion map; by default the list passes through
     * unchanged.
     */
    protected ArrayList<OrgnizationNode> filterOrgNodes(ArrayList<OrgnizationNode> list) {
        return list;
    }

    /**
     * Filters first, then posts a BaseContactsRefreshRunnable carrying the filtered list to
     * mainHandler.
     */
    protected void showContacts(ArrayList<ContactBaseInfor> list, boolean dataRefresh) {
        ArrayList<ContactBaseInfor> filteredContacts = filterContacts(list);
        Runnable refreshRunnable = new BaseContactsRefreshRunnable(BaseContactsFragment.this, filteredContacts);
        mainHandler.post(refreshRunnable);
    }

    protected void onAdapterCreated(int tab) {

    }

    /**
     * Precondition: orgNodeList must be an ArrayList or null, because the cast throws
     * ClassCastException for any other List.
     */
    protected void refreshOrgList(List<OrgnizationNode> orgNodeList) {
        ArrayList<OrgnizationNode> filteredOrgNodes = filterOrgNodes((ArrayList<OrgnizationNode>) orgNodeList);
        // A null result from the hook becomes an empty list, so the adapter is still built or
        // cleared.
        if (filteredOrgNodes == null) {
            filteredOrgNodes = new ArrayList<OrgnizationNode>();
            logInfo("[refreshOrgsListUI] -- 组织架构 节点列表是空的 orgNodeList is empty **** ");
        }
        ArrayList<OrgnizationNode> nodeList = filterExcluded(filteredOrgNodes);
        // The first call builds the adapter and later calls only swap its data.
        if (orgTreeAdapter == null) {
            try {
                orgTreeAdapter = new MulTreeAdapter<OrgnizationNode>(dirListView, activity, nodeList,
                        -1, R.layout.treelist_item, 1,
                        singlePick);
                onAdapterCreated(1);
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
                return;
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
                return;
            }

            dirListView.setAdapter(orgTreeAdapter);
            orgTreeAdapter.setNodeClickListener(orgNodeListener);
            onAdapterCreated(1);
        } else {
            orgTreeAdapter.updateData(nodeList);
        }
    }


    /**
     * Asynchronous: the result comes back through onContactsLoaded because this fragment is passed
     * as the listener.
     */
    protected void loadContacts() {
        int userid = UserManager.getInstance().getCurrentUserId();
        contactDataManager.asyncLoadContactsData(userid, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dir_imageedit://通讯录标签页编辑联系人
                Intent intent1 = new Intent(context, EditContactDirActivity.class);
                activity.startActivity(intent1);
                break;
        }
    }

    @Override
    public void onSearchTextChanged(Editable editable) {
        // Text typed before the adapter exists is ignored.
        if (contactListAdapter != null)
            contactListAdapter.onTextChanged(editable);
    }


    protected class SideBarTouchListener implements SideBar.SideBarListener {
        @Override
        public boolean onTouchingLetterChanged(String s) {
            if (contactListAdapter == null) {
                return false;
            }
            // 该字母首次出现的位置
            int position = contactListAdapter.getPositionForSection(s.charAt(0));
            // getPositionForSection may return -1 or an index past the list; the list only scrolls
            // when the index is in range, and the return value reports whether it did.
            if (position > -1 && position < contactListView.getCount()) {
                contactListView.setSelection(position);
                return true;
            } else {
                return false;
            }
        }
    }


    @Override
    public void onContactsLoaded(int userId, ContactsCacheManager.ContactsSnapshot snapshot) {
        // a snapshot of another company (the cache's, refreshed on a company switch) is not the list
        // loadContacts asks for; shown, it would empty the list
        if (userId != UserManager.getInstance().getCurrentUserId()) {
            return;
        }
        // The snapshot is dropped and reloaded on resume rather than kept.
        if(!isResumed()) {
            pendingRefresh = true;
            return;
        }

        // In group mode the contact rows come from loadGroupContacts, so the snapshot only feeds
        // the org tree.
        if (groupId != -1) {
            refreshOrgList(snapshot.orgNodes);
            return;
        }

        ArrayList<ContactBaseInfor> list = snapshot.contacts;
        contactCount = list == null ? 0 : list.size();
        ArrayList<ContactBaseInfor> resultList = new ArrayList<ContactBaseInfor>();
        // A null snapshot list gives a count of 0 and is treated as empty.
        if (list != null) {
            resultList.addAll(list);
        }
        if(!hideDirEntry){
            /*
             * 添加一条组织结构固定实体
             * */
            ContactBaseInfor entry = new ContactBaseInfor();
            entry.setUAId(-1L);
            entry.setIsFriend(0);
            entry.setIsTrueItem(false);
            resultList.add(insertPosition, entry);
        }
        showContacts(resultList, true);
        refreshOrgList(snapshot.orgNodes);
    }

    @Override
    public void onStatusChanged(int userId, long uaid, boolean status) {
        // Any status change reloads the full contact data, whichever uaid changed.
        loadContacts();
    }

    @Override
    public void onIconChanged(int userId, long uaid, int iconId) {
        // Icons are updated in whichever of the two adapters already exist.
        if (contactListAdapter != null) {
            contactListAdapter.loadIcon(uaid, iconId);
        }
        if (orgTreeAdapter != null) {
            orgTreeAdapter.loadAvatar(uaid, iconId);
        }
    }

    @Override
    public void onOrgNameChanged(int userId, int orgId, String orgName) {
        if (orgTreeAdapter != null) {
            orgTreeAdapter.postLabelUpdate(userId, orgId, orgName);
        }
    }

    /**
     * A positive count is shown directly, zero hides the footer, and a negative count falls back
     * to contactCount. Example: with count -1 and contactCount 12 the footer reads "12个联系人"; with
     * contactCount 0 it is hidden.
     */
    @Override
    public void onResultCount(int count) {
        if (!showCount) {
            footerText.setVisibility(View.GONE);
        } else if (count == 0) {
            footerText.setVisibility(View.GONE);
        } else if (count > 0) {
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(count + "个联系人");
        } else if (contactCount > 0) {
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(contactCount + "个联系人");
        } else {
            footerText.setVisibility(View.GONE);
        }
    }


    protected abstract int getLayoutId();

    protected abstract void initData();//onAttach

    protected abstract void onOrgNodeClick(TreeNode model, int position);

}
