/*
 * Shows the signed-in user's conversation list and reloads it whenever chat traffic, broadcasts or
 * network changes suggest it may have changed. Each reload goes through restartLoader, which
 * replaces the ConversationLoader under a new id; onLoadFinished then copies the result into the
 * shared conversations list and hands it to the adapter. Message-bus input reaches handleMessage
 * only between onResume and onPause. Broadcast actions and codes registered in onAttach reach
 * onBroadcastReceived. Chat messages pass through a 200 ms throttle kept in lastRefreshTime and
 * refreshScheduled. onCreateView must open the DAOs before building views, because initViews
 * already queries contactDao.
 */
package com.melmetec.tchat.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.mstplib.message.MessageStatus;
import com.melmetec.tchat.adapter.MessageListAdapter;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.controller.NotificationController;
import com.melmetec.tchat.dao.ChatMessageDao;
import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.loader.ConversationLoader;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.message.bean.Conversation;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageFiredAckRequest;
import com.melmetec.tchat.message.chat.ChatMessageList;
import com.melmetec.tchat.message.push.ReceiveMsgStatusChange;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.meeting.constants.GroupConstants.RoleType;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.NetworkObservable;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.SearchBar;
import com.melmetec.tchat.view.SearchListView;
import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.App;
import com.melmetec.tchats.MeetingListActivity;
import com.melmetec.tchats.MessageDetailActivity;
import com.melmetec.tchats.MainActivity;
import com.melmetec.tchats.UserManager;
import com.melmetec.tchats.WorkingAnnounceActivity;
import com.umeng.analytics.MobclickAgent;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

/**
 * 聊天消息fragment
 */
