/*
 * Runs one chat conversation screen: it reads the conversation id and group flag from the intent,
 * loads a page of stored messages into a list adapter, and keeps that list in step with
 * message-bus pushes, local broadcasts and send results. Incoming and outgoing messages are first
 * queued in pendingMessages and merged into messages when the handler receives the msgFlushPending
 * message, so bursts become one list update. Text, voice, image, @ reminder and forwarded content
 * all go through sendMessage or sendAtRemind, which build a network message, post it to the send
 * model and append a local echo that handleSendResult later completes by seq. Input mode is kept
 * through getState/setState and is saved per conversation with the draft on every pause. The bus,
 * icon, network-observer and local-broadcast registrations made in initData are undone in
 * onDestroy.
 */
package com.melmetec.tchats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.mstplib.message.MessageStatus;
import com.melmetec.tchat.adapter.MessageDetailAdapter;
import com.melmetec.tchat.controller.NotificationController;
import com.melmetec.tchat.database.ContactDbHelper;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.listener.CheckedListener;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.http.ss.request.CheckIsFriendVolleyRequest;
import com.melmetec.tchat.http.ss.request.QueryGroupRequest;
import com.melmetec.tchat.http.ss.response.QueryGroupResponse;
import com.melmetec.tchat.http.ss.tools.KXMatchDataTools;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.controller2.MeetingService;
import com.melmetec.tchat.controller2.ChatMessageHelper;
import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.meeting.constants.GroupConstants;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.BitmapLoader;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.management.cache.ImageCacheManager;
import com.melmetec.tchat.management.cache.KeyValueCache;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.ConversationAt;
import com.melmetec.tchat.message.bean.GroupInfor;
import com.melmetec.tchat.message.bean.GroupMsgStatus;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageFiredAckRequest;
import com.melmetec.tchat.message.chat.ChatMessageFiredAckResult;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.chat.ChatMessageList;
import com.melmetec.tchat.message.chat.SendChatMessageResult;
import com.melmetec.tchat.message.chat.SendHasReadMsgResult;
import com.melmetec.tchat.message.chat.SendRevokeMsgResult;
import com.melmetec.tchat.message.friend.AddFriendMessage;
import com.melmetec.tchat.message.group.QueryGroupResult;
import com.melmetec.tchat.message.push.ReceiveMsgStatusChange;
import com.melmetec.tchat.message.push.ReceiveUploadProgress;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.AppUtils;
import com.melmetec.tchat.util.AudioPlayerManager;
import com.melmetec.tchat.util.AudioRecorder;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.NetworkObservable;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.view.ChatEditText;
import com.melmetec.tchat.view.InterceptTouchRelativeLayout;
import com.melmetec.tchat.view.KeyBoardListenerRelativeLayout;
import com.melmetec.tchat.view.LimitedEditext;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.PullDownListView;
import com.melmetec.tchat.view.SmileyManager;
import com.melmetec.tchat.view.VFaceLayout;
import com.melmetec.tchat.view.VMessageToolView;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天详情界面.
 */
