/*
 * Shows the phone's contacts in a checkable list with a letter side bar, and sends one invitation
 * request for the checked contacts. onCreate builds the title bar and views and shows a loading
 * dialog. onResume then loads the contacts, and showContacts closes that dialog. inviteSelected
 * joins the checked phone numbers and sends InviteContactFriendRequest with the current session's
 * nickname and phone.
 */
package com.melmetec.tchats.ss;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.ss.SsInviteContactFriendAdapter;
import com.melmetec.tchat.http.ss.bean.ContectMatchModel;
import com.melmetec.tchat.http.ss.request.InviteContactFriendRequest;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.util.ContactLoaderUtil;
import com.melmetec.tchat.view.SsSideBar;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

import java.util.List;

public class SsInviteContactFriendActivity extends BaseActivity {
	
	public static final String TAG ="debug";
	private ListView contactListView;
	private SsSideBar sideBar;
	private SsInviteContactFriendAdapter adapter;
	private List<ContectMatchModel> contacts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_invite_contact_friend);
		initTitleBar();
		initViews();
		// The dialog is closed in showContacts, which the first onResume reaches through
		// setContacts.
		showCanceableLoadingDlg("正在加载...");
	}

	private void initViews(){
		contactListView=(ListView) findViewById(R.id.listview_contact);

		sideBar=(SsSideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView((TextView) findViewById(R.id.dialog));
		
	}
	
	/**
	 * 初始化titlebar
	 */
	protected void initTitleBar() {
		VNewTitleBar mTbar = (VNewTitleBar) findViewById(R.id.mTitleBarView);
		mTbar.setTitle(getResources().getString(R.string.invite_to_friends));
		mTbar.setCenterViewHidden();

		mTbar.setRightText(getString(R.string.invite));
		mTbar.setRightTextColor(Color.WHITE);
		mTbar.setOnTitleListener(new InviteContactFriendDialogListener(this));
	}

	/**
	 * Package-visible, and no call to it appears in this class. It sends nothing when there is no
	 * adapter or nothing is checked.
	 */
	final void inviteSelected(){
		if(adapter==null||adapter.getCheckedContacts()==null||adapter.getCheckedContacts().isEmpty()) {
			return;
		}
		StringBuilder sb=new StringBuilder();
		List<ContectMatchModel> contacts=adapter.getCheckedContacts();
		int len=contacts.size();
		// Builds a comma-separated list with no trailing comma: checked phones "111" and "222"
		// give "111,222", and a single phone gives just "111".
		for(int i=0;i<len;i++){
			String phone=contacts.get(i).getPhone();
			sb.append(phone);
			if(i<len-1){
				sb.append(",");
			}
		}
		InviteContactFriendRequest inviteRequest=new InviteContactFriendRequest(UserSession.getInstance().getNickName(),UserSession.getInstance().getPhone(),sb.toString(),new InviteContactFriendResponseCallback(this));
		inviteRequest.send();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Contacts load only once per instance, on the main thread. A non-null empty list also
		// stops reloading, but a null result from the loader is retried on every resume.
		if(contacts==null){
			setContacts(ContactLoaderUtil.loadContacts());
		}
	}
	
	private void showContacts(List<ContectMatchModel> contacts) {
		// The dialog is closed before the early return, so it goes away even when no contacts are
		// found.
		closeCanceableLoadingDlg();
		if(contactListView==null||contacts==null||contacts.isEmpty()) {
			return;
		}
		// The first non-empty list creates the adapter and binds the side bar, which stays hidden
		// until then. Later lists replace the adapter's items instead.
		if(adapter==null){
		   adapter=new SsInviteContactFriendAdapter(this, contacts);
		   adapter.attachListView(contactListView);
			sideBar.setVisibility(View.VISIBLE);
			sideBar.bind(contactListView, adapter);
		}else{
			adapter.setItems(contacts);
		}
	}
	
	private void setContacts(List<ContectMatchModel> contacts) {
		this.contacts=contacts;
		showContacts(this.contacts);
	}
}
