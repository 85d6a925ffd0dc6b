package com.melmetec.tchats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.BaseMemberAdapter;
import com.melmetec.tchat.adapter.MeetingChatAdapter;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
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
 * 
 * 名称：屏幕键盘共存界面 描述：聊天主界面
 * 
 */
public class MeetingChatActivityNew extends AbstractActivity implements
        View.OnClickListener, BaseMemberAdapter.MemberNoticeListener,
        UIModelListener, PullDownListView.PullDownListener {

    PullDownListView pullDownListView;
    public static int PAGE_SIZE = 20;

    public static final String GROUP_ID_EXTRA = "gId";
    public static final String MEETING_EXTRA = "meeting";

    private TextView sendView;
    private EditText inputEditText;
    ListView listView;
    List<ChatMessage> messages = new ArrayList<ChatMessage>();
    int groupId = 0;
    MeetingChatAdapter chatAdapter;
    public int unreadCount = 0;
    private Button backButton;
    private String meetingName;
    private long meetingDay;
    ImageView moreButton;
    private TextView newMessageView;
    private KeyBoardListenerRelativeLayout keyboardLayout;
    private TextView detailTag;
    boolean inputMethodShown = false;
    boolean autoScroll = true;

    // 定时器相关
    private Timer refreshTimer;
    private static final long timeInterval = 60 * 1000; // 设置计时器周期为1分钟
    /**
     * Tick messages (what == 1) re-bind the current message list and scroll to the end.
     */
    protected final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 更新界面显示 消息
                    if (MeetingChatActivityNew.this.listView != null) {
                        // 收到消息的处理
                        MeetingChatActivityNew.this.chatAdapter
                                .setMessages(MeetingChatActivityNew.this.messages);
                        MeetingChatActivityNew.this.chatAdapter
                                .notifyDataSetChanged();
                        scrollToBottom();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /** UI 事件 */
    @Override
    public void handleMessage(WiMessage msg) {
        if (null != msg) {
            switch (msg.getType()) {
            case 4225:
                onRefreshEvent(msg);
                break;
            case 8320:
                onChatMessageReceived(msg);
                break;
            default:
                break;
            }
        }
    }

    private void onRefreshEvent(WiMessage msg) {
        initExtras();
    }

    /** 收到消息的处理 */
    private void onChatMessageReceived(WiMessage msg) {
        String ret = msg.getRet();
        if (ret.equals("0")) {
            ChatMessage chatMsg = (ChatMessage) msg;
            loge("receiver message :" + chatMsg.toString());
            // Only content types below 8 are shown here; other types are dropped without notice.
            if (chatMsg.getMessageContentType() < 8) {
                int mGroupId = groupId;
                Logger.log("jdoe", "mGroupId==>" + mGroupId + "-->"
                        + chatMsg.getReceiverID());
                // Messages addressed to any other group are ignored even though the bus delivers
                // them to this screen.
                if (mGroupId == chatMsg.getReceiverID()) {
                    // 收到消息
                    Logger.log("jdoe", "进来会议聊天消息");
                    messages.add(chatMsg);
                    if (chatAdapter != null) {
                        chatAdapter.setMessages(messages);
                        chatAdapter.notifyDataSetChanged();
                        // When the user has scrolled away from the bottom, the list stays put and
                        // the unread badge counts the message instead.
                        if (autoScroll) {
                            scrollToBottom();
                        } else {
                            showNewMessageBadge();
                        }
                    }
                }
            }
        } else {
            // 后台报错
            ServerErrorCodeManager.showServerErrorCode(msg.getRet());
        }

    }

    /** {@inheritDoc} */
    @Override
    protected int getLayoutId() {
        return R.layout.meeting_chat_new;
    }

    /** {@inheritDoc} */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // A groupId of 0 means no group was passed; queryGroupInfo then sends no request.
        groupId = intent.getIntExtra(GROUP_ID_EXTRA, 0);
        meetingName = intent.getStringExtra("meeting_name");
        meetingDay = intent.getLongExtra("meetingDay", 0);
        int meetingStatus = intent.getIntExtra("meetingStatus", 0);
        backButton = (Button) findViewById(R.id.meetingBack);
        moreButton = (ImageView) findViewById(R.id.mMore);
        inputEditText = (EditText) findViewById(R.id.mEditText);
        listView = (ListView) findViewById(R.id.lvMeetingView);
        sendView = (TextView) findViewById(R.id.mSending);

        pullDownListView = (PullDownListView) findViewById(R.id.sreach_list);
        pullDownListView.setRefreshListioner(this);

        listView = pullDownListView.listView;

        newMessageView = (TextView) findViewById(R.id.new_message_metting);
        keyboardLayout = (KeyBoardListenerRelativeLayout) findViewById(R.id.reMessageguwen);
        keyboardLayout.setOnSoftKeyboardListener(keyboardListener);
        detailTag = (TextView) findViewById(R.id.detailtag);
        if (!TextUtils.isEmpty(meetingName)) {
            detailTag.setText(meetingName);
        }

        // Status 4 locks input: sending is disabled and the hint shows the dismissed-meeting
        // notice.
        if (4 == meetingStatus) {
            sendView.setEnabled(false);
            inputEditText.setText("");
            inputEditText.setEnabled(false);
            inputEditText
                    .setHint(getResources().getString(R.string.tips_meeting_dismissed));
            inputEditText.setGravity(Gravity.CENTER);

        }

    }

    /** {@inheritDoc} */
    @Override
    protected void initData() {
        // 主界面设置聊天
        setModelType(7);
        // MessageBus 注册事件
        MessageBus.getDefault().register(this);
    }

    /** {@inheritDoc} */
    @Override
    protected void onDestroy() {
        // 取消MessageBus 注册
        MessageBus.getDefault().unRegister(this);

        // The session is marked inactive on every exit path (back button, back key, destroy) so
        // the group is not treated as open after leaving.
        WiDbHelperMgr.getInstance()
                .getGroupDao()
                .setMeetingUnread(UserManager.getInstance().getCurrentUserId(), groupId, false);

        // 释放定时器
        cancelRefreshTimer();
        super.onDestroy();
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        sendView.setOnClickListener(this);
        listView.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // The flag is toggled on every touch, not set from the real keyboard state, so it
                // alternates between touches.
                if (inputMethodShown) {
                    closeInputMethod(MeetingChatActivityNew.this);
                    inputEditText.clearFocus();
                }
                inputMethodShown = !inputMethodShown;
                return false;
            }
        });

        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The short delay lets the layout resize for the soft keyboard before jumping
                    // to the last row.
                    scrollListToBottomDelayed();
                }
            }
        });
        newMessageView.setOnClickListener(new MeetingChatNewClickListener(this));

        listView.setOnScrollListener(new MeetingChatNewScrollListener(this));
    }

    final void scrollListToBottomDelayed() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollToBottom();
            }
        }, 5);

    }

    /**
     * Clears the unread count and hides the badge. autoScroll is set back to true only when the
     * badge view exists.
     */
    public void scrollToBottom() {
        unreadCount = 0;
        if (listView != null && chatAdapter != null) {
            // Selecting the position equal to the item count lands on the last row, since the list
            // may hold header or footer rows.
            listView.setSelection(chatAdapter.getCount());
            listView.postInvalidate();
        }
        if (newMessageView != null) {
            newMessageView.setVisibility(View.GONE);
            autoScroll = true;
        }
    }

    /**
     * The badge shows the exact count up to 99 and "99+" from the 100th unread message on.
     */
    public void showNewMessageBadge() {
        unreadCount ++;
        String text = "";
        if (unreadCount > 99) {
            text = "99+";
        } else {
            text += unreadCount;
        }
        if (newMessageView != null) {
            newMessageView.setText(text);
            newMessageView.setVisibility(View.VISIBLE);
            // Turning autoScroll off keeps later messages counted on the badge until
            // scrollToBottom runs.
            autoScroll = false;
        }
    }

    @Override
    protected void initExtras() {
        // Reloads only the newest PAGE_SIZE messages, replacing the list and adapter, so anything
        // already appended or paged in is discarded.
        messages = WiDbHelperMgr
                .getInstance()
                .getChatMessageDao()
                .getMessagesByPage(UserManager.getInstance().getCurrentUserId(), groupId, PAGE_SIZE,
                        0, true);
        chatAdapter = new MeetingChatAdapter(this, messages, groupId);
        listView.setAdapter(chatAdapter);
        // Jumps to the last row and sets autoScroll so the next incoming message scrolls instead
        // of raising the badge.
        listView.setSelection(chatAdapter.getCount());
        listView.postInvalidate();
        autoScroll = true;

        chatAdapter.setListView(listView);
        queryGroupInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.meetingBack:
            WiDbHelperMgr
                    .getInstance()
                    .getGroupDao()
                    .setMeetingUnread(UserManager.getInstance().getCurrentUserId(), groupId,
                            false);
            finish();
            break;
        case R.id.mettingClick:
            if (inputMethodShown) {
                closeInputMethod(this);
                inputEditText.clearFocus();
            }
            inputMethodShown = !inputMethodShown;
            break;
        case R.id.mMore:
            showMoreMenu();
            break;
        case R.id.mSending:
            // Empty text gives a prompt; text is sent only when the network is available, and the
            // field is cleared only after a send.
            if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                toast(R.string.message_metting);
            } else {
                if (!NetworkUtils.isNetworkAvailable(App.appContext)) {
                    toast(R.string.check_net_setting);
                } else {
                    GroupManager.getInstance().sendGroupTextMessage(null,
                            inputEditText.getText().toString(), true, groupId);
                    inputEditText.setText("");
                }
            }
            break;

        default:
            break;
        }
    }

    private void showMoreMenu() {
        PopupDialogManager.getInstance().showMeetingMorePopup(this, moreButton,
                new MeetingChatNewMenuHandler(this), null);
    }

    protected class RefreshTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread, so the UI update is passed to the main thread through the
            // handler.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    // 点击删除
    final void dismissMeeting() {
        GroupManager.getInstance().dismissGroup(groupId);
    }

    @Override
    protected void onPrepare() {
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
        // A null context or intent is ignored.
        if (context == null || intent == null) {
            return;
        }
        int actionType = StringUtils.toInt(intent.getAction());
        String result = intent
                .getStringExtra("WiMsgRet");
        // Any non-"0" result is shown as a server error and the action is not handled further.
        if (!"0".equals(result)) {
            ServerErrorCodeManager.showServerErrorCode(result);
            return;
        }
        switch (actionType) {
        case 5910:
            finish();
            break;
        case 10247:
            // -1 is the fallback when the extra is missing, so such broadcasts do not match this
            // group.
            if (groupId == intent.getIntExtra("groupid_key",
                    -1)) {
                toast("会议已取消!");
            }
            break;
        case 10242:
            if (groupId == intent.getIntExtra("groupid_key",
                    -1)) {
                toast(getResources()
                        .getString(R.string.metting_delete_member));
                finish();
            }

            break;

        case 5895:
            logd("[handleBroadcastReceiver] -- query group info successed *** ");
            break;
        // Re-queries group details when this action arrives.
        case 5136:
            queryGroupInfo();
            break;
        default:
            break;
        }
    }

    /** 下拉处理 */
    @Override
    public void onRefresh(boolean up) {
        // 下拉刷新 获取更多数据
        try {

            // Errors starting the load task are only logged so the pull-down gesture does not
            // crash the screen.
            new MeetingChatNewLoadTask(this).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 上拉 加载更多 */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onNoticeOne(QueryGroupResult.UserInfor userInfor) {
        Intent intent = new Intent(this, ContactDetailActivity.class);
        intent.putExtra("uaId", userInfor.getUAId());
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    @Override
    public void onNoticeAll(QueryGroupResult.UserInfor userInfor) {

    }

    /** 监听 android系统按键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WiDbHelperMgr
                    .getInstance()
                    .getGroupDao()
                    .setMeetingUnread(UserManager.getInstance()
                            .getCurrentUserId(), groupId,
                            false);
        }
        return super.onKeyDown(keyCode, event);
    }

    private KeyBoardListenerRelativeLayout.OnSoftKeyboardListener keyboardListener = new MeetingChatNewKeyboardListener(
            this);

    // ---------------------
    // 辅助函数
    // ---------------------

    /**
     * 关闭键盘
     * 
     * @param activity
     */
    @Override
    public void closeInputMethod(Activity activity) {
        if (null != activity) {
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Hides the keyboard only when the input method is active and a view holds focus,
                // since the window token comes from that view.
                if (imm.isActive() && null != imm) {
                    if (activity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                                .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
    }

    // 查询会议详情
    private void queryGroupInfo() {
        // Only positive ids are queried.
        if (groupId > 0) {
            GroupManager.getInstance().queryGroup(groupId);
        }

    }

    // 启动一个定时器，首次在下一个整分钟触发
    protected void startRefreshTimer(long delayMillis) {
        // Only one timer may run at a time; an earlier one is cancelled before a new one is
        // created so ticks never double up.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        refreshTimer = new Timer();

        try {
            // Reads the seconds field of the current time so the first tick lands on the next
            // whole minute; at 12:00:45 sec is 45 and the first delay becomes (60 - 45) * 1000 =
            // 15000 ms.
            int sec = Integer.parseInt(formatSeconds(System
                    .currentTimeMillis()));
            delayMillis = (60 - sec) * 1000;
        } catch (Exception e) {

        }
        // After the first delay the task repeats every timeInterval, 60000 ms.
        refreshTimer.schedule(new MeetingChatNewBase(this, this), delayMillis, timeInterval); // 设置任务
    }

    // 停止定时器
    protected void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Returns the two-digit seconds field ("00" to "59") of the given time, or an empty string for
     * a negative time, which makes the parse in startRefreshTimer fail.
     */
    private String formatSeconds(long curr) {
        if (curr < 0) {
            return "";
        }

        Date date = new Date(curr);

        SimpleDateFormat sdf = new SimpleDateFormat("ss", Locale.getDefault());
        String sec = sdf.format(date);

        return sec;
    }

    /**
     * Removes at most one message, searching from the newest end. msgId takes priority: when it is
     * non-empty msgSeq is ignored, even if no message matches the id. Returns false when both are
     * empty or nothing matches.
     */
    public boolean removeMessage(String msgSeq, String msgId) {
        if (messages == null)
            return false;
        synchronized (messages) {
            if (messages == null)
                return false;
            if (!TextUtils.isEmpty(msgId)) {
                for (int i = messages.size() - 1; i >= 0; --i) {
                    final ChatMessage msg = messages.get(i);
                    if (msg != null && msgId.equals(msg.getMsgId())) {
                        // Removing by object rather than index drops the first element equal to
                        // msg, which can differ from index i if the list holds equal messages.
                        messages.remove(msg);
                        chatAdapter.notifyDataSetChanged();
                        return true;
                    }
                }
            } else if (!TextUtils.isEmpty(msgSeq)) {
                for (int i = messages.size() - 1; i >= 0; --i) {
                    final ChatMessage msg = messages.get(i);
                    if (msg != null && msgSeq.equals(msg.getSeq())) {
                        messages.remove(msg);
                        chatAdapter.notifyDataSetChanged();
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
