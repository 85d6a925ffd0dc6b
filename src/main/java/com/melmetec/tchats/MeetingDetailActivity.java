/*
 * Shows one meeting's details, members, agenda and invite controls, and keeps them current. Loads
 * run through LoadGroupTask, which reads the group, meeting, query result and member list from the
 * local database on a worker thread into shared fields. Its onPostExecute then applies invite
 * states, redraws the header and fills the member list, in that order. Broadcasts, bus messages
 * and a minute-aligned Timer all lead back into that task. Each redraw for status 1 or 2
 * reschedules the timer, and syncMeetingData asks GroupManager for fresh group data, whose
 * broadcasts trigger further loads.
 */
package com.melmetec.tchats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.BaseMemberAdapter;
import com.melmetec.tchat.adapter.MeetingDetailAdapter;
import com.melmetec.tchat.adapter.MettingMemberAdapter;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageList;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.message.metting.MeettingRemindResult;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.PopupDialogManager.OnPopupMenuListener;
import com.valtetro.yunkang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives member-row taps through MemberNoticeListener and bus messages through UIModelListener;
 * registration with MessageBus happens in onCreate.
 */
@SuppressLint("HandlerLeak")
public class MeetingDetailActivity extends BaseActivity implements BaseMemberAdapter.MemberNoticeListener,UIModelListener{
	/**
	 * Member list loaded by LoadGroupTask; invite results and reject reasons are written into
	 * these entries before the list is redrawn.
	 */
	ArrayList<QueryGroupResult.UserInfor> members;
	ImageView moreButton;
	private View footerView;
	private View headerView;
	private TextView titleView;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView addressView;
	private TextView createrView;
	private TextView membersView;
	private EditText agendaEdit;
	LinearLayout agendaLayout;
	private Button expandMembersButton;
	Button expandAgendaButton;
	private ListView listView;
	MettingMemberAdapter memberAdapter;
	public static final String EXTRA_GROUP_ID = "gId";
	public static final String EXTRA_MEETING = "meeting";
	/**
	 * queryResult and groupInfo are replaced on each load from the worker thread and read on the
	 * main thread in onPostExecute.
	 */
	QueryGroupResult queryResult;
	GroupInfor groupInfo;
	/**
	 * At most one Timer exists at a time: startTimer cancels any earlier one and onDestroy stops
	 * it.
	 */
	private Timer refreshTimer;
	/**
	 * Read from the database in updateView and forced to 4 for the creator; 1 and 2 select the
	 * accepted or refused badge.
	 */
	int userMeetingStatus;//自己的状态
	int meetingStatus;//会议状态
	private RelativeLayout wouldSayLayout;//我要发言
	private RelativeLayout refuseAndAcceptLayout;//拒绝与接受
	Button refuseButton;//拒绝
	private Button acceptButton;//接受
	private RelativeLayout acceptAndRefuseLayout;//是否接受与拒绝的按钮
	private TextView consentAndRefusalView;//是否同意或拒绝
	private ImageView acceptImage;//接受按钮
	/**
	 * Read from the EXTRA_GROUP_ID extra with 0 as default; syncMeetingData and the chat button
	 * act only when it is positive.
	 */
	int groupId;
	/**
	 * Comes from the intent and is logged after multiplying by 1000, so it holds seconds;
	 * LoadGroupTask overwrites it from the meeting's start time when the meeting row is found, and
	 * goModifyMeeting forwards it.
	 */
	long meetingDay;
	MyMeetingInfo.MeetingItem meetingItem;
	private TextView unreadNumberView;//提示未读消息数
	private View backButton;

