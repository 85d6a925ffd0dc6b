/*
 * Shows a list of groups read by GroupLoader and keeps it current as groups change. onResume
 * restarts the loader, and onGroupsLoaded copies each result into the groups list that the adapter
 * reads, then refreshView switches between the list with its count footer and an empty-state
 * message. The broadcast actions and result codes registered on attach call reloadGroups, which
 * swaps in a loader under a new id. After a failed download, tapping the empty-state text runs
 * queryGroups, and GroupLoadTask saves the server's groups to the database before reloading.
 * Intent extras on the host activity switch forward and select modes.
 */
package com.melmetec.tchat.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.GroupListAdapter;
import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.meeting.constants.GroupConstants.RoleType;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.QueryGroupRequest;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.melmetec.tchat.http.ss.tools.KXMatchDataTools;
import com.melmetec.tchat.loader.GroupLoader;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.SearchBar;
import com.melmetec.tchat.view.SearchListView;
import com.melmetec.tchat.view.TipDialog;
import com.melmetec.tchats.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own loader callback, so GroupLoader results come back through
 * onLoadFinished.
 */
public class ContactGroupFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<ArrayList<GroupInfor>>, View.OnClickListener, UIModelListener,
		SearchBar.SearchBarListener{
	private final String tag = "ContactGroupFragment";
	private View searchBarView;
	private ListView listView;
	private SearchListView searchListView;

	protected BaseActivity activity;
	private ImageView backButton;

	private TipDialog loadingDialog;

	private GroupListAdapter groupAdapter;

	/**
	 * Cleared and refilled in place, never reassigned, so the adapter built from it in
	 * bindListeners can be refreshed with notifyDataSetChanged.
	 */
	ArrayList<GroupInfor> groups = new ArrayList<GroupInfor>();

	boolean forwardMsgToGroup = false;
	
	boolean selectMode = false;
	boolean communicateMode = false;
	
	private LinearLayout noContentLayout;
	
	/**
	 * Starts at 400 and rises by one on each reloadGroups; loadGroups restarts whichever id is
	 * current.
	 */
	private int loaderId = 400;

	TextView noContentText;

	private TextView groupCountText;

	private Button addGroupButton;

	private View bottomLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.group_list, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registration happens on attach, before onActivityCreated has built any views.
		registerReceivers();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The host must be a BaseActivity, or this cast throws ClassCastException.
		this.activity = (BaseActivity) getActivity();
		this.forwardMsgToGroup = this.activity.getIntent().getBooleanExtra("forward_msg_to_group", false);
		// initViews must run first: bindListeners uses listView, searchBarView, backButton and
		// noContentText, which are assigned there.
		this.initViews();
		this.bindListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.tag);
		this.loadGroups();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(this.tag);
		super.onPause();
	}

	// 创建群搜索框
	private View createSearchBarView() {
		final View view = LayoutInflater.from(activity).inflate(R.layout.pull_model_search_bar, null);
		((TextView) view.findViewById(R.id.tv_meetting_search)).setText(R.string.hint_search_group);
		return view;
	}


	private View footerView;
	protected TextView footerText;

	private View createFooterView() {
		this.footerView = LayoutInflater.from(this.activity).inflate(R.layout.listview_footerview, null);
		this.footerText = (TextView) this.footerView.findViewById(R.id.footer);
		return this.footerView;
	}

	private void initViews() {
		this.listView = (ListView) getView().findViewById(R.id.mListView);
		// The same object as listView, so the layout's mListView has to be a SearchListView.
		this.searchListView = (SearchListView) listView;
		this.backButton = (ImageView) getView().findViewById(R.id.back);
		this.noContentLayout = (LinearLayout) getView().findViewById(R.id.noContent);
		this.noContentText = (TextView) getView().findViewById(R.id.noContentTV);
		this.groupCountText = (TextView) getView().findViewById(R.id.tv_group_cnt);
		this.addGroupButton = (Button) getView().findViewById(R.id.btn_add_group);
		this.bottomLayout = getView().findViewById(R.id.lyt_bottom);
		this.bottomLayout.setVisibility(View.GONE);
		addGroupButton.setOnClickListener(new SelectOrgClickListener(this));

		// The same selectGroup key is written back into the result intent by setResultGroup.
		this.selectMode = this.activity.getIntent().getBooleanExtra("selectGroup", false);
		this.communicateMode = this.activity.getIntent().getBooleanExtra("communicate", false);
		Log.e("DemoUser", "isSelectMode = " + this.selectMode);
		if (this.selectMode) {
			addGroupButton.setClickable(false);
			addGroupButton.setVisibility(View.GONE);
		}

		// Built here so that bindListeners can attach its click listener.
		searchBarView = createSearchBarView();

		this.footerView = this.createFooterView();
		
		// footerText in this footer shows the group count set by refreshView.
		listView.addFooterView(this.footerView, null, false);// 设置不可点击(拉动)
	}

	/**
	 * 注册广播
	 */
	private void registerReceivers() {
		addReceiveCode(10245);
		addReceiveCode(10244);
		addReceiveCode(10243);
		addReceiveCode(10242);
		addReceiveAction("action_group_list_download_success");
		addReceiveAction("com.melmetec.tchat.changegroupsuccess.broadCast");
		addReceiveAction("com.melmetec.tchat.operation.group.create.success.broadcast");
	}

	@Override
	protected void onBroadcastReceived(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		String action = intent.getAction();
		if ("action_group_list_download_success".equals(action)) {
			// 群列表下载完成,重新加载群列表
			reloadGroups();
		} else if ("com.melmetec.tchat.changegroupsuccess.broadCast".equals(action)) {
			// 群信息改变成功
			reloadGroups();
		} else if ("com.melmetec.tchat.operation.group.create.success.broadcast".equals(action)) {
			// 创建成功
			reloadGroups();
		} else {
			int code = StringUtils.parseInt(intent.getAction());
			String resultCode = intent.getStringExtra("WiMsgRet");
			// A missing WiMsgRet extra is null, which also fails this test, so the error manager
			// is called with null.
			if (!"0".equals(resultCode)) {
				ServerErrorCodeManager.showServerErrorCode(resultCode);
				return;
			}

			switch (code) {
			case 10242:
				this.handleGroupChange(intent.getIntExtra("groupid_key", -1));
				break;

			case 10243:
				int groupId = intent.getIntExtra("groupid_key", -1);
				int groupType = intent.getIntExtra("group_type", -1);
				// For this code the list reloads only when RoleType.isAdminRole is false for the
				// group_type extra.
				if (!RoleType.isAdminRole(groupType)) {
					this.handleGroupChange(groupId);
				}
				break;
			case 10244:
				this.handleGroupChange(intent.getIntExtra("groupid_key", -1));
				break;
			case 10245:
				this.handleGroupChange(intent.getIntExtra("groupid_key", -1));
				break;

			}
		}
	}

	/**
	 * Zero and negative ids fail, including the -1 default used when groupid_key is absent, so
	 * such broadcasts are ignored.
	 */
	private boolean isValidGroupId(int groupId) {
		return groupId > 0;
	}
	
	private void handleGroupChange(int groupId) {
		if (this.isValidGroupId(groupId)) {
			// refreshView redraws the list as it stands now; the new loader's result reaches
			// refreshView again through onGroupsLoaded.
			this.reloadGroups();
			refreshView();
		}
	}

	private void loadGroups() {
		// Query local for groups
		LoaderManager lfm = getActivity().getLoaderManager();
		// Restarted so a resume reads the database again (a group left elsewhere drops out).
		lfm.restartLoader(loaderId, null, this);
	}

	/**
	 * Needs groupAdapter, which bindListeners creates. For example, with 3 groups the footer shows
	 * the group_cnt string formatted with 3. An empty list shows empty_group and makes the text
	 * unclickable, so a tap retries only after showLoadFailed has enabled it.
	 */
	private void refreshView() {
		if (this.groups.size() > 0) {
			this.noContentLayout.setVisibility(View.GONE);
			
			this.groupAdapter.notifyDataSetChanged();

			int cnt = 0;
			if (this.groups != null) {
				cnt = this.groups.size();
			}
			String footString = String.format(this.getResources().getString(R.string.group_cnt), cnt);
			this.footerText.setText(footString);
		} else {
			this.noContentLayout.setVisibility(View.VISIBLE);
			this.groupAdapter.notifyDataSetChanged();
			noContentText.setText(activity.getString(R.string.empty_group));
			this.noContentText.setClickable(false);
		}
	}

	@Override
	public Loader<ArrayList<GroupInfor>> onCreateLoader(int id, Bundle args) {
		// The id and args are ignored; every id gets a new GroupLoader.
		return new GroupLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<GroupInfor>> loader, ArrayList<GroupInfor> data) {
		onGroupsLoaded(loader, data);
	}

	/**
	 * Null data leaves groups empty, so refreshView shows the empty state.
	 */
	public void onGroupsLoaded(Loader<ArrayList<GroupInfor>> loader, ArrayList<GroupInfor> data) {
		groups.clear();
		
		if (data != null) {
			groups.addAll(data);
		}
		this.refreshView();
	}

	/**
	 * Changes the elements of the list it is given, setting each group's user count with one DAO
	 * query per group.
	 */
	private void updateMemberCounts(ArrayList<GroupInfor> tmpList) {
		for (int i = 0; i < tmpList.size(); i++) {
			GroupInfor gi = tmpList.get(i);
			gi.setgUserNum(this.getMemberCount(gi.getgId()));
		}
	}

	/**
	 * 获取群成员数
	 */
	private int getMemberCount(int gid) {
		// The DAO takes the id as a string; a null result counts as 0 members.
		ArrayList<QueryGroupResult.UserInfor> listUser = WiDbHelperMgr.getInstance().getGroupDao().getGroupMembers(StringUtils.intToString(gid));
		if (listUser != null) {
			return listUser.size();
		} else {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public int getModelType() {
		return 0;
	}

	@Override
	public void setModelType(int modelType) {

	}

	@Override
	public void handleMessage(WiMessage msg) {

	}

	@Override
	public void onSearchTextChanged(Editable e) {
	}

	private void bindListeners() {
		// The adapter is created once; later calls keep the existing adapter bound to groups.
		if (this.groupAdapter == null) {
			this.groupAdapter = new GroupListAdapter(this.activity, this.groups);
			this.listView.setAdapter(this.groupAdapter);
		}

		searchBarView.setOnClickListener(new GroupTransitionClickListener(this));

		// 返回键
		backButton.setOnClickListener(new GroupFinishClickListener(this));

		this.listView.setOnItemClickListener(new GroupItemClickListener(this));

		noContentText.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingDialog();
				// queryGroups shows its own loading dialog too, which cancels this one first. Only
				// the later one is held in loadingDialog and cancelled.
				queryGroups(); 
			}
		});

	}
	
	/**
	 * Reads the message type and content from the host intent (-1 and null if absent); on
	 * confirmation the handler opens the group chat.
	 */
	final void confirmForwardToGroup(final long groupId){
		// The handler holds this fragment and the group id and is passed to the forward dialog
		// below, anchored on backButton.
		GroupConversationHandler groupConversationHandler = new GroupConversationHandler(this, groupId);
		
		int msgType = this.activity.getIntent().getIntExtra("forward_msg_type", -1);
		String content = this.activity.getIntent().getStringExtra("forward_msg_content");
		CompanyMessageHandler.getInstance().showForwardDialog(groupId, true, groupConversationHandler, msgType,content, backButton);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * A negative group id reports that no group was chosen, and the result code is always
	 * RESULT_OK.
	 */
	final void setResultGroup(int groupId) {
		Intent intent = new Intent();
		// Zero counts as a chosen group here, although isValidGroupId rejects it:
		// setResultGroup(0) puts groupId 0 and selectGroup true.
		if (groupId >= 0) {
			intent.putExtra("groupId", groupId);
			intent.putExtra("selectGroup", true);
		} else {
			intent.putExtra("selectGroup", false);
		}
		// Only sets the result; finishing the activity is left to the caller.
		activity.setResult(Activity.RESULT_OK, intent);
	}

	final void confirmRedEnvelope(final int groupId) {
		// The groupId reaches the dialog only through the GroupLoadingHandler built with this
		// fragment.
		PopupDialogManager.getInstance().showSystemDialog(this.activity, this.backButton,this.getString(R.string.send_redEnvelope_confirm), new GroupLoadingHandler(this, groupId));
	}

	private void queryGroups() {
		this.showLoadingDialog();
		// Requests a group list from the server. Success is handed to GroupLoadTask.
		QueryGroupRequest request = new QueryGroupRequest(0, 1, new GroupQueryResponseCallback(this));

		// Only queues the request; the response arrives later through GroupQueryResponseCallback.
		HttpVolley.addRequest(request.getRequest());
	}

	final void showLoadFailed() {
		// Replaces the empty-state text too, so a tap retries queryGroups.
		if(this.noContentLayout!=null){
			// Does nothing until initViews has set noContentLayout.
			this.noContentLayout.setVisibility(View.VISIBLE);
			noContentText.setText(activity.getString(R.string.down_load_group_fail));
			this.noContentText.setClickable(true);
		}
	}

	/**
	 * 保存群详情后重新加载群列表
	 */
	class GroupLoadTask extends AsyncTask<QueryGroupResponse, Void, Void>{
		@Override
		protected Void doInBackground(QueryGroupResponse... params) {
			// Only the first response is used; mapping and database inserts run on the background
			// thread.
			List<GroupInfor> groupInforList = KXMatchDataTools.matchGroupDetailToGroupInfor(params[0]);
			saveGroups(groupInforList,params[0]);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A new loader id, so the saved groups are read again instead of the cached list.
			reloadGroups();
		}
	}
	
	/**
	 * 将群列表写入数据库
	 * 
	 * @param groupInforList
	 *            群列表
	 */
	private void saveGroups(List<GroupInfor> groupInforList , QueryGroupResponse response) {
		// A null or empty list writes nothing; each group is inserted under the logged-in user's
		// id.
		if (groupInforList != null && !groupInforList.isEmpty()) {
			for (int i = 0; i < groupInforList.size(); i++) {
				GroupInfor group = groupInforList.get(i);
				WiDbHelperMgr.getInstance().getGroupDao().insertGroupInfor(AppPreferences.getLoginResponse().getData().getUserId(), group);
			}
		}
	}
	
	private void showLoadingDialog() {
		// Cancels the earlier dialog so that only one loading dialog is held in loadingDialog at a
		// time.
		if (this.loadingDialog != null) {
			this.loadingDialog.cancel();
		}
		this.loadingDialog = new TipDialog(this.activity, R.style.myDialog);
		loadingDialog.setLayoutRes(R.layout.view_tips_loading_three);
		// The dialog cannot be dismissed by the user, so dismissLoadingDialog has to close it.
		loadingDialog.setDismissable(false);
		loadingDialog.setMessageResId(R.string.query_groups_proceessing);
		loadingDialog.show();
	}

	final void dismissLoadingDialog() {
		// With no dialog yet, a new one is made only to be cancelled, which leaves loadingDialog
		// non-null afterwards.
		if(loadingDialog == null){
			this.loadingDialog = new TipDialog(this.activity, R.style.myDialog);
		}
		this.loadingDialog.cancel();
	}
	
	/**
	 * Forces a reload: each new loader id makes initLoader create a new GroupLoader.
	 */
	public void reloadGroups(){
		//刷新
		getActivity().getLoaderManager().destroyLoader(loaderId);
		// For example, the first reload destroys loader 400 and starts 401. Destroying the old id
		// stops its results from reaching onLoadFinished.
		loaderId++;  
		
		LoaderManager lfm = getActivity().getLoaderManager();  
        lfm.initLoader(loaderId, null, this);
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<GroupInfor>> arg0) {
		
	}

}
