/*
 * Shows a group's settings screen: a member list with a footer that holds the group name row,
 * clear-history and leave buttons, and three switches. On every resume, loadGroupInfo reads the
 * group id and name from the launching intent and loads the local group record and query result.
 * It then starts LoadDataTask, whose result feeds refreshListView to build the title and the
 * adapter. Member taps arrive from the adapter through onNoticeOne and onNoticeAll, and switch
 * changes arrive through onSwitchChanged; both write straight to the group and message DAOs or
 * queue HTTP requests whose callback classes call back into the package-level methods here.
 * Broadcasts registered in onCreate trigger member reloads, removal handling or closing screens.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.BaseMemberAdapter;
import com.melmetec.tchat.adapter.GroupMemberAdapter;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.meeting.constants.GroupConstants;
import com.melmetec.tchat.dao.ChatMessageDao;
import com.melmetec.tchat.dao.GroupDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.DismissGroupRequest;
import com.melmetec.tchat.http.ss.request.InviteGroupMemberRequest;
import com.melmetec.tchat.http.ss.request.LeaveGroupRequest;
import com.melmetec.tchat.http.ss.request.QueryGroupRequest;
import com.melmetec.tchat.http.ss.request.RemoveGroupMemberRequest;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.GroupPhotoCache;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.message.group.QueryGroupResult.UserInfor;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.view.MySlipSwitch;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.VNewTitleBar;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

/**
 * Serves as the member adapter's listener and as the listener of all three footer switches, so
 * adapter callbacks and onSwitchChanged all run on this instance.
 */