	/**
	 * 会议刷新
	 */
	protected final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				refreshMeetingInfo();
				break;
			default:
				break;
			}
		}

	};

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview_group_members_detail_meeting);
		groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
		meetingDay = getIntent().getLongExtra("meetingDay", 0L);
		logd("mGroupId = " + groupId + ", meetingDay = " + TimeUtils.formatTime(meetingDay * 1000L));

		meetingItem = (MyMeetingInfo.MeetingItem) 
				getIntent().getSerializableExtra(EXTRA_MEETING);

		backButton = findViewById(R.id.meetingBack);
		moreButton = (ImageView) findViewById(R.id.mMore);

		// Header and footer are inflated without a parent; they join the list only once, when
		// updateMembersList builds the adapter.
		footerView = getLayoutInflater().inflate(R.layout.meeting_info_foot, null);
		headerView = getLayoutInflater().inflate(R.layout.meeting_detail_headview, null);
		titleView = (TextView) headerView.findViewById(R.id.tv_metting_title);
		startTimeView = (TextView) headerView.findViewById(R.id.tv_metting_time_start);
		endTimeView = (TextView) headerView.findViewById(R.id.tv_metting_time_end);
		addressView = (TextView) headerView.findViewById(R.id.tv_metting_address);
		createrView = (TextView) headerView.findViewById(R.id.tv_metting_creater);
		membersView = (TextView) headerView.findViewById(R.id.tv_metting_members_detail);
		agendaEdit = (EditText) footerView.findViewById(R.id.et_metting_agenda_detail);
		agendaLayout = (LinearLayout) footerView.findViewById(R.id.rAgenda);
		expandMembersButton = (Button) headerView.findViewById(R.id.btn_expend_members_detail);
		expandAgendaButton = (Button) footerView.findViewById(R.id.btn_expend_agenda_detail);
		wouldSayLayout=(RelativeLayout)findViewById(R.id.rIwouldsay);
		unreadNumberView=(TextView)findViewById(R.id.unMessageNumber);
		refuseAndAcceptLayout=(RelativeLayout)findViewById(R.id.refuseAndAccept);
		refuseButton=(Button)findViewById(R.id.refuse);
		acceptButton=(Button)findViewById(R.id.accept);
		acceptAndRefuseLayout=(RelativeLayout)findViewById(R.id.raccepAndRefuse);
		acceptImage=(ImageView)findViewById(R.id.acceptBtn);
		consentAndRefusalView=(TextView)findViewById(R.id.consentAndRefusal);
		// Starts the first load; its onPostExecute is posted to this same main thread and cannot
		// run before onCreate returns, so the listeners bound afterwards are in place by then.
		loadGroupInfo();
	}

	private void registerReceivers() {
		// Some of these codes are handled in handleBroadcastReceiver and others, such as 6914,
		// 8320 and 8327, in handleMessage.
		addReceiveAction(11265);
		addReceiveAction(6914);
		addReceiveAction(6913);
		addReceiveAction(8320);
		addReceiveAction(8327);
		addReceiveAction(5910);
		addReceiveAction(5895);
		addReceiveAction(5893);
		addReceiveAction(10247);
		addReceiveAction(10245);
		addReceiveAction(10242);
		addReceiveAction(5136);
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		super.handleBroadcastReceiver(context, intent);
		// The action string is parsed to the numeric code, with -1 passed as the fallback, which
		// matches no case.
		int actionType=StringUtils.parseInt(intent.getAction(),-1);
		// Any reply whose WiMsgRet extra is not exactly "0", including a missing extra, is dropped
		// before the switch.
		boolean isSuccess="0".equals(intent.getStringExtra("WiMsgRet"));
		if(!isSuccess) return;
		switch (actionType) {
		case 5136:
			syncMeetingData();
			break;
		case 5893:
		case 10245:
			// Reloads from the database for any group, but queries the server again only when the
			// broadcast names this meeting's group.
			loadGroupInfo();
			if (intent.getIntExtra("groupid_key", -1) == groupId) {
				syncMeetingData();// 同步群信息,主要用于保持与同事端同步
			}
			break;
		case 5895:
			logd("[handleBroadcastReceiver] -- query group info successed *** ");
			loadGroupInfo();
			break;
		case 5910:
			finish();
			break;
		case 6913:
			onRefreshEvent();
			break;
		case 10242:
			// Leaves only when the removal concerns this meeting's group; broadcasts for other
			// groups are ignored.
			int groupIdRemove = intent.getIntExtra("groupid_key", -1);
			if(groupIdRemove == this.groupId) {
			toast(getResources().getString(R.string.metting_delete_member));
			finish();
			}
			break;
		case 10247:
			// Reloads so the redraw can pick up the changed status of this meeting only.
			int groupIdbye=intent.getIntExtra("groupid_key", -1);
			if(this.groupId == groupIdbye){
			toast("会议已取消!");
			loadGroupInfo();
			}
			break;
		case 11265:
			onMeetingIdChanged(intent);
			break;
		default:
			break;
		}
	}

	private void syncMeetingData() {
		// A groupId of 0, the default for a missing extra, or below sends no query.
		if (groupId > 0) {
			GroupManager.getInstance().queryGroup(groupId);
		}

	}

	private void updateUnreadCount() {
		// Re-reads the count from the database each time, so the badge shows the stored total
		// rather than counting incoming messages.
		int unRead = getUnreadCount();
		if (unRead > 0) {
			unreadNumberView.setVisibility(View.VISIBLE);
			unreadNumberView.setText(unRead + "");
		} else {
			unreadNumberView.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleMessage(WiMessage result) {
		if (result != null) {
			// ret is true only for a "0" reply; the chat cases below check the same condition
			// again.
			boolean ret = "0".equals(result.getRet());
			switch (result.getType()) {
			case 6914:
				showRemindResult(result, ret);
				break;
			case 8320:
				if (result.getRet().equals("0")) {
					ChatMessage chatMsg = (ChatMessage) result;
					// Only a message whose receiver is this group refreshes the badge.
					boolean isInGroup = chatMsg.getReceiverID() == groupId;
					if (isInGroup) {
						updateUnreadCount();
					}
				}

				break;
			case 8327:
				if (result.getRet().equals("0")) {
					ChatMessageList list = (ChatMessageList) result;
					// One match anywhere in the batch is enough for a single badge refresh.
					if (list != null && list.getChatMessageList().size() >= 1) {
						boolean isInGroup = false;
						for (ChatMessage msg : list.getChatMessageList() ) {
							if (msg.getReceiverID() == groupId) {
								isInGroup = true;
							}
						}

						if (isInGroup) {
							updateUnreadCount();
						}
					}

				}

				break;
			default:
				break;
			}
		}
	}
	
	private void showRemindResult(WiMessage msg, boolean ret) {
		// A remind reply with any entry in its fail list counts as failure, even when the overall
		// return code is "0".
		if(msg != null && ret) {
			MeettingRemindResult result = (MeettingRemindResult) msg;
			if(result.getFailList() != null && result.getFailList().size() >= 1) {
				PopupDialogManager.getInstance().showToast(MeetingDetailActivity.this,"会议提醒失败!");
			} else {
				PopupDialogManager.getInstance().showToast(MeetingDetailActivity.this,"会议提醒成功");
			}
		}
	}

	private void onRefreshEvent() {
		loadGroupInfo();
	}
	
	private void onMeetingIdChanged(Intent intent) {
		if(intent == null) return;
		int meetingId = intent.getIntExtra("meetingId", -1);
		// A missing extra gives -1, which matches no positive group id.
		if(meetingId == groupId) {
			refreshMeetingInfo();
		}
	}
	
	private void refreshMeetingInfo() {
		
		executeLoadTask();
	}

	final void updateView() {
		// Each block below is skipped while its source or extInfo is null, for example before the
		// first load has finished.
		if (queryResult != null && queryResult.getExtInfo() != null) {
			long convenerId = queryResult.getExtInfo().getConvenerId();
			int loginUserId = UserStateManager.getInstance().getCurrentUserId();
			String convenerName = "未知";
			if (convenerId > 0) {
				convenerName = WiDbHelperMgr.getInstance().getContactDao()
						.getContactName(loginUserId, convenerId);
			}

			// A name that is empty or just the numeric id echoed back is treated as unknown; for
			// convener 1024 a lookup result of "1024" shows "未知".
			if (TextUtils.isEmpty(convenerName)
					|| convenerName.equals(String.valueOf(convenerId))) {
				convenerName = "未知";
			}
			createrView.setText(convenerName);
			if (members != null) {
				int size = members.size();
				// With an empty list the count label keeps its layout text.
				if (size > 0) {
					String text = String.format("%s (%d)",
							getString(R.string.tip_metting_members), size);
					membersView.setText(text);
				}
			}

		}

		if (groupInfo != null && groupInfo.getExtInfo() != null) {

			titleView.setText(groupInfo.getgName());

			addressView.setText(groupInfo.getExtInfo().getSite());


			// Start is stored in seconds and duration in minutes; start 3600 with duration 30
			// gives an end of (3600 + 30 * 60) * 1000 = 5,400,000 ms.
			long startTime = groupInfo.getExtInfo().getStartTime() * 1000L;
			String startTimeStr = formatDateTime(startTime);


			long endTime = (groupInfo.getExtInfo().getStartTime() + groupInfo
					.getExtInfo().getDuration() * 60) * 1000L;
			String endTimeStr = formatDateTime(endTime);


			startTimeView.setText(startTimeStr);
			endTimeView.setText(endTimeStr);

			meetingStatus=2;
			// meetingItem.status is copied from the group only when the group reports 4, so any
			// other group status leaves the item's own value in place.
			if(meetingItem != null) {
				if(groupInfo.getExtInfo() != null) {
					int statu =groupInfo.getExtInfo().getStatus();
					if(statu == 4) {
						meetingItem.status = groupInfo.getExtInfo().getStatus();
					}
				}
			}

			int imGId = groupId;

			userMeetingStatus=WiDbHelperMgr.getInstance().getGroupDao().getMeetingState(imGId);

			// The creator's status is forced to 4 so the refuse and accept buttons stay hidden for
			// them.
			if(isMeetingCreator()){
				//会议创建者
				userMeetingStatus=4;
			}
			Logger.d("devuser", "每次进来查询到的状态:"+userMeetingStatus);
			//会议状态初始化
			if(userMeetingStatus==1){
				// Status 1 shows the accepted badge and hides the buttons, status 2 shows the
				// refused badge, and any status other than 1, 2 or 4 shows the buttons.
				acceptAndRefuseLayout.setVisibility(View.VISIBLE);
				acceptImage.setBackgroundResource(R.drawable.accept_bg);
				consentAndRefusalView.setText(getResources().getString(R.string.then_accept));
				refuseAndAcceptLayout.setVisibility(View.GONE);
			}else if(userMeetingStatus==2){
				acceptAndRefuseLayout.setVisibility(View.VISIBLE);
				acceptImage.setBackgroundResource(R.drawable.refuse_bg);
				consentAndRefusalView.setText(getResources().getString(R.string.then_refuse));
				refuseAndAcceptLayout.setVisibility(View.GONE);
			}else if(userMeetingStatus==4){
				refuseAndAcceptLayout.setVisibility(View.GONE);
			}else{
				refuseAndAcceptLayout.setVisibility(View.VISIBLE);
			}
			// The value 2 set above is replaced here by meetingItem.status when there is an item,
			// so the switch follows the item's status. Statuses 1 and 2 start the minute refresh;
			// 3, 4 and 5 hide the menu.
			meetingStatus = meetingItem != null ? meetingItem.status : meetingStatus;
			// Made visible first so the switch and the creator check at the end can hide it again.
			moreButton.setVisibility(View.VISIBLE);
			switch (meetingStatus) {
			case 1:
				// startTimer cancels the previous Timer, so repeated redraws while the meeting
				// stays in 1 or 2 keep a single minute refresh running.
				startTimer(0L);
				break;
			case 2:
				startTimer(0L);
				break;
			case 3:
				moreButton.setVisibility(View.GONE);
				break;
			// For status 4 all invite controls and the result text are hidden, whatever
			// userMeetingStatus chose above.
			case 4:
				moreButton.setVisibility(View.GONE);
				refuseAndAcceptLayout.setVisibility(View.GONE);
				acceptAndRefuseLayout.setVisibility(View.GONE);
				consentAndRefusalView.setVisibility(View.GONE);
				break;
			case 5:
				moreButton.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			getUnreadCount();
		}

		// The agenda box keeps its current text when the issue is empty.
		if (queryResult != null && queryResult.getExtInfo() != null) {
			String remind = queryResult.getExtInfo().getIssue();
			if (!TextUtils.isEmpty(remind)) {
				agendaEdit.setText(remind);
			}
		}

		// Runs last so non-creators never see the menu button, whatever the status switch set.
		boolean isCreator = isMeetingCreator();
		if (!isCreator) {
			moreButton.setVisibility(View.GONE);
		}
	}

	private String formatDateTime(long date) {
		// Negative times give an empty string; otherwise the pattern gives month/day and 24-hour
		// time in the default locale and time zone.
		if (date < 0)
			return "";

		Date d = new Date(date);

		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm",
				Locale.getDefault());
		return sdf.format(d);
	}

	private boolean isMeetingCreator() {
		boolean isCreator = false;
		// Reads the stored group on every call and compares its creator uaid with the current uid;
		// with no stored group the user is not the creator.
		QueryGroupResult meetingInfo = WiDbHelperMgr.getInstance()
				.getGroupDao().getGroupResult(groupId);
		if (null != meetingInfo) {
			long current = UserStateManager.getInstance().getCurrentUid();
			long creater = meetingInfo.getgCrtUAId();
			logd("[isMeetingCreater] -- login uaid : " + current
					+ ", meeting creater uaid : " + creater);
			if (creater == current) {
				isCreator = true;
			}
		}

		return isCreator;
	}

	/**
	 * setContentView must precede initViews, which looks up views and starts the first load; the
	 * bus registration lets handleMessage receive messages, and syncMeetingData asks for fresh
	 * group data whose broadcast triggers another load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_deatil_layout);
		setModelType(8);
		MessageBus.getDefault().register(this);
		initIntentData();
		initViews();
		bindListeners();
		registerReceivers();
		syncMeetingData();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the unread badge whenever the screen comes back to the front.
		updateUnreadCount();
		
	}

	@Override
	protected void onDestroy() {
		// Stops the minute refresh so ticks no longer post reloads once the screen is gone.
		stopTimer();
		super.onDestroy();
	}

	private void initIntentData() {
		Intent intent = getIntent();
		groupId = intent.getIntExtra(EXTRA_GROUP_ID, 0);
		meetingItem = 
				(MyMeetingInfo.MeetingItem) intent.getSerializableExtra(EXTRA_MEETING);
	}

	private void bindListeners() {
		expandAgendaButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the agenda body; the file_expand icon marks it open and file_fold marks
				// it closed.
				if (agendaLayout.getVisibility() == View.GONE) {
					agendaLayout.setVisibility(View.VISIBLE);
					expandAgendaButton.setBackgroundResource(R.drawable.file_expand);
				} else {
					agendaLayout.setVisibility(View.GONE);
					expandAgendaButton.setBackgroundResource(R.drawable.file_fold);
				}
			}

		});
		expandMembersButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleMembersExpand();
			}

		});
		backButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});

		wouldSayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					// A missing or non-positive group id stops before the meeting chat is
					// opened.
					if(groupId <= 0) {
						toast("展示会议结果失败");
						return;
					}
					Intent intent=new Intent(MeetingDetailActivity.this,MeetingChatActivity.class);
					intent.putExtra(MeetingChatActivity.EXTRA_GROUP_ID, groupId);
					intent.putExtra(MeetingChatActivity.EXTRA_MEETING, meetingItem);
					startActivity(intent);
				} catch(Exception e) {
					toast("查看会议详情失败");
					loge("[onClick] -- iwouldSayLayout exceptionOccured : " + e.getMessage());
				}
			}
		});
		moreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMoreMenu();
			}

		});

		refuseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 拒绝会议邀请
				if (GroupManager.getInstance().sendInviteResult(groupId, 2, null) == 0) {
					toast(getString(R.string.meeting_op_failed));
				}
			}
		});

		acceptButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 同意会议邀请
				if (GroupManager.getInstance().sendInviteResult(groupId, 1, null) == 0) {
					toast(getString(R.string.meeting_op_failed));
				}
			}
		});
	}

	final void updateMembersList() {

		// The first call picks the adapter by role: the creator gets MeetingDetailAdapter with
		// setMembers and the contacts header row hidden, others get MettingMemberAdapter with
		// replaceMembers and that row shown.
		if (memberAdapter == null) {
			boolean isCreater = isMeetingCreator();
			
			View meetingContacts=headerView.findViewById(R.id.meeting_contacts_detail);
			if(isCreater){
				meetingContacts.setVisibility(View.GONE);
				memberAdapter = new MeetingDetailAdapter(
						MeetingDetailActivity.this,this, listView);
			}else{
				meetingContacts.setVisibility(View.VISIBLE);
				memberAdapter = new MettingMemberAdapter(
						MeetingDetailActivity.this,MeetingDetailActivity.this, listView);
			}
			memberAdapter.setMeetingItem(meetingItem);
			memberAdapter.setGroupId(groupId);
			// Header and footer are added only here, so later refreshes never add them a second
			// time.
			listView.addHeaderView(headerView);
			listView.addFooterView(footerView);
			if (!isCreater) {
				memberAdapter.replaceMembers(members);
			} else {
				memberAdapter.setMembers(members);
			}

			listView.setAdapter(memberAdapter);
			if (!isCreater) {
				// Non-creators start with one toggle of the expanded state, which also sets the
				// members button icon.
				toggleMembersExpand();
				memberAdapter.notifyDataSetChanged();
			}
		} else {
			// Later loads reuse the adapter, so the role chosen on the first load stays fixed for
			// the life of the screen.
			memberAdapter.replaceMembers(members);
			memberAdapter.setGroupId(groupId);
			memberAdapter.notifyDataSetChanged();
		}

	}

	final void toggleMembersExpand() {
		// Does nothing until the first load has built the adapter.
		if (memberAdapter != null) {
			memberAdapter.toggleExpanded();
			memberAdapter.notifyDataSetChanged();
			if (memberAdapter.isExpanded())
				expandMembersButton
						.setBackgroundResource(R.drawable.file_expand);
			else {
				expandMembersButton.setBackgroundResource(R.drawable.file_fold);
			}
		}

	}

	private void loadGroupInfo() {
		executeLoadTask();
	}

	private void executeLoadTask() {
		// Each call starts a new task that rereads everything from the database and redraws when
		// it ends.
		new LoadGroupTask().execute(new Void[0]);
	}

	private class LoadGroupTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Writes the activity's fields from the worker thread; onPostExecute reads them
				// afterwards on the main thread.
				groupInfo = WiDbHelperMgr.getInstance().getGroupDao()
						.getGroupInfor(groupId);
				MyMeetingInfo.MeetingItem mMeeting = null;
				// The meeting row is looked up only when the group has a ttpId; Long.valueOf
				// throws on non-numeric text, which is caught below and skips the loads of
				// queryResult and members, so they keep their earlier values.
				if (groupInfo != null && groupInfo.getExtInfo() != null
						&& groupInfo.getExtInfo().getTtpId() != null) {
					mMeeting = WiDbHelperMgr.getInstance()
							.getGroupDao()
							.getMeetingById(
									groupInfo.getgId(),
									Long.valueOf(groupInfo.getExtInfo()
											.getTtpId()));
				}

				if (mMeeting != null) {
					meetingDay = TimeUtils.getDayTime(mMeeting.startTime);
				}

				queryResult = WiDbHelperMgr.getInstance().getGroupDao()
						.getGroupResult(groupId);
				members = WiDbHelperMgr.getInstance().getGroupDao()
						.getGroupUsers(groupId);
			} catch (Exception e) {
				loge("LoadGroupTask error:" + e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Invite results go into members first so updateView and the adapter see them; an
				// exception in any step is logged and skips the steps after it.
				updateInviteResults();
				updateView();
				updateMembersList();
			} catch (Exception e) {
				loge("onPostExecute error:" + e.getMessage());
			}

		}

	}

	final void updateInviteResults() {
		// Only the creator's list carries invite results, and both members and meetingItem are
		// needed for them.
		if(!isMeetingCreator()) return;
		if(members == null) return;
		if(meetingItem == null) return;
		// This local day value, derived from the item's start time, keys the invite lookup; the
		// meetingDay field is left untouched.
		long meetingDay = TimeUtils.getDayTime(meetingItem.startTime);
		Map<Long, Integer> inviteResults = WiDbHelperMgr.getInstance().getGroupDao().getInviteResults(groupId, meetingDay);
		Map<Long, String> rejectedResults = WiDbHelperMgr.getInstance().getGroupDao().getRejectReasons(groupId);

		if(inviteResults == null) return;
		// the convener's own answer (1 since publishing) is stored with the meeting, not among the replies
		inviteResults.put(UserStateManager.getInstance().getCurrentUid(), WiDbHelperMgr.getInstance().getGroupDao().getMeetingState(groupId));
		
		for(int i = 0; i < members.size(); i++) {
			QueryGroupResult.UserInfor infor = members.get(i);
			// Members without an entry keep whatever result they already had; a reject reason is
			// attached only for state 2 with a stored reason, so a member in state 1 gets none.
			if(inviteResults.containsKey(infor.getUAId())) {
				int state = inviteResults.get(infor.getUAId());
				infor.setInviteResult(state);
				if(state == 2 && rejectedResults != null && rejectedResults.containsKey(infor.getUAId())) {
					infor.setRejectReson(rejectedResults.get(infor.getUAId()));
				}
			}
		}
	}

	private int getUnreadCount() {
		// Counts unread messages for this group and the current user as stored in the database.
		return WiDbHelperMgr
				.getInstance()
				.getGroupDao()
				.getUnreadCount(groupId,
						UserStateManager.getInstance().getCurrentUserId());
	}

	protected void startTimer(long delayMillis) {

		// Cancels any earlier Timer first, so only one refresh schedule exists.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}

		refreshTimer = new Timer();
		//刷新会议状态，整分执行，提高准确性
		try {
			String strTime = formatSeconds(System.currentTimeMillis());
			// Aligns the first tick to the next whole minute. For example, at second "17" the
			// delay is (60 - 17) * 1000 = 43000 ms, and then the task repeats every 60000 ms. The
			// delayMillis passed in is used only if this parsing throws.
			delayMillis = (60 - Integer.parseInt(strTime)) * 1000;
		} catch (Exception e) {
			// 解析失败时沿用传入的延迟
		}

		// At second "00" the first tick comes after a full 60000 ms, never at once; each tick runs
		// on the Timer's thread.
		refreshTimer.schedule(new TimerTickTask(), delayMillis, 60 * 1000);
	}

	protected void stopTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	private String formatSeconds(long date) {
		// Gives the two-digit seconds of the time in the default zone; a negative time gives an
		// empty string, which makes the parse in startTimer throw.
		if (date < 0)
			return "";

		Date d = new Date(date);

		SimpleDateFormat sdf = new SimpleDateFormat("ss", Locale.getDefault());
		return sdf.format(d);
	}

	final void showMoreMenu() {
		// Menu choices route back into this activity: modify opens ModifyMettingActivity, exit
		// sends what code 1 to a new MeetingDetailHandler built for this activity, and dismissing
		// the popup does nothing.
		PopupDialogManager.getInstance().showPopupMenu(this,moreButton,new OnPopupMenuListener() {

			@Override
			public void goModifyMeeting() {
				MeetingDetailActivity.this.goModifyMeeting();
			}

			@Override
			public void exitMeeting() {
				new MeetingDetailHandler(MeetingDetailActivity.this).sendEmptyMessage(1);
			}

			@Override
			public void OnPopupDimissListener() {

			}

		}, null);

	}

	final void goModifyMeeting() {
		Intent intent = new Intent();
		// meetingDay is whatever the intent or the last load left in the field.
		intent.putExtra("groupId", groupId);
		intent.putExtra("meetingDay", meetingDay);

		intent.setClass(this, ModifyMettingActivity.class);
		startActivity(intent);
	}

	final void dismissMeeting() {

		GroupManager.getInstance().dismissGroup(groupId);
	}

	@Override
	public void onNoticeOne(QueryGroupResult.UserInfor member) {
		// Opens the tapped member's contact page by uaId, with a slide-left transition.
		Intent intent = new Intent(MeetingDetailActivity.this,
				ContactDetailActivity.class);
		intent.putExtra("uaId", member.getUAId());
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onNoticeAll(QueryGroupResult.UserInfor member) {
	}

	/**
	 * 会议定时刷新
	 */
	protected class TimerTickTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's own thread, so it only posts what code 1 to handler, which
			// reloads on the main thread.
			Message message = new Message();
			message.what = 1;
			MeetingDetailActivity.this.handler.sendMessage(message);
		}
	}
}
