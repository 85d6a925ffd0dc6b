/*
 * Shows the logged-in user's groups, read from the local database, and keeps the list current:
 * each onResume and each qualifying broadcast calls refreshGroupList, which re-queries the group
 * DAO and either builds the adapter or swaps its data. Launch extras choose the mode: forwarding a
 * message through the dialog in forwardToGroup, picking a group (the add button is hidden and
 * finishWithGroupId returns the choice), or plain browsing. Clicks are handled by separate
 * listener and handler classes that receive this activity and call back into its package-private
 * final methods. A server path sends a QueryGroupRequest behind a loading dialog, and
 * GroupQueryTask can store the converted groups off the main thread before reloading.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.GroupListAdapter;
import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.meeting.constants.GroupConstants;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.QueryGroupRequest;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.melmetec.tchat.http.ss.tools.KXMatchDataTools;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.TipDialog;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends BaseActivity {

	/**
	 * Set from the launch intent in onCreate; like the other mode flags it is package-visible, so
	 * classes in this package can read it.
	 */
	boolean forwardMode = false;
	boolean selectMode = false;
	boolean communicateMode = false;
	ArrayList<GroupInfor> groups;// 群组数据
	private GroupListAdapter adapter;
	private ImageView backView;
	private LinearLayout noContentView;
	private View bottomView;
	private TextView countText;
	private Button addButton;
	private ListView listView;
	private TipDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_list);
		forwardMode = getIntent().getBooleanExtra("forward_msg_to_group",false);
		// Must run before setListeners, which dereferences backView and listView that initViews
		// assigns.
		initViews();
		setListeners();
		registerReceivers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume, not only at creation, lets the list pick up database changes
		// made while another screen was in front.
		reloadGroups();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.mListView);
		backView = (ImageView) findViewById(R.id.back);
		noContentView = (LinearLayout) findViewById(R.id.noContent);
		countText = (TextView) findViewById(R.id.tv_group_cnt);
		addButton = (Button) findViewById(R.id.btn_add_group);

		// 显示标题
		RelativeLayout rTitle = (RelativeLayout) findViewById(R.id.rTitle);
		rTitle.setVisibility(View.VISIBLE);
		// 隐藏组数
		bottomView = findViewById(R.id.lyt_bottom);
		bottomView.setVisibility(View.GONE);

		addButton.setOnClickListener(new GroupListAddClickListener(this));
		
		selectMode = getIntent().getBooleanExtra("selectGroup", false);
		communicateMode = getIntent().getBooleanExtra("communicate", false);
		Log.e("DevName", "isSelectMode = "+selectMode);
		// 如果是选择模式，隐藏添加按钮
		if (selectMode) {
			addButton.setClickable(false);
			addButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Actions registered here are dispatched by handleBroadcastReceiver; a number added here
	 * without a matching case there falls into the default branch and is ignored.
	 */
	private void registerReceivers() {
		addReceiveAction(10245);
		addReceiveAction(10244);
		addReceiveAction(10243);
		addReceiveAction(10242);
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		if (null != context && null != intent) {
			// The action string is parsed as an int so the switch can compare numbers.
			int action = StringUtils.parseInt(intent.getAction());
			String wimsgRet = intent.getStringExtra("WiMsgRet");
			// Any WiMsgRet other than "0", including a missing extra (null), shows the server
			// error and skips the refresh.
			if (!"0".equals(wimsgRet)) {
				ServerErrorCodeManager.showServerErrorCode(wimsgRet);
			} else {
				switch (action) {
				case 10242:
					// Every case reads "groupid_key" with -1 as the default, so an intent without
					// it fails isValidGroupId and causes no refresh.
					int groupId = intent
							.getIntExtra("groupid_key", -1);
					onGroupIdReceived(groupId);
					break;
				case 10243:
					groupId = intent.getIntExtra("groupid_key", -1);
					// For 10243 the refresh happens only when the "group_type" role is not an
					// admin role; a missing extra is passed to isAdminRole as -1.
					boolean isAdmin = GroupConstants.RoleType.isAdminRole(
							intent.getIntExtra("group_type", -1));
					if (!isAdmin) { // 普通群成员收到群信息才更新
						onGroupIdReceived(groupId);
					}
					break;
				case 10244:
				case 10245:
					groupId = intent.getIntExtra("groupid_key", -1);
					onGroupIdReceived(groupId);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 是否是一个有效的群id
	 * 
	 * @param groupId
	 * @return
	 */
	private boolean isValidGroupId(int groupId) {
		// Zero and negative ids, including the -1 default, count as invalid.
		return groupId > 0;
	}

	/**
	 * The id only decides whether to refresh; the whole list is reloaded, not just that group.
	 */
	private void onGroupIdReceived(int groupId) {
		if (isValidGroupId(groupId)) {
			refreshGroupList();
		}
	}

	/**
	 * 重新加载群信息
	 */
	private void reloadGroups() {
		refreshGroupList();
	}

	/**
	 * 刷新群列表
	 */
	private void refreshGroupList() {
		// Groups are scoped to the user id in the stored login response.
		groups = WiDbHelperMgr
				.getInstance()
				.getGroupDao()
				.queryGroups(AppPreferences.getLoginResponse().getData().getUserId());
		// 没有数据显示提示
		if (groups.size() > 0) {
			noContentView.setVisibility(View.GONE);
		} else {
			noContentView.setVisibility(View.VISIBLE);
		}
		// 去适配
		if (adapter == null) {
			// The first call creates and attaches the adapter; later calls hand the existing
			// adapter the new list and notify it instead of attaching again.
			adapter = new GroupListAdapter(this, groups);
			listView.setAdapter(adapter);
		} else {
			adapter.setGroups(groups);
			adapter.notifyDataSetChanged();
		}

		int count = groups != null ? groups.size() : 0;
		// The count is substituted into the group_cnt format resource, so three groups put 3 into
		// its placeholder.
		String strCount = String.format(getResources()
				.getString(R.string.group_cnt), count);
		countText.setText(strCount);
	}

	/**
	 * 更新群成员总数
	 * 
	 * @param groups
	 */
	private void fillMemberCounts(ArrayList<GroupInfor> groups) {
		// Overwrites each group's member count in place with the number of members stored in the
		// database for that group.
		for (int i = 0; i < groups.size(); i++) {
			GroupInfor group = groups.get(i);
			int count = countGroupMembers(group.getgId());
			group.setgUserNum(count);
		}
	}

	/**
	 * 计算某群的成员数
	 * 
	 * @param groupId
	 * @return
	 */
	private int countGroupMembers(int groupId) {
		ArrayList<QueryGroupResult.UserInfor> members = WiDbHelperMgr
				.getInstance()
				.getGroupDao()
				.getGroupMembers(StringUtils.intToString(groupId));
		// The DAO takes the group id as a string; a null member list counts as 0 members.
		if (null != members) {
			return members.size();
		} else {
			return 0;
		}
	}

	private void setListeners() {
		// 返回
		backView.setOnClickListener(new GroupListFinishClickListener(this));
		// 点击群信息
		listView.setOnItemClickListener(new GroupListItemClickListener(this));
	}

	/**
	 * 发送界面改变广播
	 */
	final void sendChangeBroadcast() {
		// 发送 广播让主界面改变
		Intent updateIntent = new Intent();
		// Sent as a context broadcast, so any receiver registered for this action string gets it.
		updateIntent.setAction("com.melmetec.thcat.main.fragment.change.broadcast");
		this.sendBroadcast(updateIntent);
	}

	/*
	 * 转发消息至某群。转发时先弹窗，确定后发送。
	 * 
	 * @param groupId
	 */
	final void forwardToGroup(long groupId) {
		CompanyMessageHandler messageHandler = CompanyMessageHandler
				.getInstance();
		// 发送消息至单个群
		GroupListOpenChatHandler listener = new GroupListOpenChatHandler(this,groupId);
		// Forward type and content come from the launching intent, -1 and null when absent; the
		// dialog is anchored to backView and its confirmation goes to GroupListOpenChatHandler
		// bound to this group id.
		int type = getIntent().getIntExtra("forward_msg_type", -1);
		String content = getIntent().getStringExtra("forward_msg_content");
		messageHandler.showForwardDialog(groupId, true, listener,type, content,backView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 选择群返回。
	 * 
	 * @param groupId
	 *            群id。群id不小于0时返回该群，否则返回未选择
	 */
	final void finishWithGroupId(int groupId) {
		Intent retData = new Intent();
		// Example: 0 returns groupId 0 with selectGroup true, while -1 returns only selectGroup
		// false; both cases use RESULT_OK, so the caller must read "selectGroup" to tell them
		// apart.
		if (groupId >= 0) {
			retData.putExtra("groupId", groupId);
			retData.putExtra("selectGroup", true);
		} else {
			retData.putExtra("selectGroup", false);
		}
		// 设置返回结果
		setResult(RESULT_OK, retData);
		finish();
	}

	final void confirmRedEnvelope(int groupId) {
		// 先弹窗确认
		GroupListDeleteHandler listener = new GroupListDeleteHandler(
				this,groupId);
		// The confirmation text is send_redEnvelope_confirm; the chosen action is carried out by
		// GroupListDeleteHandler for this group id.
		PopupDialogManager.getInstance().showSystemDialog(this,
				backView,		
				getString(R.string.send_redEnvelope_confirm), listener);
	}

	private void queryGroupsFromServer() {
		// The dialog is shown before the request is queued; QueryGroupCallback receives this
		// activity, and hideLoadingDialog is the package-visible way to close the dialog.
		showLoadingDialog();
		HttpVolley.addRequest(new QueryGroupRequest(0,1,  new QueryGroupCallback(this)).getRequest());
	}
	
	/**
	 * doInBackground runs off the main thread and only writes to the database, while onPostExecute
	 * runs on the main thread, where reloadGroups may touch the views.
	 */
	class GroupQueryTask extends AsyncTask<QueryGroupResponse,Void,Void>{

		@Override
		protected Void doInBackground(QueryGroupResponse... params) {
			// Expects the response as the first and only execute argument.
			List<GroupInfor> groups = KXMatchDataTools.matchGroupDetailToGroupInfor(params[0]);
			saveGroups(groups, params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			reloadGroups();
		}
	}

	private void saveGroups(List<GroupInfor> groups, QueryGroupResponse groupResponse) {
		// A null or empty list writes nothing.
		if (groups == null || groups.isEmpty()) {
			return;
		}
		for (int i = 0; i < groups.size(); i++) {
			GroupInfor group = groups.get(i);
			// Each insert is keyed by the login user id, the same scope refreshGroupList reads
			// back.
			WiDbHelperMgr.getInstance().getGroupDao().insertGroupInfor(
					AppPreferences.getLoginResponse().getData().getUserId(), group);
		}
	}

	private void saveGroupResults(QueryGroupResponse groupResponse) {
		ArrayList<QueryGroupResult> results = KXMatchDataTools
			.matchQueryGroupResponseToQueryGroupResult(groupResponse);
		if (results.size() == 0) {
			return;
		}
		for (int i = 0; i < results.size(); i++) {
			// Result i is paired with response entry i by position, so the converter must keep the
			// response's order and length.
			int groupId = groupResponse.getData().get(i).getgId();
			QueryGroupResult result = results.get(i);
			WiDbHelperMgr.getInstance().getGroupDao().updateGroupInfor(groupId, result);
		}
	}


	private void showLoadingDialog() {
		// Each call builds a new dialog and overwrites the field, so hideLoadingDialog cancels
		// only the most recent one; being non-dismissable, it stays up until cancelled from code.
		loadingDialog = new TipDialog(this, R.style.myDialog);
		loadingDialog.setLayoutRes(R.layout.view_tips_loading_three);
		loadingDialog.setDismissable(false);
		loadingDialog.setMessageResId(R.string.query_groups_proceessing);
		loadingDialog.show();
	}
	
	final void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}
}
