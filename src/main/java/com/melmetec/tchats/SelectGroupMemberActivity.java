/*
 * Shows the members of one group, minus the current user, in a searchable list and returns the
 * tapped member to the caller. onCreate reads the group id and source from the intent and builds
 * the views. LoadMembersTask then reads members on a background thread, fills in missing names and
 * pinyin, sorts them and hands them to SelectGroupMemberAdapter on the main thread. Text typed in
 * the SearchBar header is forwarded to the adapter, which reports match counts back through
 * onCountChanged to toggle the no-result label.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.ContactSeachrListAdapter;
import com.melmetec.tchat.adapter.SelectGroupMemberAdapter;
import com.melmetec.tchat.contact.filter.UserInforsComparator;
import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.dao.GroupDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.init.PinyinHelper;
import com.melmetec.tchat.message.bean.UserInfors;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.SearchBar;
import com.melmetec.tchat.view.SearchListView;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collections;

public class SelectGroupMemberActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		ContactSeachrListAdapter.OnCountChangedListener, SearchBar.SearchBarListener {

	public static final String EXTRA_FROM_KEY = "from_key";
	public static final int FROM_GROUP_CHAT = 1;

	public static final String EXTRA_FLAG_TITLE = "flag_title";

	private TextView noResultView;

	private TextView cancelButton;

	private TextView titleView;
	
	private SearchListView memberListView;
	private SelectGroupMemberAdapter memberAdapter;

	private int groupId;
	/**
	 * Launch source from EXTRA_FROM_KEY, -1 when absent. In this class it is only logged.
	 */
	private int whereFrom = 0;
	private SearchBar searchBar;
	
	private ContactDao userNameProvider = null;
	private GroupDao groupMemberProvider = null;
	
	/**
	 * Length of the current search text, kept so that onCountChanged can tell an empty query from
	 * a query with no matches.
	 */
	private int inputLength = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lyt_select_group_member);

		whereFrom = getIntent().getIntExtra(EXTRA_FROM_KEY, -1);
		groupId = getIntent().getIntExtra("groupId", -1);
		logd("[onCreate] *** mGroupId : " + groupId + ", mWhereFrom  "+ whereFrom);

		
		userNameProvider = WiDbHelperMgr.getInstance().getContactDao();
		groupMemberProvider = WiDbHelperMgr.getInstance().getGroupDao();
		
		initViews();

		// Members load asynchronously, so the list has no adapter until onPostExecute runs.
		new LoadMembersTask().execute();
	}

	private void initViews() {
		noResultView = (TextView) findViewById(R.id.tv_no_result);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		titleView = (TextView) findViewById(R.id.tv_title);
		memberListView = (SearchListView) findViewById(R.id.listview_members);
		memberListView.setHeadHidden();
		searchBar = new SearchBar(this);
		searchBar.setSearchBarFilterListener(this);
		memberListView.addHeaderView(searchBar);
		
		String title = getIntent().getStringExtra(EXTRA_FLAG_TITLE);
		// An empty or missing title extra falls back to the default string resource.
		if(TextUtils.isEmpty(title)){
			titleView.setText(R.string.selectNotifyContacter);
		}else{
			titleView.setText(title);
		}
		cancelButton.setOnClickListener(this);

		memberListView.setOnItemClickListener(this);

		memberListView.setOnTouchListener(new GroupMemberTouchListener(this));
	}
	/**
	 * Hides the soft keyboard using the window token of the search field.
	 */
	final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) SelectGroupMemberActivity.this
                .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchBar.getEditText().getWindowToken(), 0); // 隐藏键盘
        }
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter exists only after loading finishes, so it may still be null here.
		if(memberAdapter!=null){
			memberAdapter.unregisterCacheListener();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_cancel:
			ActivityStack.getInstance().finishTopActivity();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The search bar is the list's header, so rows start after it.
		position -= memberListView.getHeaderViewsCount();
		// A tap on the header gives a negative position and is ignored.
		if (position < 0) {
			return;
		}
		UserInfors entry = (UserInfors) memberAdapter.getItem(position);
		onMemberSelected(entry);
	}

	/**
	 * The display name falls back from the group nickname to the phone number to the numeric uaid.
	 * For example, an empty name, a null phone and uaid 1001 give "1001". action_start and
	 * action_type are copied from the launching intent, or -1 if absent. The data goes out with
	 * RESULT_CANCELED, so a caller has to read the extras rather than test for RESULT_OK.
	 */
	private void onMemberSelected(UserInfors userInfors) {
		if (null != userInfors) {
			logd("[onSelectMember] -- : " + userInfors);
			
			Intent intent = new Intent();
			String name = userInfors.getgUName();
			if(TextUtils.isEmpty(name)){
			    if(userInfors.getPhone()==null){
			    	name = userInfors.getUAId()+"";
			    }else{
			    	name = userInfors.getPhone();
			    }
		    }			
			intent.putExtra("member_name", name);
			intent.putExtra("member_uaid", userInfors.getUAId());
			intent.putExtra("action_start", getIntent().getIntExtra("action_start", -1));
			intent.putExtra("action_type", getIntent().getIntExtra("action_type", -1));
			setResult(RESULT_CANCELED, intent);			
						
			ActivityStack.getInstance().finishTopActivity();
		}
	}

	protected class LoadMembersTask extends AsyncTask<Void, Void, ArrayList<UserInfors>> {

		@Override
		protected ArrayList<UserInfors> doInBackground(Void... params) {					
			return loadMembers(params);
		}

		@Override
		protected void onPostExecute(ArrayList<UserInfors> result) {					
			applyMembers(result);
		}
		
		protected ArrayList<UserInfors> loadMembers(Void... params) {
			// The logged-in user id scopes the contact-name lookup below.
			int userId = AppPreferences.getLoginResponse().getData().getUserId();
			ArrayList<QueryGroupResult.UserInfor> listMembers = groupMemberProvider.getGroupUsers(groupId);
			ArrayList<UserInfors> members = new ArrayList<UserInfors>();
			// A null member list from the DAO yields an empty list, which still reaches the
			// adapter.
			if(listMembers==null) return members;
			for (QueryGroupResult.UserInfor memberEntry : listMembers) {
				String name = memberEntry.getgUName();
				long memberUAId = memberEntry.getUAId();
				// skip the current user
				if (memberUAId == UserSession.getCurrentUaId()) { 
					continue;
				}
				// A member without a group nickname takes the logged-in user's contact name for
				// them, or else its uaid as text. The name is written back onto memberEntry so the
				// copy below picks it up.
				if(TextUtils.isEmpty(name)){
					name = userNameProvider.getContactName(userId, memberUAId);
				    if(TextUtils.isEmpty(name)){
				    	name = memberUAId+"";
				    }	
				    memberEntry.setgUName(name);
				}
				// The pinyin of the resolved name is stored on the member; a null result is stored
				// as an empty string.
				String pinYin = PinyinHelper.getInstance().toPinyin(name);
				UserInfors member = new UserInfors();
				if(memberEntry!=null){
	    			  member.setUAId(memberUAId);
	    			  member.setHeadImg(memberEntry.getHeadImg());
	    			  member.setgUName(memberEntry.getgUName());
	    			  member.setIsGMgr(memberEntry.getIsGMgr());
	    			  member.setIsSilc(memberEntry.getIsSilc());
	    			  member.setPinyin(pinYin==null?"":pinYin);
				}
				members.add(member);
			}
			
			 // The list is sorted with UserInforsComparator before it reaches the adapter.
			 Collections.sort(members, new UserInforsComparator());
			
			return members;
		
		}
		
		protected void applyMembers(ArrayList<UserInfors> members) {
			if (null != members) {
				showMembers(members);
			}
		}
	}

	private void showMembers(ArrayList<UserInfors> membersList) {
		// The adapter is created once; later loads only replace its data.
		if(memberAdapter==null){
			memberAdapter = new SelectGroupMemberAdapter(this, this);
			memberListView.setAdapter(memberAdapter);
		}
		memberAdapter.updateUserInfos(membersList);

	}
	@Override
	public void onSearchTextChanged(Editable s) {
		// The length is stored first so that onCountChanged, which the adapter may call during
		// filtering, sees the current query.
		inputLength = s.length();
		memberAdapter.onTextChanged(s);
	}
	@Override
	public void onCountChanged(int count) {
		if(noResultView!=null){
			// The label shows only for a non-empty query with zero matches. Count 0 with input
			// "ab" shows it, count 0 with empty input hides it, and count 3 hides it.
			noResultView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
			if(inputLength <=0)
				noResultView.setVisibility(View.GONE);
		}		
	}

}