@SuppressLint("HandlerLeak")
public class SsMessageFragment extends BaseFragment implements LoaderManager.LoaderCallbacks,
        AdapterView.OnItemClickListener, UIModelListener, SearchBar.SearchBarListener, Observer {
    /**
     * The same list instance is refilled by loadConversations and passed to the adapter, so
     * onItemClick and onMessageRevoked index the rows the adapter currently shows.
     */
    List<Conversation> conversations = new ArrayList<Conversation>();
    private MessageListAdapter adapter;
    MainActivity mainActivity;
    SearchListView listView;
    private TextView addButton;

    ChatMessageDao messageDao;
    private ContactDao contactDao;

    VNewTitleBar titleBar;

    private LinearLayout emptyView;
    private TextView emptyText;
    View searchHeader;

    private boolean loaded = false;

    /**
     * Stamped only when a chat message actually triggers a reload; delayRefreshIfFrequent measures
     * the gap from this value.
     */
    long lastRefreshTime = 0; // the last received msg time
    /**
     * While true, delayRefreshIfFrequent returns true without scheduling another timer, so
     * onChatMessage and onChatMessageList return before reloading.
     */
    boolean refreshScheduled = false;
    /**
     * A chat message arriving within this many milliseconds of the last message-driven reload
     * counts as frequent.
     */
    private static final int REFRESH_THRESHOLD_MS = 200;
    boolean pendingFlag = false;
    /**
     * Each chat message that gets through to a reload drops the last entry here, if there is one;
     * an empty list is left as it is.
     */
    List<String> pendingIds = new ArrayList<String>();
    private RelativeLayout networkErrorView;

    private int currentPosition = -1;

    private boolean secondaryFlag = false;

    @Override
    public void logInfo(String info) {
        // Every fragment log line goes out under the same log tag with a "[MessageFragment]:"
        // prefix, so this fragment's entries can be filtered together.
        Logger.info("xiaoli", "[MessageFragment]:" + info);
    }

    private final String TAG = "SsMessageFragment";

    // 标识启动的哪一个Loader
    private int loaderId = 2000;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The loader callbacks are declared raw, so the result arrives as Object and is cast to
        // List before the conversations are replaced.
        loadConversations(loader, (List) data);
    }

    /**
     * Destroying the old loader and starting one under the next id makes initLoader call
     * onCreateLoader for a fresh ConversationLoader instead of handing back the previous loader's
     * cached result. For example, the first onResume destroys id 2000 and starts 2001, and the
     * next reload destroys 2001 and starts 2002. This needs an attached activity, because
     * getActivity() is dereferenced.
     */
    final void restartLoader() {
        getActivity().getLoaderManager().destroyLoader(loaderId);
        loaderId++;
        getActivity().getLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof MainActivity) {
            // When the host is not a MainActivity, mainActivity stays null, and the adapter,
            // navigation and search-header inflation later receive that null as their context.
            mainActivity = (MainActivity) activity;
        }

        // Only broadcasts whose action or numeric code is registered here are delivered to
        // onBroadcastReceived.
        addReceiveAction("action_switch_company");
        addReceiveAction("action_has_unread_msg");
        addReceiveAction("com.melmetec.tchat.msg.broadCast");
        addReceiveAction("com.melmetec.tchat.msg.broadCast.login.first");
        addReceiveAction("com.melmetec.tchat.update.group.name");

        // These numeric codes are the ones matched in onBroadcastReceived, through parseActionId
        // and parseInt.
        addReceiveCode(10245);
        addReceiveCode(5136);
        addReceiveCode(5377);
        addReceiveCode(6659);
        addReceiveCode(9735);
        addReceiveCode(10243);
        addReceiveCode(10242);
        addReceiveCode(5892);
        addReceiveCode(9737);
        addReceiveCode(5144);
        addReceiveCode(9736);
        addReceiveCode(8326);
        addReceiveAction("action_has_unread_meeting");
        addReceiveAction("com.melmetec.thcat.load.data.user_info_updated");
        addReceiveAction("com.melmetec.tchat.receive.batchmessage");
        addReceiveAction("com.melmetec.tchat.ykupdateremarksuccess.broadCast");
        addReceiveAction("com.melmetec.tchat.operation.group.invite.success.broadcast");
    }

    // 短时间内连续收到消息时，改为延迟刷新
    boolean delayRefreshIfFrequent() {
        // Example: the last reload was at t=1000 and a message arrives at t=1150; the gap of 150
        // ms is within 200, so a timer fires 2000 ms later and the caller skips this reload. A
        // message at t=1300 with no timer pending has a gap of 300 ms, returns false, and is
        // reloaded at once.
        long curClock = System.currentTimeMillis();
        if (refreshScheduled == false
                && (curClock - lastRefreshTime) <= REFRESH_THRESHOLD_MS) {
            refreshScheduled = true;
            Timer timer = new Timer();
            // The task receives this fragment and runs on the timer's own background thread, not
            // on the UI thread.
            timer.schedule(new MessagePollTask(this), 2000);
        }

        return refreshScheduled;
    }

    /**
     * Reached for bus type 8320. Anything that is not a ChatMessage, or has a content type above
     * 8, returns without a reload.
     */
    private void onChatMessage(WiMessage message) {
        if (message == null) {
            return;
        }
        if (message == null) {
            return;
        }

        if (!(message instanceof ChatMessage)) {
            return;
        }
        ChatMessage tmpMessage = (ChatMessage) message;

        // ignore the non message control.
        if (tmpMessage.getMessageContentType() > 8) {
            return;
        }
        // The throttle runs before lastRefreshTime is updated, so the gap is measured against the
        // previous reload and not this one.
        if (delayRefreshIfFrequent()) {
            return;
        }

        lastRefreshTime = System.currentTimeMillis();
        logInfo("message content: " + tmpMessage.getMessageContent());
        if (pendingIds.size() > 0) {
            pendingIds.remove(pendingIds.size() - 1);
        }
        reloadIfResumed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initDataSources must run first, because initViews calls updateCompanyArrow, which uses
        // contactDao. initListeners comes after initViews because it wires listView, titleBar and
        // networkErrorView.
        View view = inflater.inflate(R.layout.message_list, container, false);
        initDataSources();
        initViews(view);
        initListeners();

        // The loaded flag limits this to once per fragment instance, even when the view is created
        // again.
        markMessagesRead();

        return view;
    }

    private void initDataSources() {
        messageDao = WiDbHelperMgr.getInstance().getChatMessageDao();
        contactDao = WiDbHelperMgr.getInstance().getContactDao();
    }

    /**
     * Every stored message of the current user with status 4 is rewritten to status 3, one id at a
     * time; a null result skips the loop. The controller post with -1 is sent either way.
     */
    private void markMessagesRead() {
        if (loaded == false) {
            loaded = true;
            List<ChatMessage> messages = messageDao.getMessagesByStatus(
                    UserManager.getInstance().getCurrentUserId(), 4);
            if (messages != null) {
                for (int i = 0, len = messages.size(); i < len; i++) {
                    messageDao.setMessageStatus(messages.get(i).getMsgId(), 3);
                }
            }
            MessageBus.getDefault().postMsgToControllerRecvModel(-1, null);
        }
    }

    public void refresh() {
    }

    /**
     * The arrow appears only when there are two or more company ids. A null list, an empty list or
     * a single id passes -1, which removes the icon.
     */
    private void updateCompanyArrow() {
        ArrayList<CompanyIDInfor> list = contactDao.getCompanyIds();

        if (list == null || list.size() <= 1) {
            titleBar.setCompanyArrowIcon(-1);
        } else {
            titleBar.setCompanyArrowIcon(R.drawable.c_arrow_down);
        }
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        // The extra key is read exactly as spelled; only the group-invite branch uses it, and
        // there a null value means no reload.
        String groupName = intent.getStringExtra("gruopName");


        if (!TextUtils.isEmpty(action)) {
            if ("com.melmetec.tchat.ykacceptaddfriendsuccess.broadCast".equals(action)) {
                reloadIfResumed();
            }
            //群名修改
            if ("com.melmetec.tchat.update.group.name".equals(action)) {
                reloadIfResumed();
                return;
            }
            //更新用户资料
            if ("com.melmetec.thcat.load.data.user_info_updated".equals(action)) {
                reloadIfResumed();
                return;
            }
            if ("com.melmetec.tchat.ykupdateremarksuccess.broadCast".equals(action)) {
                reloadIfResumed();
                return;
            }

            if ("action_has_unread_meeting"
                    .equals(action)) {
                reloadIfResumed();
                return;
            }
            // 切换公司
            if ("action_switch_company".equals(action)) {
                // After reloading, the title is set to the current company's name and the arrow is
                // refreshed for the new company list.
                reloadIfResumed();
                // The company name is cut to at most 15 characters before it is used as the title.
                titleBar.setTitle(StringUtils.truncate(UserManager
                        .getInstance().getCurrentCompanyName(), 15));
                updateCompanyArrow();
            }
            // 收到新消息
            else if ("action_has_unread_msg".equals(action)) {
            }
            else if ("com.melmetec.tchat.msg.broadCast".equals(action)
                    || "com.melmetec.tchat.msg.broadCast.login.first".equals(action)) {
                reloadIfResumed();
                return;
            }
            else if ("com.melmetec.tchat.operation.group.invite.success.broadcast".equals(intent.getAction())) {
                // A group-invite broadcast that carries no group name is consumed without a
                // reload.
                if (groupName != null) {
                    reloadIfResumed();
                }
                return;
            }
            /**handler批量消息**/
            else if ("com.melmetec.tchat.receive.batchmessage".equals(intent.getAction())) {
                reloadIfResumed();
                return;
            }

            // Actions that parse to 5377 or 6659 reload without the WiMsgRet check that the codes
            // below require.
            if (5377 == StringUtils.parseActionId(intent
                    .getAction())
                    || (6659 == StringUtils.parseActionId(action))) {
                reloadIfResumed();
                return;
            }
            // StringUtils.parseInt is given -1 as its fallback, and the switch has no case for -1.
            int id = StringUtils.parseInt(intent.getAction(), -1);
            if ("0".equals(intent.getStringExtra("WiMsgRet"))) {
                switch (id) {
                    case 5136:
                    case 10245:
                        reloadIfResumed();
                        break;

                    case 5144:
                    case 9736:
                    case 9737:
                        updateCompanyArrow();
                        break;
                    case 5892:
                        // A missing groupid_key gives -1, so the reload is skipped, but the
                        // company arrow is refreshed regardless.
                        int groupId = intent.getIntExtra("groupid_key", -1);
                        if (groupId > 0) {
                            reloadIfResumed();
                        }
                        updateCompanyArrow();
                        break;
                    case 9735:
                        // The unread-announcement flag is raised only for announcements from a
                        // sender other than the current user, and the list reloads in both cases.
                        Long annSendId = Long.valueOf(intent.getLongExtra("annSendID", 0));
                        //发送不显示 小红点
                        if (annSendId != UserSession.getUserId()) {
                            AppState.getInstance().setAnnouncementUnread(true);
                        }
                        reloadIfResumed();
                        break;
                    case 10242:
                        // A missing or non-positive groupid_key skips the reload.
                        int groupNum = intent.getIntExtra("groupid_key", -1);
                        if (groupNum > 0) {
                            reloadIfResumed();
                        }
                        break;
                    case 10243:
                        int group = intent.getIntExtra("groupid_key", -1);
                        int groupType = intent.getIntExtra("group_type", -1);
                        // A reload happens only when group_type is not an admin role and the group
                        // id is positive. A missing group_type passes -1 to isAdminRole.
                        if (!RoleType.isAdminRole(groupType)) {
                            if (group > 0) {
                                reloadIfResumed();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void onFiredAck(WiMessage message) {
        // Cast without a type check; handleMessage calls this only for type 8326.
        ChatMessageFiredAckRequest request = (ChatMessageFiredAckRequest) message;
        // Only operate type 0 is handled: that message's status becomes 3 and the list reloads.
        // Other types are ignored.
        if (request.getOperateType() == 0) {
            ChatMessageDao chatMsgDao = WiDbHelperMgr.getInstance()
                    .getChatMessageDao();
            chatMsgDao.updateMessageStatusById(
                    request.getMessageID(), 3);
            reloadIfResumed();
        }
    }

    private void reloadIfResumed() {
        // While paused, reloads are skipped, and onResume restarts the loader anyway, so changes
        // made in the meantime show up on return.
        if (this.isResumed()) {
            restartLoader();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here pairs with the page end in onPause, so the analytics time covers exactly
        // the resumed period.
        MobclickAgent.onPageStart(this.TAG);
        Logger.debug("xiaoli", "MessageFragment onResume");
        NotificationController.getInstance(App.appContext).cancelAllNotifications();
        setModelType(4098);
        // Registering here is what routes bus messages to handleMessage; onPause unregisters
        // again, so bus traffic is ignored while the fragment is in the background.
        MessageBus.getDefault().register(this);

        // Every resume loads fresh data, whether or not anything was received while paused.
        restartLoader();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(this.TAG);
        super.onPause();
        MessageBus.getDefault().unRegister(this);
    }

    /**
     * A null list leaves the adapter and the views as they were.
     */
    private void updateList(List<Conversation> list) {
        if (list == null) {
            return;
        }

        // The adapter is created lazily on the first load, with mainActivity as context. Later
        // loads swap in the data and notify the adapter instead of creating a new one.
        if (adapter == null) {
            adapter = new MessageListAdapter(mainActivity, list);
            adapter.setListView(listView);
            if (listView != null) {
                listView.setAdapter(adapter);
            }
        } else {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }

        if (list.size() > 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // An empty list shows the empty view. isAdded guards getResources, which throws once
            // the fragment is detached.
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                if (isAdded()) {
                    emptyText.setText(getResources().getString(R.string.empty_msg));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkObservable.getInstance().removeListener(this);
        // Only the loader under the current id needs destroying, because restartLoader has already
        // destroyed every earlier one.
        getActivity().getLoaderManager().destroyLoader(loaderId);
        if (adapter != null) {
            adapter.release();
        }
        MessageBus.getDefault().unRegister(this);
    }


    private void initViews(View view) {
        titleBar = (VNewTitleBar) view.findViewById(R.id.mTitleBarView);
        addButton = (TextView) titleBar.findViewById(R.id.mTitleAdd);
        titleBar.setBackGone();
        titleBar.setTitle(getString(R.string.chats));
        listView = (SearchListView) view.findViewById(R.id.mListViewNews);
        emptyView = (LinearLayout) view.findViewById(R.id.noContent);
        emptyText = (TextView) view.findViewById(R.id.noMessage);
        networkErrorView = (RelativeLayout) view.findViewById(R.id.rNoNet);
        // The arrow is set as soon as the title bar exists, before any company broadcast arrives.
        updateCompanyArrow();
    }

    private void initListeners() {
        NetworkObservable.getInstance().addListener(this);
        searchHeader = createSearchBarView();
        // The header is added before any setAdapter call, since ListView on older Android versions
        // rejects addHeaderView after an adapter is set.
        listView.addHeaderView(searchHeader);
        // When the view is rebuilt while an adapter still exists, the adapter is rebound to the
        // new list view here.
        if (adapter != null) {
            adapter.setListView(listView);
            listView.setAdapter(adapter);
        }
        searchHeader.setOnTouchListener(new MessageSearchTouchListener(this));
        listView.setOnItemClickListener(this);
        networkErrorView.setOnClickListener(new MessageScanClickListener(this));
        listView.setOnItemLongClickListener(new SsMessageLongClickListener(this));
        // 监听标题点击事件
        titleBar.setOnTitleListener(new MessageClickCallback(this));
        listView.setOnScrollListener(new MessageScrollListener(this));
        listView.setOnTouchListener(new SsMessageTouchListener(this));
    }

    /**
     * 显示或关闭弹出框
     */
    boolean togglePopup(int id) {
        // A showing popup is closed whatever the id; otherwise only id 1 opens the plus popup
        // anchored to addButton. Exceptions are printed and swallowed, and the result is always
        // false.
        try {
            if (PopupDialogManager.getInstance().getPopupWindow() != null
                    && PopupDialogManager.getInstance().getPopupWindow()
                            .isShowing()) {
                PopupDialogManager.getInstance().closePopup();
                titleBar.startAddAnimation(false);
            } else if (id == 1) {
                if (titleBar != null) {
                    titleBar.startAddAnimation(true);
                }
                PopupDialogManager.getInstance().showPlusPopup(mainActivity,
                        addButton, null, new MessageDialogCallback(this));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void openConversation(int unReadNum, boolean isGroup,
                                  String conversName, long conversId, int msgType, Class<?> cls) {
        // The name is added only when non-empty and the id only when positive, so a conversation
        // id of 0 or below never reaches the target. The id key is spelled "conversionId", and the
        // receiving screen must read that exact key.
        Bundle extras = new Bundle();
        extras.putBoolean("isGroup", isGroup);
        if (!TextUtils.isEmpty(conversName)) {
            extras.putString("conversName", conversName);
        }
        if (conversId > 0) {
            extras.putLong("conversionId", conversId);
        }
        extras.putInt("readCount", unReadNum);
        extras.putInt("msgType", msgType);

        ActivityNavigator.startWithBundle(mainActivity, cls,
                extras, false);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only Bundle data is handled. A missing status key counts as available, which hides the
        // banner.
        if (data != null) {
            if (data instanceof Bundle) {
                Bundle bundle = (Bundle) data;
                boolean isAvaliable = bundle.getBoolean(
                        "observable.network.status", true);
                if (!isAvaliable) {
                    if (networkErrorView != null) {
                        networkErrorView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (networkErrorView != null) {
                        // The local "network_restore" broadcast is sent only once networkErrorView
                        // exists, that is after initViews.
                        networkErrorView.setVisibility(View.GONE);
                        //收到网络恢复的广播以后（后台）
                        Intent intent = new Intent();
                        intent.setAction("network_restore");
                        LocalBroadcastManager.getInstance(App.getAppContext())
                                .sendBroadcast(intent);

                    }
                }
            }
        }
    }

    @Override
    public void setModelType(int modelType) {
    }

    @Override
    public int getModelType() {
        return 4098;
    }

    private void onChatMessageList(WiMessage message) {
        // Reached for bus type 8327. It applies the same throttle and pendingIds trimming as
        // onChatMessage, with no content-type filter, and logs the batch size when the batch is
        // not empty.
        if (message == null) {
            return;
        }
        if (message == null) {
            return;
        }

        if (!(message instanceof ChatMessageList)) {
            return;
        }
        ChatMessageList tmpMessage = (ChatMessageList) message;

        if (tmpMessage != null && tmpMessage.getChatMessageList().size() > 0)
            logInfo("receiveChatList:"
                    + tmpMessage.getChatMessageList().size());

        if (delayRefreshIfFrequent()) {
            return;
        }

        lastRefreshTime = System.currentTimeMillis();
        if (pendingIds.size() > 0) {
            pendingIds.remove(pendingIds.size() - 1);
        }
        reloadIfResumed();

    }

    @Override
    public void handleMessage(WiMessage message) {
        if (message == null) {
            return;
        }

        // Unlisted types are ignored. 4240 reloads directly, and 5895 only re-renders the adapter,
        // and only when its ret is "0".
        switch (message.getType()) {

            case 4240:
                reloadIfResumed();
                break;
            case 8320:
                onChatMessage(message);
                break;
            case 5895:
                //撤回自己发的消息
                if ("0".equals(message.getRet()) && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 8321:
                //监听到撤回消息
                ReceiveMsgStatusChange statusChange = (ReceiveMsgStatusChange) message;
                if (adapter != null) {
                    // The status is marked on the in-memory row first, and the reload that follows
                    // replaces the list with fresh loader data.
                    if (statusChange.getStatus() == MessageStatus.REVOKE) {
                        onMessageRevoked(message);
                        reloadIfResumed();
                    }
                }
                break;
            case 8326:
                onFiredAck(message);
                break;
            case 8327:
                Logger.debug("xiaoli", "come list chatMessage");
                onChatMessageList(message);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header views; the conversations do not.
        position -= listView.getHeaderViewsCount();
        try {
            if (this.conversations == null
                    || this.conversations.size() < 0
                    || this.conversations.size() <= position) {
                return;
            }

            // 会议
            if (this.conversations.get(position).getConversationId() == -9L) {
                boolean haveUnread = WiDbHelperMgr.getInstance()
                        .getGroupDao().hasUnreadMeeting(UserManager.getInstance().getCurrentUserId());
                this.conversations.get(position).setUnReadNum((haveUnread == true) ? 1 : 0);
                startActivity(new Intent(mainActivity, MeetingListActivity.class));
            }
            // 工作通
            else if (5 == this.conversations.get(position).getLastContentType()) {
                ActivityNavigator.start(mainActivity,
                        WorkingAnnounceActivity.class, false);
            } else {
                openConversation(this.conversations.get(position)
                                .getUnReadNum(),
                        this.conversations.get(position).isGroup(),
                        this.conversations.get(position)
                                .getConversationName(),
                        this.conversations.get(position).getConversationId(),
                        -1, MessageDetailActivity.class);
            }
            // The slide transition follows whichever screen was started, the meeting branch
            // included.
            mainActivity.overridePendingTransition(
                    R.anim.push_left_in, R.anim.push_left_out);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSearchTextChanged(Editable string) {
    }

    private View createSearchBarView() {
        // Inflating with a null root means the header's root layout parameters are not applied.
        return LayoutInflater.from(mainActivity).inflate(
                R.layout.pull_model_search_bar, null);
    }

    private void onMessageRevoked(WiMessage message) {
        // Types 4226, and anything other than 8321, are ignored. Only a REVOKE status is acted on.
        if (conversations == null) {
            return;
        }
        int index = 0;
        if (conversations == null) {
            index = 0;
        } else {
            index = conversations.size();
        }
        if (message == null) {
            return;
        }
        if (message.getType() == 4226) {
            return;
        }
        if (message.getType() != 8321) {
            return;
        }
        ReceiveMsgStatusChange statusChange = (ReceiveMsgStatusChange) message;
        String id = statusChange.getMsgId();
        String lastMsgId = null;
        if (statusChange.getStatus() == MessageStatus.REVOKE) {
            // The scan runs from the last row to the first. With three rows, index starts at 3 and
            // the loop visits 2, 1 and 0; an empty list skips the loop. Only the first match gets
            // status 6 and has its conversation marked in the database with 1.
            for (index--; index >= 0; index--) {
                lastMsgId = conversations.get(index).getLastMsgId();
                if (!TextUtils.isEmpty(lastMsgId) && lastMsgId.equals(id)) {
                    conversations
                            .get(index)
                            .setMsgStatus(6);
                    Logger.debug("xiaoli", "upadte result :" + messageDao.setConversationAtShown(
                            conversations.get(index).getConversationId(), 1,
                            conversations.get(index).isGroup()));
                    break;
                }
            }
        }
    }

    @Override
    public Loader<List<Conversation>> onCreateLoader(int argc, Bundle argv) {
        // The id and arguments are ignored; every id gets a new ConversationLoader bound to the
        // activity.
        return new ConversationLoader(getActivity());
    }

    public void loadConversations(Loader<List<Conversation>> loader, List<Conversation> data) {
        // Null data leaves the current list and screen unchanged. Otherwise the contents are
        // copied into the field list, which keeps its identity.
        if (data != null) {
            conversations.clear();
            conversations.addAll(data);
            updateList(conversations);
        }
    }

    /**
     * Nothing is cleared on reset, so the list keeps showing the last loaded data.
     */
    @Override
    public void onLoaderReset(Loader loader) {
    }
}