public class GroupInfoActivity extends BaseActivity implements
		BaseMemberAdapter.MemberNoticeListener, MySlipSwitch.OnSwitchListenerEx {
	// 请求码
	public static final int MODIFY_GROUP_NAME_REQUEST_CODE = 1;
	/**
	 * Passed when contact selection is launched in onNoticeOne and matched in onActivityResult to
	 * route the returned id array to onSelectAddMembersResult.
	 */
	public final int SELECT_ADD_USER_REQUEST_CODE = 2;
	// 标题栏
	private VNewTitleBar titleBar;
	private View groupNameView;
	private TextView groupNameText;
	private View clearMsgView;
	private View exitGroupView;
	private MySlipSwitch notifySwitch;
	private MySlipSwitch topConversSwitch;
	private MySlipSwitch showNicknameSwitch;
	// 成员列表相关
	private ListView membersListView;
	private GroupMemberAdapter memberAdapter;
	/**
	 * Local record of the group, looked up again on each resume; it stays null when the DAO has no
	 * match, and the switch, reload and dialog paths check it before use.
	 */
	GroupInfor groupInfo;
	private String conversationName;
	private GroupDao groupDataManager = null;
	private ChatMessageDao conversationManager = null;
	int userId = -1;
	int groupId = -1;
	/**
	 * Read from the DAO for groupId and used only by isGroupCreator to decide whether delete
	 * controls show.
	 */
	QueryGroupResult groupQueryResult = null;
	/**
	 * Kept together with memberCount so onActivityResult can rebuild the title as name(count)
	 * without reloading members.
	 */
	private String groupDisplayName = "";
	private int memberCount = 0;

	/**
	 * One shared listener serves the group name row and the clear-history and leave buttons; the
	 * dispatch lives in GroupInfoClickListener.
	 */
	private View.OnClickListener clickListener = new GroupInfoClickListener(this);
	/**
	 * Main-thread handler used to delay adding the selected members by 300 ms.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logd("onCreate *** ");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_info_layout);
		initViews();
		// Receivers are registered once here, while group data is loaded in onResume, so a
		// broadcast that arrives before the first resume sees groupInfo as null.
		registerReceiveActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the intent and database every time the screen returns, which also picks up
		// changes made on the rename or contact-selection pages.
		loadGroupInfo();
	}

	private void registerReceiveActions() {
		addReceiveAction(5892);
		addReceiveAction(5897);
		addReceiveAction(5890);
		addReceiveAction(5895);
		addReceiveAction(5891);
		addReceiveAction(10245);
		addReceiveAction(10244);
		addReceiveAction(10243);
		addReceiveAction(10242);
		addReceiveAction("com.melmetec.tchat.ykupdateremarksuccess.broadCast");
		addReceiveAction("com.melmetec.tchat.operation.group.create.success.broadcast");
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent startIntent) {
		if (context == null || startIntent == null) {
			return;
		}
		// The numeric code is parsed from the action string, while the raw action is compared for
		// the two string actions.
		int type = StringUtils.getActionCode(startIntent.getAction());
		String action = startIntent.getAction();

		// Checked before and independently of the chain below; this code also falls into the final
		// else, so its WiMsgRet extra is still checked and switched on.
		if (5897 == type) {
			refreshGroupInfo();
		}

		if ("com.melmetec.tchat.ykupdateremarksuccess.broadCast".equals(action)) {
			reloadMemberList();
		} else if ("com.melmetec.tchat.operation.group.create.success.broadcast".equals(action)) {
			reloadMemberList();
		} else {
			// Every numeric action is expected to carry a server result; anything but "0",
			// including a missing extra, shows the error and skips the switch.
			String msgReturn = startIntent.getStringExtra("WiMsgRet");
			if (!"0".equals(msgReturn)) {
				ServerErrorCodeManager.showServerErrorCode(msgReturn);
				return;
			}

			switch (type) {
			case 5890:
				logd("[handleBroadcastReceiver] -- add group member successed *** ");
				reloadMemberList();
				break;
			case 5891:
				logd("[handleBroadcastReceiver] -- delete group member successed *** ");
				reloadMemberList();
				break;
			case 5892:
				// Finishes the top of the shared activity stack twice in a row.
				ActivityStack.getInstance().finishTopActivity();
				ActivityStack.getInstance().finishTopActivity();
				break;
			case 5895:
				logd("[handleBroadcastReceiver] -- query group info successed *** ");
				reloadMemberList();
				break;
			case 10242:
				showRemovedFromGroup(
						startIntent.getIntExtra("groupid_key", -1),
						startIntent.getStringExtra("opt_userName"),
						startIntent.getStringExtra("groupname_key"));
				break;
			case 10243:
				int gid = startIntent.getIntExtra("groupid_key", -1);
				// Admin-role notifications are ignored; otherwise the group is removed only if the
				// id matches the group on screen.
				if (!GroupConstants.RoleType.isAdminRole(startIntent
						.getIntExtra("group_type", -1))) {
					handleGroupRemoved(gid,
							startIntent.getStringExtra("groupname_key"));
				}
				break;
			case 10244:
				reloadIfCurrentGroup(startIntent.getIntExtra("groupid_key", -1));
				break;
			case 10245:
				reloadIfCurrentGroup(startIntent.getIntExtra("groupid_key", -1));
				break;

			default:
				break;
			}
		}
	}

	private boolean isCurrentGroup(int gid) {
		// Ids of zero or below never match, so the -1 default returned for a missing extra is
		// always ignored.
		return gid > 0 && groupInfo != null && groupInfo.getgId() == gid;
	}

	private void reloadIfCurrentGroup(int gid) {
		if (isCurrentGroup(gid)) {
			reloadMemberList();
		}
	}

	// 当前群已不再可用时，清理本地数据并回到主界面
	private void handleGroupRemoved(int gid, String groupName) {
		// Clears the local group row and the cached photo, then opens the main screen; this
		// activity itself is not finished here.
		if (isCurrentGroup(gid)) {
			GroupManager.getInstance().notifyGroupDismissed(groupName);
			WiDbHelperMgr.getInstance().getGroupDao().deleteGroup(gid);
			clearGroupPhotoCache(gid);
			startActivity(new Intent(this, SsMainActivity.class));
		}
	}

	// 仅处理当前群的通知
	private void showRemovedFromGroup(int groupId, String userName, String groupName) {
		if (!isCurrentGroup(groupId)) {
			return;
		}
		GroupManager.getInstance().notifyRemovedFromGroup(userName, groupName);
	}

	private void reloadMemberList() {
		// A fresh AsyncTask is created for each call because an AsyncTask instance can be executed
		// only once; overlapping reloads may finish in any order.
		LoadDataTask task = new LoadDataTask();
		task.execute();
	}

	private void loadGroupInfo() {
		// This cancelable dialog is closed only by onMembersLoaded, when a member list comes back.
		showCanceableLoadingDlg(getResources().getString(
				R.string.query_groups_proceessing));
		// The id travels as a long extra and is narrowed to int; a missing extra gives -1, which
		// matches no group.
		groupId = (int) getIntent().getLongExtra("conversionId", -1L);
		conversationName = getIntent().getStringExtra("conversName");
		groupDisplayName = StringUtils.ellipsize(conversationName, 12);
		groupNameText.setText(groupDisplayName);

		userId = AppPreferences.getLoginResponse().getData().getUserId();
		logd("[init] -- groupId : " + groupId);

		conversationManager = WiDbHelperMgr.getInstance().getChatMessageDao();
		groupDataManager = WiDbHelperMgr.getInstance().getGroupDao();

		groupInfo = groupDataManager.getGroupInCompany(userId, groupId);
		if (groupInfo != null) {
			// The name from the intent overrides the stored name on the in-memory record only.
			groupInfo.setgName(conversationName);
			logd("[init] -- mGroupInfo : " + groupInfo);
		}
		groupQueryResult = groupDataManager.getGroupResult(groupId);
		reloadMemberList();
		initSwitchStates();
	}

	final boolean isGroupCreator() {
		// True only when the stored creator id equals the current user id; with no stored query
		// result it is false.
		long currentUid = UserStateManager.getInstance().getCurrentUid();
		return groupQueryResult != null
				&& groupQueryResult.getgCrtUAId() == currentUid;
	}

	/**
	 * Does nothing when groupInfo is null, leaving all three switches at their layout defaults.
	 * The notify switch is inverted, so on means notifications are not needed; this matches
	 * switchNotifySettings, where on stores type 2.
	 */
	private void initSwitchStates() {
		// 是否开启会话页置顶
		if (groupInfo != null) {
			int isTop = conversationManager.getConversationTopFlag(userId,
					groupInfo.getgId(), true);
			// Any positive top flag counts as pinned.
			topConversSwitch.setSwitchState(isTop > 0);
			logd("[initSwitchButtonState] -- isTop : " + isTop + ", state : "
					+ topConversSwitch.getSwitchState());

			// 初始化消息提醒设置
			notifySwitch.setSwitchState(!groupInfo.isNeedNotifyMsg());
			logd("[initSwitchButtonState] -- isNeedNotifyMsg : "
					+ groupInfo.isNeedNotifyMsg() + ", state : "
					+ notifySwitch.getSwitchState());

			// 显示群成员昵称
			boolean isShow = groupDataManager.isShowNickname(userId,
					groupInfo.getgId());
			showNicknameSwitch.setSwitchState(isShow);
			logd("[initSwitchButtonState] -- isShow : " + isShow + ", state : "
					+ showNicknameSwitch.getSwitchState());
		}
	}

	/**
	 * Only the notify switch is refreshed; if the DAO no longer finds the group, groupInfo keeps
	 * its old value.
	 */
	private void refreshGroupInfo() {
		if (groupInfo != null) {
			GroupInfor groupInfor = groupDataManager.getGroupInCompany(userId,
					groupInfo.getgId());
			if (groupInfor != null) {
				notifySwitch.setSwitchState(!groupInfor.isNeedNotifyMsg());
				groupInfo = groupInfor;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the top of the activity stack, and true is returned for every key, so no
		// key reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityStack.getInstance().finishTopActivity();
		}
		return true;
	}

	private void initViews() {
		titleBar = (VNewTitleBar) findViewById(R.id.title_bar);
		titleBar.setRightButtonState(false);
		titleBar.setCenterViewHidden();
		titleBar.setOnTitleListener(new GroupInfoBackListener(this));

		// 成员列表视图
		membersListView = (ListView) findViewById(R.id.listview_group_members);

		// Inflated with no parent and added as a list footer, so all settings rows scroll below
		// the members; every footer view below is found through footerView, not through the
		// activity.
		View footerView = getLayoutInflater().inflate(
				R.layout.lyt_group_info_footer, null);

		membersListView.addFooterView(footerView);

		groupNameView = footerView.findViewById(R.id.lyt_group_name);
		groupNameText = (TextView) footerView.findViewById(R.id.tv_group_name);
		clearMsgView = footerView.findViewById(R.id.btn_clear_msg);
		exitGroupView = footerView.findViewById(R.id.btn_exit_group);

		groupNameView.setOnClickListener(clickListener);
		clearMsgView.setOnClickListener(clickListener);
		exitGroupView.setOnClickListener(clickListener);
		// switches
		notifySwitch = (MySlipSwitch) footerView
				.findViewById(R.id.chk_notify_setting);
		topConversSwitch = (MySlipSwitch) footerView
				.findViewById(R.id.chk_top_convers);
		showNicknameSwitch = (MySlipSwitch) footerView
				.findViewById(R.id.chk_show_nickname);
		notifySwitch.setOnSwitchListenerEx(this);
		topConversSwitch.setOnSwitchListenerEx(this);
		showNicknameSwitch.setOnSwitchListenerEx(this);
	}

	private void refreshListView(ArrayList<UserInfor> members) {
		logd("[refreshListView] *** ");
		// The name is read again from the database instead of the intent, so a rename stored
		// elsewhere shows up on reload; for example, 5 members give the title name(5).
		conversationName = WiDbHelperMgr.getInstance().getGroupDao()
				.getGroupName(AppPreferences.getLoginResponse().getData()
						.getUserId(), groupId);
		groupDisplayName = StringUtils.ellipsize(conversationName, 12);
		groupNameText.setText(groupDisplayName);
		memberCount = members.size();
		if (titleBar != null) {
			titleBar.setTitle(groupDisplayName + "(" + memberCount + ")");
		}

		// The adapter is built only once, so the delete permission taken from isGroupCreator is
		// fixed at the first load and later changes to groupQueryResult do not reach it.
		if (memberAdapter == null) {
			memberAdapter = new GroupMemberAdapter(this, this, membersListView);
			memberAdapter.setShowDelete(isGroupCreator());

			membersListView.setAdapter(memberAdapter);
		}

		memberAdapter.setGroupId(groupId);
		memberAdapter.setMembers(members);
		memberAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSwitchChanged(int switchId, boolean isOn) {
		switch (switchId) {
		case R.id.chk_notify_setting:
			switchNotifySettings(isOn);
			break;
		case R.id.chk_top_convers:
			switchTopConversSettings(isOn);
			break;
		case R.id.chk_show_nickname:
			switchShowNicknameSettings(isOn);
			break;
		default:
			break;
		}
	}

	private void switchNotifySettings(boolean isOn) {
		logd("[switchNotifySettings] -- " + isOn);
		if (groupInfo != null) {

			// On maps to type 2 and off maps to type 1; saveNotifySetting then turns type 1 into a
			// do-not-disturb flag of 0 and any other type into 1.
			int isNeedNotifyMsg = isOn ? 2 : 1;
			saveNotifySetting(groupInfo, isNeedNotifyMsg);
		}
	}

	private void switchTopConversSettings(boolean isOn) {
		logd("[switchTopConversSettings] -- " + isOn);
		if (groupInfo != null) {
			// Counts the messages for the current login user, read fresh from preferences rather
			// than from the userId field.
			int messageCount = WiDbHelperMgr
					.getInstance()
					.getChatMessageDao()
					.countConversationMessages(
							AppPreferences.getLoginResponse().getData()
									.getUserId(), groupInfo.getgId(), true);
			// The pin time is written only when the conversation has messages; unpinning stores an
			// empty time.
			if (messageCount > 0) {
				String time = isOn ? TimeUtils.getCurrentTime(getResources()
						.getString(R.string.timeformat)) : "";
				conversationManager.setConversationTopTime(userId,
						groupInfo.getgId(), time, true);
			}
		}
	}

	private void switchShowNicknameSettings(boolean isOn) {
		logd("[switchShowNicknameSettings] -- " + isOn);
		if (groupInfo != null) {
			int result = groupDataManager.setShowNickname(userId,
					groupInfo.getgId(), isOn);
			Logger.debug("Test", "isOn = " + isOn + ",grouop id  =  "
					+ groupInfo.getgId());
			// A result of zero or less means nothing was saved, so the switch is flipped back to
			// its prior state.
			if (result <= 0) {
				showNicknameSwitch.setSwitchState(!showNicknameSwitch
						.getSwitchState());
			} else {
				// On success, other screens are told through a local broadcast that the nickname
				// setting changed.
				LocalBroadcastManager
						.getInstance(this)
						.sendBroadcast(
								new Intent(
										"com.melmetec.thcat.update.group.nick.broadcast"));
			}
		}
	}

	final void jumpToModifyGroupName() {
		logd("[jumpToModifyGroupName] -- ");
		if (groupInfo != null) {
			Intent modifyIntent = new Intent(this,
					GroupNameSettingActivity.class);
			modifyIntent.putExtra("groupId", groupInfo.getgId());
			modifyIntent.putExtra("groupName", conversationName);
			modifyIntent.putExtra("isModifyGroup", true);
			// The returned group id and name are handled in onActivityResult under this request
			// code.
			startActivityForResult(modifyIntent, MODIFY_GROUP_NAME_REQUEST_CODE);
		}
	}

	final void clearMsgRecord() {
		logd("[clearMsgRecord] -- ");
		// The dialog's answer goes to ClearRecordHandler, which does the actual clearing.
		ClearRecordHandler crh = new ClearRecordHandler(this);
		PopupDialogManager.getInstance().showDialogIfActive(this,
				getString(R.string.tips_group_clear_msg),
				getString(R.string.ok), getString(R.string.cancel), crh);
	}

	public void confirmLeaveGroup() {
		logd("[exitGroup] -- ");
		if (groupInfo != null) {
			logd("[exitGroup] -- ");
			// Nothing is sent until the user answers the dialog; the answer goes to
			// GroupInfoClearHandler.
			GroupInfoClearHandler ch = new GroupInfoClearHandler(this);
			PopupDialogManager.getInstance().showDialogIfActive(this,
					getString(R.string.exitgroupnomeeage),
					getString(R.string.ok), getString(R.string.cancel), ch);
		}
	}

	final void leaveGroup() {
		showLoadingDlg(getResources().getString(
				R.string.leave_group_proceessing));
		// Uses the groupId field taken from the intent, not groupInfo's id; LeaveGroupCallback
		// handles the reply.
		HttpVolley.addRequest(
				new LeaveGroupRequest(groupId,
						new LeaveGroupCallback(this)).getRequest());
	}

	public void confirmDismissGroup() {
		if (groupInfo != null) {
			// As with leaving, nothing is sent until the user answers, and the answer goes to
			// GroupInfoReloadHandler.
			GroupInfoReloadHandler ch = new GroupInfoReloadHandler(this);
			PopupDialogManager.getInstance().showDialogIfActive(this,
					getString(R.string.dismissgroupnomeeage),
					getString(R.string.ok), getString(R.string.cancel), ch);
		}
	}

	final void dismissGroup() {
		showLoadingDlg(getResources().getString(
				R.string.dismiss_group_proceessing));
		HttpVolley.addRequest(
				new DismissGroupRequest(groupId,
						new DismissGroupCallback(this)).getRequest());
	}

	private ArrayList<Long> getSelectedUserIds() {
		// Non-positive ids are skipped, so entries with ids such as -1 or -2 are never passed as
		// selected contacts; with no adapter yet, the list is empty.
		ArrayList<Long> celUserIdList = new ArrayList<Long>();
		if (memberAdapter != null) {
			ArrayList<UserInfor> userInfoList = memberAdapter.getMembers();
			if (userInfoList == null) {
				return celUserIdList;
			}
			for (UserInfor viewer : userInfoList) {
				if (viewer.getUAId() > 0) {
					celUserIdList.add(viewer.getUAId());
				}
			}
		}
		return celUserIdList;
	}

	@Override
	public void onNoticeOne(UserInfor user) {
		// Null and the -1 and -2 ids are checked before a real user, and in edit mode any of them
		// only leaves edit mode.
		boolean isEdit = memberAdapter.isEditMode();
		logd("[onClickUser] -- isEdit : " + isEdit);

		if (user == null) {
			logd("[onClickUser] -- click null user *** ");
			if (isEdit) {
				// 取消编辑状态
				memberAdapter.setEditMode(false);
			}
		} else if (user.getUAId() == -1) {
			if (isEdit) {
				// 取消编辑状态
				memberAdapter.setEditMode(false);
			} else {
				logd("[onClickUser] -- click add *** ");
				// 添加成员
				// 启动选择添加群成员页
				Intent selectAddIntent = new Intent(this,
						SelectContactWithOrgListActivity.class);
				selectAddIntent.putExtra("from_key", 5);
				selectAddIntent.putExtra("selected_list", getSelectedUserIds());
				startActivityForResult(selectAddIntent,
						SELECT_ADD_USER_REQUEST_CODE);
			}
		} else if (user.getUAId() == -2) {
			if (isEdit) {
				// 取消编辑状态
				memberAdapter.setEditMode(false);
			} else {
				logd("[onClickUser] -- click delete *** ");
				// 进入编辑删除成员状态
				memberAdapter.setEditMode(true);
			}
		} else {
			// 点击查看
			logd("[onClickUser] -- click user ： " + user.toString());
			Intent intent = new Intent(this, SsContactDetailActivity.class);
			intent.putExtra("uaId", user.getUAId());
			intent.putExtra("type_key", 3);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	public void onNoticeAll(UserInfor user) {
		if (groupInfo != null) {
			if (user != null) {
				logd("[onDeleteUser] -- click user ： " + user.toString());
				// Null users are ignored; the group id comes from groupInfo here, unlike leave and
				// dismiss, which use the groupId field.
				removeGroupMember(groupInfo.getgId(), user.getUAId());
			}
		}
	}

	private void removeGroupMember(int groupId, long uid) {
		showLoadingDlg(getResources().getString(
				R.string.remove_group_member_proceessing));
		// The member id is narrowed from long to int for the request, and RemoveMemberCallback
		// receives the group id with the reply.
		HttpVolley.addRequest(
				new RemoveGroupMemberRequest(groupId, (int) uid,
						new RemoveMemberCallback(this, groupId)).getRequest());
	}

	@Override
	protected boolean onBack() {
		boolean hasHandle = false;
		// Back first leaves member edit mode and reports it as handled; only outside edit mode
		// does the base class decide.
		if (memberAdapter != null && memberAdapter.isEditMode()) {
			hasHandle = true;
			memberAdapter.setEditMode(false);
		} else {
			hasHandle = super.onBack();
		}
		return hasHandle;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED || data == null) {
			return;
		}
		// 修改群名称页面返回
		if (requestCode == MODIFY_GROUP_NAME_REQUEST_CODE) {
			int returnGroupId = data.getIntExtra("groupId", -1);

			// 从返回的结果中取出修改后的群名称
			groupDisplayName = data.getStringExtra("groupName");
			Logger.debug("devtest", "[onActivityResult] modify group name result"
					+ ", groupId : " + returnGroupId + ", groupName : "
					+ groupDisplayName + ", current group: " + groupInfo);

			// Only a result for the group on screen updates the UI; the full name is stored on
			// groupInfo, while the label, title and conversationName get the form ellipsized to 12
			// characters.
			if (returnGroupId == groupInfo.getgId()) {
				groupInfo.setgName(groupDisplayName);
				// 截取
				groupDisplayName = StringUtils.ellipsize(groupDisplayName, 12);
				groupNameText.setText(groupDisplayName);
				Logger.debug("devtest", groupDisplayName + "推送");
				titleBar.setTitle(groupDisplayName + "(" + memberCount + ")");

				conversationName = groupDisplayName;
			}
		} else if (requestCode == SELECT_ADD_USER_REQUEST_CODE) {
			logd("[onActivityResult] REQUEST_CODE_SELECT_ADD_USER ");
			// 绑定群指定uaId的列表
			onSelectAddMembersResult(data
					.getLongArrayExtra("addusers"));
		}
	}

	private void onSelectAddMembersResult(long[] usersId) {
		logd("[onSelectAddMembersResult] *** ");
		AddMembersRunnable runnable = new AddMembersRunnable(this, usersId);
		// The addition runs 300 ms later on the main thread through AddMembersRunnable, not inside
		// onActivityResult.
		handler.postDelayed(runnable, 300);
	}

	/**
	 * Static bridge so helper classes in the package can reach the private formatter.
	 */
	static String joinUserIds(GroupInfoActivity activity, long[] usersId) {
		return activity.formatUserIds(usersId);
	}

	/**
	 * Each id is followed by a comma, including the last: {7, 12} becomes "7,12,".
	 */
	private String formatUserIds(long[] usersId) {
		String usersStr = "";
		int len = usersId.length;

		if (len == 0) {
			return usersStr;
		}

		for (int i = 0; i < usersId.length; i++) {
			Long id = usersId[i];
			usersStr += id + ",";
		}
		return usersStr;
	}

	final void inviteGroupMember(int groupId, String members) {
		showLoadingDlg(getResources().getString(
				R.string.invite_group_member_proceessing));
		GroupInviteMemberCallback callback = new GroupInviteMemberCallback(
				this, groupId);

		String sipId = "";
		HttpVolley.addRequest(
				new InviteGroupMemberRequest(callback, groupId, members, sipId)
						.getRequest());
	}

	final void queryGroup(int groupId) {
		// GroupQueryCallback receives the reply together with the group id, which it can hand to
		// applyQueryGroupResponse.
		HttpVolley.addRequest(
				new QueryGroupRequest(groupId, 2,
						new GroupQueryCallback(this, groupId)).getRequest());
	}

	// 更新当前群id，并通知刷新群头像缓存状态
	private void updateGroupId(int groupId) {
		this.groupId = groupId;
		if (groupId > 0) {
			Intent intent = new Intent(
					"com.melmetec.thcat.update.group.photo.cache.state.broadcast");
			intent.putExtra("groupId", groupId);
			sendBroadcast(intent);
		}
	}

	/**
	 * Static bridge for callback classes; it stores the response, reloads members and drops the
	 * cached photo for that group id.
	 */
	static void applyQueryGroupResponse(GroupInfoActivity activity,
			QueryGroupResponse response, int groupId) {
		activity.onQueryGroupResult(response, groupId);
	}

	private void onQueryGroupResult(QueryGroupResponse response, int groupId) {
		// The response is saved first, then the reload reads members from the database, and the
		// photo cache is cleared last.
		WiDbHelperMgr.getInstance().getGroupDao().saveGroupInfo(response);
		reloadMemberList();
		clearGroupPhotoCache(groupId);
	}

	/** 退出或解散群成功：删除本地群，通知聊天界面关闭，并关闭本界面 */
	final void onGroupQuit() {
		// Closes dialogs, deletes the local group, broadcasts the id as a long under groupID, then
		// finishes this screen.
		closeDlgs();
		WiDbHelperMgr.getInstance().getGroupDao().deleteGroup(groupId);
		Intent intent = new Intent("com.melmetec.tchat.msg.broadCast");
		intent.putExtra("groupID", (long) groupId);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		finish();
	}

	private void clearGroupPhotoCache(int groupId) {
		GroupPhotoCache.getInstance().clearGroupPhoto(groupId);
	}

	private void saveNotifySetting(GroupInfor infor, int notifyType) {
		int gid = infor.getgId();
		// Writes happen only for a real id and a type that GroupConstants accepts; the group table
		// and the conversation's do-not-disturb flag are updated together.
		if (gid != -1 && GroupConstants.NotifyType.isValid(notifyType)) {
			WiDbHelperMgr.getInstance().getGroupDao()
					.updateGroupMsgType(gid, notifyType);
			WiDbHelperMgr
					.getInstance()
					.getChatMessageDao()
					.setConversationDnd(
							AppPreferences.getLoginResponse().getData()
									.getUserId(), gid,
							notifyType == 1 ? 0 : 1, true);
		}
	}

	/**
	 * Non-static inner task that reads groupInfo and groupDataManager from the activity on a
	 * background thread.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, ArrayList<UserInfor>> {
		@Override
		protected ArrayList<UserInfor> doInBackground(Void... params) {
			return loadMembersInBackground(params);
		}

		@Override
		protected void onPostExecute(ArrayList<UserInfor> result) {
			onMembersLoaded(result);
		}

		protected ArrayList<UserInfor> loadMembersInBackground(Void... params) {
			ArrayList<UserInfor> members = null;
			// Returns null when no group is loaded, which onMembersLoaded treats as nothing to
			// show.
			if (groupInfo == null) {
				loge("[LoadDataTask] -- doInBackground -- params error: mGroupInfo == null *** ");
			} else {
				int gid = groupInfo.getgId();
				members = groupDataManager.getGroupUsers(gid);
			}
			return members;
		}

		protected void onMembersLoaded(ArrayList<UserInfor> members) {
			// On null, the loading dialog stays open and no change broadcast is sent; on success,
			// the broadcast goes out after every reload, including reloads started by broadcasts.
			if (members != null) {
				closeCanceableLoadingDlg();
				refreshListView(members);
				// 通知群组信息已变更
				Intent intent = new Intent("com.melmetec.tchat.changegroupsuccess.broadCast");
				LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
			}
		}

	}

}
