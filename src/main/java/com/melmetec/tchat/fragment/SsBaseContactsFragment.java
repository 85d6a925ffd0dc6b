/*
 * Abstract base for contact screens with two tabs: an alphabetical contact list and an
 * organization tree, switched by a sliding cursor. onAttach stores the activity and calls the
 * subclass's initData; onCreateView inflates the subclass layout, finds views, registers with the
 * shared SsContactsCacheManager and binds listeners. requestContacts asks the cache manager to
 * load, which calls onLoaded; that copies the list and posts a ContactsRefreshRunnable on
 * uiHandler. refreshOrgListUI builds or updates the MulTreeAdapter after subclass filtering and
 * removal of excluded uaids. contactListView is not assigned in initViews here, so it must be set
 * before bindListeners runs.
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

import com.melmetec.tchat.adapter.MulTreeAdapter;
import com.melmetec.tchat.adapter.SsContactListAdapter;
import com.melmetec.tchat.database.SsContactsCacheManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.OrgnizationNode;
import com.melmetec.tchat.tree.bean.TreeListViewAdapter;
import com.melmetec.tchat.tree.bean.TreeNode;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.BitmapTools;
import com.melmetec.tchat.view.SearchBar;
import com.melmetec.tchat.view.SideBar;
import com.melmetec.tchats.EditContactDirActivity;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SsBaseContactsFragment extends BaseFragment implements View.OnClickListener, SsContactListAdapter.OnCountChangeListener, SsContactsCacheManager.ContactsListener, SearchBar.SearchBarListener {
    public final static int INVALID_ID = -1;
    public final static int ALL_ID = -2;

    protected ImageView cursorImage;
    protected TextView contactsTab;
    protected TextView orgTab;
    protected ListView contactListView;
    protected TextView letterDialog;
    protected SideBar sideBar;
    protected SsContactListAdapter contactAdapter;
    protected TextView footerText;
    /**
     * Created with the field initializers and attached to the tree adapter only once
     * refreshOrgListUI builds it.
     */
    protected TreeListViewAdapter.OnTreeItemClickListener treeItemClickListener = new TreeNodeClickListener(this);
    protected RelativeLayout loadingLayout;
    
    protected Context context;
    protected Activity activity;
    
    
    /**
     * Shared singleton; this fragment adds itself as listener in onCreateView and removes itself
     * in onDestroy.
     */
    protected SsContactsCacheManager contactDataManager = SsContactsCacheManager.getInstance();
    
    /**
     * Keyed by uaid; replaced wholesale by setContactMap and may be null, which isExcluded treats
     * as nothing excluded.
     */
    private Map<Long, ContactBaseInfor> excludedContacts = new HashMap<Long, ContactBaseInfor>();
    /**
     * When false, onCountChanged always hides the footer.
     */
    protected boolean countVisible = true;
    protected RelativeLayout contactsPageLayout;
    protected RelativeLayout orgPageLayout;
    protected ListView dirListView;
    protected ImageView dirEditIcon;
    protected View orgTabLayout;
    protected boolean dirEditVisible = false;
    
    protected MulTreeAdapter<OrgnizationNode> orgTreeAdapter;
    private boolean hasChanged = false;
    protected final int TAB_CONTACTS = 0;
    protected final int TAB_ORG = 1;
    /**
     * Holds the tab index so switchTab knows where the cursor animation starts.
     */
    protected int currentTab = TAB_CONTACTS;
    /**
     * Unfiltered size of the last loaded list; onCountChanged shows it when it receives a negative
     * count.
     */
    protected int contactCount = 0;
    protected int defaultMode = 0;
    protected int defaultTab = 1;
	protected boolean checkable = false;
	protected boolean hasLoaded = false;
    /**
     * Bound to the thread that constructs the fragment; contact refreshes are posted through it.
     */
    protected Handler uiHandler = new Handler();
    
    
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		this.activity = activity;
		// Both fields refer to the same host activity.
		this.context = this.activity;
		// Called at attach time, so subclass data is ready before onCreateView builds the views.
		initData();
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from a container are not applied to
        // the root.
        View view = inflater.inflate(getLayoutId(), null);
        this.initViews(view);
        // Registration happens after the views exist, so cache callbacks can update them.
        contactDataManager.addListener(this);
        this.bindListeners();
        return view;
    }
    
    
    protected abstract int getLayoutId();
    
    /**
     * 设置过滤联系人的参数
     */
    protected void setContactMap(Map<Long, ContactBaseInfor> map) {
    	// Stores the caller's map itself, so later changes to that map change which uaids are
    	// excluded.
    	this.excludedContacts = map;
    }
    
    protected boolean isExcluded(long uaid) {
    	return excludedContacts != null && excludedContacts.containsKey(uaid);
    }
    
    
    /**
     * Returns the input list itself when nothing is excluded or the list is null or empty;
     * otherwise a new list without excluded uaids. Example: nodes with uaids 1, 2, 3 and map key 2
     * give a list of 1 and 3.
     */
    private ArrayList<OrgnizationNode> filterExcluded(ArrayList<OrgnizationNode> nodeList) {
    	ArrayList<OrgnizationNode> returnList = new ArrayList<OrgnizationNode>();
    	if (excludedContacts == null || excludedContacts.size() < 1 || nodeList == null || nodeList.isEmpty()) {
    		return nodeList;
    	}
    	int count = nodeList.size();
        for (int i = 0; i < count; i++) {
        	OrgnizationNode node = nodeList.get(i);
        	if (!isExcluded(node.getUaid())) {
        		returnList.add(node);
        	}
        }
    	return returnList;
    }
    
    protected abstract void initData();
    
    @Override
    public void onResume() {
        super.onResume();
        logDebug("[onResume] -- mHasChanged : " + hasChanged);
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(contactAdapter != null){
        	contactAdapter.unregisterCacheListener();
        }
        contactDataManager.removeListener(this);
    }

    protected void initViews(View view) {
    	cursorImage = (ImageView) view.findViewById(R.id.cursor_switch_page);
		// The cursor bitmap is stretched to half the screen width, one tab's width, keeping its
		// height; "deviceWidth" must hold an Integer in MemoryCache. Example: width 1080 gives 540
		// px.
		Bitmap userSelectBit = BitmapFactory.decodeResource(getResources(), R.drawable.contact_indi_qblue);
		Object screenWidthObject = MemoryCache.getInstance().getValue("deviceWidth");
		int screenWidth = (Integer) screenWidthObject;
		
		Bitmap bitmap = BitmapTools.scaleBitmap(userSelectBit, screenWidth / 2, userSelectBit.getHeight());
		cursorImage.setImageBitmap(bitmap);
    	contactsTab = (TextView) view.findViewById(R.id.text_tongxunlu);
    	orgTab = (TextView) view.findViewById(R.id.text_group);
    	orgTabLayout = view.findViewById(R.id.lyt_page_org);
    	
    	
        this.loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_rl);
        
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        letterDialog = (TextView) view.findViewById(R.id.dialog);
        
        this.contactsPageLayout = (RelativeLayout) view.findViewById(R.id.layout_contacts_page);
        
        sideBar.setTextView(letterDialog);
        
        
        this.orgPageLayout = (RelativeLayout) view.findViewById(R.id.layout_org_page);
        
        this.dirEditIcon = (ImageView) view.findViewById(R.id.dir_imageedit);
        
        this.dirListView    =   (ListView) view.findViewById(R.id.dir_list);
        
        View headView = LayoutInflater.from(activity).inflate(R.layout.head_contact_dir, null);
    	// The header is added as not selectable, so taps on it produce no item click.
    	dirListView.addHeaderView(headView, null, false);
        
        //初始化，默认隐藏联系人目录，显示联系人列表
        orgPageLayout.setVisibility(View.GONE);
        // Starts with the contacts page visible and the org page and loading view hidden.
        loadingLayout.setVisibility(View.GONE);
        
        footerText = (TextView) view.findViewById(R.id.footer);
    }
    
    protected void bindListeners() {
    	contactsTab.setOnClickListener(new TabClickListener(TAB_CONTACTS));
    	orgTabLayout.setOnClickListener(new TabClickListener(TAB_ORG));
    	dirEditIcon.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new LetterChangedListener());
        contactListView.setOnItemClickListener(new MyOnItemClickListener());
    }
    
    protected class TabClickListener implements View.OnClickListener {
    	protected int tabIndex = 0;
    	
    	
    	public TabClickListener(int tabIndex) {
    		this.tabIndex = tabIndex;
    	}
    	
		@Override
		public void onClick(View v) {
			switchTab(tabIndex);
		}
    }
    
    /**
     * Slides the cursor from the old tab to the new one and shows that tab's page. Example: width
     * 1080, moving from tab 0 to tab 1 translates from 0 to 540 px; fillAfter keeps it there. A
     * tab whose adapter is still null triggers requestContacts.
     */
    protected void switchTab(int tabIndex) {
    	Object screenWidthObject = MemoryCache.getInstance().getValue("deviceWidth");
		int screenWidth = (Integer) screenWidthObject;
		int oneTabWidth = screenWidth / 2;
		Animation animation = new TranslateAnimation(currentTab * oneTabWidth, tabIndex * oneTabWidth, 0, 0);
		currentTab = tabIndex;
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursorImage.startAnimation(animation);
		
    	if (tabIndex == TAB_CONTACTS) {
    		if(null == contactAdapter){
	    		//加载联系人信息
    			requestContacts();
	    	}
    		dirEditIcon.setVisibility(View.GONE);
    		contactsTab.setTextColor(getResources().getColor(R.color.emphasize_color));
    		orgTab.setTextColor(getResources().getColor(R.color.contact_title_color));
    		contactsPageLayout.setVisibility(View.VISIBLE);
    		orgPageLayout.setVisibility(View.GONE);
    	} else if (tabIndex == TAB_ORG) {
    		if (null == orgTreeAdapter) {
    			//加载组织架构信息
    			requestContacts();
    		}
    		// The directory edit icon shows only on the org tab, and only when dirEditVisible is
    		// true.
    		dirEditIcon.setVisibility(dirEditVisible ? View.VISIBLE : View.GONE);
    		contactsTab.setTextColor(getResources().getColor(R.color.contact_title_color));
    		orgTab.setTextColor(getResources().getColor(R.color.emphasize_color));
    		contactsPageLayout.setVisibility(View.GONE);
    		orgPageLayout.setVisibility(View.VISIBLE);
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
     * Hook for subclasses; the default returns the same list unchanged. The result is what
     * refreshContactsUI displays.
     */
    protected ArrayList<ContactBaseInfor> filterContacts(ArrayList<ContactBaseInfor> dataList) {
    	return dataList;
    }
    
    /**
     * Hook for subclasses; the default returns the same list unchanged, and null is tolerated by
     * refreshOrgListUI.
     */
    protected ArrayList<OrgnizationNode> filterOrgNodes(ArrayList<OrgnizationNode> dataList) {
    	return dataList;
    }
    
    @Override
    public void onSearchTextChanged(Editable text) {
    	if (this.contactAdapter != null) {
    		this.contactAdapter.onSearchTextChanged(text);
    	}
    }
    
    protected class LetterChangedListener implements SideBar.SideBarListener {
    	@Override
    	public boolean onTouchingLetterChanged(String letter) {
    		boolean handled = false;
    		// contactAdapter may not exist yet; a result outside 0..count-1 means no contact
    		// under that letter, and the list stays where it is.
    		int selection = contactAdapter == null ? -1 : contactAdapter.getPositionForSection(letter.charAt(0));
    		if ((selection > -1) && (selection < contactListView.getCount())) {
    			// The list's header views and the adapter's new-friends row come before the contacts.
    			contactListView.setSelection(selection + 1 + contactListView.getHeaderViewsCount());
    		    handled = true;
    		}
    		return handled;
    	}
    }
    
    @Override
    public void onLoaded(int companyId, SsContactsCacheManager.ContactsData contactsData) {
    	// A null list counts as 0 contacts; the contents are copied into a new list so filtering
    	// does not change the cache manager's list.
    	ArrayList<ContactBaseInfor> dataList = contactsData.contacts;
    	contactCount = dataList == null ? 0 : dataList.size();
    	ArrayList<ContactBaseInfor> rawList = new ArrayList<ContactBaseInfor>();
    	if (dataList != null) {
    		rawList.addAll(dataList);
    	}
    	this.refreshContactsUI(rawList, false);
    }
    
    
    protected void refreshContactsUI(ArrayList<ContactBaseInfor> sortedNodeList, boolean searching) {
    	ArrayList<ContactBaseInfor> screenedList = this.filterContacts(sortedNodeList);
    	
    	// The runnable gets both the filtered and the full list, and posting runs the update on
    	// uiHandler's thread.
    	ContactsRefreshRunnable runnable = new ContactsRefreshRunnable(this, screenedList, sortedNodeList);
    	uiHandler.post(runnable);
    }
    
    
    @Override
    public void onFriendChanged(int companyId, long uaid, boolean isFriend) {
    	//联系人增加或删除，重新加载所有联系人列表
    	requestContacts();
    }
    
    @Override
    public void onIconChanged(int companyId, long uaid, int iconId) {
    	// Both adapters may show the same contact, so each one that exists reloads that avatar.
    	if (this.contactAdapter != null) {
    		this.contactAdapter.loadIconAsync(uaid, iconId);
    	}
    	if (this.orgTreeAdapter != null) {
    	    this.orgTreeAdapter.loadAvatar(uaid, iconId);
    	}
    }
    
    
    @Override
    public void onOrgNameChanged(int companyId, int orgId, String orgName) {
    	if (this.orgTreeAdapter != null) {
    		this.orgTreeAdapter.postLabelUpdate(companyId, orgId, orgName);
    	}
    }
    
    
    @Override
    public void onCountChanged(int count) {
    	// Footer rules in order: hidden if counts are turned off or count is 0; a positive count
    	// is shown; a negative count falls back to contactCount. Example: count -1 with
    	// contactCount 25 shows "25个联系人".
    	if (!countVisible) {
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
    
    protected abstract void onTreeItemClick(TreeNode node, int position);
    
    protected void onOrgTreeUpdated(int what) {
    	
    }
    
    protected void refreshOrgListUI(List<OrgnizationNode> sortedNodeList) {
    	// The cast requires that callers pass an ArrayList.
    	ArrayList<OrgnizationNode> nodeList = filterOrgNodes((ArrayList<OrgnizationNode>) sortedNodeList);
    	if (nodeList == null) {
    		nodeList = new ArrayList<OrgnizationNode>();
    		logInfo("[refreshOrgsListUI] -- 组织架构 节点列表是空的 orgNodeList is empty **** ");
    	}
    
    	ArrayList<OrgnizationNode> screenedList = this.filterExcluded(nodeList);
    	
    	// The first call builds the adapter; if construction throws, the method returns with
    	// orgTreeAdapter still null, so the next call tries again.
    	if(orgTreeAdapter == null) {
			try {
				orgTreeAdapter = new MulTreeAdapter<OrgnizationNode>(dirListView, activity, screenedList, -1,
						R.layout.treelist_item, 1, checkable);
				onOrgTreeUpdated(1);
			} catch (IllegalArgumentException exp) {
				exp.printStackTrace();
				return;
			} catch (IllegalAccessException exp) {
				exp.printStackTrace();
				return;
			}
			
			dirListView.setAdapter(orgTreeAdapter);
			orgTreeAdapter.setNodeClickListener(treeItemClickListener);
			onOrgTreeUpdated(1);
		} else {
			// Later calls reuse the adapter and only swap in the new filtered data.
			orgTreeAdapter.updateData(screenedList);
		}
    }
    
    /**
     * 请求联系人列表
     */
    protected void requestContacts(){
		//加载联系人列表
		int  userId   =  AppPreferences.getLoginResponse().getData().getUserId();
		contactDataManager.loadContacts(userId, this);
    }
    
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Only the directory edit icon is handled; it opens the directory editor from the host
        // activity.
        case R.id.dir_imageedit:
	        Intent  intent  =   new Intent(context,EditContactDirActivity.class);
	        activity.startActivity(intent);
	        break;
        default:
            break;
        }
    }
    
    public void refreshBadgeCount() {
        // Counts unread new-friend entries for the logged-in user, passing the id as a string; a
        // count of 0 or a missing adapter leaves the adapter unchanged.
        int count = WiDbHelperMgr.getInstance().getNewFriendDao().countUnreadNewFriends(AppPreferences.getLoginResponse().getData().getUserId()+"");
        if(contactAdapter!=null&&count>0){
            contactAdapter.setNewFriendCount(count);
            contactAdapter.notifyDataSetChanged();
        }
    }
}
