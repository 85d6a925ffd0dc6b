/*
 * Shows one meeting's group chat: it reads the meeting's group details, members and one page of
 * stored messages from the local database, shows new chat messages for this group as they arrive,
 * and sends typed text to the group. groupId comes from the launch intent in initViews and keys
 * every database and GroupManager call, so initViews must run before loadGroupData, initExtras or
 * markGroupRead use it. Incoming data arrives two ways: handleMessage gets message-bus traffic
 * after initData registers, and handleBroadcastReceiver handles the actions added in onPrepare,
 * which reload group data, mark the group read or close the page. For meeting status 1 or 2, a
 * Timer ticks once a minute, and onDestroy cancels it. Helper classes for touch, focus, scroll,
 * keyboard, menu and loading each get this activity in their constructor.
 */
package com.melmetec.tchats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.BaseMemberAdapter;
import com.melmetec.tchat.adapter.MeetingChatAdapter;
import com.melmetec.tchat.adapter.MettingMemberAdapter;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.MyMeetingInfo;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.KeyBoardListenerRelativeLayout;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.PullDownListView;
import com.valtetro.yunkang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 会议聊天页面
 */
public class MeetingChatActivity extends AbstractActivity implements View.OnClickListener,
		BaseMemberAdapter.MemberNoticeListener, UIModelListener, PullDownListView.PullDownListener {

	ListView membersListView;
	private MettingMemberAdapter memberAdapter;
	/**
	 * Message list shared with chatAdapter: initExtras replaces it with a fresh database page,
	 * handleChatMessage appends to it, and removeMessage removes entries from it.
	 */
	List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
	private Button backButton;
	ImageView moreButton;
	private EditText inputEdit;
	private TextView sendView;
	RelativeLayout topLayout;
	private RelativeLayout meetingClickLayout;
	private TextView titleView, siteView, startTimeView, meetingTitleView,
			startTimeTextView, endTimeView, addressView, createrView;
	
	private LinearLayout topDetailLayout;
	
	private EditText agendaEdit;
	private Button expandMembersButton;
	private Button expandAgendaButton;
	private TextView membersCountView;
	/**
	 * Null when the database has no row, which leaves the convener and agenda unset and makes
	 * isMeetingCreater return false.
	 */
	private QueryGroupResult groupResult;

	public static final String EXTRA_MEETING_NAME = "meeting_name";

	public static final String EXTRA_MEETING = "meeting";
	private ArrayList<QueryGroupResult.UserInfor> members = new ArrayList<QueryGroupResult.UserInfor>();

	GroupInfor groupInfor;
	MeetingChatAdapter chatAdapter;

	// 下拉刷新
	PullDownListView pullDownListView;
	/* 下拉加载 ListView */
	ListView chatListView;

	/*** 每次加载消息数 */
	public static int PAGE_SIZE = 20;
	
	/**
	 * Stays 0 when the intent lacks EXTRA_GROUP_ID; markGroupRead skips any id that is not above
	 * 0.
	 */
	int groupId = 0;

	private MyMeetingInfo.MeetingItem meetingItem;

	public static final String EXTRA_GROUP_ID = "gId";

	/**
	 * Starts false to match the single-line agenda that refreshMeetingInfo sets.
	 */
	private boolean agendaExpanded = false;

	private TextView newMessageView;
	
	/**
	 * True while the newest message is in view; handleChatMessage uses it to choose between
	 * scrolling down and counting an unread message.
	 */
	boolean isAtBottom = true;
	boolean scrollFlag = false;// 列表是否在滚动

	boolean isInputActive = false;

	private KeyBoardListenerRelativeLayout keyboardLayout;

	private ImageView detailUpArrow;

	/**
	 * At most one timer is alive, because scheduleTimer and cancelTimer both cancel the old one
	 * and set the field to null.
	 */
	private Timer refreshTimer; 

	/**
	 * 页面布局
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.meeting_chat;
	}

	@Override
	public void handleMessage(WiMessage message) {
		if (message != null) {
			switch (message.getType()) {
			case 4225:
				// Discards the in-memory list and reloads the first page from the database through
				// initExtras.
				reloadMessages(message);
				break;
			case 8320:// 聊天消息
				handleChatMessage(message);
				break;
			default:
				break;
			}
		}
	}

	// 重新加载消息列表
	private void reloadMessages(WiMessage message) {
		initExtras();
	}

	// 接收消息处理
	private void handleChatMessage(WiMessage message) {
		String ret = message.getRet();
		// Any ret other than "0" goes to the error manager, and the message is not shown.
		if (ret.equals("0")) {
			ChatMessage chatmsg = (ChatMessage) message;
			loge("receiver message :" + chatmsg.toString());

			// A message is shown only if its content type is below 8 and its receiver id equals
			// this meeting's groupId; anything else is dropped without notice.
			if(chatmsg.getMessageContentType() < 8 ) {
				Logger.debug("devuser", "mGroupId==>"+groupId+"-->"+chatmsg.getReceiverID()); 
				if (groupId == chatmsg.getReceiverID()) {// 判断是否是当前会话或群组的信息
					Logger.debug("devuser", "进来会议聊天消息");
					// 添加到消息列表并刷新
					chatMessages.add(chatmsg);
					// If a message arrives before initExtras has built the adapter, it is still
					// added to the list but nothing is redrawn.
					if (chatAdapter != null) {
						chatAdapter.setMessages(chatMessages);
						chatAdapter.notifyDataSetChanged();
						
						// If the user has scrolled up, three arriving messages leave the badge at
						// "3" instead of moving the list.
						if(isAtBottom) {
							scrollToBottom();
						} else {
							increaseUnread();
						}
					}
				}
			}
		} else {
			ServerErrorCodeManager.showServerErrorCode(message.getRet());
		}

	}
	
	public void scrollToBottom() {
		// The counter is reset even when the views are missing. Selecting position getCount moves
		// the list to its last row.
		unreadCount = 0;
		if (chatListView != null && chatAdapter != null) {
			chatListView.setSelection(chatAdapter.getCount());
			chatListView.postInvalidate();
		}
		if(newMessageView != null) {
			newMessageView.setVisibility(View.GONE);
			isAtBottom = true;
		}
	}
	
	public int unreadCount = 0;
	
	public void increaseUnread() {
		unreadCount++;
		// 42 unread shows "42", and the 100th shows "99+". The count keeps rising behind the
		// capped label.
		String text = unreadCount> 99 ? "99+":unreadCount+"";
		if(newMessageView != null) {
			newMessageView.setText(text);
			newMessageView.setVisibility(View.VISIBLE);
			isAtBottom = false;
		}
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initViews() {
		membersListView = (ListView) findViewById(R.id.listview_group_members_detail_meeting);
		
		// The header and footer are added before refreshMembers calls setAdapter at the end of
		// initViews through loadGroupData, which older ListView versions require.
		View footer = getLayoutInflater().inflate(R.layout.meeting_info_foot, null);
		membersListView.addFooterView(footer);
		View heard = getLayoutInflater().inflate(R.layout.meeting_top_main_info, null);
		membersListView.addHeaderView(heard);
		
		// Must be read before loadGroupData, which queries the database by this id at the end of
		// this method.
		groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
		meetingItem = (MyMeetingInfo.MeetingItem) getIntent().getSerializableExtra(EXTRA_MEETING);
		backButton = (Button) findViewById(R.id.meetingBack);
		moreButton = (ImageView) findViewById(R.id.mMore);
		inputEdit = (EditText) findViewById(R.id.mEditText);

		meetingClickLayout = (RelativeLayout) findViewById(R.id.mettingClick);
		chatListView = (ListView) findViewById(R.id.lvMeetingView);
		sendView = (TextView) findViewById(R.id.mSending);
		pullDownListView = (PullDownListView) findViewById(R.id.sreach_list);
		pullDownListView.setRefreshListioner(this);
		// Replaces the lvMeetingView lookup with the list inside the pull-down view; the adapter,
		// touch and scroll listeners all attach to this one.
		chatListView = pullDownListView.listView;
		topLayout = (RelativeLayout) findViewById(R.id.meeting_top);
		titleView = (TextView) findViewById(R.id.meeting_top_title);
		siteView = (TextView) findViewById(R.id.meeting_top_site);
		startTimeView = (TextView) findViewById(R.id.meeting_top_startime);
		topDetailLayout = (LinearLayout)findViewById(R.id.lin_top_detail);
		
		meetingTitleView = (TextView) findViewById(R.id.tv_metting_title);
		startTimeTextView = (TextView) findViewById(R.id.tv_metting_time_start);
		endTimeView = (TextView) findViewById(R.id.tv_metting_time_end);
		addressView = (TextView) findViewById(R.id.tv_metting_address);
		createrView = (TextView) findViewById(R.id.tv_metting_creater);
		agendaEdit = (EditText) findViewById(R.id.et_metting_agenda_detail);
		expandMembersButton = (Button) findViewById(R.id.btn_expend_members_detail);
		expandAgendaButton = (Button) findViewById(R.id.btn_expend_agenda_detail);
		membersCountView = (TextView) findViewById(R.id.tv_metting_members_detail);
		detailUpArrow = (ImageView) findViewById(R.id.img_metting_detail_up);
		
		
		newMessageView = (TextView) findViewById(R.id.new_message_metting);
		keyboardLayout = (KeyBoardListenerRelativeLayout) findViewById(R.id.reMessageguwen);

		keyboardLayout.setOnSoftKeyboardListener(keyboardListener);
		
		
		loadGroupData();
	}
	
	private void loadGroupData() {
		// Makes three separate DAO queries by groupId. This runs again for several broadcasts, so
		// each refresh rebuilds every view from the stored rows.
		groupResult = WiDbHelperMgr.getInstance().getGroupDao().getGroupResult(groupId);
		members = WiDbHelperMgr.getInstance().getGroupDao().getGroupUsers(groupId);
		groupInfor = WiDbHelperMgr.getInstance().getGroupDao().getGroupInfor(groupId);
		refreshMembers(members);
		refreshMeetingInfo();
	}

	// 成员显示
	private void refreshMembers(ArrayList<QueryGroupResult.UserInfor> members) {		
		if (memberAdapter == null) {
			memberAdapter = new MettingMemberAdapter(this, this, membersListView);
			membersListView.setAdapter(memberAdapter);
			// Runs only when the adapter is first created, so the expand button's background
			// matches the adapter's state from the start.
			toggleMembersExpand();
		}
		memberAdapter.replaceMembers(members);
		memberAdapter.notifyDataSetChanged();
		setMemberCount(members.size());
	}

	/**
	 * 会议成员数量显示
	 * @param cnt
	 */
	protected void setMemberCount(int cnt) {
		// For 5 members this gives the label text followed by " (5)".
		String tip = String.format("%s (%d)", 
				getString(R.string.tip_metting_members), cnt);
		membersCountView.setText(tip);
	}

	/**
	 * 判断是否会议创建者
	 * @return
	 */
	private boolean isMeetingCreater() {
		boolean ret = false;
		if(groupResult != null) {
			// Compares the current login uid with the creator id stored in the group result; a
			// null groupResult returns false.
			long loginUaId = UserManager.getInstance().getCurrentUid();
			long createrUaId = groupResult.getgCrtUAId();
			logd("[isMeetingCreater] -- login uaid : " + loginUaId + ", meeting creater uaid : " + createrUaId);
			if(createrUaId == loginUaId) {
				ret = true;
			}
		}
		
		return ret;
	}

	/**
	 * 会议信息显示
	 */
	private void refreshMeetingInfo() {
		// 会议信息
		// 发起人，主题
		if (groupResult != null && groupResult.getExtInfo() != null) {
			long conveneId = groupResult.getExtInfo().getConvenerId();
			int ownId = UserManager.getInstance().getCurrentUserId();
			// The name stays "未知" when the convener id is not above 0, when the lookup is empty,
			// or when it just returns the id as text (id 1234 giving "1234").
			String conveneName = "未知";
			if (conveneId > 0) {
				conveneName = WiDbHelperMgr.getInstance().getContactDao().getContactName(ownId, conveneId);
			}
			if (TextUtils.isEmpty(conveneName) || conveneName.equals(String.valueOf(conveneId))) {
				conveneName = "未知";
			}
			createrView.setText(conveneName);

			agendaEdit.setSingleLine(true);
			agendaEdit.setText(groupResult.getExtInfo().getIssue());
		}

		// 标题，会议地点，开始时间，时长
		if (groupInfor != null && groupInfor.getExtInfo() != null) {
			titleView.setText(groupInfor.getgName());
			meetingTitleView.setText(groupInfor.getgName());

			siteView.setText(groupInfor.getExtInfo().getSite());
			addressView.setText(groupInfor.getExtInfo().getSite());

			// Start time is stored in seconds and multiplied by 1000 to get the milliseconds that
			// Date expects.
			startTimeView.setText(formatDateTime(groupInfor.getExtInfo()
					.getStartTime() * 1000L));
			
			String startTime = formatDateMinute(groupInfor.getExtInfo().getStartTime() * 1000L);
			// Duration is added in minutes converted to seconds: a start of 1000 s and a duration
			// of 30 gives (1000 + 1800) * 1000 = 2,800,000 ms.
			String endTime = formatDateMinute((groupInfor.getExtInfo().getStartTime()+(groupInfor.getExtInfo().getDuration()*60) )*1000L);
			startTimeTextView.setText(startTime);
			endTimeView.setText(endTime);
			
			if (meetingItem != null && groupInfor.getExtInfo() != null) {
				// Only status 4 from the group info overrides the meeting item's status; other
				// values keep what the launching intent carried.
				if (groupInfor.getExtInfo().getStatus() == 4) {
					meetingItem.status = groupInfor.getExtInfo().getStatus();
				}
			}
			// Without a meeting item the status falls through to the default case. The status switch
			// must stay after the status 4 copy so a dismissed meeting is shown as dismissed.
			int status = meetingItem != null ? meetingItem.status : 0;
			// Reset to visible on each refresh because this method runs again for broadcasts;
			// statuses 3, 4 and 5 hide it again, and statuses 1 and 2 restart the minute timer.
			moreButton.setVisibility(View.VISIBLE);
			switch (status) {
			case 1:
			case 2:
				scheduleTimer(0);
				break;
			case 3:
				moreButton.setVisibility(View.GONE);
				break;
			case 4:
				moreButton.setVisibility(View.GONE);
				sendView.setEnabled(false);
				inputEdit.setText("");
				inputEdit.setEnabled(false);
				inputEdit.setHint(getResources().getString(
						R.string.tips_meeting_dismissed));
				inputEdit.setGravity(Gravity.CENTER);
				break;
			case 5:
				moreButton.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			}
		// Runs after the switch, so a non-creator never sees the button whatever the status.
		if(!isMeetingCreater()) {// 非会议创建者，屏蔽设置按钮
			moreButton.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void initData() {
		super.setModelType(7);
		// Registering here lets handleMessage receive bus messages; it is paired with unRegister
		// in onDestroy.
		MessageBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		MessageBus.getDefault().unRegister(this);
		
		// Clears the meeting's unread flag as the back button and back key do. The timer is
		// cancelled so no tick runs after the activity is gone.
		WiDbHelperMgr.getInstance().getGroupDao().setMeetingUnread(UserManager.getInstance().getCurrentUserId(), groupId, false);
		cancelTimer();
		
		super.onDestroy();
	}

	/**
	 * 监听器
	 */
	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		meetingClickLayout.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		sendView.setOnClickListener(this);
		
		expandMembersButton.setOnClickListener(this);
		expandAgendaButton.setOnClickListener(this);
		
		// Each helper listener holds this activity so it can reach its package-level fields and
		// methods.
		chatListView.setOnTouchListener(new MeetingChatTouchListener(this));
		
		inputEdit.setOnFocusChangeListener(new MeetingChatFocusListener(this));
		
		newMessageView.setOnClickListener(new MeetingChatClickListener(this));
		chatListView.setOnScrollListener(new MeetingChatScrollListener(this));
		

	}

	/**
	 * 加载消息列表
	 */
	@Override
	protected void initExtras() {
		// Loads one page of PAGE_SIZE messages starting at offset 0. This replaces chatMessages
		// with a new list and rebuilds the adapter.
		chatMessages = WiDbHelperMgr.getInstance().getChatMessageDao().getMessagesByPage(UserManager.getInstance().getCurrentUserId(), groupId, PAGE_SIZE , 0 ,true);
		// A new adapter is built on each load, so an older adapter no longer tracks chatMessages.
		chatAdapter = new MeetingChatAdapter(this, chatMessages, groupId);
		chatListView.setAdapter(chatAdapter);
		chatListView.setSelection(chatAdapter.getCount());
		chatListView.postInvalidate();
		
		// After jumping to the last row, isAtBottom is reset and the group is marked read.
		isAtBottom = true;
		chatAdapter.setListView(chatListView);
		
		markGroupRead();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.meetingBack:
			WiDbHelperMgr.getInstance().getGroupDao().setMeetingUnread(UserManager.getInstance().getCurrentUserId(), groupId, false);
			finish();
			break;
		case R.id.mettingClick:// 会议主题按钮, 收起/展开会议信息
			// topExpanded swaps the detail panel and the member list; collapsing also hides the
			// keyboard and clears input focus.
			if (topExpanded) {
				topLayout.setVisibility(View.GONE);
				membersListView.setVisibility(View.VISIBLE);
				closeInputMethod(this);
				inputEdit.clearFocus();
				detailUpArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_metting_click_up));
			} else {
				topLayout.setVisibility(View.VISIBLE);
				membersListView.setVisibility(View.GONE);
				detailUpArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_meeting_click));
			}
			topExpanded = !topExpanded;

			break;
		case R.id.mMore:// 设置按钮
			showMoreMenu();
			break;
			
		case R.id.mSending:// 发送消息
			String msg = "";
			msg = inputEdit.getText().toString();
			// Only empty text is refused, so text made only of spaces is still sent. The input is
			// cleared only after the send call.
			if (TextUtils.isEmpty(msg)) {
				toast(R.string.message_metting);
				return;
			} else {
				if (!NetworkUtils.isNetworkAvailable(App.appContext)) {
					toast(R.string.check_net_setting);
					return;
				}
				GroupManager.getInstance().sendGroupTextMessage(null,
						inputEdit.getText().toString(), true, groupId);
				inputEdit.setText("");
			}
			break;
		case R.id.btn_expend_members_detail:// 展开收起成员列表
			toggleMembersExpand();
			break;
		case R.id.btn_expend_agenda_detail:// 展开议程详情
			toggleAgenda();
			break;
		default:
			break;
		}
	}
	
	private void toggleAgenda() {
		// The agenda switches between one line and full text, and the button background changes
		// with it.
		if(agendaExpanded) {
			agendaEdit.setSingleLine(true);
			expandAgendaButton.setBackgroundResource(R.drawable.file_fold);
		} else {
			agendaEdit.setSingleLine(false);
			expandAgendaButton.setBackgroundResource(R.drawable.file_expand);
		}
		agendaExpanded = !agendaExpanded;
	}

	private void showMoreMenu() {
		PopupDialogManager.getInstance().showMeetingMorePopup(this,
				moreButton, new MeetingChatMenuHandler(this), null);
	}

	final void dismissMeeting() {
		// Dismisses the group with this meeting's groupId through GroupManager.
		GroupManager mgr = GroupManager.getInstance();
		mgr.dismissGroup(groupId);
	}

	boolean topExpanded = false;// 会议信息展开状态

	@Override
	protected void onPrepare() {
		// Each action added here has a matching case in handleBroadcastReceiver.
		addReceiveAction(5910);
		addReceiveAction(5895);// 获取群信息
		addReceiveAction(5893);
		// 会议取消
		addReceiveAction(10247);
		addReceiveAction(10245);
		addReceiveAction(10242);
		addReceiveAction(5136);
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		// The action string is parsed to an int. A "WiMsgRet" other than "0", or a missing one,
		// shows the error and skips the switch.
		int action = StringUtils.parseInt(intent.getAction());
		String Wiretstr = intent.getStringExtra("WiMsgRet");
		if (!"0".equals(Wiretstr)) {
			ServerErrorCodeManager.showServerErrorCode(Wiretstr);
		} else {
			switch (action) {
			case 5136:
				markGroupRead();
				break;
			case 5910:
				finish();
				break;
			case 5895:// 获取群信息 通知刷新会议信息数据
				logd("[handleBroadcastReceiver] -- query group info successed *** ");
				loadGroupData();
				break;
			case 10247:// 会议取消
				// The cancel toast and reload happen only when the broadcast's group id equals
				// this meeting's, with -1 as the value used when the extra is missing.
				if (groupId == intent.getIntExtra("groupid_key", -1)) {
					toast("会议已取消!");
					loadGroupData();
				}
				break;
			case 10242:
				if (intent.getIntExtra("groupid_key", -1) == groupId) {
					toast(getResources().getString(
							R.string.metting_delete_member));
					finish();
				}
				break;
			case 5893:
			// Group data is reloaded for any group, but the group is marked read only when the
			// broadcast names this one.
			case 10245:
				loadGroupData();
				if(intent.getIntExtra("groupid_key", -1) == groupId) {
					markGroupRead();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 展开/收缩 成员列表
	 * */
	private void toggleMembersExpand() {
		// Does nothing before refreshMembers creates the adapter. The button background follows
		// the adapter's new state.
		if (memberAdapter != null) {
			memberAdapter.toggleExpanded();
			memberAdapter.notifyDataSetChanged();
			
			if(memberAdapter.isExpanded()) {
				expandMembersButton.setBackgroundResource(R.drawable.file_expand);
			} else {
				expandMembersButton.setBackgroundResource(R.drawable.file_fold);
			}
		}
	}

	@Override
	public void onRefresh(boolean nextPage) {
		try {
			// Pulling down loads earlier messages through MeetingChatLoadTask; an exception thrown
			// while starting it is only printed.
			new MeetingChatLoadTask(this).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadMore() {
		
	}

	

	// 格式化时间
	/**
	 * convert time from long to String
	 * 
	 * @param time
	 *            in long
	 * @return String "yyyy/MM/dd HH:mm"
	 **/
	private String formatDateTime(long time) {
		// A negative time gives ""; other values follow the "yyyy/MM/dd HH:mm" pattern in the
		// device's default locale and time zone.
		if (time < 0) {
			return "";
		}
		Date d = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm",
				Locale.getDefault());

		return formatter.format(d);
	}
	// 格式化时间
		/**
		 * convert time from long to String
		 * 
		 * @param time
		 *            in long
		 * @return String "MM/dd HH:mm"
		 **/
		private String formatDateMinute(long time) {
			// Same rules as formatDateTime but without the year, giving "MM/dd HH:mm" for the
			// meeting's start and end lines.
			if (time < 0) {
				return "";
			}
			Date d = new Date(time);
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm",
					Locale.getDefault());

			return formatter.format(d);
		}
		
		@Override
		public void onNoticeOne(QueryGroupResult.UserInfor user) {
			// 跳转到个人资料界面
			Intent i = new Intent(MeetingChatActivity.this, ContactDetailActivity.class);
			// Opens the contact detail page for the tapped member, passing the member's uaId.
			i.putExtra("uaId", user.getUAId());
			startActivity(i);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

		@Override
		public void onNoticeAll(QueryGroupResult.UserInfor user) {
			
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key clears this meeting's unread flag, then the default key handling runs.
			if (keyCode== KeyEvent.KEYCODE_BACK) {
				WiDbHelperMgr.getInstance().getGroupDao().setMeetingUnread(UserManager.getInstance().getCurrentUserId(), groupId, false);
			}
			return super.onKeyDown(keyCode, event);
		}
		
		private KeyBoardListenerRelativeLayout.OnSoftKeyboardListener keyboardListener = new MeetingChatKeyboardListener(this);
		
		/**
		 * 关闭键盘事件
		 */
		@Override
		public void closeInputMethod(Activity activty) {
			if (activty != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard only when the input method is active and the activity has a
				// focused view whose window token can be used.
				if (imm != null && imm.isActive()) {
					if (imm != null && activty.getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(activty.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
		}

		// 标记当前会议消息已读
		private void markGroupRead() {
			// Ids of 0 or below are never sent to GroupManager.
			int groupId = this.groupId;
			if (groupId > 0) {
				GroupManager.getInstance().markGroupRead(groupId);
			}
		}

		final void postScrollToBottom(){
			// The Handler is bound to the calling thread's Looper, so this must be called from a
			// Looper thread such as the main thread; the scroll runs 5 ms later.
			new Handler().postDelayed(new MeetingChatScrollRunnable(this), 5);
		}
		
		/**
		 * 定时刷新任务
		 */
		protected class RefreshTask extends TimerTask{
			@Override
			public void run() {
				// Timer threads may not touch views, so the tick is posted to the handler as what
				// 1.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	
	//定时刷新Handler
	protected final Handler handler = new MeetingChatTimeHandler(this);
	/**
	 * Restarting cancels the previous timer, so repeated refreshMeetingInfo calls never stack
	 * timers.
	 */
	protected void scheduleTimer(long delay) {  
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		refreshTimer = new Timer();
		long delaySeconds = delay;
		try {
			// Waits until the next minute boundary: at second 45 this is (60 - 45) * 1000 = 15000
			// ms, and at second 0 it is a full 60000 ms. The delay argument is used, as
			// milliseconds, only if parsing throws.
			delaySeconds = 60 - Integer.parseInt(formatSeconds(System.currentTimeMillis()));
			delaySeconds = delaySeconds * 1000;
		} catch (Exception e) {			
		}
		// first run at the start of the next minute, then once every minute
		refreshTimer.schedule(new MeetingChatBase(this,this), delaySeconds, 60000);
	} 
	
	protected void cancelTimer(){
		if(refreshTimer!=null){
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
	
	/**
	 * convert time from long to String
	 * 
	 * @param time
	 *            in long
	 * @return String "ss"
	 **/
	private String formatSeconds(long time) {
		// Returns the two-digit seconds field "00" to "59" that scheduleTimer subtracts from 60.
		if (time < 0) {
			return "";
		}
		Date d = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat("ss", Locale.getDefault());

		return formatter.format(d);
	}
	
	/**
	 * 移除当前会话中的一条消息
	 */
	public boolean removeMessage(String seq, String msgId) {
		// Searches from the newest message backward and removes at most one entry. A non-empty
		// msgId is the only key used, seq is tried only when msgId is empty, and if both are empty
		// it returns false.
		if (chatMessages != null) {
			synchronized (chatMessages) {
				if (chatMessages == null) {
					return false;
				}
				if(!TextUtils.isEmpty(msgId)) {
					for (int i = chatMessages.size() -1 ; i >= 0; i--) {
						ChatMessage msg = chatMessages.get(i);
						if (msg != null) {
							if (msgId.equals(msg.getMsgId())) {
								chatMessages.remove(msg);
								chatAdapter.notifyDataSetChanged();
								return true;
							}
						}
					}	
				} else if(!TextUtils.isEmpty(seq)) {
					for (int i = chatMessages.size() -1 ; i >= 0; i--) {
						ChatMessage msg = chatMessages.get(i);
						if (msg != null) {
							if (seq.equals(msg.getSeq())) {
								chatMessages.remove(msg);
								chatAdapter.notifyDataSetChanged();
								return true;
							}
						}
					}
				}
				
			}
		}
		return false;
	}
}
