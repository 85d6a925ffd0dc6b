/*
 * Lets the user pick contacts stored locally for the logged-in user, leaving out the user's own
 * entry, and then opens a chat with them. A background task reads the contacts, and onPostExecute
 * fills the list. Item taps toggle entries in selectedContacts, a map keyed by UA id, and the
 * finish button is shown only while that map is non-empty. On confirm, one contact opens a single
 * chat and several send CreateGroupRequest; saveGroup and enterGroupChat are package-visible for
 * the group flow. A broadcast of type 6417 with return code "0" sends a local update broadcast and
 * closes the screen.
 */
package com.melmetec.tchats.ss;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.LocalContactListAdapter;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.CreateGroupRequest;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.SearchBar;
import com.melmetec.tchat.view.SearchListView;
import com.melmetec.tchat.view.SideBar;
import com.melmetec.tchats.BaseActivity;
import com.melmetec.tchats.MessageDetailActivity;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class SsKXContactListImportActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener,SearchBar.SearchBarListener{

	private final String logTag = "ContactListImportActivity";
	private TextView titleView;
	private SearchListView searchListView;
	private LocalContactListAdapter contactAdapter;
	private ImageView backButton;
	private SideBar sideBar;
	private TextView dialogText;
	TextView finishButton;
	private SearchBar searchBar;
	private ArrayList<ContactBaseInfor> contacts;
	private GroupInfor groupInfo;
	private ContactBaseInfor selectedContact;
	private HashMap<Long, ContactBaseInfor> selectedContacts=new HashMap<Long, ContactBaseInfor>();
	/**
	 * Read once when the activity object is built, so a login response must already exist by then.
	 */
	Long currentUserId = (long) AppPreferences.getLoginResponse().getData().getUserId();
	/**
	 * Only buildUserIds writes this, and only ever to true. onConfirm reads it to choose between a
	 * single chat and a group.
	 */
	private Boolean multipleSelected = false;
	 @Override 
	 protected void onCreate(Bundle savedInstanceState) { 
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.contact_import);
		 initViews();
		 loadContacts();
		 registerReceiver();
	 }

	private void initViews() {
		titleView=((TextView) findViewById(R.id.Titlecenter));
		titleView.setText(this.getResources().getString(R.string.selectcontacter));
		finishButton=((TextView) findViewById(R.id.Titlefinish));
		finishButton.setOnClickListener(this);
		searchListView=(SearchListView) findViewById(R.id.listview_contact_search);
		searchListView.setHeadHidden();
		backButton=((ImageView) findViewById(R.id.mBack));
		sideBar=(SideBar) findViewById(R.id.sidrbar);
		dialogText=(TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		// The side bar jumps the list to a letter's section; the search bar header is added below,
		// so list positions are one ahead of adapter positions.
		sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener());
		backButton.setOnClickListener(this);
		searchListView.setOnItemClickListener(new MyOnItemClickListener());
		searchBar=new SearchBar(this);
		searchBar.setSearchBarFilterListener(this);
		searchListView.addHeaderView(searchBar);
		searchListView.setOnScrollListener(this);
		searchListView.setOnTouchListener(new KXContactListImportTouchListener(this));
	}

	public final void hideKeyboard(){
		InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(imm!=null){
			imm.hideSoftInputFromWindow(searchBar.getEditText().getWindowToken(),0);
		}
	}

	 
	 /**
	  * position is an adapter index, with the header already subtracted. Out-of-range values are
	  * ignored (tapping the header gives 0 - 1 = -1), but the adapter is still refreshed and the
	  * finish button is updated.
	  */
	 private void toggleContact(int position) {
		 	if(contacts==null){
		 		return;
		 	}
			int len=contactAdapter.getCount();
			if(position>=0&&position<len){
				ContactBaseInfor contact=(ContactBaseInfor) contactAdapter.getItem(position);
				if (contact!=null) {
		            long id = contact.getUAId();
		            // A second tap on the same contact removes it, so each UA id appears in the
		            // selection at most once.
		            if(selectedContacts.containsKey(id)){
		            	selectedContacts.remove(id);
		            }else{
		            	selectedContacts.put(id, contact);
		            }
		        }
			}
			// The adapter gets the same map instance each time and redraws to show the checked
			// state.
			contactAdapter.setSelectedContacts(selectedContacts);
			contactAdapter.notifyDataSetChanged();
	        if(!selectedContacts.isEmpty()){
	        	finishButton.setVisibility(View.VISIBLE);
	        }else
	        {
	        	finishButton.setVisibility(View.GONE);
	        }
	    }
	 /**
	     * 加载联系人
	     */
	    private void loadContacts() {
	    	// Emptying the old list keeps stale rows from showing while queryContacts builds a new
	    	// one in the background.
	    	if(contacts!=null){
				contacts.clear();
			}
	    	showCanceableLoadingDlg(getResources().getString(R.string.load_yk_contact_proceessing));
	    	new LoadContactsTask().execute();
	    }
	    
	    /**
	     * Runs on the AsyncTask's worker thread and replaces contacts with the database list for
	     * the logged-in user. It then drops entries whose UA id equals currentUserId, which is
	     * unboxed for the comparison.
	     */
	    public void queryContacts()
	    {
	    	contacts=WiDbHelperMgr.getInstance().getContactDao()
	    			.getContactList(AppPreferences.getLoginResponse().getData().getUserId());
	    	for(int i=0;i<contacts.size();i++){
	    		if(currentUserId==contacts.get(i).getUAId()){
		    		contacts.remove(i);
		    	}
	    	}
	    	
	    }
	    
	    private void goBack() {
	    	finish();
	    }
	    
	    @Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.mBack:
				goBack();
				break;
			case R.id.Titlefinish:
				onConfirm();
				break;
			default:
				break;
			}
		}

		/**
		 * 确定联系人列表
		 */
		private void onConfirm() {
			// buildUserIds must run first, because it sets multipleSelected, which the branch
			// below reads.
			String userIdStr = buildUserIds();
			// Strips the trailing comma: "123,124," becomes "123,124". An empty string becomes
			// null, which means nothing is selected.
			userIdStr = userIdStr.length() == 0 ? null : userIdStr.substring(0,userIdStr.length()-1);
			if (null == userIdStr) {
				toast(R.string.selectcontacttip);
			} else {
				if(!multipleSelected){
				enterSingleChat();
				}else{
				createGroup(userIdStr);
				}	
			}
		}
		private void enterSingleChat(){
			Bundle bundle = new Bundle();
			// The loop keeps the last value it visits. This path is taken only when exactly one
			// contact is selected, so that value is the chosen contact.
			if (this.selectedContacts != null && !this.selectedContacts.isEmpty()) {
				Set<Long> userIds = this.selectedContacts.keySet();
				for (Long id : userIds) {
					selectedContact = this.selectedContacts.get(id);
				}
			}
			bundle.putBoolean("isGroup", false);
			// The same keys "conversName" and "conversionId", with "isGroup" set to false, are
			// used for the group chat in enterGroupChat.
			bundle.putString("conversName", selectedContact.getuName());
			bundle.putLong("conversionId", selectedContact.getUAId());
			ActivityNavigator.startActivity((Context) this,MessageDetailActivity.class,bundle,true);
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		/**
		 * 创建群请求
		 */
		private void createGroup(String userIds) {
			showCanceableLoadingDlg(getResources().getString(R.string.create_group_proceessing));
			// The request is queued with HttpVolley, and the loading dialog stays open until the
			// callback reacts to the result.
			HttpVolley.addRequest(new CreateGroupRequest(userIds,1,  new KXContactListImportGroupResponseCallback(this))
				.getRequest());
		}
		/**
		 * 创建群成功后，直接进入群聊天
		 */
		final void enterGroupChat() {
			// groupInfo must already be set by saveGroup, or this call fails. The int group id is
			// widened to long under "conversionId".
			int gId=groupInfo.getgId();
			String gName=groupInfo.getgName();
			
			Bundle bundle = new Bundle();
			Intent intent = new Intent(this, MessageDetailActivity.class);
			bundle.putLong("conversionId", gId);
			bundle.putString("conversName",
					gName);
			bundle.putBoolean("isGroup", true);
			intent.putExtras(bundle);
			startActivity(intent);
			SsKXContactListImportActivity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			// This screen finishes after opening the group chat, whereas enterSingleChat does not
			// call finish here.
			finish();
		}
		/**
		 * 构建联系人的UserId,将联系人连线
		 * @return
		 * 如123,124,
		 */
		private String buildUserIds() {
			String userIds = "";
			if(this.selectedContacts.size()>1){
				multipleSelected = true;
			}
			if (this.selectedContacts != null && !this.selectedContacts.isEmpty()) {
				Set<Long> utId = this.selectedContacts.keySet();
				for (Long id : utId) {
					long uaId=this.selectedContacts.get(id).getUAId();
					userIds +=uaId+",";
				}
			}
			return userIds;
		}
		/**
		 * 保存新创建的群，使其归属于当前用户
		 * @param groupInfo
		 */
		final void saveGroup(GroupInfor groupInfo){
			this.groupInfo=groupInfo;
			// The group is stored under the logged-in user's id, read fresh from AppPreferences.
			WiDbHelperMgr.getInstance().getGroupDao().insertGroupInfor(AppPreferences.getLoginResponse().getData().getUserId(), this.groupInfo);
		} 
		
		/**
		 * 刷新适配器
		 */
		public void refreshAdapter(){
			// The first call creates the adapter and binds it to the list. Later calls reuse it
			// and hand it the current contacts list.
			if(contactAdapter==null){
				contactAdapter=new LocalContactListAdapter(this);
				contactAdapter.setListView(searchListView);
				contactAdapter.setContacts(contacts);
				contactAdapter.setHeaderHidden(true);//去除标题
				searchListView.setAdapter(contactAdapter);
			}else{
				contactAdapter.setHeaderHidden(true);//去除标题
				contactAdapter.setContacts(contacts);
				contactAdapter.notifyDataSetChanged();
			}
		}
		
		/**
		 * 点击联系人条目的监听
		 *
		 */
		public class MyOnItemClickListener implements AdapterView.OnItemClickListener{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions count the search bar header; the adapter's do not.
				toggleContact(position - searchListView.getHeaderViewsCount());
			}
			
		}
		
		/**
		 * 加载联系人异步任务
		 *
		 */
		private class LoadContactsTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... params) {
				queryContacts();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				SsKXContactListImportActivity.this.closeCanceableLoadingDlg();
				refreshAdapter();
			}
			
		}
		
		/**
		 * 侧边栏字母条目的监听
		 *
		 */
		private class SideBarLetterListener implements SideBar.SideBarListener{

			@Override
			public boolean onTouchingLetterChanged(String s) {
				boolean ret=false;
				//该字母首次出现的位置
				int position = contactAdapter == null ? -1 : contactAdapter.getPositionForSection(s.charAt(0));
				if(position!=-1){
					// The +1 skips the search bar header. When there is no adapter or no section
					// for the letter, the listener returns false and the list does not move.
					searchListView.setSelection(position+1);//headerview
					ret=true;
				}
				return ret;
			}
			
		}
		
		/**
		 * 当结束页面时，释放资源
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			if (contactAdapter != null) {
				contactAdapter.onSelectionReset();
			}
		}

		@Override
		public void onSearchTextChanged(Editable text) {
			if(contactAdapter!=null){
				contactAdapter.onSearchTextChanged(text);
				updateSideBarVisibility();
			}
		}
		/**
		 * 刷新侧边栏的可见性
		 */
		private void updateSideBarVisibility() {
			// The side bar is hidden while a search matches nothing, because there are no letters
			// to jump to.
			if(contactAdapter.isFilterEmpty()){
				sideBar.setVisibility(View.GONE);
			}else{
				sideBar.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * 注册广播监听
		 */
		private void registerReceiver() {
			// Registers type 6417, the only message type that handleBroadcastReceiver below acts
			// on.
			super.addReceiveAction(6417);			
		}
		@Override
		protected void handleBroadcastReceiver(Context context, Intent intent) {
			if(context == null || intent == null){
				return;
			}
			int messageType = StringUtils.getMsgType(intent.getAction());
			String retCode = intent.getStringExtra("WiMsgRet");
			if (messageType == 6417) {
				// Only a WiMsgRet of "0" counts as success. Any other value, or a missing one, is
				// only logged, and the screen stays open.
				if ("0".equals(retCode)) {
					Logger.log(logTag, "[ContactListImportActivity] -- [onReceive] -- add userList successed *** ");
					sendUpdateBroadcast();
					finish();
				}else{
					Logger.log(logTag, "[ContactListImportActivity] -- [onReceive] -- add userList failed *** , recode : "+retCode);
				}
			}
		}
		private void sendUpdateBroadcast(){
			Intent intent=new Intent();
			// The broadcast is sent through LocalBroadcastManager, so only receivers inside this
			// app get it.
			intent.setAction("com.melmetec.tchat.updateAndorgnization.broadCast");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			//手指在上面滑动
			if(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL==scrollState){
				View v=getCurrentFocus();
				if(v!=null){
					v.clearFocus();
				}
			}
			
		}
	 
}
