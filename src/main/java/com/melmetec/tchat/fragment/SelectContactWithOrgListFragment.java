/*
 * Lets the user pick contacts from a flat contact list (tab 0) or an organization tree (tab 1),
 * then acts on the pick according to the KEY_FROM intent extra. onCreateView reads that extra and
 * sets the pick mode, the title and the OK label. Clicks in either tab feed two shared maps:
 * selectedContacts, keyed by uaid, and selectedOrgNodes, keyed by org node id. Both adapters read
 * those maps back through one ContactSelectCallback. confirmSelection then opens a chat, asks the
 * server to create a group, forwards a message, or returns the selection to the caller as an
 * activity result. A created group comes back as broadcast code 5889, which opens the new group
 * chat.
 */
package com.melmetec.tchat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmetec.tchat.adapter.HorizontalListViewAdapter;
import com.melmetec.tchat.adapter.MulTreeAdapter;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.database.ContactsCacheManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.OrgnizationNode;
import com.melmetec.tchat.message.group.CreateGroupRequest;
import com.melmetec.tchat.tree.bean.TreeNode;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.HorizontalListView;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.TipDialog;
import com.melmetec.tchats.App;
import com.melmetec.tchats.GroupListActivity;
import com.melmetec.tchats.MessageDetailActivity;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectContactWithOrgListFragment extends BaseContactsFragment implements View.OnClickListener,MulTreeAdapter.OnSelectListener{
	/**
	 * Request code for GroupListActivity; onActivityResult only handles results that carry this
	 * code.
	 */
	public static final int REQUEST_SELECT_GROUP = 1000;
	
	/**
	 * Caller kinds, read from the KEY_FROM extra into fromKey; any other value, including the -1
	 * default, falls through to submitContacts in confirmSelection.
	 */
	public static final int FROM_FORWARD = 2;
	
	public final static int FROM_MSG_SHARE = 4;
	
	public final static int FROM_MEETING_HOST = 5;
	
	public final static int FROM_MEETING_MEMBER = 6;
	
	public static final int FROM_GROUP_CREATE = 7;
	
	public static final int FROM_ADD_MEMBER = 8;
	
	public static final int FROM_CONTACT = 9;
	
	/**
	 * Decides title, pick mode, OK label, selection limits and how the result is delivered; it is
	 * fixed once onCreateView runs.
	 */
	private int fromKey = 0;
	
	/**
	 * Copied from the launching intent and passed to GroupListActivity unchanged.
	 */
	private boolean communicate = false;
	
    private View searchBoxLayout;
	HorizontalListView selectedContactsView;
	
	SelectedContactAdapter<ContactBaseInfor> selectedAdapter;
	
	/**
	 * Org nodes the user ticked in the tree, keyed by node id; removeOrgNode also drops selected
	 * ancestors from it when a child is deselected.
	 */
	Map<Integer, TreeNode> selectedOrgNodes = new HashMap<Integer, TreeNode>();
	
	/**
	 * The working selection, keyed by uaid; both tabs, the horizontal strip of picked contacts and
	 * every confirm path read this one map.
	 */
	Map<Long, ContactBaseInfor> selectedContacts = new HashMap<Long, ContactBaseInfor>();
	
	/**
	 * Lookup from uaid to contact, filled once in onCreateView and used only to resolve the
	 * preselected ids.
	 */
	private Map<Long, ContactBaseInfor> allContacts = new HashMap<Long, ContactBaseInfor>();
	
	private TextView titleView;
	
	private TextView okButton;
	EditText searchEdit;
	private Button backButton;
	private View.OnClickListener clickListener = new SelectContactButtonListener(this);
	AdapterView.OnItemClickListener itemClickListener = new SelectContactItemClickListener(this);
	
	 public static final String KEY_SELECTED_LIST = "selected_list";
	 
	 public static final String KEY_FROM = "from_key";
	 
	 public static final String KEY_SELECT_MODEL = "select_model";
	 
	 /**
	  * Ids the caller marked as already chosen; for FROM_ADD_MEMBER its size also sets how many
	  * more people may be added.
	  */
	 ArrayList<Long> selectedList;
	 Map<Long, ContactBaseInfor> selectedMembers;		

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before the super call so the base class reads it while building the view.
		showCount = false;
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// titleView and okButton are assigned only in initViews, so that method must have run by
		// the time super.onCreateView returns, or the setText calls below would fail.
		fromKey = activity.getIntent().getIntExtra(KEY_FROM, -1);
		communicate = activity.getIntent().getBooleanExtra("communicate", false);
		// In single-pick mode, a click sets the selection to that one contact and, unless
		// forwarding, confirms it at once.
		if(fromKey == FROM_GROUP_CREATE){
			// singlePick == true means "pick exactly one and return at once" (see
			// onContactItemClick and onSelect). false means toggle-style multi-pick.
			singlePick = true;
			hideDirEntry = true;
			insertPosition = -1;
			defaultTab = 0;
			titleView.setText("选择主持人");
		}else if(fromKey ==FROM_ADD_MEMBER||fromKey ==FROM_MEETING_HOST){
			hideDirEntry = true;
			insertPosition = -1;
			defaultTab = 0;
			singlePick = false;
			if (fromKey ==FROM_ADD_MEMBER) {
				titleView.setText("选择与会人");
			}
			
		}else if(fromKey == FROM_FORWARD){
			hideDirEntry = false;
			insertPosition = 0;
			defaultTab = 1;
			singlePick = true;
			titleView.setText("请选择聊天好友");
		
		} else if (fromKey == FROM_CONTACT) {
			String model=activity.getIntent().getStringExtra(KEY_SELECT_MODEL);
			// A select_model of "0" means single pick; any other value, or a missing extra, means
			// multi-pick.
			if (model!=null&&model.equals("0")) {
				singlePick = true;
			}else {
				singlePick = false;
			}
			hideDirEntry = true;
			insertPosition = -1;
			defaultTab = 0;
			titleView.setText("选择联系人");
		}
		// In single-pick mode the click itself confirms, so the OK button is hidden, except when
		// forwarding, where OK opens the forward dialog.
		if(singlePick &&fromKey != FROM_FORWARD){
			okButton.setVisibility(View.GONE);
		}
		if(fromKey != FROM_MSG_SHARE&&fromKey != FROM_FORWARD){
			okButton.setText("完成");
		}else{
			okButton.setText("发起");
		}
		// Inside a group the candidate pool is the base class's contactUsers; otherwise it is
		// every contact stored for the logged-in user.
		if(groupId !=-1){
			fillFromList(allContacts);
		}else{
			fillAllContacts(allContacts);
		}
		selectedList = (ArrayList<Long>) activity.getIntent()
				.getSerializableExtra(KEY_SELECTED_LIST);
		// Preselected ids with no matching contact in allContacts are skipped, so selectedMembers
		// can be smaller than selectedList.
		if(selectedList!=null){
			selectedMembers=new HashMap<Long, ContactBaseInfor>();	
			for (Long uid : selectedList) {					
					ContactBaseInfor buddy = allContacts.get(uid);
					if (buddy != null) {
						selectedMembers.put(uid, buddy);
						
					}			
			}	
			setContactMap(selectedMembers);
		}
		contactListView.setOnTouchListener(new SelectContactTouchListener(this));			
		return v;
	}
	private void fillAllContacts(Map<Long, ContactBaseInfor> contacts){
		// Loads the stored contact list for the logged-in user id and indexes it by uaid; a later
		// duplicate uaid overwrites an earlier one.
		ArrayList<ContactBaseInfor> userList=WiDbHelperMgr.getInstance().getContactDao().getContactList(AppPreferences.getLoginResponse().getData().getUserId());//获取联系人
		if(userList!=null){
			for(int i=0;i<userList.size();i++){
				ContactBaseInfor contactBaseInfor=userList.get(i);
				contacts.put(contactBaseInfor.getUAId(), contactBaseInfor);
			}
		}
	}
	private void fillFromList(Map<Long, ContactBaseInfor> contacts){
		// Does nothing when contactUsers is null, leaving the map empty.
		if(contactUsers!=null){
			for(int i=0;i<contactUsers.size();i++){
				ContactBaseInfor contactBaseInfor=contactUsers.get(i);
				contacts.put(contactBaseInfor.getUAId(), contactBaseInfor);
			}
		}
	}

    /**
     * 隐藏软键盘
     */
    final void hideSoftKeyboard() {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Uses the search field's window token, so it works only while searchEdit is attached
            // to a window.
            manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

	@Override
	protected int getLayoutId() {
		return R.layout.lyt_select_contacts_with_orglist;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter registered for icon updates, so it must be unregistered here to stop
		// callbacks after the fragment is gone.
		if(contactListAdapter != null){
			contactListAdapter.unregisterIconListener();
		}
	}
	/*
	 * (non Javadoc)
	 * @see  com.melmetec.tchat.fragment.BaseContactsFragment#filterContacts(java.util.ArrayList)
	 */
	@Override
	protected ArrayList<ContactBaseInfor> filterContacts(ArrayList<ContactBaseInfor> contactDatas) {
		ArrayList<ContactBaseInfor> result = new ArrayList<ContactBaseInfor>();
		// Counts active contacts that containsContact does not report; the base class reads the
		// total through contactCount. The ids -1 and -2 are not counted.
		int count = 0;
		int friendCount = 0;
		if(contactDatas != null){
			for(ContactBaseInfor contact: contactDatas){
				if(contact.getUAId() == -1L || contact.getUAId() == -2L){
					result.add(contact);
				}
				if(contact.isActived()&&!containsContact(contact.getUAId())){
					result.add(contact);
					count++;
					if(contact.isFriend()){
						friendCount++;
					}
				}
			}
		}
		contactCount = count;
		return contactDatas;
	}
	
	/*
	 * (non Javadoc)
	 * @see  com.melmetec.tchat.fragment.BaseContactsFragment#filterOrgNodes(java.util.ArrayList)
	 */
	@Override
	protected ArrayList<OrgnizationNode> filterOrgNodes(ArrayList<OrgnizationNode> nodes) {
		// Org nodes are always kept. Contact leaves are kept only when the contacts cache reports
		// that uaid as active.
		ArrayList<OrgnizationNode> result = new ArrayList<OrgnizationNode>();
		if(nodes != null){
			for(OrgnizationNode node : nodes){
				if(node.isOrgNode()){
					result.add(node);
				}else{
					if(ContactsCacheManager.getInstance().isContactActived(node.getUaid())){
						result.add(node);
					}	
				}
			}
		}
		return result;
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		// Default title; onCreateView later replaces it for the group-create, add-member, forward
		// and contact callers.
		titleView.setText("请选择聊天好友");
		okButton = (TextView) view.findViewById(R.id.btn_ok);
		backButton = (Button) view.findViewById(R.id.btn_back);
		okButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		searchBoxLayout = view.findViewById(R.id.lyt_search_box);
        view.findViewById(R.id.lyt_contact_select);
        contactListView = (ListView) view.findViewById(R.id.listview_contact_select);
        selectedContactsView = (HorizontalListView) view.findViewById(R.id.listview_selected_contacts);
        selectedContactsView.setOnItemClickListener(itemClickListener);
        searchEdit = (EditText) view.findViewById(R.id.et_search);
        
        // Inside a group (groupId set) the search box and its divider are hidden; otherwise both
        // are shown.
        if(groupId !=-1){
        	searchBoxLayout.setVisibility(View.GONE);
        	
        	view.findViewById(R.id.top_line).setVisibility(View.GONE);
        }else{
        	searchBoxLayout.setVisibility(View.VISIBLE);
        	
        	view.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
        }
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}
	final void confirmSelection(){
		// Sends the selection down the path for the caller kind. Only the FROM_ADD_MEMBER path
		// checks a size limit before returning.
		if(fromKey == FROM_MEETING_HOST){
			returnSelectedContacts();
		}else if(fromKey == FROM_ADD_MEMBER ){
			 // Total room is 9 people. With 3 ids in selectedList, maxNumb is 9 - 3 = 6, so
			 // picking 7 shows the limit toast and returns nothing.
			 int maxNumb=9;
			 if (selectedList!=null) {
				 maxNumb=9-selectedList.size();
			 }
			if(selectedContacts.size()>maxNumb){
				Toast.makeText(getActivity(), String.format(getActivity().getString(R.string.meeting_max_selected_member),maxNumb), Toast.LENGTH_SHORT).show();
			}else{
				returnSelectedContacts();
			}			
		}else if(fromKey ==FROM_GROUP_CREATE){
			finishMeetingSelection();
		}else if(fromKey == FROM_FORWARD){
			Map<Long, ContactBaseInfor> selectedMaps = this.selectedContacts;
			// Forwarding needs exactly one target; the loop only takes the first key of that
			// one-entry map.
			if(selectedMaps != null && selectedMaps.size() == 1){
				for(Long uaid : selectedMaps.keySet()){
					forwardToContact(uaid);
					break;
				}
			} else {
				PopupDialogManager.getInstance().showToast((Context) activity, "请选择转发人或组!");
			}
		}else if(fromKey==FROM_CONTACT){
			returnSelectedContacts();
			
		}else{
			submitContacts();
		}
	}
	/**
	 * 群信息
	 */	
	String groupName;
	/**
	 * 等待对话框
	 */
	private TipDialog loadingDialog;
	/**
	 * 群组信息
	 */
	private GroupInfor createdGroup;
	/**
	 * 清空数据
	 */
	private void clearGroupName(){
		this.groupName = "";
	}
	private void finishMeetingSelection() {
        // Used for the host pick, which is single-pick, so the first key of the map is the chosen
        // host.
        Map<Long, ContactBaseInfor> checkMaps = this.selectedContacts;
        long createId =0;
		if(checkMaps!=null&&checkMaps.size()>0){
			Iterator<Long> keys = checkMaps.keySet().iterator();
			if (keys.hasNext()) {
				createId=keys.next();
			}
			Intent intent = new Intent();
			intent.putExtra("metting_create", createId);
			String  name=checkMaps.get(createId).getuName();
			// Falls back to the phone number when the host has no name; the result goes back as
			// RESULT_CANCELED carrying these extras.
			intent.putExtra("metting_create_name",TextUtils.isEmpty(name)?checkMaps.get(createId).getuPhone():name);
			activity.setResult(Activity.RESULT_CANCELED, intent);
			finishPage();
		}else{
			PopupDialogManager.getInstance().showToast((Context) activity, "请选择会议召集人!");
		}
    }
	private void createGroupFromSelection() {
        clearGroupName();
        // Reads the selection that submitContacts stored in AppState, not the fragment's own map,
        // and stops quietly if it is empty.
        HashMap<Long, ContactBaseInfor> selectedContacts = AppState.getInstance().getSelectedContacts();
		if(selectedContacts==null||selectedContacts.isEmpty()){
			return;
		}
		int cpyId = AppPreferences.getLoginResponse().getData().getUserId();
		ArrayList<CreateGroupRequest.GCUInfor> groupMembers = new ArrayList<CreateGroupRequest.GCUInfor>();
		CreateGroupRequest.GCUInfor member = new CreateGroupRequest.GCUInfor();
		ArrayList<Long> ids = new ArrayList<Long>();
		String gName = "";
		Iterator<Long> keys = selectedContacts.keySet().iterator();
		while(keys.hasNext()){
			long uaid = keys.next();
			ids.add(uaid);
			String name = selectedContacts.get(uaid).getuName();
			if(TextUtils.isEmpty(name)){
				// A contact without a name is looked up in the contact table by the login user id
				// and uaid.
				name = WiDbHelperMgr.getInstance().getContactDao().getContactName(cpyId, uaid);
			}
			gName += (name + ",");
		}
		// Names are joined in map iteration order, e.g. "Ann,Bob," becomes "Ann,Bob" after
		// buildGroupName.
		this.groupName = buildGroupName(gName);
		
		member.setCpyId(cpyId);
		member.setUAIdList(ids);
		
		groupMembers.add(member);
		createGroupFromMap(selectedContacts);
    }
	private void createGroupFromMap(HashMap<Long, ContactBaseInfor> selectedContacts) {
        // joinUaIds always ends with a comma, which is cut here; e.g. ids 101 and 102 give
        // "101,102," and then "101,102".
        String uaIds = joinUaIds(selectedContacts);
        uaIds = uaIds.substring(0, uaIds.length() - 1);
        if (uaIds != null) {
            requestCreateGroup(uaIds);
        }
    }
	private String joinUaIds(HashMap<Long, ContactBaseInfor> selectedContacts) {
        String uaIds  = "";
        Iterator<Long> iterator = selectedContacts.keySet().iterator();
        while(iterator.hasNext()){
        	long id = iterator.next();
        	// Order follows the HashMap's key iteration, so the id order is not the order in which
        	// the user picked.
        	uaIds += (selectedContacts.get(id).getUAId() + ",");
        }
        return uaIds;
    }


	/**
	 * 请求创建多人会话组
	 */
	private void requestCreateGroup(final String uaIds) {
		// Shows a blocking loading dialog; CreateGroupCallback receives the server response.
		showLoadingDialog(getResources().getString(
				R.string.create_group_proceessing));
		com.melmetec.tchat.http.ss.request.CreateGroupRequest request = new com.melmetec.tchat.http.ss.request.CreateGroupRequest(
				uaIds, 1,
				new CreateGroupCallback(this));
		HttpVolley.addRequest(request.getRequest());
	}


	


	/**
	 * 显示创建多人会话组 的等待对话框
	 * 
	 * @param proccessingmsg
	 */
	private void showLoadingDialog(String proccessingmsg) {
		// Each call replaces loadingDialog, so dismissLoadingDialog only closes the most recent
		// one.
		loadingDialog = new TipDialog(activity, R.style.myDialog);
		loadingDialog.setLayoutRes(R.layout.view_tips_loading_three);
		// Not dismissable, so the user cannot close it while the request is running.
		loadingDialog.setDismissable(false);
		loadingDialog.setMessageText(proccessingmsg);
		loadingDialog.show();
	}
	/**
	 * 关闭等待对话框
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog == null) {
			// Builds a dialog when none exists, so the cancel below never sees null.
			loadingDialog = new TipDialog(activity, R.style.myDialog);
		}
		loadingDialog.cancel();
	}
	/**
	 * 显示创建群失败的错误信息
	 * 
	 * @param errorMsg
	 */
	public void showErrorTip(String errorMsg) {
		// Reuses the loadingDialog field, so a later dismissLoadingDialog closes this error tip.
		loadingDialog = new TipDialog(activity, R.style.myDialog);
		loadingDialog.setLayoutRes(R.layout.error_tip);
		loadingDialog.setMessageText(errorMsg);
		loadingDialog.setDismissable(true);
		loadingDialog.show();
	}
	/**
	 * 请求已创建的群信息
	 * 
	 * @param group
	 */
	final void requestGroupInfo(GroupInfor group) {
		// Stores the group so openGroupDetail can read its id and name; openGroupDetail therefore
		// needs this method to run first.
		this.createdGroup = group;
		// Passes type 2 and a null callback, so this method does not learn when the query
		// finishes.
		GroupManager.getInstance().queryGroupFromServer(group.getgId(), 2,
				(GroupManager.GroupDetailSavedCallback) null);
	}
	/**
	 * 打开群消息界面
	 */
	 final void openGroupDetail() {
		// Reads createdGroup, which only requestGroupInfo sets.
		int gId = createdGroup.getgId();
		String gName = createdGroup.getgName();
		Intent intent = new Intent(context, MessageDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("conversionId", gId);
		bundle.putString("conversName", gName);
		bundle.putBoolean("isGroup",true);
		intent.putExtras(bundle);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);// 动画效果
		finishPage();
	}
	
	private String buildGroupName(final String original) {
        String gName = original;
        // An empty name becomes the literal "groupName". A longer name loses its trailing comma,
        // and past 30 characters it is cut to 27 plus "...", giving exactly 30.
        if (TextUtils.isEmpty(gName)) {
            gName = "groupName";
        } else {
            if (gName.endsWith(",")) {
                gName = gName.substring(0, gName.length() - 1);
            }
            if (gName.length() > 30) {
                gName = gName.substring(0, 27) + "...";
            }
            logDebug("[sureGroupName] -- gName : " + gName + ", length : " + gName.length());
        }
        return gName;
    }

     final void finishPage() {
		// Closes whatever activity is on top of ActivityStack, normally the one hosting this
		// fragment.
		ActivityStack.getInstance().finishTopActivity();
	}

	final void setGroupResult(int gid) {
        Intent resultIntent = new Intent();
        // A negative gid reports selectGroup false with no groupId extra. Both cases return
        // RESULT_OK and close the page.
        if (gid >= 0) {
            resultIntent.putExtra("groupId", gid);
            resultIntent.putExtra("selectGroup", true);
        } else {
            resultIntent.putExtra("selectGroup", false);
        }
        activity.setResult(Activity.RESULT_OK, resultIntent);
        finishPage();
    }
	private void confirmSend(final int gId){
		// The handler receives gId so the confirmation can act on either a group or the selected
		// contacts.
		SelectContactDelayHandler listener = new SelectContactDelayHandler(this, gId);
		if(gId == -1){
			Map<Long, ContactBaseInfor> contacts = selectedContacts;
			// For a direct send to several people, the title lists them, skipping the current
			// user.
			if(contacts.size() > 1){
				long selfId = UserManager.getInstance().getCurrentUid();
				String names = "";
				for(Map.Entry<Long, ContactBaseInfor> entry : contacts.entrySet()){
					long key = entry.getKey();
					if(key != selfId){
						names += entry.getValue().getuName() + ",";
					}
				}
				if(!TextUtils.isEmpty(names)){
					String title = "", target = "确定发送给:";
					// A name list over 11 characters keeps its first 8 plus "...", e.g.
					// "Alice,Bob,Carol," becomes "Alice,Bo...".
					if(names.length() > 11){
						names = names.substring(0, 8) + "...";
					}
					title = target + names;
					PopupDialogManager.getInstance().showSystemDialog(activity, backButton, title, listener);
					return;
				}
			}
		}
		// Reached for a group id, a single recipient, or when only the current user's name would
		// appear.
		PopupDialogManager.getInstance().showSystemDialog(activity, backButton, getString(R.string.send_redEnvelope_confirm), listener);
	}
	private void submitContacts(){
		Map<Long, ContactBaseInfor> contacts = selectedContacts;
		if(contacts == null || contacts.size() < 1){
			PopupDialogManager.getInstance().showToast((Context) activity, "请选择联系人");
			return;
		} else {
			// Stored in AppState so createGroupFromSelection and later steps can read the
			// selection.
			AppState.getInstance().setSelectedContacts((HashMap<Long, ContactBaseInfor>) contacts);
		}
		// FROM_MEETING_MEMBER gets a send confirmation instead of a chat or group being opened.
		if(FROM_MEETING_MEMBER == fromKey){
			confirmSend(-1);
		}else{
			// The current user is dropped only when other people are selected, e.g. {self, A}
			// becomes {A} and opens a one-to-one chat with A.
			if(contacts.size() > 1){
				long uaid = UserManager.getInstance().getCurrentUid();
				if(contacts.containsKey(uaid)){
					contacts.remove(uaid);
				}
			}
			if(contacts.size() <=1){
				ContactBaseInfor contact = null;
				Set<Long> keys = contacts.keySet();
				for(long uaid : keys){
					contact = contacts.get(uaid);
					if(contact != null){
						break;
					}
				}
				if(contact != null){
					openChat(contact);
				}
			}else{
				// Two or more other people lead to a group-creation request instead of a chat.
				createGroupFromSelection();
			}
		}
    }
	final void openChat(ContactBaseInfor contact){
		// Clears activities above the root so the chat opens on a clean stack.
		ActivityStack.getInstance().clearTopActivities();
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("isGroup", false);
		bundle.putString("conversName", contact.getuName());
		bundle.putLong("conversionId", contact.getUAId());// 对方的userId

		if(AppState.getInstance().pendingMessage != null){
			// Marks a pending message as a one-to-one send; the group path in onActivityResult
			// marks it 1.
			AppState.getInstance().pendingMessage.setMessageType(0);
		}
		if(fromKey == FROM_FORWARD){
			bundle.putBoolean("forwarding", true);
		}
		ActivityNavigator.open((Context) activity, MessageDetailActivity.class, bundle,
				true);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	private void returnSelectedContacts(){
		Map<Long, ContactBaseInfor> contacts = selectedContacts;
		// The AppState copy is only updated when something is selected; the empty case falls to
		// the toast below.
		if(contacts != null && contacts.size() >= 1){
			AppState.getInstance().setSelectedContacts((HashMap<Long, ContactBaseInfor>) contacts);
		}
		// When adding members, the current user is left out of the returned list whenever others
		// are also picked.
		if(fromKey == FROM_ADD_MEMBER&&contacts.size()>1){
			long uaid = UserManager.getInstance().getCurrentUid();
			if(contacts.containsKey(uaid)){
				contacts.remove(uaid);
			}
		}
		if(contacts != null && contacts.size()>0){
			Set<Long> keys = contacts.keySet();
			ArrayList<ContactBaseInfor> beans=new ArrayList<ContactBaseInfor>();
			// userIds and beans are filled in the same key order, so index i of each refers to the
			// same contact.
			long[] userIds = new long[keys.size()];
			int i = 0;
			for(long uaid : keys){
				userIds[i] = uaid;
				beans.add(contacts.get(userIds[i]));
				i ++;
			}
			Intent intent = new Intent();
			intent.putExtra("addusers", userIds);
			// FROM_CONTACT gets RESULT_OK with ids. FROM_ADD_MEMBER also gets the contact objects.
			// Any other caller gets RESULT_CANCELED with the ids.
			if(fromKey == FROM_CONTACT){
				activity.setResult(Activity.RESULT_OK, intent);
			}else if(fromKey == FROM_ADD_MEMBER){
				intent.putExtra("addusersList", beans);				
				activity.setResult(Activity.RESULT_OK, intent);
			}else{
				activity.setResult(Activity.RESULT_CANCELED, intent);
			}
			finishPage();
		}else{
			PopupDialogManager.getInstance().showToast((Context) activity, "请选择联系人");
		}
    }
	/**
	 * 刷新已选联系人横向列表，最多按5个头像计算宽度
	 * @param contacts
	 */
	private void refreshSelectedContactsView(ArrayList<ContactBaseInfor> contacts) {
		// The adapter is built on first use; after that only its items change.
		if(selectedAdapter == null){
			selectedAdapter = new SelectedContactAdapter<ContactBaseInfor>
			(context, contacts);
			selectedContactsView.setAdapter(selectedAdapter);
		}
		selectedAdapter.setItems(contacts);
		int count = contacts.size();
		// Width is one p45 dimension per avatar, capped at 5. With 7 selected, count is 5 and the
		// strip is 5 × p45 wide; the layout is only reset when this capped count changes.
		if(count > 5){
			count = 5;
		}
		if(count != lastSelectedCount){
			ViewGroup.LayoutParams params = selectedContactsView.getLayoutParams();
			params.width = (int)(context.getResources().getDimension(R.dimen.p45) * count);
			params.height = UserSession.dpToPx(context, 55.0F);
			selectedContactsView.setLayoutParams(params);
			lastSelectedCount = count;
		}
		// Redraws the search box, which shares the header row with the strip.
		searchBoxLayout.postInvalidate();
	}

	/**
	 * Capped count from the last layout change; starts at 0, so the first non-empty selection
	 * always resizes the strip.
	 */
	int lastSelectedCount = 0;
	@Override
	protected void switchTab(int tab) {
		super.switchTab(tab);
		// Tab 1 is the org tree. Switching to it also hides the soft keyboard.
		if(tab == 1){
			if(orgTreeAdapter != null){
				orgTreeAdapter.notifyDataSetChanged();
			}
			hideSoftKeyboard();
		}else{
			if(contactListAdapter != null){
				contactListAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Shared by both adapters so they read the same selection state.
	 */
	private ContactSelectCallback selectionCallback = new SelectContactStateProvider(this);
	protected boolean isPositionFixed(int xPosition) {
		// Always false; no list position is fixed.
		return false;
	}
	@Override
	protected void onAdapterCreated(int tab) {
		// Tab 0 configures the contact list and tab 1 the org tree. Both share
		// selectionCallback so selection state matches across tabs.
		if(tab == 0){
			// Mode 2 and view type 4 are the values this screen gives the two adapters.
			contactListAdapter.setMode(2);
			contactListAdapter.setOrgChecker(selectionCallback);
		}else if(tab == 1){
			orgTreeAdapter.setViewType(4);
			orgTreeAdapter.setSelectListener(this);
			orgTreeAdapter.setSelectChecker(selectionCallback);
		}
	}
 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only a successful group pick from openGroupSelect that carries data.
		if (data != null && resultCode == Activity.RESULT_OK && REQUEST_SELECT_GROUP == requestCode) {
			int groupId = data.getIntExtra("groupId", -1);
			// Adding members returns the chosen group id as RESULT_CANCELED, even when it is -1.
			if(fromKey == FROM_ADD_MEMBER){
				Intent result = new Intent();
				result.putExtra("groupId", groupId);
				activity.setResult(Activity.RESULT_CANCELED, result);
				finishPage();
			}else{
				// For other callers a group id of 0 or less is ignored and the page stays open.
				if (groupId > 0) {
					if(fromKey == FROM_MEETING_MEMBER){
						setGroupResult(groupId);
						finishPage();
					}else{
						// The group must be in the local database for the current user; if it is
						// not, nothing opens.
						GroupInfor groupInfo = WiDbHelperMgr.getInstance()
								.getGroupDao().getGroupInCompany(UserManager.getInstance()
								.getCurrentUserId(), groupId);
						if (groupInfo != null) {
                        	if(AppState.getInstance().pendingMessage != null){
                        		AppState.getInstance().pendingMessage.setMessageType(1);
        					}
							Intent intent = new Intent(activity, MessageDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putLong("conversionId", groupInfo.getgId());// 群id
							bundle.putString("conversName", groupInfo.getgName());
							bundle.putBoolean("isGroup",true);
							intent.putExtras(bundle);
							startActivity(intent);
							finishPage();
						}
                    }                  
				}
			}
			
		}
	}
	
	private void openGroupSelect() {
        Intent intent = new Intent(activity, GroupListActivity.class);
        intent.putExtra("selectGroup", true);
        intent.putExtra("communicate", communicate);
		// When forwarding, the message text and type from this screen's intent are passed on so
		// the group list can forward to a group.
		if(fromKey == FROM_FORWARD){
			intent.putExtra("forward_msg_to_group", true);
			intent.putExtra("forward_msg_content", activity.getIntent().getStringExtra("forward_msg_content"));
			intent.putExtra("forward_msg_type", activity.getIntent().getIntExtra("forward_msg_type", -1));
		}
        startActivityForResult(intent, REQUEST_SELECT_GROUP);
    }
	
	@Override
	protected void onContactItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactBaseInfor contact = null;
		// While filtering, the position maps straight to the adapter item and the directory-entry
		// row is not checked.
		if(contactListAdapter.isFiltering()){
			contact = (ContactBaseInfor) 
					contactListAdapter.getItem(position);
		} else {
			if(!hideDirEntry){
				if(position == insertPosition){
					openGroupSelect();
					return;
				}
			}
			contact = (ContactBaseInfor) 
					contactListAdapter.getItem(position);
		}
		logDebug("[onContactsItemClick ] position : " + position
				+ ", contact : " + contact);
		
		if(contact != null){
			long uaid = contact.getUAId();
			// Contacts that containsContact reports, and inactive ones, cannot be picked.
			if(containsContact(uaid)){
				return;
			}
			
			if(!contact.isActived()){
				return ;
			}
			if(singlePick){
				// Compares object references. Clicking the contact already picked clears the
				// selection, and any other contact replaces it.
				if(contact != selectedContacts.get(uaid)){
					selectedContacts.clear();
					selectedContacts.put(uaid, contact);
				}else{
					selectedContacts.clear();
				}
				// With forwarding the pick only marks the target; the OK button then calls
				// confirmSelection.
				if(fromKey != FROM_FORWARD){
					confirmSelection();
				}
			}else{
				// In multi-pick mode a click toggles: it adds when absent and removes when
				// present.
				selectContact(!selectedContacts.containsKey(uaid), contact);
			}
		}
		contactListAdapter.notifyDataSetChanged();
	}
	
	private void forwardToContact(long uaid) {
		// ContactLoadHandler receives the outcome of the forward dialog for this uaid.
		ContactLoadHandler handler = new ContactLoadHandler(this, uaid);
		int forwardType = activity.getIntent().getIntExtra("forward_msg_type", -1);
		String forwardMessage = activity.getIntent().getStringExtra("forward_msg_content");
		CompanyMessageHandler.getInstance().showForwardDialog(uaid, false, handler, forwardType, forwardMessage, titleView);
	}

	@Override
	public void onSelect(TreeNode node) {
		logDebug("[onOrgListItemClick] -- select node : " + node);
		if(node != null){
			if(singlePick){
				// Single pick ignores org nodes and inactive contacts, then behaves like a list
				// click: it replaces the selection and confirms.
				if(node.isOrgNode()){
					return;
				}else{
					long uaid = node.getUaid();
					ContactBaseInfor contact = contactDataManager.getContact(uaid);
					if(!contact.isActived()){
						return;
					}
					selectedContacts.clear();
					selectedContacts.put(uaid, contact);
					if(fromKey != FROM_FORWARD){
						confirmSelection();
					}
				} 
			}else{
				node.getNodeId();
				int target;
				boolean add = false;
				// The add-or-remove decision comes from the clicked node: an org node checks
				// selectedOrgNodes, a contact checks selectedContacts.
				if(node.isOrgNode()){
					target = node.getNodeId();
					add = !selectedOrgNodes.containsKey(node.getNodeId());
				}else{
					// For a contact, its parent org is the start point for clearing selected
					// ancestors when it is deselected.
					target = node.getParentId();
					long uaid = node.getUaid();
					add = !selectedContacts.containsKey(uaid);
				}
				selectOrgNode(add, node);
				// After a removal, the clicked org (or the contact's parent org) and each selected
				// ancestor above it lose their selected mark.
				if(!add){
					removeOrgNode(target);
				}
			}
			orgTreeAdapter.notifyDataSetChanged();
		}
	}
	private void selectOrgNode(boolean add, TreeNode node){
		// Applies the same add or remove to the whole subtree: org nodes go into or out of
		// selectedOrgNodes, and each contact leaf goes through selectContact.
		if(node.isOrgNode()){
			if(!add){
				selectedOrgNodes.remove(node.getNodeId());
			}else{
				selectedOrgNodes.put(node.getNodeId(), node);
			}
			List<TreeNode> children = node.getChildren();
			if(children != null && children.size() > 0){
				for(TreeNode child: children){
					selectOrgNode(add, child);
				}
			}
		}else{
			long uaid = node.getUaid();
			ContactBaseInfor contact = contactDataManager.getContact(uaid);
			// Leaves whose uaid has no contact in contactDataManager are skipped.
			if(contact != null){
				selectContact(add, contact);
			}
		}
	}
	private void removeOrgNode(int orgId){
		Map<Integer, TreeNode> orgMap = selectedOrgNodes;
		// Removes orgId, then follows parentId upward, removing each ancestor until one is not in
		// the map. E.g. with 1 ← 2 ← 3 selected, removeOrgNode(3) removes 3, 2 and 1.
		if(orgMap.containsKey(orgId)){
			TreeNode node = orgMap.remove(orgId);
			orgId = node.getParentId();
			while((node = orgMap.remove(orgId)) != null){
				orgId = node.getParentId();
			}
		}
	}
	final void selectContact(boolean add, ContactBaseInfor contact){
		long uaid = contact.getUAId();
		Map<Long, ContactBaseInfor> contactMap = this.selectedContacts;
		// Inactive contacts are neither added nor removed.
		if(!contact.isActived()){
			return ;
		}
		if(add){
			if(fromKey == FROM_ADD_MEMBER){
					// The first check allows at most 8 contacts in contactMap.
					if (!(contactMap.size() < 8)) {
						PopupDialogManager.getInstance().showToast((Context) getActivity(),"最多可选8人");
						return ;
					} else {
						// The second check counts contacts already in the meeting. With 3
						// preselected and 6 picked, 3 + 6 > 8, so the toast reads
						// "已选择2人，最多只能选择6人".
						if (selectedList.size()+contactMap.size()> 8) {
							PopupDialogManager.getInstance().showToast((Context) getActivity(),"已选择" +(selectedList.size()-1)+"人，最多只能选择"+(9-selectedList.size())+"人");
							return ;
						}
						contactMap.put(uaid, contact);
					}
				
			}else{
				contactMap.put(uaid, contact);
			}				
		}else{
			contactMap.remove(uaid);
		}
		if(!add){
			// Removing a contact also clears every org it belongs to, and their selected
			// ancestors, so no org stays marked as fully selected.
			ArrayList<ContactBaseInfor.ContactOrgInfo> orgs = contact.getOrgList();
			if(orgs != null){
				for(ContactBaseInfor.ContactOrgInfo org : orgs){
					int orgId = org.getOrgId();
					removeOrgNode(orgId);
				}
			}
		}
		contactListAdapter.notifyDataSetChanged();
		ArrayList<ContactBaseInfor> selectedContacts = new ArrayList<ContactBaseInfor>();
		
		// Rebuilds the strip from the map each time, so the strip shows map order and not click
		// order.
		for(long id : contactMap.keySet()){
			selectedContacts.add(contactMap.get(id));
		}
		refreshSelectedContactsView(selectedContacts);
	}
	@Override
	protected void onOrgNodeClick(TreeNode orgNode, int position) {
	}
	
	@Override
	protected void initData() {
        logDebug("[setReceiveActions] *** ");
        // Subscribes to broadcast code 5889, the group-created result handled in
        // onBroadcastReceived.
        addReceiveCode(5889);
    }

    private void handleActionResult(final String result, final Intent intent) {
        handleGroupCreated(intent);
    }
    
    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String result = intent.getStringExtra("WiMsgRet");
        // Any WiMsgRet other than "0", including a missing one, shows the server error and stops.
        if (!"0".equals(result)) {
            ServerErrorCodeManager.showServerErrorCode(result); // Error
            return;
        }
        
        String action = intent.getAction();
        switch (StringUtils.getActionCode(action)) {
            case 5889:
                handleActionResult(result, intent);
                break;
            default:
                break;
        }
    }
    private void handleGroupCreated(final Intent intent) {
        int gid = intent.getIntExtra("groupId", -1);
        // A negative groupId opens nothing. The stored selection is cleared either way.
        if (gid >= 0) {
            openNewGroupChat(gid);
        }
        AppState.getInstance().clearSelectedContacts();
    }
    private void openNewGroupChat(final long gId) {
    	
        // Posts GroupNameBroadcastRunnable on the main handler one second later, after this page
        // has started the chat and finished.
        App.mainHandler.postDelayed(new GroupNameBroadcastRunnable(this), 1000);
        Bundle bundle = new Bundle();
		bundle.putBoolean("isGroup", true);
		// Uses groupName built by createGroupFromSelection, which ran before the request was sent.
		bundle.putString("conversName", groupName);
		bundle.putLong("conversionId", gId);
		Intent intent = new Intent(activity, MessageDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);// 动画效果
		activity.finish();
        
    }

	class SelectedContactAdapter<T> extends HorizontalListViewAdapter<T>{
		 
		public SelectedContactAdapter(Context context, ArrayList<T> items) {
			super(context, items);
		}

		@Override
		protected void bindHolder(HorizontalListViewAdapter<T>.ItemHolder holder, T item) {
			log("[setItem] -- info : " + item + ", viewHolder : " + holder);
			if(holder == null || item == null){
				log("[setItem] -- null ...  data : " + item);
				return;
			}
			 // The head-image file name from ContactIconManager is appended to the image service
			 // path; icon_c is the placeholder shown while loading or on failure.
			 String headFileName = ContactIconManager.getInstance().getHeadImg(((ContactBaseInfor)item).getUAId()); 
			 String headImageURL = SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_GETIMAGE+ "/"+ headFileName);
			 ImageLoaderUtil.displayImage(headImageURL,holder.icon,R.drawable.icon_c);
		}
		
	}

	/**
	 * Lets the list and tree adapters ask whether a contact or org is selected or disabled.
	 * SelectContactStateProvider implements it over this fragment's state.
	 */
	public interface ContactSelectCallback{
		boolean isContactSelected(long uaid);
		
		boolean isOrgSelected(int orgId);
		
		boolean isContactDisabled(long uaid);
		
		boolean isOrgDisabled(int orgId);
	}
	
}