@SuppressLint("HandlerLeak")
public class MessageDetailActivity extends MessageBaseActivity implements SensorEventListener,
        GestureDetector.OnGestureListener, View.OnTouchListener, MessageDetailAdapter.NewMessageListener,
        ContactIconManager.IconListener, UIModelListener, ChatEditText.EditTextActionCallback,
        PullDownListView.PullDownListener, Observer {

    private static final int TYPE_RENAME = 3;
    /**
     * Request codes for startActivityForResult; onActivityResult matches REQUEST_SELECT_MEMBER and
     * REQUEST_CAMERA_SEND, while openCamera launches the camera with the literal code 1, which
     * onActivityResult handles as an image preview.
     */
    private static final int REQUEST_PICK_FILE = 4;
    private static final int REQUEST_SELECT_MEMBER = 5;
    private static final int REQUEST_CAMERA_SEND = 6;
    private static final int REQUEST_LOCATION = 7;
    private static final int TIP_AT = 5;
    private static final int TIP_NEW_MESSAGE = 6;

    /** 等待刷新的头像 id */
    public static long pendingIconId;

    private static final int TYPE_SELECT_MEMBER = 0;
    private static final int TYPE_VERIFY_FRIEND = 1;

    /**
     * Intent extra keys read by SingleVoiceActivity; startCall fills both, passing the number to
     * dial under KEY_CALL_NUM.
     */
    protected static final String KEY_IS_COMING = "isComing";

    protected static final String KEY_CALL_NUM = "callNum";

    /**
     * Its result carries the chosen users under "addusersList", and onActivityResult forwards them
     * to VideoActivity as the members to invite.
     */
    protected static final int REQUEST_INVITE_MEMBERS = 100;

    /** 未读消息数 */
    public static int readCount = 0;

    /** 是否正在转发 */
    public static boolean isForwarding = false;

    /**
     * Static flag set to true by resendMessage, together with encryptOverrideMode, which receives
     * the resend's ackType; because both are static they outlive this activity instance.
     */
    public static boolean encryptOverride = false;

    public static int encryptOverrideMode = 0;

    /**
     * Static title; getCachedTitle maps null or empty to an empty string so callers never receive
     * null.
     */
    private static String cachedTitle = "";

    /** 消息列表 */
    ListView listView;

    /** 消息列表的 Adapter */
    MessageDetailAdapter adapter;

    /** 消息输入框 */
    ChatEditText inputEditText;

    /** 编辑图标 */
    private ImageView editButton;

    /** 返回按钮 */
    Button backButton;

    /** 录音按钮 */
    Button recordButton;

    /** 文本发送按钮 */
    TextView sendText;

    /** 工具栏 */
    VMessageToolView toolView;

    /** 表情面板 */
    RelativeLayout emojiPanel;

    /**
     * Holds the input-mode switch; initViews hides it for group chats, and isTouchOutsideInput
     * counts touches on it as inside the input area.
     */
    private RelativeLayout modeSwitchLayout;

    /** 输入栏 */
    RelativeLayout inputBar;

    /** 底部布局 */
    InterceptTouchRelativeLayout bottomLayout;

    /** 录音图标 */
    ImageView recordingIcon;

    /** 输入模式切换 */
    private TextView modeSwitchText;

    /** 标题文字 */
    private TextView titleText;

    /**
     * Starts as the intent's conversName; refreshTitle swaps in the contact remark for single
     * chats, group broadcasts replace it for groups, and sendMessage copies it into the echo as
     * receiver name.
     */
    String titleName;

    /** 搜索结果的 rowId */
    long conversionIdSearch;

    /**
     * Loaded from the group table in refreshShowGroupName; stays false for single chats because
     * only the group branch assigns it.
     */
    public boolean showGroupName;

    /**
     * Read from preferences on each onResume; while false, resetPlaintextStatus and
     * updateVisibleRange return without touching any message.
     */
    private boolean encryptMsgSwitch;

    /**
     * onResume disables it for single chats whose phoneNumber is empty; setOperationHidden and
     * setInputEnabled also change its state.
     */
    ImageView callButton;

    /**
     * Reports soft-keyboard changes to softKeyboardListener, set in initViews; also one of the
     * regions isTouchOutsideInput treats as inside the input area.
     */
    KeyBoardListenerRelativeLayout keyboardLayout;

    RelativeLayout toolsLayout;

    /** 提示布局容器 */
    RelativeLayout tipsLayout;

    /**
     * Banner shown by initViews only when the static readCount is above 15; hideReadCount and
     * handleMoreAction hide it and zero readCount.
     */
    RelativeLayout readCountLayout;

    private TextView readCountText;

    /**
     * Shared text view: showAtTip writes @ tips into it and handleQueryGroupResponse writes the
     * not-a-friend prompt.
     */
    TextView tipsText;

    /** 语音录制 */
    AudioRecorder audioRecorder;

    /** 语音动画 */
    ImageButton recordAnimImage;

    TextView recordTimeText;

    /** 录音状态提示 */
    TextView recordStatusText;

    /**
     * Both layouts are looked up again in every showRecordDialog call, so they always belong to
     * the current recordDialog.
     */
    private RelativeLayout recordOkLayout;

    private RelativeLayout recordCancelLayout;

    /**
     * Runs recordRunnable while recording; onDestroy interrupts it and clears the reference.
     */
    private Thread recordThread;

    /**
     * Set to null after each dismiss; every caller checks both non-null and isShowing before
     * dismissing.
     */
    Dialog recordDialog;

    /** 公司 ID */
    int companyId;

    String phoneNumber;

    /** 群组的详情 */
    private GroupInfor groupInformation;

    /** 表情布局 */
    private VFaceLayout faceLayout;

    /**
     * Created once in initViews and handed to the face layout and the adapter; refreshAdapter
     * returns early while it is still null.
     */
    SmileyManager smileyParser;

    /** 拍照后的图片路径 */
    private String capturedImagePath;

    private CheckedListener checkedListener;

    /** 取消文本 */
    TextView cancelText;

    /**
     * Own name from AppUtils, passed as the sender key to buildChatMessage; onDestroy empties it.
     */
    private String userKey;

    /** 聊天记录下拉刷新容器 */
    PullDownListView pullDownListView;

    RelativeLayout moreLayout;

    RelativeLayout emojiToolsLayout;

    ImageView moreButton;

    /** 新消息提示 */
    TextView newMessageText;

    /**
     * Shown by update() when the observer reports the network lost, hidden again by hideNoNet when
     * it returns.
     */
    private RelativeLayout noNetLayout;

    /**
     * Kept so unregisterLocalReceiver can remove it; set to null afterwards so a second call does
     * nothing.
     */
    private MessageReceiver receiver;

    MeetingService meetingService;

    /**
     * First and last visible list positions from the latest scroll callback, and the pair from the
     * callback before it; updateVisibleRange compares the two pairs to tell the scroll direction.
     */
    private int firstVisible;

    private int prevFirstVisible;

    private int lastVisible;

    private int prevLastVisible;

    boolean initialLoad = true;

    /** 会话 id */
    long conversionId = -1L;

    /** 是否搜索模式 */
    boolean isSearchMode = false;

    /** 搜索到的位置 */
    int searchPosition = 0;

    /** 消息列表 */
    List<ChatMessage> messages = new ArrayList<>();

    /** 等待加入列表的消息 */
    private List<ChatMessage> pendingMessages = new ArrayList<>();

    /** 是否群组 */
    boolean isGroup = false;

    /**
     * Main-thread handler for short UI delays: the send-button refresh in scheduleSendRefresh and
     * the 60 s hide of the @ tip.
     */
    private Handler uiHandler = new Handler();

    /** 是否第一次加载 */
    boolean isFirstLoad = true;

    /**
     * When true, each buffer flush scrolls to the bottom; when false, only a batch containing the
     * user's own message scrolls and other messages are counted into the unread badge.
     */
    boolean autoScroll = true;

    /**
     * New-message badge count; addUnreadCount raises it and clearNewMessageTip resets it to 0,
     * both passing it to the adapter.
     */
    public int unreadCount = 0;

    boolean pendingRefresh = false;

    /**
     * The what value of the buffer-flush message.
     */
    private final int msgFlushPending = 16777489;

    private final int scrollArg = 1;

    private final int noScrollArg = 0;

    private final int refreshDelay = 1000;

    /**
     * Horizontal distance in pixels that onFling compares the swipe against.
     */
    private int flingThreshold = 110;

    /**
     * Fed only from onTouch on the input box, which forwards every event it receives.
     */
    private GestureDetector gestureDetector = new GestureDetector(this);

    /**
     * Recording state machine: startRecording moves to RECORDING, stopRecording moves to COMPLETE
     * when long enough or back to RESET, and onDestroy always ends at RESET.
     */
    int recordState = AudioRecorder.RECORD_STATUS_RESET;

    /** 录音时间 */
    float recordSeconds = 0.0F;

    /**
     * Latest recording amplitude; updateRecordAnimation maps it to a frame, and stopping a
     * recording resets it to 0.
     */
    double audioAmplitude = 0.0;

    /**
     * Title as passed in the intent; refreshTitle falls back to it whenever the contact has no
     * remark.
     */
    private String originalName = "";

    float touchDownY = 0.0F;

    float touchLastY = 0.0F;

    float touchMoveY = 0.0F;

    float touchDistance = 0.0F;

    /** 是否取消录音 */
    boolean recordCanceled = false;

    /**
     * Filled from the contact record just before the friend verification dialog opens.
     */
    String friendKxId = "";

    /**
     * Value returned when readIntentExtras loads the chat or group memory cache for this
     * conversation.
     */
    int cacheCount = 0;

    boolean userTypeAllowed = false;

    /**
     * Carries the buffer flush, delayed scroll, delayed reload and re-posted status messages;
     * onPause removes any queued what 1000111 message.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new FireReadTimerHandler(this);

    /**
     * When true, initData schedules delayedReloadRunnable after 200 ms and onDestroy removes that
     * callback again.
     */
    private boolean deferredReload = false;

    private final int actionDelay = 500;

    int actionCount = 0;

    Runnable delayedReloadRunnable = new DelayedReloadRunnable(this);

    private KeyBoardListenerRelativeLayout.OnSoftKeyboardListener softKeyboardListener =
            new KeyboardVisibilityListener(this);

    boolean isPaused = false;

    /**
     * Set in onDestroy right after super; onWindowFocusChanged checks it so focus loss during
     * teardown is ignored.
     */
    private boolean isDestroyed = false;

    @SuppressLint("HandlerLeak")
    private Handler atHandler = new AtHandler(this);

    boolean reloadPending = false;

    private Runnable recordRunnable = new RecordTimerTask(this);

    Handler recordingHandler = new RecordingHandler(this);

    /** 每页加载的消息数 */
    static final int PAGE_SIZE = 20;

    /** 距列表末尾多少条时加载更多，0 表示不加载 */
    public static int loadMoreThreshold = 0;

    public static boolean isSelectContactOpen = false;

    boolean isKeyboardShown = false;

    boolean isScrolling = false;

    float downX = 0.0F;

    float upX = 0.0F;

    /** 离开会话后经过的阅后即焚秒数 */
    int fireElapsed = 0;

    @Override
    public void loge(String msg) {
        // Every log line goes to the "chatlog" tag with this class as prefix, so one filter shows
        // all chat flow.
        Logger.e("chatlog", "[MessageDetailActivity]:" + msg);
    }

    @Override
    protected void initData() {
        initCommon();
        startLoadTask();
        registerListeners();
        addReceiveActions();
        registerLocalReceiver();
        userTypeAllowed = UserSession.getInstance().isOperationUser();
        meetingService = new MeetingService(GroupManager.getInstance());
        // Only a deferred reload posts delayedReloadRunnable, 200 ms later on the fire-read
        // handler.
        if (deferredReload) {
            handler.postDelayed(delayedReloadRunnable, 200L);
        }
    }

    /** 删除消息 */
    public void removeMessageAt(int position) {
        // A null list or out-of-range position makes the call a no-op, e.g. position 5 on a 5-item
        // list.
        if (messages == null || position < 0 || position >= messages.size()) {
            return;
        }
        ChatMessage message = messages.get(position);

        // The same object, compared by identity, is also taken out of pendingMessages so the next
        // flush cannot add it back.
        if (message != null && pendingMessages != null) {
            int size = pendingMessages.size();
            for (int i = 0; i < size; i++) {
                if (pendingMessages.get(i) == message) {
                    pendingMessages.remove(message);
                    break;
                }
            }
        }
        messages.remove(message);
        if (adapter != null) {
            adapter.updateMessages(messages);
        }
    }

    /**
     * 处理传输进度.
     */
    private void handleUploadProgress(WiMessage deliver) {
        // Only successful progress pushes (ret "0") reach the adapter; a failed one is dropped
        // silently.
        if (deliver == null || !deliver.getRet().equals("0")) {
            return;
        }
        ReceiveUploadProgress receiveUploadProgress = (ReceiveUploadProgress) deliver;

        Logger.d("chatlog", "进度打印-->" + receiveUploadProgress.getMsgID()
                + "--->" + receiveUploadProgress.getProgress());

        if (receiveUploadProgress == null || adapter == null) {
            return;
        }
        // The adapter matches rows by message id, so both id and progress are passed as strings.
        adapter.updateUploadProgress(
                receiveUploadProgress.getMsgID() + "",
                receiveUploadProgress.getProgress() + "");
    }

    /**
     * 显示@提示.
     *
     * @param atType 类型
     * @param validReceivers 被@的uaid，多个时逗号分隔
     */
    private void showAtTip(int atType, String validReceivers) {
        // The span colours part of each tip: type 1 colours one character (index 2 to 3), types 2
        // and 3 colour two (index 2 to 4).
        ForegroundColorSpan span = new ForegroundColorSpan(
                getResources().getColor(R.color.private_color));

        if (atType == 1) {
            tipsText.setText(R.string.onclick_lock);
            SpannableStringBuilder builder1 = new SpannableStringBuilder(tipsText.getText().toString());
            builder1.setSpan(span, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsText.setText(builder1);
        } else if (atType == 2) {
            tipsText.setText(getResources().getString(
                    R.string.privateletteryout));
            SpannableStringBuilder builder = new SpannableStringBuilder(tipsText.getText().toString());
            builder.setSpan(span, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsText.setText(builder);
        } else if (atType == 3
                && UserManager.getInstance().getCurrentUid() == StringUtils.parseLong(validReceivers)) {
            tipsText.setText(getResources().getString(R.string.remindyou));
            SpannableStringBuilder builder = new SpannableStringBuilder(tipsText.getText().toString());
            builder.setSpan(span, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsText.setText(builder);
        }
    }

    /**
     * Only group messages with a nonzero @ type addressed to this conversation are handled;
     * single-chat messages are ignored.
     */
    private void handleAtMessage(ChatMessage atMessage) {
        if (atMessage == null) {
            return;
        }

        long conversationId = atMessage.getReceiverID();

        if (atMessage.isGroupMsg()) {
            int atType = atMessage.getMessageAtType();

            if (atType == 0 || conversationId != this.conversionId) {
                return;
            }
            String reciver = atMessage.getValidReceivers();
            showAtTip(atType, reciver);
            // Type 1 receivers are a comma list, e.g. "12,34"; the indicator shows only if the
            // current uid is one of them, while every other nonzero type shows it unconditionally.
            if (atType == 1) {// 个人
                String[] ids = reciver.split(",");
                for (String id : ids) {
                    if (UserManager.getInstance().getCurrentUid() == StringUtils.parseLong(id)) {
                        showAtIndicator();
                        break;
                    }
                }
            } else {// 全体
                showAtIndicator();
            }
            if (atMessage != null) {
                // Tapping the tip then jumps to this message through SearchResultClickListener.
                setAtClickTarget(atMessage.getMsgId());
            }
        }
    }

    /**
     * 用于显示 @ 提示.
     */
    private void showAtIndicator() {
        // An atIsShow of 1 means the indicator was already shown for this conversation, so it
        // appears at most once until the stored flag is rewritten.
        ConversationAt at = chatDataManager.getConversationAt(conversionId, isGroup);
        if (at != null && at.getAtIsShow() == 1) {
            return;
        }
        tipsLayout.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_left_in));
        tipsLayout.setVisibility(View.VISIBLE);
        // The tip hides itself after 60 s through HideAnimationRunnable, and the shown flag is
        // stored so a reopened screen does not animate it again.
        uiHandler.postDelayed(new HideAnimationRunnable(this), 60000L);
        chatDataManager.setConversationAtShown(conversionId, 1, isGroup);
    }

    /**
     * Looks up the incoming message id in KeyValueCache; a non-empty value names a local
     * placeholder, which is replaced in place and returns true so handleChatMessage does not add a
     * second copy.
     */
    private boolean replaceCachedMessage(ChatMessage chateMessage) {
        if (chateMessage == null) {
            return false;
        }
        String id = KeyValueCache.getInstance()
                .getValue(chateMessage.getMsgId());

        if (TextUtils.isEmpty(id)) {
            return false;
        }
        KeyValueCache.getInstance().removeValue(id);
        replacePendingMessage(id, chateMessage);
        adapter.updateMessages(messages);
        return true;
    }

    // id 为发送方 msgId
    private void replacePendingMessage(String id, ChatMessage chateMessage) {
        // Placeholders carry status -2, so an incoming message that is itself -2 is never used as
        // the replacement.
        if (TextUtils.isEmpty(id) || chateMessage == null
                || (chateMessage.getMsgStatus() == -2)) {
            return;
        }

        int z = messages.size();
        // Scans from the newest end and replaces only the first placeholder that matches the id
        // and is not a sent message.
        for (int index = z - 1; index >= 0; index--) {
            if (messages.get(index).getMsgStatus() == -2
                    && messages.get(index).getMsgId().equals(id)
                    && !messages.get(index).isSendMsg()) {
                messages.set(index, chateMessage);
                Logger.d("chatlog",
                        "找到了这个对象并替换:" + chateMessage.toString());
                break;
            }
        }
    }

    /** 处理消息 */
    private void handleChatMessage(WiMessage deliver) {
        loge("chatMessage: success ---------------------------- ");
        // Ret "0" is success; 803 and 804 skip the error dialog and only drop the cache entry, and
        // any other code is shown through ServerErrorCodeManager.
        if (deliver.getRet().equals("0")) {
            final ChatMessage message = (ChatMessage) deliver;
            loge("chatMessage:" + message.toString());
            // 替换最后发出去的消息
            if (replaceCachedMessage(message)) {
                return;
            }
            if (isForThisConversation(message)) {
                // The message is marked read (status 1) in the database only while this screen is
                // on top and the message is not a placeholder (-2) or -1.
                if (AppUtils.isActivityOnTop(this, MessageDetailActivity.class.getName())
                        && message.getMsgStatus() != -2
                        && message.getMsgStatus() != -1) {
                    chatDataManager.setMessageStatus(message.getMsgId(), 1);
                }

                // Locked because sendMessage can add to the same buffer from a SendTextTask
                // background thread.
                synchronized (pendingMessages) {
                    pendingMessages.add(message);
                }
                handleAtMessage(message);
                // A flush is queued only if none is pending, so several messages arriving together
                // are merged in one list update.
                if (!handler.hasMessages(msgFlushPending)) {
                    handler.obtainMessage(msgFlushPending, 0, 0).sendToTarget();
                }

            } else {
                // 发通知铃声
                loge("给通知铃声");
                // Messages for other conversations raise a notification instead of entering this
                // list.
                NotificationController.getInstance(App.getAppContext()).notifyMessage(deliver);
            }
        } else if (!deliver.getRet().equals("803")
                && !deliver.getRet().equals("804")) {
            ServerErrorCodeManager.showServerErrorCode(deliver.getRet());
        } else {
            String id = KeyValueCache.getInstance().getValue(deliver.getMsgID());
            if ((!TextUtils.isEmpty(id) && (id.equals(deliver.getMsgID())))) {
                KeyValueCache.getInstance().removeValue(deliver.getMsgID());
            }
        }
    }

    /** 处理批量消息 */
    private void handleChatMessageList(WiMessage deliver) {
        // Each message is routed like a single push, but only one flush is queued after the whole
        // list has been sorted.
        if (deliver.getRet().equals("0")) {
            final ChatMessageList chatMessageList = (ChatMessageList) deliver;
            if (chatMessageList != null
                    && chatMessageList.getChatMessageList().size() >= 1) {
                for (ChatMessage message : chatMessageList.getChatMessageList()) {
                    if (isForThisConversation(message)) {
                        if (AppUtils.isActivityOnTop(this, MessageDetailActivity.class.getName())
                                && message.getMsgStatus() != -2
                                && message.getMsgStatus() != -1) {
                            chatDataManager.setMessageStatus(message.getMsgId(), 1);
                        }

                        synchronized (pendingMessages) {
                            pendingMessages.add(message);
                        }
                        handleAtMessage(message);
                    } else {
                        // The notification is raised once per foreign message and receives the
                        // whole list message, not the single item.
                        loge("批量消息中给通知铃声");
                        // 发通知铃声
                        NotificationController.getInstance(App.getAppContext()).notifyMessage(
                                deliver);
                    }
                }

                if (!handler.hasMessages(msgFlushPending)) {
                    handler.obtainMessage(msgFlushPending, 0, 0)
                            .sendToTarget();
                }
            }
        } else {
            ServerErrorCodeManager.showServerErrorCode(deliver.getRet());
        }
    }

    /**
     * Works out the conversation key: the receiver id for group messages and the sender id for
     * single messages, e.g. a group message to 500 or a single message from 500 both match
     * conversation 500 of the same kind.
     */
    private boolean isForThisConversation(ChatMessage message) {
        if (message == null) {
            return false;
        }
        long conversationId = 0;
        if (message.isGroupMsg()) {
            conversationId = message.getReceiverID();
        } else {
            conversationId = message.getSenderID();
        }

        // Content type 3 is the one updateRedEnvelopeStatus parses as a red envelope; for these an
        // own sent message matches on receiver id alone, without comparing the group flag.
        if (message.getMessageContentType() == 3) {
            if (message.isSendMsg()) {
                conversationId = message.getReceiverID();

                if (this.conversionId == conversationId) {
                    return true;
                }
            } else if (this.isGroup == message.isGroupMsg()
                    && this.conversionId == message.getSenderID()) {
                return true;
            }
        }

        return this.isGroup == message.isGroupMsg() && this.conversionId == conversationId;
    }

    /** 读取 Intent 参数 */
    @Override
    protected void readIntentExtras() {
        // Without extras the defaults stay: conversionId -1, single chat, no search; a present
        // bundle missing "conversionId" gives 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isGroup = bundle.getBoolean("isGroup", false);
            originalName = bundle.getString("conversName");
            titleName = originalName;
            conversionId = bundle.getLong("conversionId", 0L);
            readCount = bundle.getInt("readCount", 0);

            isSearchMode = bundle.getBoolean("isSearch", false);
            if (isSearchMode) {
                conversionIdSearch = bundle.getLong("rowId");
            }
        }
        loge("mConversationId :" + conversionId + "--是否群组-->" + isGroup);
        if (isGroup) {
            // Group members missing from memory trigger a server query, which also verifies the
            // group still exists.
            if (!MemoryCache.getInstance().hasGroupMembers(String.valueOf(conversionId))) {
                Logger.d("chatlog", "query group people detail!");
                queryConversationDetail();
            }
            refreshShowGroupName();

            // The cache is held here and released in onDestroy, so both calls must stay paired by
            // group flag.
            cacheCount = MemoryCache.getInstance().loadGroupCache(conversionId);
            MemoryCache.getInstance().holdGroupCache(conversionId);
        } else {
            // Single chats always check friendship; the id is narrowed to int for the request.
            requestConversationDetail((int) conversionId, false);
            cacheCount = MemoryCache.getInstance().loadChatCache(conversionId);
            MemoryCache.getInstance().holdChatCache(conversionId);
        }
    }

    /**
     * 查询会话所属对象的相关信息.
     */
    private void queryConversationDetail() {
        // Queries the server only when the group is absent from the local database.
        int conversationId = (int) this.conversionId;

        if (!isConversationExist()) {
            requestConversationDetail(conversationId, true);
        }
    }

    private void requestConversationDetail(int id, boolean group) {
        // Group queries go through QueryGroupRequest and single chats through a friend check; each
        // has its own callback that reports back to this activity.
        if (group) {
            HttpVolley.addRequest(new QueryGroupRequest(id, 2,
                    new MessageDetailGroupQueryCallback(this)).getRequest());
        } else {
            HttpVolley.addRequest(new CheckIsFriendVolleyRequest(
                    id, new FriendCheckCallback(this)).getRequest());
        }
    }

    /**
     * 隐藏键盘.
     */
    public void hideKeyboardFor(Activity ac, View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null || v == null) {
            return;
        }

        // Posted to the main handler, so this may be called from any thread; missing service or
        // null view makes it return early.
        App.mainHandler.post(new HideKeyboardRunnable(this, imm, v));
    }

    /**
     * 转发消息.
     */
    final void handleForwarding() {
        // Reads the forwarding flag from the intent extras each time; when false nothing is sent.
        isForwarding = getIntent()
                .getExtras().getBoolean("forwarding",
                false);

        if (isForwarding) {
            // The target id comes from the intent, defaulting to -1; sendContent itself builds the
            // outgoing message for this conversation from content and type.
            long id = getIntent().getLongExtra("conversionId", -1L);

            // A batch in forwardMessages takes precedence; a single pendingMessage is sent only
            // when no batch exists.
            if (AppState.getInstance().forwardMessages != null) {
                ArrayList<ChatMessageForNetwork> networks = new ArrayList<>();
                networks.addAll(AppState.getInstance().forwardMessages);

                // The shared list is copied before sending. Each copy is stored as pendingMessage
                // and given this conversation as receiver before it is sent.
                for (ChatMessageForNetwork chatMessageForNetwork : networks) {
                    ChatMessageForNetwork network = new ChatMessageForNetwork(chatMessageForNetwork);
                    AppState.getInstance().pendingMessage = network;
                    network.setReceiverID(id);
                    sendContent(network.getMessageContent(),
                            network.getMessageContentType(),
                            isGroup, "");
                }

                // The shared forwarding state is cleared after the loop so a later resume or load
                // cannot send the batch again.
                AppState.getInstance().forwardMessages = null;
                AppState.getInstance().pendingMessage = null;
                isForwarding = false;
                return;
            }
            if (AppState.getInstance().pendingMessage != null) {

                ChatMessageForNetwork chatMessageForNetwork = new ChatMessageForNetwork(
                        AppState.getInstance().pendingMessage);
                chatMessageForNetwork.setReceiverID(id);

                sendContent(chatMessageForNetwork.getMessageContent(),
                        chatMessageForNetwork.getMessageContentType(),
                        isGroup, "");

                AppState.getInstance().pendingMessage = null;
                isForwarding = false;
                // The single-message path also clears AppState.forwardPending, which the batch
                // path leaves untouched.
                AppState.forwardPending = false;
            }
        }
    }

    private void initCommon() {
        // Registers for network changes, which arrive in update(); all message notifications are
        // cancelled because the user is now in a chat.
        NetworkObservable.getInstance().registerObserver(this);
        NotificationController.getInstance(App.appContext).cancelAll();
        userKey = AppUtils.getSelfName();
        companyId = UserManager.getInstance().getCompanyId();
    }

    private void registerListeners() {
        // The model type is set before registering so bus deliveries reach handleMessage under
        // that type.
        setModelType(6);
        MessageBus.getDefault().register(this);
        ContactIconManager.getInstance().addListener(this);
    }

    /**
     * Returns true only for an EditText when the touch lies outside its window rectangle and
     * outside every listed input-area view; any other view or a touch inside returns false.
     */
    private boolean isTouchOutsideInput(View view, MotionEvent event) {
        boolean outside = false;
        if (view != null && view instanceof EditText) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = view.getHeight() + top;
            int right = view.getWidth() + left;
            if (!(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top)
                    || !(event.getY() < bottom)) {
                View[] views = {sendText, keyboardLayout, modeSwitchLayout, emojiPanel, toolView};
                for (int i = 0; i < views.length; i++) {
                    if (views[i] != null) {
                        views[i].getLocationInWindow(location);
                        int viewLeft = location[0];
                        int viewTop = location[1];
                        int viewBottom = view.getHeight() + viewTop;
                        int viewRight = view.getWidth() + viewLeft;
                        if (event.getX() > viewLeft && event.getX() < viewRight && event.getY() > viewTop
                                && event.getY() < viewBottom) {
                            return outside;
                        }
                    }
                }
                return true;
            }
        }
        return outside;
    }

    private void addReceiveActions() {
        // Numeric actions are matched as integers in handleBroadcastReceiver after
        // StringUtils.parseInt on the intent action.
        addReceiveAction(6659);
        addReceiveAction(5172);
        addReceiveAction(5136);
        addReceiveAction(10245);
        addReceiveAction(10243);
        addReceiveAction(10242);
        addReceiveAction(5891);
        addReceiveAction(5890);
        addReceiveAction(10244);
        addReceiveAction("com.melmetec.tchat.operation.group.invite.success.broadcast");
        // Sent after the actions are registered.
        ActivityNavigator.sendBroadcast(this, "com.melmetec.tchat.msg.broadCast.login.first");
    }

    private void registerLocalReceiver() {
        // The receiver is kept in a field so onDestroy can unregister it through
        // unregisterLocalReceiver.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        receiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melmetec.tchat.update.group.name");
        filter.addAction("com.melmetec.tchat.msg.broadCast");
        filter.addAction("com.melmetec.tchat.deleteconversion.broadCast");
        filter.addAction("com.melmetec.tchat.send.image.broadCast");
        filter.addAction("com.melmetec.tchat.send.file.broadCast");
        filter.addAction("com.melmetec.thcat.update.fire.img.broadcast");
        filter.addAction("com.melmetec.thcat.update.group.nick.broadcast");
        filter.addAction("action_broadtcast_delete_user");
        filter.addAction("action_broadtcast_add_user");
        filter.addAction("com.melmetec.tchat.modifyGroupName.broadCast");
        filter.addAction("com.melmetec.tchat.ykupdateremarksuccess.broadCast");
        filter.addAction("com.melmetec.tchat.clear_message.broadCast");
        manager.registerReceiver(receiver, filter);
    }

    private void handleAddUserBroadcast(Intent intent) {
        logd("[handleAddUserBroadcast] -- isGroup : " + isGroup + ", mCompanyId : " + companyId
                + ", mConversationId: " + conversionId + ", titleName : " + titleName);
        // Broadcasts for another company, or without a cpyId (-1), are ignored.
        int cpyId = intent.getIntExtra("cpyId", -1);
        if (cpyId != companyId) {
            return;
        }
        long[] addUsers = intent.getLongArrayExtra("add_users");
        if (addUsers == null || addUsers.length == 0) {
            return;
        }
        // In a single chat only the peer being added matters; any other uaid is ignored.
        if (!isGroup) {
            for (long uaid : addUsers) {
                if (uaid == conversionId) {
                    refreshContactIcon(cpyId, uaid);
                    return;
                }
            }
            return;
        }
        // In a group the first added user who is also a stored member triggers one icon refresh,
        // then the method returns.
        ArrayList<QueryGroupResult.UserInfor> members = WiDbHelperMgr.getInstance().getGroupDao()
                .getGroupUsers(StringUtils.toGroupId(conversionId));
        for (long uaid : addUsers) {
            for (QueryGroupResult.UserInfor member : members) {
                if (uaid == member.getUAId()) {
                    refreshContactIcon(cpyId, uaid);
                    return;
                }
            }
        }
    }

    private void refreshContactIcon(int cpyId, long uaid) {
        // Icons are refreshed only while this instance is the top activity.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null && activity.equals(this)) {
            int iconId = WiDbHelperMgr.getInstance().getContactDao().getContactIconId(cpyId, uaid);
            // The cached icon is cleared and the uaid removed from the adapter's set so the row
            // reloads it; pendingIconId lets onIconFileLoaded refresh the list once the download
            // finishes.
            ContactIconManager.getInstance().clearIcon(uaid, iconId);
            if (adapter != null) {
                adapter.iconUaids.remove(Long.valueOf(uaid));
                logd(" dev remove uaid  " + uaid);
                ContactIconManager.getInstance().requestIcon(uaid, iconId);
                pendingIconId = iconId;
            }
        }
    }

    private void handleDelUsersBroadcast(Intent intent) {
        logd("[handleDelUsersBroadcast] -- isGroup : " + isGroup + ", mCompanyId : " + companyId
                + ", mConversationId: " + conversionId + ", titleName : " + titleName);
        // Only single chats react; for groups member changes arrive through other actions.
        if (isGroup) {
            return;
        }
        int delCompanyId = intent.getIntExtra("cpyId", -1);
        logd("[handleDelUsersBroadcast] -- delCompanyId : " + delCompanyId);
        if (delCompanyId != companyId) {
            return;
        }
        long[] delUsers = intent.getLongArrayExtra("del_users");
        if (delUsers == null) {
            return;
        }
        for (long uaid : delUsers) {
            logd("[handleDelUsersBroadcast] -- delUaid : " + uaid);
            // If the deleted user is the peer, a tip is shown when this screen is on top;
            // otherwise the activity is finished without a message.
            if (uaid == conversionId) {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                if (activity != null && activity.equals(this)) {
                    String notice = titleName + " 已经被公司删除!";
                    GroupManager.getInstance().showTip(notice);
                    return;
                }
                ActivityStack.getInstance().finishActivity(this);
                return;
            }
        }
    }

    /** 初始化视图 */
    @Override
    protected void initViews() {
        noNetLayout = (RelativeLayout) findViewById(R.id.rNoNet);
        callButton = (ImageView) findViewById(R.id.callPhone);
        listView = (ListView) findViewById(R.id.lvMessageDetail);
        readCountLayout = (RelativeLayout) findViewById(R.id.readCount);
        readCountText = (TextView) findViewById(R.id.readMsgCount);
        pullDownListView = (PullDownListView) findViewById(R.id.sreach_list);
        pullDownListView.setRefreshListioner(this);

        // The list found by id is replaced by the PullDownListView's inner list, which is the one
        // every later call uses.
        listView = pullDownListView.listView;

        listView.setOnTouchListener(new ListTouchListener(this));

        moreButton = (ImageView) findViewById(R.id.more);
        tipsLayout = (RelativeLayout) findViewById(R.id.messageTips);
        tipsText = (TextView) findViewById(R.id.mTips);
        recordButton = (Button) findViewById(R.id.downRecoding);
        recordingIcon = (ImageView) findViewById(R.id.recoding);

        keyboardLayout = (KeyBoardListenerRelativeLayout) findViewById(R.id.reMessageguwen);
        keyboardLayout.setOnSoftKeyboardListener(softKeyboardListener);
        toolsLayout = (RelativeLayout) findViewById(R.id.mTools);
        moreLayout = (RelativeLayout) findViewById(R.id.rmore);
        emojiToolsLayout = (RelativeLayout) findViewById(R.id.rbqtools);
        modeSwitchLayout = (RelativeLayout) findViewById(R.id.rmodeSwitchtools);
        modeSwitchText = (TextView) findViewById(R.id.modeSwitchtools);
        inputBar = (RelativeLayout) findViewById(R.id.rly);
        bottomLayout = (InterceptTouchRelativeLayout) findViewById(R.id.rl_bottom);
        cancelText = (TextView) findViewById(R.id.mCancel);
        inputEditText = (ChatEditText) findViewById(R.id.et_sendmessage);
        inputEditText.setTextChangedCallback();

        // The same 4096 limit is enforced again in sendTextMessage.
        setMaxLength(inputEditText, 4096);
        inputEditText.setEditextCallback(new InputLimitListener(this));
        backButton = (Button) findViewById(R.id.messageBack);

        toolView = (VMessageToolView) findViewById(R.id.rtools);
        if (toolView != null) {
            toolView.setGroup(isGroup);
        }
        editButton = (ImageView) findViewById(R.id.eidtMessage);

        // 发送按钮
        sendText = (TextView) findViewById(R.id.iv_sending);

        titleText = (TextView) findViewById(R.id.detailtag);

        emojiPanel = (RelativeLayout) findViewById(R.id.rbq);

        faceLayout = (VFaceLayout) findViewById(R.id.face_layout);

        // Created only once, so a second initViews call keeps the same parser and the face layout
        // binding.
        if (smileyParser == null) {
            smileyParser = new SmileyManager(this);
            faceLayout.setSmileyParser(smileyParser);
        }

        newMessageText = (TextView) findViewById(R.id.new_message);

        // Groups get their own icon, a 70 dp right margin for the edit button, and no input-mode
        // switch.
        if (isGroup) {
            editButton.setBackgroundResource(R.drawable.chat_icon_groupchat);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = AppUtils.dipToPixels(this, 70.0F);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            editButton.setLayoutParams(layoutParams);

            modeSwitchLayout.setVisibility(View.GONE);
        }
        // 注册监听
        initListeners();

        // 初始消息输入栏状态
        int state = AppPreferences.getInputState(conversionId);
        Logger.d("chatlog", "get status:" + state);
        setState(state);

        applyInputMode(state);

        String draftText = AppPreferences.getDraft(conversionId);

        // A saved draft is restored with at most three lines and turns on the highlighted send
        // style.
        if (!TextUtils.isEmpty(draftText)) {
            inputEditText.setText(draftText);
            inputEditText.setMaxLines(3);
            setSendEnabledStyle();
        }

        // The banner appears only above 15 unread, e.g. 20 gives "20" followed by the
        // count_new_message string.
        if (readCount > 15) {
            String messageCount = readCount
                    + getResources().getString(
                            R.string.count_new_message);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources()
                    .getColor(R.color.red));

            SpannableStringBuilder builder = new SpannableStringBuilder(
                    messageCount);
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            readCountText.setText(builder);
            readCountText.setText(messageCount);
            readCountLayout.setVisibility(View.VISIBLE);
        } else {
            readCountLayout.setVisibility(View.GONE);
        }
        inputEditText.setEditTextActionCallback(this);
        loadAtState();
    }

    public int getGroupMemberCount() {
        // Member count from the local group table; a null result counts as 0.
        ArrayList<QueryGroupResult.UserInfor> members = WiDbHelperMgr.getInstance().getGroupDao()
                .getGroupUsers(StringUtils.toGroupId(conversionId));
        int count = 0;
        if (members != null) {
            count = members.size();
        }
        return count;
    }

    /**
     * 恢复 @ 提示.
     */
    private void loadAtState() {
        // Restores the stored @ state; without a stored value nothing is shown.
        Integer type = -1;
        String atValues = null;
        ConversationAt at = chatDataManager.getConversationAt(conversionId, isGroup);
        if (at != null) {
            type = at.getAtType();
            atValues = at.getAtValue();
        }
        if (atValues == null) {
            return;
        }

        showAtTip(type.intValue(), atValues);

        // Same rules as handleAtMessage: type 1 requires the current uid in the comma list, type 2
        // always shows, type 3 requires an exact single-uid match.
        if (type.intValue() == 1) {
            String[] ids = atValues.split(",");
            for (String id : ids) {
                if (UserManager.getInstance().getCurrentUid() == StringUtils.parseLong(id)) {
                    showAtIndicator();
                    break;
                }
            }
        } else if (type.intValue() == 2) {
            showAtIndicator();
        } else if (type.intValue() == 3
                && UserManager.getInstance().getCurrentUid() == StringUtils.parseLong(atValues)) {
            showAtIndicator();
        }
    }

    /** 设置文字发送样式 */
    private void setSendEnabledStyle() {
        // Highlights the send button and schedules the view switch with highlight true.
        sendText.setBackgroundResource(R.drawable.msg_btn_sel);
        sendText.setTextColor(getResources().getColor(R.color.white));
        scheduleSendRefresh(true);
    }

    /** 隐藏提醒数量 */
    public void hideReadCount() {
        // Also clears the static readCount so the banner is not rebuilt from it.
        if (readCountLayout != null) {
            readCountLayout.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_right_out));
            readCountLayout.setVisibility(View.GONE);
            readCount = 0;
        }
    }

    public void sendImages(ArrayList<String> urls) {
        // Images are sent one at a time by SendBatchThread, which waits for each send task to
        // finish.
        new SendBatchThread(urls, isGroup).start();
    }

    private void scheduleSendRefresh(boolean highlight) {
        // The refresh runs 50 ms later on uiHandler through ViewSwitchRunnable, with the highlight
        // flag passed in.
        uiHandler.postDelayed(new ViewSwitchRunnable(this, highlight), 50L);
    }

    private void setMaxLength(LimitedEditext edtext, int lenght) {
        if (edtext != null) {
            edtext.setEditextMaxLength(lenght);
        }
    }

    /**
     * Replaces the messages reference with the first page from the database, so refreshAdapter
     * must hand the new list to the adapter; exceptions are only printed.
     */
    final void loadMessages() {
        try {
            messages = chatDataManager.getMessagesByPage(companyId, conversionId,
                    PAGE_SIZE, 0, isGroup);
            // isFirstLoad is cleared only when the page is non-empty, so an empty conversation
            // still counts as a first load.
            if (messages != null && messages.size() > 0 && isFirstLoad) {
                isFirstLoad = false;
            }
            refreshAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLoadTask() {
        try {
            new MessageLoadTask(this).execute(new Void[0]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 刷新消息适配器.
     */
    public final void refreshAdapter() {
        // Needs both the message list and the smiley parser from initViews, otherwise it returns
        // without creating the adapter.
        if (messages == null || smileyParser == null) {
            return;
        }

        ensureAdapter();
        adapter.setNewMessageListener(this);
        if (listView != null) {
            adapter.setMessages(messages);
            listView.setAdapter(adapter);

            // Search mode jumps once to searchPosition and is then switched off; otherwise the
            // list jumps to its last item.
            if (isSearchMode) {
                listView.setSelection(searchPosition);
                isSearchMode = false;
            } else {
                listView.setSelection(adapter.getCount());
            }
            listView.postInvalidate();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only focus loss matters, and not after onDestroy has started.
        if (!isDestroyed && !hasFocus) {
            checkFocusLost();
        }
    }

    private void checkFocusLost() {
        // Focus lost to this screen's own popups is ignored.
        if (PopupDialogManager.getInstance().isPopupShowing()
                || (adapter != null && adapter.isShowingPopup())) {
            return;
        }
        Logger.d("MessageDetailActivity", "onWindowFocusChanged  lost focus ");

        Activity ac = ActivityStack.getInstance().getTopActivity();

        if (ac != null) {
            Logger.d("MessageDetailActivity", "ac = " + ac + ", state = " + ac.isFinishing());
        }

        // Continues only when the top activity is a MessageDetailActivity that is not finishing.
        if (ac == null || !(ac instanceof MessageDetailActivity) || ac.isFinishing()) {
            return;
        }
        Logger.d("MessageDetailActivity", "onWindowFocusChanged refreshListItemView");

        // Resets the plaintext status of every message, then asks the adapter to redraw.
        resetPlaintextStatus();

        if (adapter != null) {
            adapter.requestRefresh();
        }
    }

    private void markMessagesRead() {
        new MessageMarkReadTask(this).execute(new Void[0]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Messages are marked read on every resume, not only the first.
        markMessagesRead();
        encryptMsgSwitch = AppPreferences.isEncryptSwitchOn();
        // The listener is removed again in onPause.
        if (sensorManager != null && proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (TextUtils.isEmpty(phoneNumber) && !isGroup) {
            callButton.setEnabled(false);
        }

        // The adapter reports whether it needs a data-set notification after the pause.
        if (adapter != null && adapter.needsNotify()) {
            adapter.notifyDataSetChanged();
        }
    }

    private void resetPlaintextStatus() {
        // Only with the encryption switch on; every message is set to plaintext status 2, the same
        // value updateVisibleRange gives to rows scrolled away from.
        if (!encryptMsgSwitch || messages == null) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            messages.get(i).setPlaintextStatus(2);
        }
    }

    /**
     * 判断会话对象是否在数据库.
     */
    final boolean isConversationExist() {
        // Groups exist when the group is stored for the current company; single chats need a
        // stored contact whose isFriend is true.
        boolean rs = true;

        if (isGroup) {
            // Side effect: groupInformation is replaced with the latest lookup, null when not
            // found.
            groupInformation = WiDbHelperMgr.getInstance().getGroupDao()
                    .getGroupInCompany(UserManager.getInstance().getCompanyId(), (int) conversionId);

            if (groupInformation == null) {
                rs = false;
            }

        } else {
            ContactBaseInfor friend = WiDbHelperMgr.getInstance().getContactDao()
                    .getContact(companyId, conversionId);

            if (friend == null || !friend.isFriend()) {
                rs = false;
            }
        }

        logd("[isConversExist] -- isGroup : " + isGroup + ", mCompanyId: "
                + companyId + ", mConversationId: " + conversionId
                + ", isExist: " + rs);

        return rs;
    }

    final void refreshShowGroupName() {
        if (isGroup) {
            // Reads the nickname display setting for this group; single chats keep the field
            // unchanged.
            showGroupName = WiDbHelperMgr.getInstance().getGroupDao()
                    .isShowNickname(UserManager.getInstance().getCompanyId(),
                            StringUtils.toGroupId(conversionId));
            Logger.d("Test", "isShowGroupName = "
                    + showGroupName + ",mConversationId =  " + conversionId);
        }
    }

    private void refreshAllData() {
        // Starts a MessageRefreshTask, the same task loadNetworkData runs when the network
        // returns.
        new MessageRefreshTask(this).execute(new Void[0]);
    }

    @Override
    protected void onPause() {
        super.onPause();

        isPaused = true;
        // Overwrites this conversation's stored @ record on every pause.
        chatDataManager.updateConversationAt(conversionId, 0, "", "", 1, isGroup);
        if (adapter != null) {
            adapter.onPagePause();
        }
        AudioPlayerManager.getInstance().stop();
        // Queued what 1000111 messages are dropped so they do not fire while paused.
        if (handler.hasMessages(1000111)) {
            handler.removeMessages(1000111);
        }

        // Unregisters the proximity sensor registered in onResume.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Tells the main screen to recount unread messages.
        Intent intent = new Intent("com.melmetec.tchat.main.unread.broadCast");
        LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);

        // The draft and input mode are saved on every pause. They are restored in initViews by
        // conversation id.
        saveDraftAndState();
        // Trims memory, bitmap and image caches each pause to free memory while the chat is in the
        // background.
        clearCaches();
        Logger.d("chatlog", "MessageDetailActivity onPause");
    }

    /**
     * 清理聊天页使用的缓存.
     */
    private void clearCaches() {
        MemoryCache.getInstance().trim();
        BitmapLoader.getInstance().clear();
        ImageCacheManager.getInstance().clearCache();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through select-mode exit or handleBackPress; other keys reach no handling
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adapter != null && adapter.selectMode) {
                exitSelectMode();
            } else {
                handleBackPress();
            }
        }
        return false;
    }

    final void handleBackPress() {
        // Each back press closes one layer in order: select mode, tools panel, emoji panel, and
        // only then the screen, after stopping audio and telling the main screen.
        if (adapter != null && adapter.selectMode) {
            exitSelectMode();
        } else if (toolView.getVisibility() == View.VISIBLE) {
            toolView.setVisibility(View.GONE);

            ActivityNavigator.rotateMoreButton(false, moreButton);
        } else if (emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
        } else {
            if (adapter != null) {
                adapter.stopAllAudio();
            }

            ActivityNavigator.sendBroadcast(this, "com.melmetec.tchat.main.ui.broadCast");
            finish();
        }
    }

    private void unregisterLocalReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public boolean isDestroying() {
        return isDestroyed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Set first so focus callbacks during teardown are ignored.
        isDestroyed = true;

        loge("messageDetailActivity.java  ----- onDestroy-----------");

        userKey = "";

        unregisterLocalReceiver();

        MessageBus.getDefault().unRegister(this);

        ContactIconManager.getInstance().removeListener(this);

        if (deferredReload) {
            handler.removeCallbacks(delayedReloadRunnable);
        }

        NetworkObservable.getInstance().unregisterObserver(this);

        // A recording still running or on hold is stopped; the state is then reset whatever it
        // was.
        if (audioRecorder != null && (recordState == AudioRecorder.RECORD_STATUS_RECORDING
                || recordState == AudioRecorder.RECORD_STATUS_HOLD)) {
            audioRecorder.stop();
        }
        recordState = AudioRecorder.RECORD_STATUS_RESET;
        // The timer thread is interrupted so it does not keep running after the screen is gone.
        if (recordThread != null) {
            recordThread.interrupt();
            recordThread = null;
        }
        if (recordDialog != null && recordDialog.isShowing()) {
            recordDialog.dismiss();
            recordDialog = null;
        }

        // Burn-after-reading times are saved while messages are still loaded, before the caches
        // are cleared below.
        saveFireReadTimes();

        // Releases the cache held in readIntentExtras, by the same group flag.
        if (isGroup) {
            MemoryCache.getInstance().releaseGroupCache(conversionId);
        } else {
            MemoryCache.getInstance().releaseChatCache(conversionId);
        }

        // Clears the shared caches used by the chat page.
        WiCacheManagement.getInstance().clearValues();
        MemoryCache.getInstance().clear();
        KeyValueCache.getInstance().clear();
    }

    /**
     * 保存阅后即焚的阅读时间.
     */
    private void saveFireReadTimes() {
        if (messages == null || messages.size() <= 0) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            // Only encrypt method 4 messages are saved; an isFired of 3, set when the receiver
            // reports a zero countdown, stores a read time of 0.
            if (messages.get(i).getEncryptMethod() == 4) {

                int fireReadTime = messages.get(i)
                        .getFireReadTime();

                if (messages.get(i).getIsFired() == 3) {
                    fireReadTime = 0;
                }

                chatDataManager.setFireReadTime(messages.get(i).getRowId(),
                        fireReadTime);
            }
        }
    }

    /** 保存草稿信息 */
    private void saveDraftAndState() {
        if (inputEditText != null) {
            String draft = inputEditText.getText().toString();
            // An empty box stores "" so an older draft does not come back in initViews.
            if (!TextUtils.isEmpty(draft) && draft.length() >= 1) {
                AppPreferences.saveDraft(conversionId, draft);
            } else {
                AppPreferences.saveDraft(conversionId, "");
            }
        }
        AppPreferences.saveInputState(conversionId, getState());
    }

    final void exitSelectMode() {
        // Restores the header and bottom bar; the input bar is expanded only in mode 0, and the
        // adapter's selection is cleared before it redraws.
        backButton.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.INVISIBLE);
        if (isGroup) {
            editButton.setBackgroundResource(R.drawable.edit_user_group);
        } else {
            editButton.setBackgroundResource(R.drawable.more_click);
        }
        setOperationHidden(false);
        bottomLayout.setVisibility(View.VISIBLE);
        setInputBarExpanded(getState() == 0);
        toolView.setVisibility(View.GONE);
        toolsLayout.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setSelectMode(false);
            adapter.clearSelected();
            adapter.requestRefresh();
        }
    }

    /**
     * 设置编辑按钮背景.
     *
     * @param id 背景资源 id
     */
    public void setEditButtonBackground(int id) {
        if (editButton != null) {
            editButton.setBackgroundResource(id);
        }
    }

    static void dispatchRecordResult(MessageDetailActivity activity, Bundle bundle) {
        // Static entry point so helper classes can reach the private handler.
        activity.handleRecordResult(bundle);
    }

    private void handleRecordResult(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int result = bundle.getInt("record_state");
        String path = bundle.getString("record_path");
        String seconds = bundle.getString("record_time");

        // Only result 0 sends, as a voice message (type 2) with the duration string as extra.
        if (result == 0) {
            sendContent(path, 2, isGroup, seconds);
        }
    }

    /** 设置输入栏样式：展开或收起 */
    private void setInputBarExpanded(boolean expanded) {
        // Expanded means visible and 50 dp wide; collapsed means invisible and 15 dp wide.
        if (expanded) {
            inputBar.setVisibility(View.VISIBLE);
            setInputBarWidth(50);
        } else {
            inputBar.setVisibility(View.INVISIBLE);
            setInputBarWidth(15);
        }
    }

    /** 设置输入栏容器的宽度 */
    private void setInputBarWidth(int width) {
        // Fixed 60 dp height, placed right of the mode-switch layout and vertically centred.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                AppUtils.dpToPx(this, width),
                AppUtils.dpToPx(this, 60.0F));
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.rmodeSwitchtools);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputBar.setLayoutParams(layoutParams);
    }

    /** @ 提示的点击事件 */
    private void setAtClickTarget(String atMsgId) {
        tipsLayout.setOnClickListener(new SearchResultClickListener(this, atMsgId));
    }

    static void dispatchVisibleRange(MessageDetailActivity activity, int first, int count) {
        activity.updateVisibleRange(first, count);
    }

    private void updateVisibleRange(int first, int count) {
        // Does nothing unless the encryption switch is on.
        if (!encryptMsgSwitch) {
            return;
        }

        this.firstVisible = first;
        // The last visible position is first + count - 1, e.g. first 10 and count 5 give 14.
        this.lastVisible = first + count - 1;

        // Scrolling up (first position decreased): the row at first + count - 2 is reset from 1 to
        // 2, e.g. first 10, count 5 gives index 13.
        if (prevFirstVisible > firstVisible && prevFirstVisible > 0) {
            int index = first + count - 2;

            if (messages != null && messages.size() > index && messages.get(index)
                        .getPlaintextStatus() == 1) {
                messages.get(index).setPlaintextStatus(2);
            }
        } else if (prevLastVisible < lastVisible && prevLastVisible > 0) {
            int index = first - 2;
            if (messages != null && index < messages.size() && index >= 0
                    && messages.get(index).getPlaintextStatus() == 1) {
                messages.get(index).setPlaintextStatus(2);
            }
        }
        // The current range is stored for the next callback's comparison.
        prevFirstVisible = firstVisible;
        prevLastVisible = lastVisible;
    }

    final void onRecordReleased() {
        // A completed recording is stopped and sent only if it lasted at least one whole second,
        // e.g. 0.8 s truncates to 0 and is dropped; any other state goes through stopRecording.
        if (recordState == AudioRecorder.RECORD_STATUS_COMPLETE) {
            if (recordDialog != null && recordDialog.isShowing()) {
                recordDialog.dismiss();
                recordDialog = null;
            }
            if (audioRecorder != null) {
                audioRecorder.stop();
            }
            String path = "";
            if (audioRecorder != null) {
                path = audioRecorder.getFilePath();
            }
            if ((int) recordSeconds < 1) {
                Logger.d("chatlog", "time xiaoyu 1 no send!");
            } else {
                sendContent(path, 2, isGroup, "" + (int) recordSeconds);
                recordSeconds = 0.0F;
            }
        } else {
            stopRecording();
        }
    }

    @Override
    protected void initListeners() {
        // Restores the tap target of the @ tip from the stored message id.
        ConversationAt at = chatDataManager.getConversationAt(conversionId, isGroup);
        String atMsgId = null;
        if (at != null) {
            atMsgId = at.getAtMsgId();
        }
        if (!TextUtils.isEmpty(atMsgId)) {
            setAtClickTarget(atMsgId);
        }

        noNetLayout.setOnClickListener(new MessageOptionsClickListener(this));
        readCountLayout.setOnClickListener(new ReadCountClickListener(this));
        callButton.setOnClickListener(new SingleChatClickListener(this));
        inputBar.setOnClickListener(new InputModeClickListener(this));
        recordButton.setOnTouchListener(new RecordTouchListener(this));
        modeSwitchLayout.setOnClickListener(new ModeSwitchClickListener(this));

        // 文本编辑监听
        inputEditText.addTextChangedListener(new SendButtonTextWatcher());
        inputEditText.setOnTouchListener(this);

        listView.setOnScrollListener(new MessageListScrollListener(this));
        cancelText.setOnClickListener(new CancelClickListener(this));
        toolView.setOnButtonClickListener(new PlusMenuItemClickListener(this));
        inputEditText.addTextChangedListener(new InputTextWatcher(this));

        // 表情
        faceLayout.setOnFaceClickListener(new EmojiSelectListener(this));
        faceLayout.setDeleteListener(new EmojiBackspaceListener(this));

        emojiToolsLayout.setOnClickListener(new EmojiPanelToggleListener(this));
        moreLayout.setOnClickListener(new MorePanelToggleListener(this));
        newMessageText.setOnClickListener(new HidePanelClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        sendText.setOnClickListener(new SendClickListener(this));
        this.toolsLayout.setOnClickListener(new ToolsLayoutClickListener(this));
        editButton.setOnClickListener(new OpenMenuClickListener(this));
    }

    final void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    /**
     * 设置输入模式.
     *
     * @param inputMode 0、1、2 三种输入模式
     */
    private void applyInputMode(int inputMode) {
        // Mode 0 is plain text with a wide input bar; modes 1 and 2 collapse the bar, and mode 1
        // also highlights the send button; unknown values change nothing before saving.
        switch (inputMode) {
        case 0:
            modeSwitchText.setBackgroundResource(R.drawable.message_click);
            setState(0);
            scheduleSendRefresh(false);
            setInputBarExpanded(true);
            recordingIcon.setBackgroundResource(R.drawable.ly_click);
            inputEditText.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.GONE);
            emojiToolsLayout.setVisibility(View.VISIBLE);
            break;
        case 1:
            modeSwitchText.setBackgroundResource(R.drawable.lock_click);
            setState(1);
            sendText.setBackgroundResource(R.drawable.msg_btn_sel);
            sendText.setTextColor(getResources().getColor(
                    R.color.white));
            scheduleSendRefresh(true);
            toolView.setVisibility(View.GONE);
            setInputBarExpanded(false);
            inputEditText.setVisibility(View.VISIBLE);
            emojiToolsLayout.setVisibility(View.VISIBLE);
            break;
        case 2:
            modeSwitchText.setBackgroundResource(R.drawable.fire_click);
            setState(2);
            scheduleSendRefresh(false);
            setInputBarExpanded(false);
            inputEditText.setVisibility(View.VISIBLE);
            emojiToolsLayout.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }

        // Existing text always keeps the send button highlighted whatever the mode.
        if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
            setSendEnabledStyle();
        }

        // The resulting state is stored for this conversation, so initViews restores it next time.
        AppPreferences.saveInputState(conversionId, getState());
    }

    final void toggleFireMode() {
        // Flips only between 0 and 2; in mode 1 the state stays unchanged but the common view
        // updates below still run.
        if (getState() == 0) {
            setState(2);
            modeSwitchText.setBackgroundResource(R.drawable.fire_click);
            scheduleSendRefresh(false);
            setInputBarExpanded(false);
        } else if (getState() == 2) {
            setState(0);
            modeSwitchText.setBackgroundResource(R.drawable.message_click);
            scheduleSendRefresh(false);
            setInputBarExpanded(true);
        }
        recordingIcon.setBackgroundResource(R.drawable.ly_click);
        inputEditText.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.GONE);
        emojiToolsLayout.setVisibility(View.VISIBLE);
        // Fire mode (2) hides the tool view contents through setShowState(false).
        updateToolsState();

        if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
            setSendEnabledStyle();
        }
        AppPreferences.saveInputState(conversionId, getState());
    }

    /** 更新 tools 状态 */
    final void updateToolsState() {
        if (getState() == 2) {
            toolView.setShowState(false);
        } else {
            toolView.setShowState(true);
        }
    }

    /**
     * 转到文字模式.
     */
    public void showNormalMode() {
        // Switches to mode 0 without saving; onPause stores it with the draft.
        setState(0);
        scheduleSendRefresh(false);
        setInputBarExpanded(true);
        recordingIcon.setBackgroundResource(R.drawable.ly_click);
        inputEditText.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.GONE);
        emojiToolsLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
            setSendEnabledStyle();
        }
    }

    static void dispatchMoreAction(MessageDetailActivity activity, boolean edit) {
        activity.handleMoreAction(edit);
    }

    /**
     * 处理 more 事件.
     * @param edit 是否处于选择模式
     */
    private void handleMoreAction(boolean edit) {
        // Any menu action hides the unread banner.
        if (readCountLayout != null) {
            readCountLayout.setVisibility(View.GONE);
            readCount = 0;
        }
        if (edit) {
            // In select mode the button deletes the checked messages after confirmation, or shows
            // a toast when none is checked.
            if (adapter != null && adapter.selectMode) {
                if (adapter.getSelectedMessages().size() > 0) {
                    // 批量删除
                    PopupDialogManager.getInstance().showConfirmDialog(this,
                            editButton,
                            getString(R.string.del_tip), getString(R.string.ok),
                            getString(R.string.cancel), new DeleteConfirmListener(this));
                } else {
                    PopupDialogManager.getInstance().showToast((Context) this, "您还未勾选任何信息!");
                }
            }
        } else {
            // Outside select mode it opens group info or chat info, passing conversationId and the
            // current title.
            Bundle bundle = new Bundle();
            bundle.putLong("conversionId", conversionId);
            bundle.putString("conversName", titleName);
            if (isGroup) {
                // 群信息
                bundle.putBoolean("isGroup", isGroup);

                ActivityNavigator.startActivity(this,
                        GroupInfoActivity.class, bundle, false);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            } else {
                // 聊天信息
                ActivityNavigator.startActivity(this,
                        MessageInfoActivity.class, bundle, false);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        }
    }

    /**
     * 停止录音.
     */
    final void stopRecording() {
        // Acts only while recording or on hold; audioRecorder is set by startRecording before
        // either state is entered.
        if (recordState == AudioRecorder.RECORD_STATUS_RECORDING
                || recordState == AudioRecorder.RECORD_STATUS_HOLD) {
            if (recordDialog != null && recordDialog.isShowing()) {
                recordDialog.dismiss();
                recordDialog = null;
            }
            audioRecorder.stop();

            // Shorter than MIN_RECORD_TIME resets without sending, and only a recording (not a
            // held one) shows the too-short toast.
            if (recordSeconds < AudioRecorder.MIN_RECORD_TIME) {
                if (recordState == AudioRecorder.RECORD_STATUS_RECORDING) {
                    showRecordTooShort();
                }
                recordState = AudioRecorder.RECORD_STATUS_RESET;
            } else {
                recordState = AudioRecorder.RECORD_STATUS_COMPLETE;
                // A long enough recording becomes COMPLETE and is sent as type 2 with the whole
                // seconds, e.g. 3.7 s sends "3".
                sendContent(audioRecorder.getFilePath(), 2, isGroup, ""
                         + (int) recordSeconds);
            }
            audioAmplitude = 0.0;
        }
    }

    /**
     * 开始录音.
     */
    final void startRecording() {
        // A new AudioRecorder is made for each recording; the guard prevents starting twice.
        if (recordState != AudioRecorder.RECORD_STATUS_RECORDING) {
            audioRecorder = new AudioRecorder();
            recordState = AudioRecorder.RECORD_STATUS_RECORDING;
            showRecordDialog();
            audioRecorder.start();
            startRecordThread();
        }
    }

    /**
     * 启动录音计时线程.
     */
    private void startRecordThread() {
        recordThread = new Thread(recordRunnable);
        recordThread.start();
    }

    /**
     * 录音时长太短.
     */
    public void showRecordTooShort() {
        PopupDialogManager.getInstance().showToast((Context) this, "时间太短   录音失败!");
    }

    /**
     * 更新声音波形动画.
     */
    public void updateRecordAnimation() {
        // Picks a frame by amplitude band, e.g. 1000 lies in 800 to 1600 and shows frame 04.
        if (audioAmplitude < 200.0D) {
            recordAnimImage
                    .setImageResource(R.drawable.record_animate_01);
        } else if (audioAmplitude > 200.0D && audioAmplitude < 400.0D) {
            recordAnimImage
                    .setImageResource(R.drawable.record_animate_02);
        } else if (audioAmplitude > 400.0D && audioAmplitude < 800.0D) {
            recordAnimImage
                    .setImageResource(R.drawable.record_animate_03);
        } else if (audioAmplitude > 800.0D && audioAmplitude < 1600.0D) {
            recordAnimImage
                    .setImageResource(R.drawable.record_animate_04);
        } else if (audioAmplitude > 1600.0D && audioAmplitude < 3200.0D) {
            recordAnimImage
                    .setImageResource(R.drawable.record_animate_05);
        } else if (audioAmplitude > 3200.0D && audioAmplitude < 5000.0D) {
            recordAnimImage
                    .setImageResource(R.drawable.record_animate_06);
        } else if (audioAmplitude > 5000.0D && audioAmplitude < 7000.0D) {
            recordAnimImage
                    .setImageResource(R.drawable.record_animate_07);
        } else if (audioAmplitude > 7000.0D && audioAmplitude < 10000.0D) {
            recordAnimImage
                    .setImageResource(R.drawable.record_animate_08);
        } else if (audioAmplitude > 10000.0D && audioAmplitude < 14000.0D) {
            recordAnimImage
                    .setImageResource(R.drawable.record_animate_09);
        } else if (audioAmplitude > 14000.0D && audioAmplitude < 17000.0D) {
            recordAnimImage
                    .setImageResource(R.drawable.record_animate_12);
        } else if (audioAmplitude > 17000.0D && audioAmplitude < 20000.0D) {
            recordAnimImage
                    .setImageResource(R.drawable.record_animate_13);
        } else if (audioAmplitude > 20000.0D && audioAmplitude < 24000.0D) {
            recordAnimImage
                    .setImageResource(R.drawable.record_animate_14);
        } else if (audioAmplitude > 24000.0D && audioAmplitude < 28000.0D) {
            recordAnimImage
                    .setImageResource(R.drawable.record_animate_15);
        }
    }

    /**
     * 显示录音对话框.
     */
    private void showRecordDialog() {
        // A non-cancelable full-screen dialog; its ok area ends the recording through
        // RecordReleaseClickListener and its cancel area through CancelRecordClickListener.
        recordDialog = new Dialog(this, R.style.Dialog_Fullscreen);
        recordDialog.setContentView(R.layout.talk_layout);
        recordAnimImage = (ImageButton) recordDialog
                .findViewById(R.id.talk_log);
        recordTimeText = (TextView) recordDialog
                .findViewById(R.id.recodingTime);
        recordStatusText = (TextView) recordDialog
                .findViewById(R.id.recodingStatus);
        recordCancelLayout = (RelativeLayout) recordDialog.findViewById(R.id.rCalcel);
        recordOkLayout = (RelativeLayout) recordDialog.findViewById(R.id.rOk);
        recordDialog.show();
        recordDialog.setCancelable(false);

        recordOkLayout.setOnClickListener(new RecordReleaseClickListener(this));
        recordCancelLayout.setOnClickListener(new CancelRecordClickListener(this));
    }

    /**
     * 重置录音状态.
     */
    final void resetRecordUi() {
        // Restores the button text, and when recording or complete stops the recorder, forces
        // COMPLETE and closes the dialog.
        recordButton.setText(getResources().getString(
                R.string.press_record));
        if (recordState == AudioRecorder.RECORD_STATUS_RECORDING
                || recordState == AudioRecorder.RECORD_STATUS_COMPLETE) {
            recordState = AudioRecorder.RECORD_STATUS_COMPLETE;
            audioRecorder.stop();
            audioAmplitude = 0.0;
            if (recordDialog != null && recordDialog.isShowing()) {
                recordDialog.dismiss();
                recordDialog = null;
            }
        }
    }

    /**
     * 滚动到最底部.
     */
    final void scrollToBottom() {
        // Posted rather than run inline, so it runs after the handler work already queued, such as
        // list updates.
        handler.postDelayed(new ScrollToBottomRunnable(this), 5L);
    }

    /**
     * 发送文本消息.
     */
    final void sendTextMessage() {
        // Needs network; empty text and text over 4096 characters each end in a toast instead of a
        // send.
        if (!NetworkUtils.isNetworkAvailable(App.appContext)) {
            toast(R.string.check_net_setting);
        } else {
            String content = inputEditText.getText().toString();
            int len = content.length();
            String message;
            if (len <= 0) {
                message = getString(R.string.messagenonull);
            } else {
                // 4096 matches the input limit set in initViews. Longer text is refused with a
                // toast.
                if (len <= 4096) {
                    // Sends as type 0 on an AsyncTask, whose onPostExecute clears the box and
                    // scrolls.
                    new SendTextTask(content, 0, isGroup).execute("sendMsg");
                    return;
                }
                message = getString(R.string.messagelength)
                        + 4096
                        + getString(R.string.characters);
            }
            PopupDialogManager.getInstance().showToast((Context) this, message);
        }
    }

    /**
     * 隐藏工具按钮及表情.
     */
    private void hideToolsAndPanel() {
        // The more button is rotated back only when the tool view was open.
        if (toolView.getVisibility() == View.VISIBLE) {
            ActivityNavigator.rotateMoreButton(false, moreButton);
        }
        toolView.setVisibility(View.GONE);
        emojiPanel.setVisibility(View.GONE);
    }

    private void addUnreadCount(int count) {
        // Displays at most "99+", e.g. a count of 120 shows "99+".
        unreadCount += count;
        if (adapter != null) {
            adapter.setUnreadBadgeCount(unreadCount);
        }

        String atStr = unreadCount > 99 ? "99+" : "" + unreadCount;
        if (newMessageText != null) {
            newMessageText.setText(atStr);
            newMessageText.setVisibility(View.VISIBLE);
        }
    }

    public boolean removeMessageFromList(String seq, String msgId) {
        Logger.d("chatlog", "removeMsgByMsgSeq--> msgSeq  = " + seq
                + "msgId  = " + msgId);
        // A non-empty msgId is matched first; seq is used only when msgId is empty; only the
        // newest match is removed and the adapter is not notified here.
        if (messages == null) {
            return false;
        }

        synchronized (messages) {
            if (messages == null) {
                return false;
            }
            if (!TextUtils.isEmpty(msgId)) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    ChatMessage m = messages.get(i);
                    if (m != null && msgId.equals(m.getMsgId())) {
                        Logger.d("chatlog", "removeMsgByMsgSeq--> 11111111  = ");
                        messages.remove(m);
                        return true;
                    }
                }
            } else {
                if (TextUtils.isEmpty(seq)) {
                    return false;
                }
                for (int i = messages.size() - 1; i >= 0; i--) {
                    ChatMessage m = messages.get(i);
                    if (m != null && seq.equals(m.getSeq())) {
                        Logger.d("chatlog", "removeMsgByMsgSeq--> 22222222  = ");
                        messages.remove(m);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 把输入框中的 @ 信息写入待发送消息，成员已被移出群时返回 -9.
     */
    private int applyAtActions(ChatMessageForNetwork data) {
        // Reads the mention spans in the input box; returns -9 when the mentioned member has left
        // the group, which makes sendMessage drop the send.
        int count = 0;
        if (data == null) {
            return count;
        }
        String atValues = "";
        ChatEditText.ActionBean[] actions = inputEditText.getActions();
        int atType;

        // The first action's type decides the @ type; no actions gives type 0 with empty
        // receivers.
        if (actions != null && actions.length > 0) {
            atType = actions[0].type;
            atValues = "";
            // Types other than 1 take only the first action's uaid, after checking it is still a
            // member.
            if (1 != atType) {
                if (!WiDbHelperMgr.getInstance().getGroupDao().isGroupMember(
                        (int) conversionId, actions[0].uaid)) {
                    String friendNickname = actions[0].name;
                    String friendName = TextUtils.isEmpty(friendNickname) ? "该联系人"
                            : friendNickname;
                    ServerErrorCodeManager.showErrdlg(friendName + "已被移出群");
                    return -9;
                }
                atValues = "" + actions[0].uaid;
            } else {
                // Type 1 collects the uaid of each type-1 action; membership is checked only when
                // there is exactly one action.
                int totalcount = actions.length;
                for (ChatEditText.ActionBean actionBean : actions) {
                    if (1 == atType) {
                        if (totalcount == 1
                                && !WiDbHelperMgr.getInstance().getGroupDao().isGroupMember(
                                        (int) conversionId, actions[0].uaid)) {
                            String friendNickname = actionBean.name;
                            String friendName = TextUtils.isEmpty(friendNickname) ? "该联系人"
                                    : friendNickname;
                            ServerErrorCodeManager
                                    .showErrdlg(friendName + "已被移出群");
                            return -9;
                        }
                        atValues += actionBean.uaid + ",";
                    }
                }
            }
        } else {
            atType = 0;
        }
        // The trailing comma is cut and the ids counted, e.g. "12,34," becomes "12,34" with count
        // 2; single-uaid types have no comma and return 0.
        if (!TextUtils.isEmpty(atValues) && atValues.endsWith(",")
                && atValues.length() >= 1) {
            atValues = atValues.substring(0, atValues.length() - 1);
            count = atValues.split(",").length;
        }

        data.setMessageAtType(atType);
        data.setValidReceivers(atValues);

        return count;
    }

    public boolean sendMessage(String msgId, String content, int type, boolean group, String extra,
            boolean encrypt) {
        // Always returns true, whether the message was sent, refused or had no network.
        if (!NetworkUtils.isNetworkAvailable(App.appContext)) {
            toast(R.string.check_net_setting);
        } else {
            ChatMessageForNetwork network = ChatMessageHelper.getInstance().buildChatMessage(type, group, userKey,
                    conversionId, content, isForwarding, extra, getState(), encrypt);
            // Forwarded messages get a null id so a new one is assigned; a given msgId is kept
            // only when StringUtils.parseLong reads it as 0.
            if (network.getIsForward() == 1) {
                network.setMsgId(null);
            } else if (!TextUtils.isEmpty(msgId)) {
                if (StringUtils.parseLong(msgId) == 0L) {
                    network.setMsgId(msgId);
                } else {
                    network.setMsgId(null);
                }
            }
            // The local echo starts with status 4 and plaintext status 1 until handleSendResult
            // updates it by seq.
            ChatMessage message = new ChatMessage(network);
            if (applyAtActions(network) != -9) {
                message.setMsgStatus(4);
                message.setIsSend(1);
                message.setPlaintextStatus(1);
                message.setReceiverName(titleName);
                message.setIsReply(1);
                // File messages (type 4) above the size limit are refused with a toast.
                if (type == 4 && isFileTooLarge(type, content)) {
                    toast(R.string.file_max_length);
                } else if (MessageBus.getDefault().postMsgToControllerSendModel(network) == 0) {
                    toast(R.string.check_net_setting);
                } else {
                    synchronized (pendingMessages) {
                        pendingMessages.add(message);
                    }
                    // Any queued flush is replaced by one with arg1 1, so the echo appears at
                    // once.
                    if (handler.hasMessages(msgFlushPending)) {
                        handler.removeMessages(msgFlushPending);
                    }
                    handler.obtainMessage(msgFlushPending, 1, 0).sendToTarget();
                }
            }
        }
        return true;
    }

    private boolean isFileTooLarge(int type, String path) {
        // A missing file passes; an existing one over 51200 as reported by FileUtil.getFileSize,
        // e.g. 60000, is too large.
        if (FileUtil.exists(path)) {
            long size = FileUtil.getFileSize(path);
            if (size > 51200L) {
                Logger.d("chatlog", "upload file size big:" + size + "-->51200");
                return true;
            }
        }
        return false;
    }

    public boolean sendContent(String content, int type, boolean group, String extra) {
        // All ordinary sends go through here with encryption on and no preset message id.
        return sendMessage(null, content, type, group, extra, true);
    }

    public boolean resendMessage(String msgId, String content, int type, boolean group, String extra,
            int ackType) {
        // The static override flag and ack mode are set before sending with the original msgId.
        encryptOverride = true;
        MessageDetailActivity.encryptOverrideMode = ackType;
        return sendMessage(msgId, content, type, group, extra, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // REQUEST_SELECT_MEMBER and REQUEST_INVITE_MEMBERS are handled whatever the result code.
        if (requestCode == REQUEST_SELECT_MEMBER && data != null) {
            // Missing extras give uaid -1 and start -1; an empty name falls back to the uaid, e.g.
            // "1001".
            long uaid = data.getLongExtra("member_uaid", -1L);
            String userName = data.getStringExtra("member_name");
            int actionType = data.getIntExtra("action_type", -1);
            int start = data.getIntExtra("action_start", -1);

            if (TextUtils.isEmpty(userName)) {
                userName = String.valueOf(uaid);
            }
            logd("[onActivityResult] -- uaid : " + uaid + ", name : "
                    + userName);
            delayedAtInsert(uaid, userName, start, actionType);
        } else {
            if (requestCode == REQUEST_INVITE_MEMBERS && data != null) {
                ArrayList<?> inviteUsers = (ArrayList<?>) data
                        .getSerializableExtra("addusersList");
                Intent inviteIntent = new Intent(App.appContext,
                        VideoActivity.class);
                Bundle inviteBundle = new Bundle();
                inviteBundle.putSerializable("members_to_invite",
                        inviteUsers);
                inviteBundle.putBoolean("is_incoming", false);
                inviteIntent.putExtras(inviteBundle);
                startActivity(inviteIntent);
            }
            // Code 1, used by openCamera, opens a preview of the captured photo.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                case 1:
                    previewCapturedImage();
                    break;
                // REQUEST_CAMERA_SEND also posts a flush with arg1 1 when the network is down, so the
                // list is refreshed anyway.
                case REQUEST_CAMERA_SEND:
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        sendContent(capturedImagePath, 1, isGroup, "");
                    } else {
                        PopupDialogManager.getInstance().showToast((Context) this,
                                getResources().getString(R.string.check_net_setting));
                    }
                    if (handler.hasMessages(msgFlushPending)) {
                        handler.removeMessages(msgFlushPending);
                    }
                    handler.obtainMessage(msgFlushPending, 1, 0).sendToTarget();
                    break;
                default:
                    break;
                }
            }
        }
    }

    private void previewCapturedImage() {
        // The preview opens only when the captured file path is set and the file exists.
        if (TextUtils.isEmpty(capturedImagePath)) {
            return;
        }

        if (!FileUtil.exists(capturedImagePath)) {
            return;
        }

        Intent intent = new Intent(this, PhotoDetailActivity.class);
        intent.putExtra("fromView", 1);
        ArrayList<String> list = new ArrayList<>();
        list.add(capturedImagePath);
        intent.putStringArrayListExtra("imgPath", list);
        intent.putExtra("hiddentRightSelect", true);
        // The image is marked selected so the preview can send it.
        AppState.getInstance().markImageSelected(capturedImagePath, true);
        startActivity(intent);
    }

    final void openCamera() {
        // The output path is created before launching so the result handler can find the photo.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        capturedImagePath = FileUtil.createCameraPath();
        intent.putExtra("output",
                Uri.fromFile(new File(capturedImagePath)));
        startActivityForResult(intent, 1);
        setCallSystemAppFlag();
    }

    public CheckedListener getCheckedListener() {
        return checkedListener;
    }

    public void setCheckedListener(CheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    final void postScrollToBottom() {
        scrollToBottom();
    }

    public String getDisplayTitle() {
        return !TextUtils.isEmpty(titleName) ? titleName : "";
    }

    public static String getCachedTitle() {
        return !TextUtils.isEmpty(cachedTitle) ? cachedTitle : "";
    }

    private void handleSendResult(WiMessage deliver) {
        // Only type 4225 with ret "0" is handled.
        if (!(deliver != null && deliver != null
                && deliver.getType() == 4225 && "0".equals(deliver
                    .getRet()))) {
            return;
        }

        SendChatMessageResult sendChatMessageResult = (SendChatMessageResult) deliver;

        if (sendChatMessageResult == null) {
            return;
        }
        String id = sendChatMessageResult.getSeq();
        int status;

        // Result 0 maps to status 2, 4 stays 4, any other result to 3.
        if (sendChatMessageResult.getResult() == 0) {
            status = 2;
        } else if (sendChatMessageResult.getResult() == 4) {
            status = 4;
        } else {
            status = 3;
        }

        String msgId = sendChatMessageResult.getMessageId();
        long time = sendChatMessageResult.getCreatedTime();
        // The echo is found by seq from the newest end and given the server msgId.
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                ChatMessage m = messages.get(i);
                if (m == null) {
                    continue;
                }

                if (m.getSeq().equals(id)) {
                    m.setMsgStatus(status);
                    m.setMsgId(msgId);
                    // Successful group messages take read counts from the stored status row, or -1
                    // for both when none exists.
                    if (m.isGroupMsg() && status == 2) {
                        GroupMsgStatus gms = WiDbHelperMgr.getInstance().getGroupMsgStatusDao()
                                .getGroupMsgStatus(m.getMsgId());
                        if (gms == null) {
                            m.setUnreadCount(-1);
                            m.setHasreadCount(-1);
                        } else {
                            m.setUnreadCount(gms.getUnreadCount());
                            m.setHasreadCount(gms.getHasreadCount());
                        }
                    }
                    // Results 0 and 4 also copy row id (when nonzero), created time, file URL,
                    // encrypted content and a locally formatted send time.
                    if (sendChatMessageResult.getResult() == 4
                            || sendChatMessageResult.getResult() == 0) {
                        if (sendChatMessageResult.getRowId() != 0L) {
                            m.setRowId(sendChatMessageResult.getRowId());
                        }
                        m.setCreatedTime(time);
                        if (!TextUtils.isEmpty(sendChatMessageResult.getFileURL())) {
                            m.setFileUrl(sendChatMessageResult.getFileURL());
                        }
                        if (!TextUtils.isEmpty(sendChatMessageResult.getEncryptContent())) {
                            m.setMsgEncryptContent(sendChatMessageResult.getEncryptContent());
                        }
                        m.setMsgTime(TimeUtils.formatNow("yyyyMMdd HH:mm:ss"));
                    }
                    break;
                }
            }
        }

        if (adapter != null && messages != null) {
            adapter.updateMessages(messages);
            postScrollToBottom();
        }
    }

    /**
     * Static entry point used by the flush handler.
     */
    static void dispatchBufferFlush(MessageDetailActivity activity, boolean force) {
        activity.refreshMessagesFromBuffer(force);
    }

    /** 把缓冲区中的消息加入列表 */
    private void refreshMessagesFromBuffer(boolean scrollIfNeeded) {
        // Counts own and others' buffered messages; the list scrolls when autoScroll is on or any
        // message is the user's own.
        boolean scroll = autoScroll;
        synchronized (pendingMessages) {
            if (pendingMessages.size() > 0) {

                int self = 0;
                int others = 0;

                for (ChatMessage m : pendingMessages) {
                    if (AppUtils.getSelfUaid() == m.getSenderID()) {
                        self++;
                    } else {
                        others++;
                    }
                }

                scroll = autoScroll || self > 0;

                // Without scrolling, only others' messages raise the badge, e.g. autoScroll off
                // and 3 incoming adds 3.
                if (!scroll) {
                    addUnreadCount(others);
                }

                synchronized (messages) {
                    messages.addAll(pendingMessages);
                }
                pendingMessages.clear();
                // A non-empty buffer always refreshes, even when the caller did not force it.
                scrollIfNeeded = true;
            }
        }

        if (scrollIfNeeded) {
            refreshList(scroll);
        }
    }

    /**
     * 确保 adapter 初始化完成.
     */
    final void ensureAdapter() {
        // Created once, bound to the list view and the current messages reference.
        if (adapter == null) {
            adapter = new MessageDetailAdapter(this, messages,
                    smileyParser, conversionId, isGroup, new ChatModeCallback(this));
            adapter.setListView(listView);
        }
    }

    static void dispatchOperationHidden(MessageDetailActivity activity, boolean hidden) {
        activity.setOperationHidden(hidden);
    }

    private void setOperationHidden(boolean hidden) {
        // Groups hide only the edit button; single chats hide the call button too.
        if (hidden) {
            if (isGroup) {
                editButton.setVisibility(View.INVISIBLE);
            } else {
                callButton.setVisibility(View.INVISIBLE);
                editButton.setVisibility(View.INVISIBLE);
            }
        } else if (isGroup) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            callButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without an adapter, as after removal from the group, nothing is refreshed.
     */
    private void refreshList(boolean scrollToBottom) {
        if (adapter != null) {
            adapter.updateMessages(messages);
            if (scrollToBottom) {
                postScrollToBottom();
            }
        }
    }

    @Override
    public void onRefresh(boolean toBottom) {
        try {
            // Pull-down loads older history on LoadHistoryTask; failures are only printed.
            new LoadHistoryTask(this).execute(new Void[0]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {}

    public final void loadMore() {
        onRefresh(false);
    }

    /** 消息加载完成：处理转发并刷新标题 */
    final void onMessagesLoaded() {
        // Forwarding runs first, then the title is refreshed.
        handleForwarding();
        refreshTitle();
    }

    /** 本地标记已读后刷新未读数 */
    final void onMarkReadDone() {
        // Lets the main screen recount unread messages after local marking.
        ActivityNavigator.sendBroadcast(this, "com.melmetec.tchat.main.unread.broadCast");
    }

    final void updateFriendState(boolean isFriend) {
        setInputEnabled(isFriend);
    }

    final void hideAddFriendBar() {
        tipsLayout.setVisibility(View.GONE);
    }

    /** 面板显示变化后，更新 more 按钮并滚到底部 */
    final void updateBottomPanel() {
        ActivityNavigator.rotateMoreButton(toolView.getVisibility() == View.VISIBLE, moreButton);
        postScrollToBottom();
    }

    final void updateInputLayout() {
        showNormalMode();
    }

    /** 群成员变化后重新查询群信息 */
    final void refreshGroupInfo() {
        requestConversationDetail((int) conversionId, true);
    }

    final void openMenu() {
        // Passes whether select mode is on, which decides between delete and opening info.
        dispatchMoreAction(this, adapter != null && adapter.selectMode);
    }

    /** 群视频需要网络 */
    final boolean canStartMeeting() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast(R.string.check_net_setting);
            return false;
        }
        return true;
    }

    /** 单聊语音通话 */
    final void startCall(String callNum, String members) {
        // An empty number falls back to the peer's VoIP number, or "" when the contact is not
        // stored.
        if (TextUtils.isEmpty(callNum)) {
            ContactBaseInfor peer = WiDbHelperMgr.getInstance().getContactDao().getContact(companyId, conversionId);
            callNum = peer != null ? peer.getVoipNumber() : "";
        }
        Intent intent = new Intent(this, SingleVoiceActivity.class);
        // SingleVoiceActivity dials the number when isComing is true.
        intent.putExtra(KEY_IS_COMING, true);
        intent.putExtra(KEY_CALL_NUM, callNum);
        startActivity(intent);
    }

    /** 切换语音或文字输入 */
    static void setVoiceInputMode(MessageDetailActivity activity, boolean voice) {
        // Toggles only when the current mode differs from the requested one, by replaying a click
        // on the mode icon.
        if ((activity.recordButton.getVisibility() == View.VISIBLE) != voice) {
            new InputModeClickListener(activity).onClick(activity.recordingIcon);
        }
    }

    @Override
    public void showNewMessageTip(String atStr) {
        if (newMessageText != null) {
            newMessageText.setVisibility(View.VISIBLE);
            newMessageText.setText(atStr);
        }
    }

    @Override
    public void clearNewMessageTip() {
        // Resets the badge count in the adapter and hides the tip.
        unreadCount = 0;
        if (adapter != null) {
            adapter.setUnreadBadgeCount(unreadCount);
        }
        if (newMessageText != null) {
            newMessageText.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleMessage(WiMessage deliver) {
        if (deliver == null) {
            return;
        }

        // Routes bus messages by type; 4226 and 8321 both go to handleStatusUpdate.
        switch (deliver.getType()) {
        case 4225:
            handleSendResult(deliver);
            break;
        case 4226:
            handleStatusUpdate(deliver);
            break;
        case 4227: // 撤回消息的结果
            handleRevoke(deliver);
            break;
        case 4232: // 阅后即焚的已读回执返回
            handleFiredAckResult(deliver);
            break;
        case 4240: {
            // An accepted friend request for this single chat's peer hides the not-friend tip and
            // enables input.
            String friendId = ((AddFriendMessage) deliver).getSenderID();
            if (!isGroup && TextUtils.equals(String.valueOf(conversionId), friendId)) {
                tipsLayout.setVisibility(View.GONE);
                setInputEnabled(true);
            }
            break;
        }
        case 5895:
            handleGroupNameChanged(deliver);
            break;
        case 8320:
            handleChatMessage(deliver);
            break;
        case 8321:
            handleStatusUpdate(deliver);
            break;
        case 8323:
            handleUploadProgress(deliver);
            break;
        case 8326: // 收到阅后即焚的已读回执
            handleFiredAck(deliver);
            break;
        case 8327:
            Logger.d("chatlog", "come on list chatMessage");
            handleChatMessageList(deliver);
            break;
        default:
            break;
        }
    }

    private void handleGroupNameChanged(WiMessage deliver) {
        // Rebroadcasts the current title under update.group.name, which this activity's own
        // receiver also handles by setting the title and refreshing it.
        if (deliver == null || !deliver.getRet().equals("0")
                || TextUtils.isEmpty(titleName)) {
            return;
        }
        Intent intent = new Intent("com.melmetec.tchat.update.group.name");
        intent.putExtra("groupName", titleName);
        LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
    }

    /**
     * 处理阅后即焚消息的已读回执通知，消息发送方为自己.
     */
    private void handleFiredAck(WiMessage deliver) {
        // Only operate type 0 is handled; the own sent message is marked acked, stored with fire
        // state 3, and the list refreshed respecting autoScroll.
        ChatMessageFiredAckRequest firedAckRequest = (ChatMessageFiredAckRequest) deliver;
        if (firedAckRequest.getOperateType() != 0) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(messages.get(i).getMsgId())) {
                continue;
            }
            if (messages.get(i).getMsgId().equals(firedAckRequest.getMessageID())) {
                if (messages.get(i).isSendMsg()) {
                    messages.get(i).setIsFiredAck(1);
                    chatDataManager.setMessageFireState(firedAckRequest.
                            getMessageID(), 3);
                    break;
                }
            }
        }
        refreshList(autoScroll);
    }

    /**
     * 处理阅后即焚消息的已读回执返回，消息发送方为对方.
     */
    private void handleFiredAckResult(WiMessage deliver) {
        ChatMessageFiredAckResult firedAckResult = (ChatMessageFiredAckResult) deliver;
        // Requires a send ack result of 1; marks the received message acked without writing to the
        // database or refreshing.
        if (firedAckResult.getOperateType() != 0 || firedAckResult.getSendAckResult() != 1) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(messages.get(i).getMsgId())) {
                continue;
            }
            if (messages.get(i).getMsgId().equals(firedAckResult.getMessageID())) {
                if (!messages.get(i).isSendMsg()) {
                    messages.get(i).setIsFiredAck(1);
                    return;
                }
            }
        }
    }

    /**
     * 处理撤回的消息结果.
     */
    private void handleRevoke(WiMessage deliver) {
        if (deliver == null || !(deliver instanceof SendRevokeMsgResult)) {
            return;
        }

        final SendRevokeMsgResult msgRs = (SendRevokeMsgResult) deliver;
        String msgId = msgRs.getMsgId();

        // Send status 0 means the revoke succeeded; the list then refreshes and scrolls.
        if (msgRs.getSendStatus() == 0) {
            markMessageRevoked(msgId);
            refreshList(true);
        } else {
            PopupDialogManager.getInstance().showToast((Context) this, "消息撤回失败!");
        }
    }

    /**
     * 将自己发送的指定消息标记为撤回.
     */
    public boolean markMessageRevoked(String msgId) {
        // Only own sent messages can be revoked; status 6 is set in memory and in the database.
        if (messages == null) {
            return false;
        }

        synchronized (messages) {
            if (messages == null || TextUtils.isEmpty(msgId)) {
                return false;
            }
            for (int i = messages.size() - 1; i >= 0; i--) {
                ChatMessage m = messages.get(i);
                if (m == null) {
                    continue;
                }

                if (!msgId.equals(m.getMsgId())) {
                    continue;
                }
                if (!m.isSendMsg()) {
                    continue;
                }
                m.setMsgStatus(6);
                chatDataManager.setMessageStatus(msgId, 6);
                return true;
            }
        }
        return false;
    }

    /**
     * 消息状态发生变化（已读、撤回）.
     *
     * @param deliver 消息
     */
    private void handleStatusUpdate(final WiMessage deliver) {
        // An empty list ignores the update without the delayed retry.
        if (messages == null || messages.size() < 1) {
            return;
        }

        int z = messages.size();

        if (deliver == null) {
            return;
        }

        // Type 4226 confirms the user's own read receipt: the matching received message is marked
        // replied.
        if (deliver.getType() == 4226) {

            final SendHasReadMsgResult sendHasReadMsgResult = (SendHasReadMsgResult) deliver;

            String messageId = sendHasReadMsgResult.getMsgId();

            // 消息已读
            for (int i = z - 1; i >= 0; i--) {
                if (TextUtils.isEmpty(messages.get(i).getMsgId())) {
                    continue;
                }

                if (messages.get(i).getMsgId().equals(messageId)
                        && !messages.get(i).isSendMsg()) {
                    messages.get(i).setIsReplyed(1);
                    break;
                }
            }

        } else if (deliver.getType() == 8321) {
            ReceiveMsgStatusChange receiveMsgStatusChange = (ReceiveMsgStatusChange) deliver;
            String messageId = receiveMsgStatusChange.getMsgId();

            boolean isDone = false;

            if (receiveMsgStatusChange.getStatus() == MessageStatus.READ) {

                // An empty group id means a single chat: the own sent message is marked read.
                if (TextUtils.isEmpty(receiveMsgStatusChange.getGroupId())) {
                    // 消息已读
                    for (int i = z - 1; i >= 0; i--) {
                        if (TextUtils.isEmpty(messages.get(i).getMsgId())) {
                            continue;
                        }

                        if (messages.get(i).getMsgId().equals(messageId)
                                && messages.get(i).isSendMsg()) {
                            messages.get(i).setIsReplyed(1);
                            isDone = true;
                            break;
                        }
                    }
                } else {
                    // 群消息已读数
                    for (int i = z - 1; i >= 0; i--) {
                        if (TextUtils.isEmpty(messages.get(i).getMsgId())) {
                            continue;
                        }

                        if (messages.get(i).getMsgId().equals(messageId)
                                && messages.get(i).isSendMsg()) {
                            messages.get(i).setUnreadCount(
                                    receiveMsgStatusChange.getUnreadCount());
                            messages.get(i).setHasreadCount(
                                    receiveMsgStatusChange.getHasreadCount());
                            if (receiveMsgStatusChange.getUnreadCount() == 0) {
                                messages.get(i).setIsReplyed(1);
                            }
                            isDone = true;
                            break;
                        }
                    }
                }

            } else if (receiveMsgStatusChange.getStatus() == MessageStatus.REVOKE) {

                // 对方撤回
                for (int i = z - 1; i >= 0; i--) {
                    if (TextUtils.isEmpty(messages.get(i).getMsgId())) {
                        continue;
                    }

                    if (messages.get(i).getMsgId().equals(messageId)
                            && !messages.get(i).isSendMsg()) {
                        messages.get(i).setMsgStatus(6);
                        chatDataManager.setMessageStatus(messageId, 6);
                        if (adapter != null) {
                            adapter.onMessageRevoked();
                        }
                        isDone = true;
                        break;
                    }
                }
                // A revoked voice message (content type 2) stops all playback.
                if (getMessageContentTypeById(messageId) == 2
                      && adapter != null) {
                    adapter.stopAllAudio();
                }
                // A revoked message open in the burn-after-reading image viewer closes that viewer
                // by broadcast.
                if (messageId.equals(AppState.getInstance().getFireImageMsgId())) {
                    ActivityNavigator.sendBroadcast(this,
                            "com.melmetec.thcat.destory.fire.img.broadcast");
                }
            }

            // When no message matched, the status is re-posted after 1.5 s, so one that arrives
            // before handleSendResult has given the echo its msgId can match later.
            if (!isDone) {
                postDelayedNotify(deliver);
            }
        }
        refreshList(false);
    }

    /**
     * Returns -1 for an empty id or when no loaded message has it.
     */
    private int getMessageContentTypeById(String messsageId) {

        if (TextUtils.isEmpty(messsageId)) {
            return -1;
        }

        if (messages != null && messages.size() > 0) {

            for (int i = messages.size() - 1; i >= 0; i--) {

                if (messsageId.equals(messages.get(i).getMsgId())) {
                    return messages.get(i).getMessageContentType();
                }
            }
        }
        return -1;
    }

    /** 稍后重新投递状态消息 */
    private void postDelayedNotify(WiMessage deliver) {
        // Re-posts the message to the UI model through the bus after 1500 ms.
        handler.postDelayed(new PostMessageRunnable(deliver), 1500L);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.message_detail;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (!(e1.getX() - e2.getX() > flingThreshold)) {
            e2.getX();
            e1.getX();
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the input box clears the badge and closes panels; returning false lets the
        // box handle the touch itself.
        clearNewMessageTip();
        hideToolsAndPanel();
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    protected void handleBroadcastReceiver(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // Numeric actions are parsed to int; the invite-success string action is checked first by
        // name.
        int action = StringUtils.parseInt(intent.getAction());
        if ("com.melmetec.tchat.operation.group.invite.success.broadcast".equals(intent.getAction())) {
            loadMessages();
            refreshList(false);
        } else if ("0".equals(intent.getStringExtra("WiMsgRet")) || action == 6659) {
            switch (action) {
            case 5136:
                if (!isGroup) {
                    titleName = WiDbHelperMgr.getInstance().getContactDao()
                            .getContactName(companyId, conversionId);
                    refreshTitle();
                }
                break;
            case 5890:
            case 5891:
            case 10244:
                Logger.d("chatlog", "group peple update");
                // Group member changes refresh the group after 500 ms on the main handler.
                App.mainHandler.postDelayed(new GroupRefreshRunnable(this), 500L);
                break;
            case 6659:
                handleRedEnvelopeResult(intent);
                break;
            case 10242: {
                int groupId = intent.getIntExtra("groupid_key", -1);
                String groupName = intent.getStringExtra("groupname_key");
                String operator = intent.getStringExtra("opt_userName");
                // For the open group, the adapter is dropped, so later code that checks for null
                // skips list updates.
                if (isCurrentGroup(groupId)) {
                    adapter = null;
                }
                showRemovedFromGroup(groupId, operator, groupName);
                break;
            }
            case 10243: {
                int groupId = intent.getIntExtra("groupid_key", -1);
                // Dismissal is shown unless group_type is an admin role.
                if (!GroupConstants.RoleType.isAdminRole(intent.getIntExtra("group_type", -1))) {
                    showGroupDismissed(groupId, intent.getStringExtra("groupname_key"));
                }
                break;
            }
            case 10245:
                updateGroupName(intent.getIntExtra("groupid_key", -1), intent.getStringExtra("groupname_key"));
                break;
            default:
                break;
            }
        }
    }

    final void refreshTitle() {
        if (titleText == null) {
            return;
        }
        // Groups show the name shortened to 8 characters plus the member count, e.g. 12 members
        // gives the name followed by "(12)"; a count of 0 shows the name alone.
        if (isGroup) {
            int count = getGroupMemberCount();
            if (count > 0) {
                Logger.d("chatlog", "update group name");
                titleText.setText(StringUtils.ellipsize(titleName, 8) + "(" + count + ")");
            } else {
                titleText.setText(StringUtils.ellipsize(titleName, 8));
            }
        } else {
            // Single chats show the stored remark when present, otherwise the original intent
            // name.
            String remark = ((ContactDbHelper) WiDbHelperMgr.getInstance().getContactDao())
                    .getContactAvatar(companyId, conversionId);
            if (!TextUtils.isEmpty(remark)) {
                titleName = remark;
            } else {
                titleName = originalName;
            }
            titleText.setText(StringUtils.ellipsize(titleName, 8));
        }
    }

    /**
     * Matches only positive ids in a group chat; isCurrentConversation skips the group check.
     */
    private boolean isCurrentGroup(int id) {
        return id > 0 && isGroup && conversionId == id;
    }

    private boolean isCurrentConversation(int id) {
        return id > 0 && conversionId == id;
    }

    private void updateGroupName(int groupId, String groupName) {
        if (isCurrentGroup(groupId) && !TextUtils.isEmpty(groupName)) {
            this.titleName = groupName;
            refreshTitle();
        }
    }

    private void showRemovedFromGroup(int groupId, String operator, String groupName) {
        if (isCurrentGroup(groupId)) {
            GroupManager.getInstance().notifyRemovedFromGroup(operator, groupName);
        }
    }

    private void showGroupDismissed(int groupId, String groupName) {
        if (isCurrentGroup(groupId)) {
            GroupManager.getInstance().notifyGroupDisbanded(groupName);
        }
    }

    /** 处理抢红包结果 */
    private void handleRedEnvelopeResult(Intent intent) {
        // The message's envelope is marked status 1 first; a positive amount opens the query page
        // for type 2 or the grab popup otherwise, and zero or less shows the details popup.
        int amount = intent.getIntExtra("amount", 0);
        String msgId = intent.getStringExtra("msgid");
        AppState.RedEnvelopeInfo info = AppState.getInstance().getRedEnvelopeInfo();
        updateRedEnvelopeStatus(msgId, 1);
        int redBagId = info.getRedBagId();
        if (amount > 0) {
            if (info.getType() == 2) {
                Intent queryIntent = new Intent(this, RedEnvelopeQueryActivity.class);
                queryIntent.putExtra("gabMoney", amount);
                queryIntent.putExtra("redBagID", redBagId);
                startActivity(queryIntent);
            } else {
                hideKeyboardFor(this, inputEditText);
                PopupDialogManager.getInstance().showReadyToGrabEnvelope(this, backButton,
                        new RedEnvelopeOpenListener(this, info, amount), info.getRedEnvelope().getSendName());
            }
        } else {
            PopupDialogManager.getInstance().showReadEnvelope(this, backButton, info.getRedBagId(),
                    info.getType(), amount, info.getMark(), info.getRedEnvelope().getSendID());
        }
    }

    private void updateRedEnvelopeStatus(String msgId, int status) {
        if (TextUtils.isEmpty(msgId) || messages == null) {
            return;
        }
        // Only the first message with this id and content type 3 is rewritten, by a JSON round
        // trip through RedEnvelope; the adapter redraws even when nothing matched.
        for (int i = 0; i < messages.size(); i++) {
            if (!msgId.equals(messages.get(i).getMsgId()) || messages.get(i).getMessageContentType() != 3) {
                continue;
            }
            ChatMessageForNetwork.RedEnvelope envelope = (ChatMessageForNetwork.RedEnvelope) WiJsonTools
                    .json2BeanObject(messages.get(i).getMessageContent(), ChatMessageForNetwork.RedEnvelope.class);
            if (envelope != null) {
                envelope.setRedStatus(status);
                String content = WiJsonTools.bean2Json(envelope);
                messages.get(i).setMessageContent(content);
            }
            break;
        }
        logd("updateMsgStatus + " + msgId);
        if (adapter != null) {
            logd("updateMsgStatus refesh ui+ " + msgId);
            adapter.requestRefresh();
        }
    }

    /** 在输入框中插入 @ 成员 */
    public void insertAtMember(int type, long uaid) {
        // Type 3 sends a reminder message instead of editing the text.
        String name = WiDbHelperMgr.getInstance().getContactDao().getContactName(companyId, uaid);
        if (3 == type) {
            sendAtRemind(uaid, name);
        } else {
            String prefix = ChatEditText.getActionPrefix(type);
            if (!TextUtils.isEmpty(prefix)) {
                // The mention text is prefix + name + space, e.g. "@" and "Li" give "@Li " of
                // length 4, inserted at the end of the text.
                String text = prefix + name + " ";
                Editable editable = inputEditText.getText();
                if (editable != null) {
                    ChatEditText.ActionBean bean = new ChatEditText.ActionBean();
                    int length = text.length();
                    bean.start = editable.length();
                    bean.length = length;
                    bean.text = text;
                    bean.type = type;
                    bean.uaid = uaid;
                    bean.name = name;
                    SpannableString span = new SpannableString(bean.text);
                    // The ActionBean itself is the span, so getActions later reads it back for
                    // applyAtActions.
                    span.setSpan(bean, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editable.insert(bean.start, span);
                }
            }
        }
    }

    @Override
    public void onEditTextAction(int type, int start) {
        // Types 0 to 3 only; single chats handle only type 3, by deleting the trigger text after
        // 100 ms, while groups open the member picker.
        if (type > -1 && type <= 3) {
            if (!isGroup) {
                if (type == 3) {
                    atHandler.postDelayed(new DeleteTextRunnable(this, start), 100L);
                }
            } else {
                goSelectGroupMember(type, start);
            }
        }
    }

    private void goSelectGroupMember(int type, int start) {
        // The type and start position travel with the request and come back in onActivityResult.
        Intent intent = new Intent(this, SelectGroupMemberActivity.class);
        intent.putExtra("groupId", (int) conversionId);
        intent.putExtra("from_key", 1);
        intent.putExtra("action_type", type);
        intent.putExtra("action_start", start);
        startActivityForResult(intent, REQUEST_SELECT_MEMBER);
        logd("[goSelectGroupMember] -- action : " + type + ", start : " + start);
    }

    public void setInputText(String text) {
        // Empty text is ignored, so the box is never cleared through this method.
        if (!TextUtils.isEmpty(text)) {
            inputEditText.setText(text);
        }
    }

    private void delayedAtInsert(long uaid, String name, int start, int type) {
        atHandler.postDelayed(new MentionInsertTask(this, start, type, name, uaid), 100L);
    }

    /** 发送提醒消息 */
    public void sendAtRemind(long uaid, String name) {
        // A reminder is plain content type 7 with @ type 3, built unencrypted and sent without
        // applyAtActions.
        ChatMessageForNetwork network = ChatMessageHelper.getInstance().buildChatMessage(0, isGroup, userKey,
                conversionId, getResources().getString(R.string.metips) + name, isForwarding, "",
                getState(), false);
        network.setMessageAtType(3);
        network.setMessageContentType(7);
        network.setValidReceivers(String.valueOf(uaid));
        network.setEncryptMethod(0);
        ChatMessage message = new ChatMessage(network);
        message.setMsgStatus(4);
        message.setIsSend(1);
        message.setIsReply(1);
        loge("ui send :" + message);
        // Queued and flushed with arg1 1, like sendMessage.
        if (MessageBus.getDefault().postMsgToControllerSendModel(network) == 0) {
            toast(R.string.check_net_setting);
        } else {
            synchronized (pendingMessages) {
                pendingMessages.add(message);
            }
            if (handler.hasMessages(msgFlushPending)) {
                handler.removeMessages(msgFlushPending);
            }
            handler.obtainMessage(msgFlushPending, 1, 0).sendToTarget();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null && data instanceof Bundle) {
            Bundle bundle = (Bundle) data;

            // A missing key counts as online; online also reloads data through MessageRefreshTask.
            if (!bundle.getBoolean("observable.network.status", true)) {
                if (noNetLayout != null) {
                    noNetLayout.setVisibility(View.VISIBLE);
                }
            } else {
                hideNoNet();
                loadNetworkData();
            }
        }
    }

    private void hideNoNet() {
        if (noNetLayout != null && noNetLayout.getVisibility() == View.VISIBLE) {
            noNetLayout.setVisibility(View.GONE);
        }
    }

    private void loadNetworkData() {
        new MessageRefreshTask(this).execute(new Void[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        // "Far" means the reading equals the sensor's maximum range; the speaker is used only when
        // far and not in a call.
        boolean far = event.values[0] == proximitySensor.getMaximumRange();
        setSpeakerEnabled(!AppState.inCall ? far : false);
    }

    @Override
    public void onIconFileLoaded(DownLoadUserIconRequest request, String path, int result) {
        // Refreshes only for the icon awaited by refreshContactIcon and only on result 0;
        // pendingIconId is static, shared by all instances.
        if (request.getIconId() == pendingIconId && adapter != null && result == 0) {
            adapter.requestRefresh();
            pendingIconId = 0L;
        }
    }

    @Override
    public void onIconResult(DownLoadUserIconRequest request, int result) {}

    private void handleQueryGroupResponse(QueryGroupResponse response) {
        // The result and group lists are read by the same index, and each pair is stored under
        // this conversation's id.
        ArrayList<QueryGroupResult> results = KXMatchDataTools.matchQueryGroupResponseToQueryGroupResult(response);
        List<GroupInfor> groups = KXMatchDataTools.matchGroupDetailToGroupInfor(response);
        if (results.size() != 0) {
            for (int i = 0; i < results.size(); i++) {
                QueryGroupResult result = results.get(i);
                int groupId = (int) conversionId;
                WiDbHelperMgr.getInstance().getGroupDao().insertGroupInfor(companyId, groups.get(i));
                WiDbHelperMgr.getInstance().getGroupDao().updateGroupInfor(groupId, result);
            }
        }
        // After storing, a missing group finishes the screen with a toast, and a non-friend gets a
        // tappable add-friend tip.
        if (!isConversationExist()) {
            if (isGroup) {
                PopupDialogManager.getInstance().showToast((Context) this,
                        getResources().getString(R.string.people_no_exits));
                finish();
            } else {
                tipsText.setText(getResources().getString(R.string.nofriend));
                tipsLayout.setVisibility(View.VISIBLE);
                tipsLayout.setOnClickListener(new AddFriendClickListener());
            }
        }
    }

    private void showFriendVerifyDialog() {
        // The request text defaults to "我是" plus the own user name.
        PopupDialogManager.getInstance().showEditDialog(this, "验证申请",
                "我是" + UserSession.getInstance().getUserName(), new MessageDetailHandler(this), 101, 100);
    }

    static void dispatchInputEnabled(MessageDetailActivity activity, boolean enabled) {
        activity.setInputEnabled(enabled);
    }

    /**
     * Disables or enables the header buttons, send, the bottom bar's children and the adapter
     * together.
     */
    private void setInputEnabled(boolean enabled) {
        editButton.setEnabled(enabled);
        sendText.setEnabled(enabled);
        callButton.setEnabled(enabled);
        bottomLayout.setChildClickable(enabled);
        if (adapter != null) {
            adapter.setInputEnabled(enabled);
        }
    }

    /**
     * 自定义广播接收.
     */
    class MessageReceiver extends BroadcastReceiver {

        /**
         * Outer instance alias for the receiver.
         */
        final MessageDetailActivity activity = MessageDetailActivity.this;

        private MessageReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {

            if (context == null || intent == null) {
                return;
            }

            String action = intent.getAction();

            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals("com.melmetec.tchat.update.group.name")) {

                if (intent != null) {
                    String groupName = intent.getStringExtra("groupName");
                    titleName = groupName;
                    Logger.d("chatlog", "收到更新名称");
                    refreshTitle();
                }

            } else if (action.equals("com.melmetec.tchat.msg.broadCast")) {
                // 删除当前群组
                if (conversionId == intent.getLongExtra("groupID", 0L)
                        && isGroup) {
                    PopupDialogManager.getInstance().showToast(
                            (Context) MessageDetailActivity.this,
                            getResources().getString(
                                    R.string.delgroupmessage));
                    finish();
                }

            } else if (action.equals("com.melmetec.tchat.deleteconversion.broadCast")) {
                // 清空聊天列表
                int id = intent.getIntExtra("conversionId", -1);

                // Clears both lists and the badge only for this conversation's id.
                if (isCurrentConversation(id)) {
                    clearNewMessageTip();
                    synchronized (messages) {
                        synchronized (pendingMessages) {
                            messages.clear();
                            pendingMessages.clear();
                        }
                    }
                    refreshList(false);
                }
            } else if (action.equals("com.melmetec.tchat.send.image.broadCast")) {
                // Image sends run 700 ms later on the main handler, file sends 500 ms later.
                App.mainHandler.postDelayed(new BroadcastPicSendTask(this), 700L);
            } else if (action.equals("com.melmetec.tchat.send.file.broadCast")) {
                // 发送文件
                App.mainHandler.postDelayed(new SendFileTask(this,
                        intent), 500L);
            } else if (action.equals("com.melmetec.thcat.update.fire.img.broadcast")) {
                // 阅后即焚图片状态
                int position = intent.getIntExtra("position", 0);
                // The position indexes the adapter's list; a countdown of 0 marks it finished (3),
                // otherwise running (2), and saveFireReadTimes later stores the time.
                int fireCountTime = intent.getIntExtra("fireCountTime", 0);
                if (adapter != null) {

                    if (fireCountTime == 0) {
                        adapter.messages.get(position).setIsFired(3);
                    } else {
                        adapter.messages.get(position).setIsFired(2);
                    }
                    adapter.messages.get(position).setFireReadTime(fireCountTime);
                    adapter.requestRefresh();
                }
            } else if (action.equals("com.melmetec.tchat.clear_message.broadCast")) {
                // Clears everything only when the broadcast is for the current company.
                if (intent.getIntExtra("companyId", -1) == UserManager.getInstance()
                        .getCompanyId()) {
                    synchronized (messages) {
                        synchronized (pendingMessages) {
                            messages.clear();
                            pendingMessages.clear();
                        }
                    }
                    refreshList(false);
                }
            } else if (action.equals("com.melmetec.thcat.update.group.nick.broadcast")) {
                refreshAllData();
            } else if (action.equals("action_broadtcast_delete_user")) {
                handleDelUsersBroadcast(intent);
            } else if (action.endsWith("action_broadtcast_add_user")) {
                handleAddUserBroadcast(intent);
            } else if (action.equals("com.melmetec.tchat.modifyGroupName.broadCast")) {
                // 修改群名称
                titleName = intent.getStringExtra("groupName");
                refreshTitle();
                intent.getIntExtra("groupId", -1);
            } else if (action.equals("com.melmetec.tchat.ykupdateremarksuccess.broadCast")) {
                // 修改备注成功，更新标题
                refreshTitle();
            }
        }
    }

    private class SendButtonTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text highlights send; empty text restores the plain style, while mode 1
            // still schedules a highlighted refresh as applyInputMode does.
            if (s != null && s.length() != 0) {
                sendText.setBackgroundResource(R.drawable.msg_btn_sel);
                sendText.setTextColor(getResources().getColor(R.color.white));
                scheduleSendRefresh(true);
            } else {
                sendText.setBackgroundResource(R.drawable.msg_btn_send);
                sendText.setTextColor(getResources().getColor(
                        R.color.message_list_content));
                if (1 == getState()) {
                    scheduleSendRefresh(true);
                } else {
                    scheduleSendRefresh(false);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    }

    /** 逐条发送图片，等上一条发送完成再发下一条 */
    public class SendBatchThread extends Thread {
        /**
         * The paths are copied, so the caller's list can change afterwards.
         */
        private ArrayList<String> paths = new ArrayList<>();
        private boolean group = false;
        private SendTextTask currentTask = null;

        public SendBatchThread(ArrayList<String> message, boolean isGroup) {
            paths.addAll(message);
            this.group = isGroup;
        }

        @Override
        public void run() {
            for (String path : paths) {
                // Polls every 150 ms until the previous task is no longer running, then sends the
                // next path as type 1.
                while (currentTask != null
                        && currentTask.getStatus() == AsyncTask.Status.RUNNING) {
                    try {
                        Thread.sleep(150L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                currentTask = new SendTextTask(path, 1, group);
                currentTask.execute("sendMsg");
            }
        }
    }

    class PostMessageRunnable implements Runnable {

        private WiMessage message = null;

        public PostMessageRunnable(WiMessage mesage) {
            this.message = mesage;
        }

        @Override
        public void run() {
            // Null messages are skipped.
            if (message != null) {
                MessageBus.getDefault().postMsgToUIModel(message);
            }
        }
    }

    class SendTextTask extends AsyncTask<String, Integer, Void> {
        private String content;
        private int type;
        private boolean group;

        SendTextTask(String message, int messageType,
                     boolean isGroup) {
            content = message;
            type = messageType;
            group = isGroup;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Sends on a background thread, which is why pendingMessages is locked elsewhere.
         */
        @Override
        protected Void doInBackground(String... params) {
            sendContent(content, type, group, "");
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Clears the input box and scrolls after each send, including image batches.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            inputEditText.setText("");
            scrollToBottom();
        }
    }

    class AddFriendClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // A missing contact or missing kxId shows an error dialog; otherwise the verification
            // dialog opens.
            ContactBaseInfor infor = WiDbHelperMgr.getInstance().getContactDao()
                    .getContact(companyId, conversionId);
            if (infor == null) {
                showCanceableLoadingDlg("查询好友信息异常!", true);
            } else {
                friendKxId = infor.getKxID();
                if (friendKxId != null) {
                    showFriendVerifyDialog();
                } else {
                    showCanceableLoadingDlg("获取kxId异常", true);
                }
            }
        }
    }

    class QueryGroupTask extends AsyncTask<QueryGroupResponse, Void, Void> {

        @Override
        protected Void doInBackground(QueryGroupResponse... responses) {
            // The response is stored off the main thread, and the title is refreshed afterwards on
            // it.
            handleQueryGroupResponse(responses[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            refreshTitle();
        }
    }
}
