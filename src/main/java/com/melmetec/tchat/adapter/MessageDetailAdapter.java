/*
 * Supplies chat rows to a ListView. getView reuses or inflates a row, inflates the left stub for
 * received messages or the right stub for sent ones, and dispatches on content type to a text,
 * image, voice, envelope or file binder; withdrawal, mention and group notices use the center
 * layout instead. Refreshes go through throttleRefresh and wait while the page is paused.
 * Burn-after-reading messages count down on a one-second Timer over a shared map. Transfer
 * progress callbacks patch the visible row's holder directly, and long-press menus route through
 * static entry points to private copy, delete, forward, select, withdraw and collect handlers.
 */
package com.melmetec.tchat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.audio.AudioPlayer;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.controller2.ChatMessageHelper;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.dao.ChatMessageDao;
import com.melmetec.tchat.database.GroupUserCache;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.listener.CheckedListener;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.message.bean.Accessory;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.redenvelope.QueryRedEnvelopeDetailResult;
import com.melmetec.tchat.message.redenvelope.RedEnvelopeDetail;
import com.melmetec.tchat.message.user.CollectFileRequest;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.view.MessageLongClickPopup;
import com.melmetec.tchat.view.MyLinkTextView;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchat.view.PrivateLetterDialog;
import com.melmetec.tchat.view.SmileyManager;
import com.melmetec.tchat.view.VMessageLeftFileView;
import com.melmetec.tchat.view.VMessageLeftLyView;
import com.melmetec.tchat.view.VMessageLeftReadEnvelopeView;
import com.melmetec.tchat.view.VMessageLeftStaticImage;
import com.melmetec.tchat.view.VMessageRightFileView;
import com.melmetec.tchat.view.VMessageRightLyView;
import com.melmetec.tchat.view.VMessageRightReadEnvelopeView;
import com.melmetec.tchat.view.VMessageRightStaticImage;
import com.melmetec.tchats.App;
import com.melmetec.tchats.GroupUnReadActivity;
import com.melmetec.tchats.MessageDetailActivity;
import com.melmetec.tchats.PhotoDetailActivity;
import com.melmetec.tchats.RedEnvelopeQueryActivity;
import com.melmetec.tchats.SelectContactWithOrgListActivity;
import com.melmetec.tchats.UserStateManager;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话消息列表适配器
 */
@SuppressLint("HandlerLeak")
public class MessageDetailAdapter extends BaseAdapter {

    public static final int DEFAULT_PAGE_SIZE = 3;
    PrivateLetterDialog chatPopup;
    /**
     * The long-press action popup. onLongClick dismisses and replaces any existing one, and
     * dismissMenus dismisses it and drops the reference, so at most one is held at a time.
     */
    private MessageLongClickPopup actionMenu;
    /**
     * Receives badge text from updateBadge. While no listener is set, updateBadge leaves
     * unreadBadgeCount unchanged.
     */
    private NewMessageListener badgeListener;
    /**
     * Set through setListView. The progress, download and burn methods call its visible-position
     * methods without a null check, so it must be set before any of them run.
     */
    ListView listView;
    /**
     * Rows behind getCount and getItem. The list is public and is refilled in place by setMessages
     * and updateMessages, so a position captured by a listener at bind time refers to the order
     * the list had at that moment.
     */
    public List<ChatMessage> messages = new ArrayList<ChatMessage>();
    /**
     * Maps a row id to a zero-based index among viewable image messages. loadChatImages rebuilds
     * it, and openImageDetail reads it to tell the photo screen which image to start on.
     */
    private HashMap<Long, Integer> rowIdPositions = new HashMap<Long, Integer>();
    /**
     * Running counter, used only while loadChatImages numbers the image messages.
     */
    private int imageCount = 0;
    /**
     * When true, rows show a selection checkbox and row clicks toggle selection, and long presses
     * open no menu. When false, row clicks are ignored by SelectClickListener.
     */
    public boolean selectMode = false;
    /**
     * Checked messages. bindSelection matches entries by msgId and msgTime, while
     * SelectClickListener matches them by row id. setSelectedMessages replaces the list reference
     * itself, not its contents.
     */
    public List<ChatMessage> selectedMessages = new ArrayList<ChatMessage>();
    /**
     * Last upload progress text per msgId, written by setUploadProgressText and read when a sent
     * image or file row is bound, so a row scrolled back into view shows the latest value instead
     * of an empty bar.
     */
    private HashMap<String, String> uploadProgressTexts = new HashMap<String, String>();
    /**
     * Audio keys of selected voice messages, each built from the message content, a colon and
     * msgTime. releaseSelectedAudio releases and removes any player stored under one of these
     * keys.
     */
    private List<String> selectedKeys = new ArrayList<String>();
    long conversationId = 0L;
    boolean isGroup = false;
    WiCacheManagement cacheManager = WiCacheManagement.getInstance();
    /**
     * Unread rows still to be counted off by updateBadge; set through setUnreadBadgeCount and
     * decremented as the newest rows are bound.
     */
    private int unreadBadgeCount = 0;
    private final int viewTypeCount;
    public HashMap<Long, BitmapDrawable> thumbnailCache;
    /**
     * Time of the previous refresh request, starting at 0. throttleRefresh compares each new
     * request against it.
     */
    private long lastRefreshRequestTime;
    /**
     * Time of the current refresh request, in milliseconds from System.currentTimeMillis.
     */
    private long refreshRequestTime;
    /**
     * Set by bindLeftText when a burn message with a read time is bound while the app or the chat
     * screen is not in front. Read and cleared through isFirePending and clearFirePending.
     */
    private boolean hasPendingFire;
    /**
     * Holds the single pending delayed refresh. throttleRefresh cancels the previous Timer before
     * creating a new one, so a burst of requests leaves one delayed refresh.
     */
    private Timer delayTimer;
    /**
     * Last parent passed to getView when a row was inflated.
     */
    private ViewGroup parentGroup;
    /**
     * Receives the zero-delay refresh and mark-read runnables and the delayed message 0 from
     * refreshAfterSend. refreshAfterSend removes message 0 before sending it, so at most one such
     * message is queued.
     */
    private Handler handler;
    /**
     * Passed to the cache manager's file-path and download-status calls for received attachments
     * and for the menu checks in getMenuType.
     */
    final WiCacheManagement.LoadCallback downloadListener;
    /**
     * Scratch text for bindLeftText. It is reset to empty at the start of every call and then set
     * by whichever encryption branch applies.
     */
    private String leftDisplayText;
    /**
     * Burn messages counting down, keyed by row id. startFireCountdown creates it lazily and
     * stopFireTimers nulls it. A concurrent map lets entries be added while tickFireCountdown
     * walks and removes them without a ConcurrentModificationException.
     */
    private ConcurrentHashMap<Long, ChatMessage> fireMessages;
    /**
     * Drives the countdown once per second. startFireCountdown creates it only when it is null, so
     * one timer serves every pending message.
     */
    private Timer fireTimer;
    /**
     * The scheduled countdown task. stopFireTimers nulls it because a cancelled TimerTask cannot
     * be scheduled again.
     */
    private TimerTask fireTask;
    /**
     * When false, long presses open no menu but are still reported as handled. Set through
     * setInputEnabled.
     */
    boolean inputEnabled;
    Activity activity;
    private LayoutInflater inflater;
    private SmileyManager emojiParser;
    CheckedListener checkedListener;
    /**
     * Players keyed by buildKey of the audio name and msgTime. Binders read a player's state to
     * draw the playing or paused look, and stopAllAudio releases and empties the whole map.
     */
    HashMap<String, AudioPlayer> audioPlayers;
    ChatMessageDao messageStore;
    /**
     * Read once from preferences in the constructor. When false, method-1 encrypted text is shown
     * as plaintext, with no tap-to-toggle between plaintext and cipher.
     */
    private boolean encryptionEnabled;
    /** Senders whose avatars were asked for; the chat screen drops one to have it asked again. */
    public List<Long> iconUaids = new ArrayList<Long>();
    /** While the screen is paused, refreshes wait for needsNotify() on resume. */
    private boolean paused;
    /**
     * Set when doRefresh is skipped because the page is paused. needsNotify reports it once and
     * clears it.
     */
    private boolean pendingNotify;

    /**
     * Copies the given list's entries into the adapter's own list, so later additions or removals
     * in the caller's list are not seen. The handler and the download callback are created here
     * and hold this adapter.
     */
    public MessageDetailAdapter(Activity activity, List<ChatMessage> messages, SmileyManager emojiParser, long conversationId,
            boolean isGroup, CheckedListener checkedListener) {
        super();
        this.viewTypeCount = 2;
        this.thumbnailCache = new HashMap<Long, BitmapDrawable>();
        this.lastRefreshRequestTime = 0L;
        this.refreshRequestTime = 0L;
        this.hasPendingFire = false;
        this.delayTimer = null;
        this.parentGroup = null;
        this.handler = new MessageDetailHandler(this);
        this.downloadListener = new DownloadCallback(this);
        this.leftDisplayText = "";
        this.fireMessages = null;
        this.fireTimer = null;
        this.fireTask = null;
        this.inputEnabled = true;
        this.activity = activity;
        this.messages.addAll(messages);
        this.inflater = LayoutInflater.from(App.getAppContext());
        this.emojiParser = emojiParser;
        this.checkedListener = checkedListener;
        this.audioPlayers = new HashMap<String, AudioPlayer>();
        this.conversationId = conversationId;
        this.isGroup = isGroup;
        this.messageStore = WiDbHelperMgr.getInstance().getChatMessageDao();
        // The preference is not read again, so changing the encryption switch later has no effect
        // on this adapter instance.
        this.encryptionEnabled = AppPreferences.isEncryptMsgSwitch();
    }

    public ViewGroup getParentGroup() {
        return this.parentGroup;
    }

    public void setParentGroup(ViewGroup parentGroup) {
        this.parentGroup = parentGroup;
    }

    public void logDebug(String str) {
        Logger.debug("adapterlog", "[MessageDetailAdapter]:" + str);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setUnreadBadgeCount(int unreadBadgeCount) {
        this.unreadBadgeCount = unreadBadgeCount;
    }

    /**
     * Every player is released before the refresh, so after the rebind each voice row draws its
     * paused look. The refresh itself may be delayed by throttleRefresh.
     */
    public void refreshList() {
        stopAllAudio();
        requestRefresh();
    }

    public void setNewMessageListener(NewMessageListener listener) {
        this.badgeListener = listener;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * The action menu is checked first. When it exists but is hidden, the result is false without
     * chatPopup being checked.
     */
    public boolean isShowingPopup() {
        if (this.actionMenu != null) {
            return this.actionMenu.isShowing();
        } else if (this.chatPopup != null) {
            return this.chatPopup.isShowing();
        }

        return false;
    }

    /**
     * Players are released before the map is cleared. The next tap on a voice row then builds a
     * new player in toggleAudio.
     */
    public void stopAllAudio() {
        if (audioPlayers == null || audioPlayers.size() <= 0)
            return;

        for (AudioPlayer player : audioPlayers.values()) {
            player.release();
        }
        audioPlayers.clear();
    }

    public boolean isFirePending() {
        return hasPendingFire;
    }

    public void clearFirePending() {
        hasPendingFire = false;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    // 重新统计当前会话中可浏览的图片位置
    private void loadChatImages() {
        // Rebuilds rowIdPositions from the store's messages for this conversation rather than from
        // the adapter's own list. The paging arguments are Integer.MAX_VALUE and 0.
        imageCount = 0;
        if (rowIdPositions != null) {
            rowIdPositions.clear();
        }
        List<ChatMessage> list = messageStore.getMessagesByPage(UserStateManager.getInstance().getCurrentUserId(), conversationId,
                Integer.MAX_VALUE, 0, isGroup);
        if (list != null) {
            for (ChatMessage message : list) {
                // An image counts unless it is a received burn message whose image is already
                // deleted. Example: with images A, B and C, where B is received, is a burn message
                // and has isImgDel 1, A maps to 0 and C maps to 1.
                if (message != null && message.getMessageContentType() == 1
                        && (message.isSendMsg() || !message.isFireMsg() || message.getIsImgDel() != 1)) {
                    rowIdPositions.put(message.getRowId(), imageCount++);
                }
            }
            // The full queried list is shared through MemoryCache under this key, burned images
            // included.
            MemoryCache.getInstance().putValue("ChatMessagesList", list);
        }
    }

    /**
     * Replaces the contents without notifying the ListView, so the caller must follow with
     * notifyDataSetChanged or a refresh. A null argument leaves the list empty.
     */
    public void setMessages(List<ChatMessage> newMessages) {
        if (messages != null) {
            messages.clear();
        } else {
            messages = new ArrayList<ChatMessage>();
        }

        if (newMessages != null) {
            messages.addAll(newMessages);
        }
    }

    /**
     * 更新消息
     * 
     * @param messages
     */
    public void updateMessages(List<ChatMessage> messages) {
        // Updates are skipped entirely while the activity is being destroyed. The list is not queued, so
        // this call's data is lost.
        if (!((MessageDetailActivity) activity).isDestroying()) {
            if (this.messages != null) {
                this.messages.clear();
            } else {
                this.messages = new ArrayList<ChatMessage>();
            }
            // The given list must be non-null here. Its entries are copied, not the list
            // reference, and the ListView is notified directly, bypassing the throttle.
            this.messages.addAll(messages);
            this.notifyDataSetChanged();
        }
    }

    // 200ms 内的重复刷新请求合并为 1 秒后的一次刷新
    private boolean throttleRefresh() {
        // Example: requests arrive at 0, 100 and 250 ms after an idle spell. The first returns
        // true and refreshes at once. The second is within 200 ms of the first, so it returns
        // false and schedules a refresh 1 s later. The third is 150 ms after the second, so it
        // cancels that timer and schedules a new one, giving a single delayed refresh at about
        // 1250 ms. lastRefreshRequestTime moves to the newest request in both branches.
        refreshRequestTime = System.currentTimeMillis();
        boolean shouldRefresh = false;
        // lastRefreshRequestTime starts at 0, so the first call always falls into the immediate-refresh
        // branch.
        if (refreshRequestTime - lastRefreshRequestTime <= 200L) {
            shouldRefresh = false;
            lastRefreshRequestTime = refreshRequestTime;
            if (this.delayTimer != null) {
                this.delayTimer.cancel();
            }

            // Each burst gets its own Timer and, with it, its own background thread. The cancelled
            // Timer is discarded.
            this.delayTimer = new Timer();
            RefreshTimerTask refreshTask = new RefreshTimerTask();
            this.delayTimer.schedule(refreshTask, 1000L);
        } else {
            shouldRefresh = true;
            lastRefreshRequestTime = refreshRequestTime;
        }

        return shouldRefresh;
    }

    /**
     * The refresh runs now only when throttleRefresh allows it. Otherwise the scheduled
     * RefreshTimerTask calls doRefresh later.
     */
    public void requestRefresh() {
        if (throttleRefresh()) {
            this.doRefresh();
        }
    }

    /**
     * Reached directly and from RefreshTimerTask on the Timer's thread. Posting
     * RefreshMessagesTask moves the actual refresh onto the handler's thread. While the page is
     * paused, the refresh is only recorded for needsNotify.
     */
    final void doRefresh() {
        if (paused) {
            pendingNotify = true;
            return;
        }
        handler.postDelayed(new RefreshMessagesTask(this), 0L);
    }

    /**
     * Marks the page paused. The resume path must call needsNotify to clear the flag; until then
     * every doRefresh is only recorded.
     */
    public void onPagePause() {
        paused = true;
    }

    /** Called on resume: whether a refresh was held back while paused. */
    public boolean needsNotify() {
        boolean notify = pendingNotify;
        paused = false;
        pendingNotify = false;
        return notify;
    }

    /**
     * Revocation updates use the same throttled refresh as other changes.
     */
    public void onMessageRevoked() {
        requestRefresh();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return messages.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // The position serves as the id, so ids are not stable when messages are inserted above a
        // row.
        return paramInt;
    }

    /**
     * Looks up the fixed row views and stores the holder as the row's tag. leftStub and rightStub
     * still hold ViewStub instances until inflateSideLayout replaces them with the inflated
     * layouts.
     */
    private void bindHolderViews(View convertView, ViewHolder holder) {
        holder.leftStub = (ViewStub) convertView.findViewById(R.id.leftStub);
        holder.rightStub = (ViewStub) convertView.findViewById(R.id.rightStub);
        holder.centerLayout = (LinearLayout) convertView.findViewById(R.id.centerLayout);
        holder.sendTimeText = (TextView) convertView.findViewById(R.id.sendtime);
        holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rLayout);
        holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
        holder.withdrawText = (TextView) convertView.findViewById(R.id.mWithdraw);
        // getView reads this tag back, and the progress and burn updates find the holder through
        // it.
        convertView.setTag(holder);
        holder.isBound = false;
    }

    /**
     * Shows the time header on the first row and whenever this message and the one before it are
     * at least one day apart by TimeUtils.daysBetween, in either direction. Example: row 5 sent a
     * day after row 4 gives a difference of 1, so row 5 shows its formatted time; a row sent the
     * same day as its predecessor hides it. The method also sets the sender name.
     */
    private void bindTimeLabel(ViewHolder holder, ChatMessage message, boolean isOwn, int paramInt5) {
        int prevIndex = paramInt5 - 1;
        // Row 0 has no predecessor, so it is compared with itself. The position-zero check below
        // still shows its time.
        if (prevIndex < 0) {
            prevIndex = 0;
        }
        String previousTime = messages.get(prevIndex).getMsgTime();
        String currentTime = message.getMsgTime() == null ? "" : message.getMsgTime();
        String displayTime = TimeUtils.formatMsgTime(currentTime);
        int daysDiff = TimeUtils.daysBetween(previousTime, currentTime);
        holder.sendTimeText.setText("");
        if (!isOwn) {
            bindSenderName(holder, message);
        } else {
            // rightSenderName belongs to the inflated right layout, so inflateSideLayout must run
            // before this method.
            holder.rightSenderName.setVisibility(View.GONE);
        }
        if ((Math.abs(daysDiff) >= 1) || (paramInt5 == 0)) {
            holder.sendTimeText.setVisibility(View.VISIBLE);
            holder.sendTimeText.setText(displayTime);
        } else {
            holder.sendTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the badge down as the newest unread rows are bound. Example: with 10 rows and 3
     * unread, binding position 7 (10 - 7 = 3, not above 3) shows 2, position 8 shows 1, and
     * position 9 shows 0 and then clears the tip. Every bind in range decrements, including a
     * repeated bind of the same row. Counts above 99 show as 99+.
     */
    private void updateBadge(int paramInt2) {
        if (unreadBadgeCount > 0) {
            if (getCount() - paramInt2 <= unreadBadgeCount) {
                if (this.badgeListener != null) {
                    unreadBadgeCount--;
                    String str = "";
                    if (unreadBadgeCount > 99) {
                        str = "99+";
                    } else {
                        str = str + unreadBadgeCount;
                    }
                    this.badgeListener.showNewMessageTip(str);
                    if ((unreadBadgeCount <= 0) && (this.badgeListener != null)) {
                        this.badgeListener.clearNewMessageTip();
                    }
                }
            }
        } else if (this.badgeListener != null) {
            this.badgeListener.clearNewMessageTip();
        }
    }

    private View getCachedView(int paramInt) {
        return MemoryCache.getInstance().takeSpareView();
    }

    /**
     * A recycled row is reused only when its holder's isBound flag is false; otherwise a fresh row
     * is inflated. Listeners are attached before bindItem. On a fresh holder the side views are
     * still null, so bindClickListeners attaches nothing. A reused holder gets default listeners
     * that the type binders may then replace.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_msg_text, parent, false);
            bindHolderViews(convertView, holder);
            setParentGroup(parent);
        } else {
            // Assumes every convertView came from this adapter and carries a ViewHolder tag.
            ViewHolder tempHolder = (ViewHolder) convertView.getTag();
            if (tempHolder.isBound) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_msg_text, parent, false);
                bindHolderViews(convertView, holder);
                setParentGroup(parent);
            } else {
                holder = tempHolder;
            }
        }

        bindClickListeners(holder, position);
        loadAttachmentImage(convertView, position);
        bindItem(position, holder, convertView);
        return convertView;
    }

    /**
     * Picks the side from this position's send flag. Views never inflated on that side are still
     * null and are skipped.
     */
    private void bindClickListeners(ViewHolder holder, int position) {
        if (null == holder) {
            return;
        }

        boolean isSend = messages.get(position).getIsSend() == 1 ? true : false;

        if (isSend) {
            if (holder.rightContentText != null)
                holder.rightContentText.setOnClickListener(new RightTextDefaultNoOpClickListener(this));
            if (holder.rightImgReceipt != null)
                holder.rightImgReceipt.setOnClickListener(new RightReceiptDefaultNoOpClickListener(this));
            if (holder.rightRecodingReceipt != null)
                holder.rightRecodingReceipt.setOnClickListener(new MessageDetailNoOpClickListener(this));
            if (holder.rightPicStyleIcon != null)
                holder.rightPicStyleIcon.setOnClickListener(new RightIconDefaultNoOpClickListener(this));

        } else {
            if (holder.leftPicStyleIcon != null)
                holder.leftPicStyleIcon.setOnClickListener(new LeftIconDefaultNoOpClickListener(this));
            if (holder.leftContentText != null)
                holder.leftContentText.setOnClickListener(new LeftTextDefaultNoOpClickListener(this));
        }
    }

    /**
     * Registers image rows with MemoryCache under a key: the image file name for sent messages,
     * the msgId for received ones. The content must parse as ImageContent, since the parse result
     * is not null-checked. An empty key registers nothing.
     */
    void loadAttachmentImage(View convertView, int position) {
        ChatMessage message = messages.get(position);

        if (message.getMessageContentType() == 1) {
            ChatMessageForNetwork.ImageContent imgContent = (ChatMessageForNetwork.ImageContent) WiJsonTools.json2BeanObject(
                    message.getMessageContent(), ChatMessageForNetwork.ImageContent.class);
            String panelKey;
            if (message.isSendMsg()) {
                panelKey = imgContent.getFileName();
            } else {
                panelKey = message.getMsgId();
            }

            if (!TextUtils.isEmpty(panelKey)) {
                MemoryCache.getInstance().bindView(convertView, panelKey);
            }
        }
    }

    /**
     * Asks the activity to load more when the bound row is at least loadMoreThreshold rows from
     * the end, so binding rows near the top triggers it. Example: with 40 rows and a threshold of
     * 20, positions 0 to 20 call loadMore and positions 21 to 39 do not. A threshold of 0 disables
     * the call. It is made on every such bind, not once.
     */
    private void checkLoadMore(int paramInt) {
        if (messages == null || messages.size() < 1)
            return;

        int i = messages.size() - paramInt;
        if ((i >= MessageDetailActivity.loadMoreThreshold) && (MessageDetailActivity.loadMoreThreshold != 0)) {
            ((MessageDetailActivity) this.activity).loadMore();
        }
    }

    /**
     * Hides the opposite side and shows this one. The first time a side is needed, its ViewStub is
     * inflated and the holder's stub field is replaced by the inflated view; later calls only make
     * it visible again. Child views are looked up on every call, so this side's holder fields
     * point at the current layout.
     */
    private void inflateSideLayout(boolean isSendType, ViewHolder holder) {
        if (isSendType) {
            // 隐藏左边
            holder.leftStub.setVisibility(View.GONE);
            if (holder.rightStub.getVisibility() != View.VISIBLE) {
                if (holder.rightStub instanceof ViewStub) {
                    View rightView = ((ViewStub) holder.rightStub).inflate();
                    holder.rightStub = rightView;
                } else {
                    holder.rightStub.setVisibility(View.VISIBLE);
                }
            }

            View rightView = holder.rightStub;

            holder.rightLayout = (LinearLayout) rightView.findViewById(R.id.rightLayout);
            holder.rightAvatar = (ImageView) rightView.findViewById(R.id.right_userIcon);
            // 正文布局
            holder.rightContentText = (MyLinkTextView) rightView.findViewById(R.id.right_tv_chatcontent);
            holder.rightStaticImage = (VMessageRightStaticImage) rightView.findViewById(R.id.right_static_img);
            holder.rightLyView = (VMessageRightLyView) rightView.findViewById(R.id.ly_right);
            // 发送失败
            holder.rightSendFailLayout = (RelativeLayout) rightView.findViewById(R.id.rsendFailure);
            holder.rightSendFailIcon = (ImageView) rightView.findViewById(R.id.right_send_failure);
            holder.rightSenderName = (TextView) rightView.findViewById(R.id.right_sendName);
            holder.rightReceiptText = (TextView) rightView.findViewById(R.id.right_message_receipt);
            // Same view id as rightSendFailLayout, so both fields refer to one view.
            holder.rightSendFailLayoutAlt = (RelativeLayout) rightView.findViewById(R.id.rsendFailure);
            holder.rightPicStyleIcon = (ImageView) rightView.findViewById(R.id.rPicStyle);
            holder.rightReadEnvelopeView = (VMessageRightReadEnvelopeView) rightView.findViewById(R.id.rRightReadView);
            holder.rightFileView = (VMessageRightFileView) rightView.findViewById(R.id.rRightFileView);
            holder.rightForwardText = (TextView) rightView.findViewById(R.id.rightForward);
            holder.rightRecodingReceipt = (TextView) rightView.findViewById(R.id.right_recoding_receipt);
            holder.rightImgReceipt = (TextView) rightView.findViewById(R.id.right_img_receipt);
            holder.fireLayout = (LinearLayout) rightView.findViewById(R.id.fireLayout);
            holder.fireText = (TextView) rightView.findViewById(R.id.mFireText);
            holder.rightTextLoad = (ProgressBar) rightView.findViewById(R.id.right_text_load);
        } else {
            // 隐藏右边
            holder.rightStub.setVisibility(View.GONE);
            if (holder.leftStub.getVisibility() != View.VISIBLE) {
                if (holder.leftStub instanceof ViewStub) {
                    View leftView = ((ViewStub) holder.leftStub).inflate();
                    holder.leftStub = leftView;
                } else {
                    holder.leftStub.setVisibility(View.VISIBLE);
                }
            }

            View leftView = holder.leftStub;
            holder.leftContentLayout = (RelativeLayout) leftView.findViewById(R.id.rlLeftContent);

            // 头像
            holder.leftAvatar = (ImageView) leftView.findViewById(R.id.left_userIcon);
            holder.leftVaccountIcon = (ImageView) leftView.findViewById(R.id.img_vaccount);
            // 文字正文
            holder.leftContentText = (MyLinkTextView) leftView.findViewById(R.id.left_tv_chatcontent);
            // 图片区域
            holder.leftStaticImage = (VMessageLeftStaticImage) leftView.findViewById(R.id.left_static_img);
            holder.leftLyView = (VMessageLeftLyView) leftView.findViewById(R.id.vMessageLeftLyView_left);
            // 名字
            holder.leftSenderName = (TextView) leftView.findViewById(R.id.left_sendName);
            holder.leftReceiptText = (TextView) leftView.findViewById(R.id.left_message_receipt);
            holder.leftBubbleLayout = (RelativeLayout) leftView.findViewById(R.id.llContent);
            holder.leftPicStyleIcon = (ImageView) leftView.findViewById(R.id.lPicStyle);
            holder.leftReadEnvelopeView = (VMessageLeftReadEnvelopeView) leftView.findViewById(R.id.rLeftReadView);
            holder.leftFileView = (VMessageLeftFileView) leftView.findViewById(R.id.rLeftFileView);
            holder.leftForwardText = (TextView) leftView.findViewById(R.id.leftForward);
        }
    }

    /**
     * For received rows the order is avatar, time label, then the content binder. Sent rows bind
     * read receipts first. Each content binder runs bindTypeVisibility, which decides which
     * sub-views of the side are visible.
     */
    private void bindMessageContent(ViewHolder holder, View convertView, ChatMessage message, int paramInt5) {
        boolean isSend = message.getIsSend() == 1 ? true : false;
        inflateSideLayout(isSend, holder);

        if (!isSend) {
            // 加载头像
            loadAvatar(holder, message, false);
            bindTimeLabel(holder, message, false, paramInt5);
            // 根据contentType显示不同类型的消息内容
            if (message.getMessageContentType() == 1) {// 处理图片消息
                bindLeftImage(holder, message, paramInt5, convertView);
            } else if (message.getMessageContentType() == 2) {// 处理录音。
                bindLeftAudio(holder, message, paramInt5, convertView);
            } else if (message.getMessageContentType() == 3) {
                bindLeftEnvelope(holder, message, paramInt5, convertView);
            } else if (message.getMessageContentType() == 4) {
                bindLeftFile(holder, message, paramInt5, convertView);
            } else if (message.getMessageContentType() == 0) {// 处理文本消息
                bindLeftText(holder, message, paramInt5, convertView);
            } else {
                logDebug("noRecognition left!");
            }
        } else {
            bindReceipt(holder, message);
            loadAvatar(holder, message, true);
            bindTimeLabel(holder, message, true, paramInt5);
            if (message.getMessageContentType() == 1) {
                bindRightImage(holder, message, paramInt5, convertView);
            } else if (message.getMessageContentType() == 2) {
                bindRightAudio(holder, message, paramInt5, convertView);
            } else if (message.getMessageContentType() == 3) {
                bindRightEnvelope(holder, message, paramInt5, convertView);
            } else if (message.getMessageContentType() == 4) {
                bindRightFile(holder, message, paramInt5, convertView);
            } else if (message.getMessageContentType() == 0) {
                bindRightText(holder, message, paramInt5, convertView);
                // Only sent text messages schedule the short follow-up used for the sending
                // spinner.
                refreshAfterSend(message);
            } else {
                logDebug("noRecognition right!");
            }
        }
    }

    /**
     * 
     * 设置数据
     * 
     * @param paramInt1
     *            :位置
     * @param holder
     *            :
     * @param convertView
     *            参数4 把布局传进去
     */
    private void bindItem(int paramInt1, ViewHolder holder, View convertView) {
        // 更新未读数
        updateBadge(paramInt1);
        // 加载更多
        checkLoadMore(paramInt1);

        // The badge and load-more checks above run before this null check, so they count even for
        // a null entry.
        ChatMessage message = messages.get(paramInt1);

        if (message == null)
            return;

        final boolean isSend = message.getIsSend() == 1 ? true : false;
        // Content is bound first so that bindSenderStatus can then override it by hiding both
        // sides for notice rows. The mark-read check runs last.
        bindMessageContent(holder, convertView, message, paramInt1);
        bindGroupSenderName(holder, message);

        bindSelection(holder, message, convertView, paramInt1);

        bindSenderStatus(message, holder, isSend);
        maybeMarkRead(message);
    }

    /**
     * Received, non-voice messages not yet replied to are marked read only while the chat screen
     * is the top activity. Voice messages are marked read when played, in playAudioAndMarkRead.
     */
    private void maybeMarkRead(ChatMessage message) {
        if (message.getMessageContentType() != 2 && !message.isSendMsg() && message.getIsReplyed() == 0) {
            Activity topActivity = ActivityStack.getInstance().getTopActivity();
            if (topActivity != null && topActivity instanceof MessageDetailActivity) {
                scheduleMarkRead(message);
            }
        }
    }

    private void scheduleMarkRead(ChatMessage message) {
        // Posting with zero delay runs ReplyMarkRunnable after the current bind pass instead of
        // inside getView.
        handler.postDelayed(new ReplyMarkRunnable(this, message), 0L);
    }

    /**
     * Sets the center label for every message, but the center layout is shown only for notice
     * rows: status 6, mention type 3, content type 6 or status -1, plus content types 9, 10 and
     * 11. For ordinary rows the label text is set and the layout hidden.
     */
    private void bindSenderStatus(ChatMessage message, ViewHolder holder, boolean isSend) {

        if (message == null) {
            return;
        }

        int messageAtType = message.getMessageAtType();
        String validReceivers = message.getValidReceivers();
        // Mention type 3 treats validReceivers as the mentioned user's id. When that id is the
        // current user, a sent row shows the metips text and the contact name, and a received row
        // shows the sender with the remindme text. Any other id shows the metips text and the
        // name.
        if (messageAtType == 3) {
            // 获取消息提醒人
            ContactBaseInfor contact = WiDbHelperMgr.getInstance().getContactDao()
                    .getContact(UserStateManager.getInstance().getCurrentUserId(), StringUtils.toLong(message.getValidReceivers()));
            String userName = "";
            if (contact != null)
                userName = contact.getuName() == null ? validReceivers : contact.getuName();

            if (UserStateManager.getInstance().getCurrentUid() == StringUtils.toLong(validReceivers)) {
                if (isSend) {
                    String str = activity.getResources().getString(R.string.metips) + " ";
                    holder.withdrawText.setText(str + userName);
                } else {
                    holder.withdrawText.setText(message.getSenderName() + " " + activity.getResources().getString(R.string.remindme));
                }
            } else {
                String str = activity.getResources().getString(R.string.metips) + " ";
                if (userName != null) {
                    holder.withdrawText.setText(str + userName);
                } else {
                    userName = GroupUserCache.getInstance().getMemberName((int) this.conversationId,
                            StringUtils.toInt(message.getValidReceivers()));
                    holder.withdrawText.setText(str + userName);
                }
            }

        } else if (message.getMsgStatus() == -1) {
            // Status -1 shows the no_support text. Any other row gets a withdrawal text, which
            // names the sender for received messages.
            holder.withdrawText.setText(activity.getResources().getString(R.string.no_support));
        } else {
            if (isSend) {
                holder.withdrawText.setText(activity.getResources().getString(R.string.message_withdrawal));
            } else {
                String toContat = getSenderDisplayName(message);
                holder.withdrawText.setText(toContat + activity.getResources().getString(R.string.withdrawal));
            }
        }

        if (message.getMessageContentType() == 6) {
            bindMessageVisibility(holder, message);
        }
        // Notice rows switch to the center layout. Every other row hides it, so a recycled notice
        // row does not keep its label.
        if (message.getMsgStatus() == 6 || messageAtType == 3
                || message.getMessageContentType() == 6 || message.getMsgStatus() == -1) {
            hideContentColumns(holder);
        } else {
            holder.centerLayout.setVisibility(View.GONE);
        }

        // Content types 9, 10 and 11 become center rows with the add_group, invite_group_member or
        // leave_group text, overriding the choice above.
        if (message.getMessageContentType() == 9) {
            hideContentColumns(holder);
            String useName = getSenderDisplayName(message);
            holder.withdrawText.setText(useName + activity.getResources().getString(R.string.add_group));
        } else if (message.getMessageContentType() == 10) {
            hideContentColumns(holder);
            holder.withdrawText.setText(activity.getResources().getString(R.string.invite_group_member));
        } else if (message.getMessageContentType() == 11) {
            hideContentColumns(holder);
            String useName = getSenderDisplayName(message);
            holder.withdrawText.setText(useName + activity.getResources().getString(R.string.leave_group));
        }
    }

    /**
     * Falls back to the contact table, keyed by the current user and the sender id, when the
     * message carries no sender name.
     */
    private String getSenderDisplayName(ChatMessage message) {
        String displayName = message.getSenderName();

        if (TextUtils.isEmpty(displayName)) {
            int userID = UserStateManager.getInstance().getCurrentUserId();
            displayName = WiDbHelperMgr.getInstance().getContactDao().getContactName(userID, message.getSenderID());
        }
        return displayName;
    }

    /**
     * Hides both sides, whether they are still stubs or already inflated views. inflateSideLayout
     * later makes the needed side visible again, so a recycled notice row can become a bubble row.
     */
    private void hideContentColumns(ViewHolder holder) {
        if (holder != null) {
            holder.leftStub.setVisibility(View.GONE);
            holder.rightStub.setVisibility(View.GONE);
            holder.centerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides all four receipt views first because the holder may be recycled. Group rows with
     * status 3 or 4 keep them hidden. A replied message shows the read text on the receipt for its
     * type, and files only at status 2. An unreplied group message shows counts: 3 read and 2
     * unread gives 3/5, or the read text once everyone has read. Mention types 1 and 2 show the
     * fraction on the text receipt only, and type 3 hides it. Unreplied one-to-one messages show
     * none.
     */
    public void bindReceipt(ViewHolder holder, ChatMessage message) {

        holder.rightReceiptText.setVisibility(View.GONE);
        holder.rightImgReceipt.setVisibility(View.GONE);
        holder.rightRecodingReceipt.setVisibility(View.GONE);
        holder.rightFileView.receiptView.setVisibility(View.GONE);

        boolean isReplyed = message.getIsReplyed() == 1 ? true : false;

        if (message.isGroupMsg()) {
            if ((message.getMsgStatus() == 3) || (message.getMsgStatus() == 4))
                return;
        }

        if (isReplyed) {

            if (message.getMessageContentType() == 1) {
                holder.rightImgReceipt.setVisibility(View.VISIBLE);
                holder.rightImgReceipt.setText(activity.getString(R.string.read));
            } else if (message.getMessageContentType() == 2) {
                holder.rightRecodingReceipt.setVisibility(View.VISIBLE);
                holder.rightRecodingReceipt.setText(activity.getString(R.string.read));
            } else if (message.getMessageContentType() == 3) {
            } else if (message.getMessageContentType() == 4) {
                if (message.getMsgStatus() == 3) {
                    holder.rightFileView.receiptView.setVisibility(View.GONE);
                } else if (message.getMsgStatus() == 4) {
                    holder.rightFileView.receiptView.setVisibility(View.GONE);
                } else {
                    if (message.getMsgStatus() == 2) {
                        holder.rightFileView.receiptView.setVisibility(View.VISIBLE);
                        holder.rightFileView.setFileReceipt(activity.getString(R.string.read));
                    }
                }
            } else if (message.getMessageContentType() == 0) {
                holder.rightReceiptText.setVisibility(View.VISIBLE);
                holder.rightReceiptText.setText(activity.getString(R.string.read));
            }

        } else {
            if (message.getMessageContentType() == 1) {
                holder.rightImgReceipt.setVisibility(View.VISIBLE);
            } else if (message.getMessageContentType() == 2) {
                holder.rightRecodingReceipt.setVisibility(View.VISIBLE);
            } else if (message.getMessageContentType() == 3) {
            } else if (message.getMessageContentType() == 4) {
                if (message.getMsgStatus() == 3) {
                    holder.rightFileView.receiptView.setVisibility(View.GONE);
                } else if (message.getMsgStatus() == 4) {
                    holder.rightFileView.receiptView.setVisibility(View.GONE);
                } else {
                    if (message.getMsgStatus() == 2) {
                        holder.rightFileView.receiptView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (message.getMessageContentType() == 0) {
                holder.rightReceiptText.setVisibility(View.VISIBLE);
            }
            if (message.isGroupMsg()) {
                // userCount is everyone the message went to. When it is 0 or less, the receipt for
                // the message's type is hidden below.
                int hasreadUserCount = message.getHasreadCount();
                int userCount = message.getUnreadCount() + message.getHasreadCount();

                if (message.getMessageAtType() == 3) {
                    holder.rightReceiptText.setVisibility(View.GONE);
                } else if (message.getMessageAtType() == 2) {
                    holder.rightReceiptText.setText(hasreadUserCount + "/" + userCount);
                } else if (message.getMessageAtType() == 1) {
                    holder.rightReceiptText.setText(hasreadUserCount + "/" + userCount);
                } else {
                    if (userCount == hasreadUserCount) {
                        Logger.info("adapterlog", "-->" + userCount + "-->" + userCount);
                        holder.rightReceiptText.setText(activity.getString(R.string.read));
                        holder.rightRecodingReceipt.setText(activity.getString(R.string.read));
                        holder.rightImgReceipt.setText(activity.getString(R.string.read));
                        holder.rightFileView.setFileReceipt(activity.getString(R.string.read));
                    } else {
                        holder.rightReceiptText.setText(hasreadUserCount + "/" + userCount);
                        holder.rightRecodingReceipt.setText(hasreadUserCount + "/" + userCount);
                        holder.rightImgReceipt.setText(hasreadUserCount + "/" + userCount);
                        holder.rightFileView.setFileReceipt(hasreadUserCount + "/" + userCount);
                    }
                }

                if (userCount <= 0) {
                    if (message.getMessageContentType() == 1) {
                        holder.rightImgReceipt.setVisibility(View.GONE);
                    } else if (message.getMessageContentType() == 2) {
                        holder.rightRecodingReceipt.setVisibility(View.GONE);
                    } else if (message.getMessageContentType() == 3) {
                    } else if (message.getMessageContentType() == 4) {
                        holder.rightFileView.receiptView.setVisibility(View.GONE);
                    } else if (message.getMessageContentType() == 0) {
                        holder.rightReceiptText.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.rightReceiptText.setVisibility(View.GONE);
                holder.rightRecodingReceipt.setVisibility(View.GONE);
                holder.rightImgReceipt.setVisibility(View.GONE);
                // Hides the whole file view, but bindRightFile runs after this method, and its
                // bindTypeVisibility makes the view visible again.
                holder.rightFileView.setVisibility(View.GONE);
            }

        }
        // Only group messages get click listeners on the receipt views.
        if (message.isGroupMsg()) {
            holder.rightReceiptText.setOnClickListener(new MessageRetryClickListener(this, message));
            holder.rightImgReceipt.setOnClickListener(new MessageResendClickListener(this, message));
            holder.rightRecodingReceipt.setOnClickListener(new MessageForwardClickListener(this, message));
        }
        // The text receipt is hidden for every non-text type at the end, overriding the group
        // branch above, which writes to it regardless of type.
        if (message.getMessageContentType() != 0) {
            holder.rightReceiptText.setVisibility(View.GONE);
        }
    }

    /**
     * Used for content type 6 only. It sets the screenshot notice text through bindTypeVisibility.
     */
    private void bindMessageVisibility(ViewHolder holder, ChatMessage message) {
        if (message == null || holder == null) {
            return;
        }
        bindTypeVisibility(holder, message);
    }

    /**
     * 打开群消息未读列表
     */
    void openGroupUnread(ChatMessage message) {
        if (message == null) {
            return;
        }

        // The unread-list screen receives the message id, and the receiver id as conversationId.
        Intent intent = new Intent();
        intent.putExtra("msgId", message.getMsgId());
        intent.putExtra("conversationId", message.getReceiverID());
        intent.setClass(activity, GroupUnReadActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Switches a sent encrypted bubble between forms. When the bubble shows exactly the cipher
     * text after trimming, it switches to plaintext and sets plaintext status 1; otherwise it
     * switches to the cipher with status 2. The status is kept on the message object, so
     * bindRightText draws the same form on the next bind. With no cipher stored, nothing changes.
     */
    void toggleRightDecrypt(ViewHolder holder, ChatMessage message, ChatMessageForNetwork.TextContent txtContent) {
        String cipher = message.getSimpleEncryptContent();

        if (TextUtils.isEmpty(cipher)) {
            return;
        }

        if (!TextUtils.isEmpty(holder.rightContentText.getText()) && holder.rightContentText.getText().toString().trim().equals(cipher)) {
            message.setPlaintextStatus(1);
            holder.rightContentText.setText(emojiParser.replaceSmileys(txtContent.getContent()));
            holder.rightPicStyleIcon.setBackgroundResource(R.drawable.decryption);
        } else {
            message.setPlaintextStatus(2);
            holder.rightContentText.setText(message.getSimpleEncryptContent());
            holder.rightPicStyleIcon.setBackgroundResource(R.drawable.encroption);
        }

        holder.rightContentText.linkify(activity, holder.rightContentText);
    }

    /**
     * Shows a sent file. The file's own name decides the category. Category 0 gets a 200 by 200
     * bitmap thumbnail; other categories get a type icon. The source URL is the content's fileID,
     * or the message's fileUrl when that is empty. The thumbnail comes from the cached copy when
     * the cache manager reports one, and otherwise from the sender's original file if it still
     * exists.
     */
    private void bindRightFile(ViewHolder holder, ChatMessage message, int paramInt5, View convertView) {
        bindTypeVisibility(holder, message);
        ChatMessageForNetwork.FileContent fileContent = (ChatMessageForNetwork.FileContent) WiJsonTools.json2BeanObject(
                message.getMessageContent(), ChatMessageForNetwork.FileContent.class);

        if (fileContent != null) {
            String absolutePath = fileContent.getFileName();
            int fileType = FileUtil.getFileCategoryOf(new File(absolutePath));
            String localPath = CacheDirs.toCachePath(absolutePath);

            String originUrl = fileContent.getFileID();
            if (TextUtils.isEmpty(originUrl)) {
                originUrl = message.getFileUrl();
            }
            String filePath = cacheManager.getChatFilePath(originUrl, conversationId, localPath, false, null);

            holder.rightFileView.setTitleName(localPath);
            holder.rightFileView.setFileSize(StringUtils.formatFileSize(StringUtils.toLong(fileContent.getFileSize())));
            // Reached when no cached copy is known or the file is not category 0. Only the first
            // inner branch can then produce a thumbnail, read from the original path.
            if (TextUtils.isEmpty(filePath) || fileType != 0) {
                if (FileUtil.isFileExists(fileContent.getFileName()) && fileType == 0) {
                    Bitmap bitmap = MemoryCache.getInstance().getBitmap(fileContent.getFileName());
                    if (bitmap == null) {
                        bitmap = BitmapUtil.loadScaledBitmap(fileContent.getFileName(), 200, 200, 2);
                    }
                    if (bitmap != null) {
                        MemoryCache.getInstance().putBitmap(3, fileContent.getFileName(), bitmap);
                        holder.rightFileView.setFileImage(bitmap);
                        holder.rightFileView.setFileBackground(0);
                    }
                } else if (FileUtil.isFileExists(fileContent.getFileName())) {
                    int drawableId = FileUtil.getFileIcon(fileContent.getFileName());
                    holder.rightFileView.setFileImage(drawableId);
                } else {
                    int drawableId = FileUtil.getFileIcon(filePath);
                    holder.rightFileView.setFileImage(drawableId);
                }
            } else {

                // The thumbnail is cached in MemoryCache under the path, and the row is bound to
                // that key.
                Bitmap imgBitmap = MemoryCache.getInstance().getBitmap(filePath);
                if (imgBitmap == null) {
                    imgBitmap = BitmapUtil.loadScaledBitmap(filePath, 200, 200, 2);
                }

                if (imgBitmap != null) {
                    MemoryCache.getInstance().putBitmap(3, filePath, imgBitmap);
                    MemoryCache.getInstance().bindView(convertView, filePath);

                    holder.rightFileView.setFileImage(imgBitmap);
                    holder.rightFileView.setFileBackground(0);
                }
            }

            bindUploadProgress(message, holder, originUrl);

            // Status 3 shows the failure icon, status 4 the uploading text, and status 2 the
            // finished text and clears the icon. Other statuses keep what the recycled view
            // showed.
            if (message.getMsgStatus() == 3) {
                holder.rightFileView.setSendFailureIcon(true);
            } else if (message.getMsgStatus() == 4) {
                holder.rightFileView.setFileStatus(activity.getString(R.string.file_upload));
            } else if (message.getMsgStatus() == 2) {
                holder.rightFileView.setFileStatus(activity.getString(R.string.upload_ok));
                holder.rightFileView.setSendFailureIcon(false);
            }

            holder.rightFileView.setOnClickListener(new FileClickListener(this, originUrl, localPath, fileContent, fileType));

            // A forwarded file shows the original author, cut by StringUtils.truncate to 12, and
            // the forward time formatted as yyyy/MM/dd.
            if (message.getIsForward() == 1) {
                String formatDate = TimeUtils.formatDate(TimeUtils.toDate(StringUtils.toLong(message.getForwardTime())), "yyyy/MM/dd");
                holder.rightFileView.setForwardText(StringUtils.truncate(message.getAuthorName(), 12) + "于" + formatDate + "上传");
                holder.rightFileView.setForwardVisible(true);
            } else {
                if (holder.rightFileView != null)
                    holder.rightFileView.setForwardVisible(false);
            }

            // The long-press and resend actions use the original local file while it still exists,
            // and the cached path otherwise.
            String longfilePath = fileContent.getFileName();
            if (FileUtil.isFileExists(longfilePath)) {
                filePath = longfilePath;
            }
            holder.rightFileView.setOnLongClickListener(new MessageLongClickListener(filePath, message.getMsgId(), paramInt5,
                    convertView, 4, message.isGroupMsg(), message.getSenderName(), true, message.getCompanyID(),
                    message.getSenderID(), message.getReceiverID(), message.getMsgStatus(), message));

            holder.rightFileView.resendIcon.setOnClickListener(new DelayedClickListener(message.getMsgId(), message.getSeq(), filePath, message
                    .getMessageContentType(), message.isGroupMsg(), paramInt5, "", message.getCompanyID(), message));

            holder.rightFileView.receiptView.setOnClickListener(new GroupMessageClickListener(this, message));
        }
    }

    /**
     * Reads the last upload progress stored through setUploadProgressText. The bar is hidden for an empty
     * value, anything not above 0, or exactly 100, and a value such as 60 shows with the uploading
     * label.
     */
    private void bindUploadProgress(ChatMessage message, ViewHolder holder, String originUrl) {
        if (holder != null) {
            String progress = getUploadProgressText(message.getMsgId());

            if (TextUtils.isEmpty(progress) || !(StringUtils.toInt(progress) > 0) || StringUtils.toInt(progress) == 100) {
                holder.rightFileView.setProgressVisible(false);
            } else {
                // 上传文件
                holder.rightFileView.setProgressVisible(true);
                holder.rightFileView.setFileProgress(StringUtils.toInt(progress));
                holder.rightFileView.setFileStatus(activity.getString(R.string.file_upload));
            }
        }
    }

    /**
     * Status 1 shows the received text with a listener for an already-claimed envelope, and status
     * 2 shows the claim prompt. Any other status leaves the recycled view's text and listener in
     * place.
     */
    private void bindRightEnvelope(final ViewHolder holder, final ChatMessage message, int paramInt5, View convertView) {
        bindTypeVisibility(holder, message);

        if (holder.leftStaticImage != null) {
            holder.leftStaticImage.setTag(message.getRowId() + "");
        }

        ChatMessageForNetwork.RedEnvelope redEnvelope = (ChatMessageForNetwork.RedEnvelope) WiJsonTools.json2BeanObject(
                message.getMessageContent(), ChatMessageForNetwork.RedEnvelope.class);
        if (redEnvelope != null) {
            holder.rightReadEnvelopeView.setTitle(redEnvelope.getMark());

            int redStatus = redEnvelope.getRedStatus();
            if (1 == redStatus) {
                holder.rightReadEnvelopeView.setContent(activity.getString(R.string.hasreceived));
                holder.rightReadEnvelopeView.setOnClickListener(new RedEnvelopeClickListener(this, redEnvelope));
            } else if (2 == redStatus) {
                holder.rightReadEnvelopeView.setContent(activity.getString(R.string.click_receive_envelope));
                holder.rightReadEnvelopeView.setOnClickListener(new RedEnvelopeLongClickListener(this, message, redEnvelope));
            }
        }
    }

    /**
     * Starts the claim through the controller, then stores the envelope's id, type, amount, mark
     * and sender name in AppState.
     */
    public void openRedEnvelope(ChatMessageForNetwork.RedEnvelope envelope, String msgId, String senderName, View backgroundView) {
        ChatOperationController.getInstance().grabRedEnvelope(envelope.getRpId(), msgId);

        AppState.getInstance().setRedData(envelope.getRpId(), envelope.getRpType(), envelope.getAmount(), envelope.getMark(),
                senderName, envelope);
    }

    /**
     * Chooses the displayed text by encryption method. Method 1 uses the lock bubble; with the
     * encryption switch on, it shows plaintext only when plaintext status is 1 and the cipher
     * otherwise, and taps toggle between them. Method 4 in a one-to-one chat uses the burn bubble.
     * Anything else is plain text. The resend button and both long-press targets are attached
     * afterwards, and bindTypeVisibility runs last.
     */
    private void bindRightText(final ViewHolder holder, final ChatMessage message, final int paramInt5, final View convertView) {
        if (holder.leftStaticImage != null) {
            holder.leftStaticImage.setTag(message.getRowId() + "");
        }

        final ChatMessageForNetwork.TextContent txtContent = (ChatMessageForNetwork.TextContent) WiJsonTools.json2BeanObject(
                message.getMessageContent(), ChatMessageForNetwork.TextContent.class);
        if (txtContent != null) {
            String contentTxt;
            if (message.getEncryptMethod() == 1) {
                holder.rightSendFailLayout.setBackgroundResource(R.drawable.msg_suo_right);
                if (encryptionEnabled) {
                    if (message.getPlaintextStatus() == 1) {
                        contentTxt = txtContent.getContent();
                        holder.rightPicStyleIcon.setBackgroundResource(R.drawable.decryption);
                    } else {
                        contentTxt = message.getSimpleEncryptContent();
                        holder.rightPicStyleIcon.setBackgroundResource(R.drawable.encroption);
                    }

                    if (message.getPlaintextStatus() == 1) {
                        contentTxt = txtContent.getContent();
                        holder.rightPicStyleIcon.setBackgroundResource(R.drawable.decryption);
                    } else if (message.getPlaintextStatus() == 2) {
                        contentTxt = message.getSimpleEncryptContent();
                        holder.rightPicStyleIcon.setBackgroundResource(R.drawable.encroption);
                    }
                    holder.rightContentText.setOnClickListener(new TextBubbleClickListener(this, holder, message, txtContent));
                    holder.rightPicStyleIcon.setOnClickListener(new TextBubbleTapListener(this, holder, message, txtContent));
                } else {
                    holder.rightPicStyleIcon.setBackgroundResource(R.drawable.decryption);
                    contentTxt = txtContent.getContent();
                    holder.rightPicStyleIcon.setOnClickListener(new NoOpClickListener(this));
                    holder.rightContentText.setOnClickListener(new NoOpClickListener(this));
                }
                // A failed send hides the lock icon.
                if (message.getMsgStatus() == 3) {
                    holder.rightPicStyleIcon.setVisibility(View.GONE);
                } else {
                    holder.rightPicStyleIcon.setVisibility(View.VISIBLE);
                }
            } else if (message.getEncryptMethod() == 4 && !this.isGroup) {
                contentTxt = txtContent.getContent();
                holder.rightPicStyleIcon.setBackgroundResource(R.drawable.fire_right_bg);
                holder.rightSendFailLayout.setBackgroundResource(R.drawable.msg_fire_right);
                holder.rightPicStyleIcon.setOnClickListener(new NoOpClickListener(this));
                if (message.getMsgStatus() == 3) {
                    holder.rightPicStyleIcon.setVisibility(View.GONE);
                } else {
                    holder.rightPicStyleIcon.setVisibility(View.VISIBLE);
                }
                holder.rightContentText.setOnClickListener(new NoOpClickListener(this));
            } else {
                contentTxt = txtContent.getContent();
                holder.rightPicStyleIcon.setVisibility(View.GONE);
                holder.rightSendFailLayout.setBackgroundResource(R.drawable.msg_bg_mymsg);
                holder.rightContentText.setOnClickListener(new NoOpClickListener(this));
            }
            // Smiley replacement runs on the text actually displayed, so both long-press listeners
            // carry that text, cipher included.
            CharSequence contentSS = emojiParser.replaceSmileys(contentTxt);
            holder.rightSendFailIcon.setOnClickListener(new DelayedClickListener(message.getMsgId(), message.getSeq(), txtContent.getContent(),
                    message.getMessageContentType(), message.isGroupMsg(), paramInt5, "", message.getCompanyID(), message));

            holder.rightSendFailLayoutAlt.setOnLongClickListener(new MessageLongClickListener(contentSS.toString(), message.getMsgId(), paramInt5,
                    convertView, 0, message.isGroupMsg(), message.getSenderName(), true, message.getCompanyID(), message
                            .getSenderID(), message.getReceiverID(), message.getMsgStatus(), message));
            holder.rightContentText.setOnLongClickListener(new MessageLongClickListener(contentSS.toString(), message.getMsgId(), paramInt5, convertView, 0,
                    message.isGroupMsg(), message.getSenderName(), true, message.getCompanyID(), message.getSenderID(), message.getReceiverID(),
                    message.getMsgStatus(), message));
            holder.rightContentText.setText(contentSS);
            holder.rightContentText.linkify(activity, holder.rightContentText);
        }

        bindTypeVisibility(holder, message);
    }

    /**
     * Key for audioPlayers: the name, a colon and msgTime, or the name alone when the time is
     * empty. Example: name v1 and time t1 give v1:t1.
     */
    String buildKey(String messageContent, String msgTime) {
        String audioName = messageContent + ":" + msgTime;
        if (TextUtils.isEmpty(msgTime)) {
            audioName = messageContent;
        }
        return audioName;
    }

    /**
     * The duration text gets a closing quote mark, and the seconds value sets the bubble width.
     * The player state is looked up under the file name plus msgTime; with no player the bubble
     * draws paused. The content must parse as AudioContent, since it is not null-checked. A null
     * file name ends the bind before any listener is attached.
     */
    private void bindRightAudio(final ViewHolder holder, ChatMessage message, int paramInt5, View convertView) {
        String seconds = "";
        bindTypeVisibility(holder, message);

        if (holder.leftStaticImage != null) {
            holder.leftStaticImage.setTag(message.getRowId() + "");
        }

        ChatMessageForNetwork.AudioContent audioContent = (ChatMessageForNetwork.AudioContent) WiJsonTools.json2BeanObject(
                message.getMessageContent(), ChatMessageForNetwork.AudioContent.class);
        String audioName = audioContent.getFileName();
        if (!TextUtils.isEmpty(audioContent.getDuration())) {
            seconds = audioContent.getDuration();
            holder.rightLyView.setRecodingTime(seconds + "\u201d");
            holder.rightLyView.setRightRecodingWidth(StringUtils.toInt(seconds));
        } else {
            holder.rightLyView.setRightRecodingWidth(0);
        }
        if (audioName == null) {
            return;
        }

        if (!TextUtils.isEmpty(audioName)) {
            String currentAudio = buildKey(audioName, message.getMsgTime());
            // get playing state
            if (this.audioPlayers.containsKey(currentAudio)) {
                int state = this.audioPlayers.get(currentAudio).getState();
                if (AudioPlayer.STATE_PAUSED == state) {
                    holder.rightLyView.showPaused();
                } else if (AudioPlayer.STATE_PLAYING == state) {
                    holder.rightLyView.showPlaying();
                }
            } else {
                holder.rightLyView.showPaused();
            }
        }

        VMessageRightLyView lyView = holder.rightLyView;
        holder.rightLyView.setOnClickListener(new RightMessageLongClickListener(this, audioName, paramInt5, lyView, holder));

        holder.rightLyView.resendIcon.setOnClickListener(new DelayedClickListener(message.getMsgId(), message.getSeq(), audioName, message
                .getMessageContentType(), message.isGroupMsg(), paramInt5, seconds, message.getCompanyID(), message));
        holder.rightLyView.setLongListener(new MessageLongClickListener(audioName, message.getMsgId(), paramInt5, convertView,
                2, message.isGroupMsg(), message.getSenderName(), true, message.getCompanyID(), message
                        .getSenderID(), message.getReceiverID(), message.getMsgStatus(), message));
    }

    /**
     * The image index is rebuilt right before opening, so it reflects every viewable image stored
     * for the conversation at this moment.
     */
    void openImageDetail(ChatMessage message) {
        cacheManager.clearValues();
        loadChatImages();

        Intent i = new Intent(activity, PhotoDetailActivity.class);
        i.putExtra("fromView", 0);
        i.putExtra("conversationId", conversationId);
        i.putExtra("isgroup", isGroup);
        i.putExtra("currentImgIndex", rowIdPositions.get(message.getRowId()));
        i.putExtra("isShowBorder", false);
        i.putExtra("downLoadPic", true);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * A burn acknowledgement marks the image deleted in memory and in the store before drawing.
     * Upload progress above 0 and other than 100 is drawn on the image; 0, 100 or no stored value
     * hides it.
     */
    private void bindRightImage(final ViewHolder holder, final ChatMessage message, int paramInt5, final View convertView) {
        bindTypeVisibility(holder, message);

        if (message.getIsFiredAck() == 1) {
            markImageDeleted(paramInt5);
        }

        if (holder.leftStaticImage != null) {
            holder.leftStaticImage.setTag(message.getRowId() + "");
        }
        // The content must parse as ImageContent, since the file name is read from the parse
        // result directly.
        String fileUrl = ((ChatMessageForNetwork.ImageContent) WiJsonTools.json2BeanObject(message.getMessageContent(),
                ChatMessageForNetwork.ImageContent.class)).getFileName();

        if (fileUrl != null) {
            holder.rightSendFailIcon.setOnClickListener(
                    new DelayedClickListener(message.getMsgId(), message.getSeq(), fileUrl, message.getMessageContentType(), message
                            .isGroupMsg(), paramInt5, "", message.getCompanyID(), message));

            if (holder.rightStaticImage != null) {
                holder.rightStaticImage.setVisibility(View.VISIBLE);
                holder.rightStaticImage.setTag(fileUrl);
                holder.rightStaticImage.setPic_right(fileUrl, fileUrl, message.isFireMsg());

                String progress = getUploadProgressText(message.getMsgId());

                if (TextUtils.isEmpty(progress) || !(StringUtils.toInt(progress) > 0) || StringUtils.toInt(progress) == 100) {
                    holder.rightStaticImage.hideProgress();
                } else {
                    // 上传文件
                    holder.rightStaticImage.showProgress();
                    holder.rightStaticImage.setProgress(StringUtils.toInt(progress));
                }

                holder.rightStaticImage.setOnClickListener(new MessageFileClickListener(this, message));
                holder.rightStaticImage.setOnLongClickListener(new MessageLongClickListener(fileUrl.toString(), message.getMsgId(), paramInt5,
                        convertView, 1, message.isGroupMsg(), message.getSenderName(), true, message
                                .getCompanyID(), message.getSenderID(), message.getReceiverID(), message.getMsgStatus(), message));
            }

            if (message.getIsForward() == 1) {
                String formatDate = TimeUtils.formatDate(TimeUtils.toDate(StringUtils.toLong(message.getForwardTime())), "yyyy/MM/dd");
                holder.rightStaticImage.setForwardText(StringUtils.truncate(message.getAuthorName(), 12) + "于" + formatDate + "上传");
                holder.rightStaticImage.setImgBackground(R.drawable.msg_bg_mymsg);
                holder.rightStaticImage.setForwardVisible(true);
                holder.rightStaticImage.setFordingSetting(true);
            } else {
                if (holder.rightStaticImage != null) {
                    holder.rightStaticImage.setImgBackground(0);
                    holder.rightStaticImage.setForwardVisible(false);
                    if (!TextUtils.isEmpty(fileUrl))
                        holder.rightStaticImage.setFordingSetting(false);
                    else
                        holder.rightStaticImage.setFordingSetting(true);
                }
            }
        }
        // Attached even when the file name is null, with null as the content value.
        holder.rightStaticImage.sendFailureImage.setOnClickListener(new DelayedClickListener(message.getMsgId(), message.getSeq(), fileUrl, message
                .getMessageContentType(), message.isGroupMsg(), paramInt5, "", message.getCompanyID(), message));
    }

    /**
     * Shows a received file. The status reads downloaded when the cached copy exists and not
     * downloaded otherwise; while a download is running, a progress bar and the loading text
     * replace it. Category 0 files with a cached copy get a bitmap thumbnail, and the rest get a
     * type icon.
     */
    private void bindLeftFile(final ViewHolder holder, final ChatMessage message, final int paramInt5, View convertView) {
        bindTypeVisibility(holder, message);
        ChatMessageForNetwork.FileContent fileContent = (ChatMessageForNetwork.FileContent) WiJsonTools.json2BeanObject(
                message.getMessageContent(), ChatMessageForNetwork.FileContent.class);

        if (fileContent != null) {
            String localPath = CacheDirs.toCachePath(fileContent.getFileName());
            int fileType = FileUtil.getFileCategoryOf(new File(localPath));
            String filePath = cacheManager.getChatFilePath(message.getFileUrl(), conversationId, localPath, false, null);

            if (!TextUtils.isEmpty(filePath) && FileUtil.isFileExists(filePath)) {
                holder.leftFileView.setFileStatus(activity.getResources().getString(R.string.download_sucesss));
            } else {
                holder.leftFileView.setFileStatus(activity.getResources().getString(R.string.no_download));
            }

            // Download status is looked up by the message's fileUrl.
            WiCacheManagement.DOWN_UP_STATUS status = cacheManager.getDownloadStatus(message.getFileUrl(), downloadListener);
            if (status == WiCacheManagement.DOWN_UP_STATUS.DU_LOADING) {
                holder.leftFileView.setProgressVisible(true);
                holder.leftFileView.setFileProgress(status.progress);
                holder.leftFileView.setFileStatus(activity.getString(R.string.file_loading));
            } else {
                holder.leftFileView.setProgressVisible(false);
            }
            // Only a cached category-0 file gets a thumbnail. Otherwise the icon is chosen from
            // the file name.
            if (TextUtils.isEmpty(filePath) || fileType != 0) {
                int drawableId = FileUtil.getFileIcon(fileContent.getFileName());
                holder.leftFileView.setFileImage(drawableId);
            } else {
                Bitmap imgBitmap = MemoryCache.getInstance().getBitmap(filePath);
                if (imgBitmap == null) {
                    imgBitmap = BitmapUtil.loadScaledBitmap(filePath, 200, 200, 2);
                }

                if (imgBitmap != null) {
                    MemoryCache.getInstance().putBitmap(3, filePath, imgBitmap);
                    MemoryCache.getInstance().bindView(convertView, filePath);

                    holder.leftFileView.setFileImage(imgBitmap);
                    holder.leftFileView.setFileBackground(0);
                }
            }

            holder.leftFileView.setTitleName(localPath);
            holder.leftFileView.setFileSize(StringUtils.formatFileSize(StringUtils.toLong(fileContent.getFileSize())));

            // The tap handler receives the message, the cached name and the category.
            holder.leftFileView.setOnClickListener(new FileOpenClickListener(this, message, localPath, fileType));

            if (message.getIsForward() == 1) {
                String formatDate = TimeUtils.formatDate(TimeUtils.toDate(StringUtils.toLong(message.getForwardTime())), "yyyy/MM/dd");
                holder.leftFileView.setForwardText(StringUtils.truncate(message.getAuthorName(), 12) + "于" + formatDate + "上传");
                holder.leftFileView.setForwardVisible(true);
            } else {
                if (holder.leftFileView != null)
                    holder.leftFileView.setForwardVisible(false);
            }
            holder.leftFileView.setOnLongClickListener(new MessageLongClickListener(message.getFileUrl(), message.getMsgId(), paramInt5,
                    convertView, 4, message.isGroupMsg(), message.getSenderName(), false, message.getCompanyID(),
                    message.getSenderID(), message.getReceiverID(), message.getMsgStatus(), message));
        }
    }

    /**
     * Only sent rows call this, because fireLayout and fireText come from the right layout. A burn
     * acknowledgement shows the notice, with text for images and for text messages; other types
     * keep whatever text the view had.
     */
    private void showFireHint(ViewHolder holder, ChatMessage message) {
        if (holder != null && message != null) {
            if (message.getIsFiredAck() == 1) {
                holder.fireLayout.setVisibility(View.VISIBLE);
                if (message.getMessageContentType() == 1) {
                    holder.fireText.setText(activity.getResources().getString(R.string.msg_img_fireing));
                } else if (message.getMessageContentType() == 0) {
                    holder.fireText.setText(activity.getResources().getString(R.string.msg_msg_fireing));
                }
            } else {
                holder.fireLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the forward label on the message's side. Binders show it again for forwarded messages.
     */
    private void hideForwardLabel(ViewHolder holder, ChatMessage message) {
        if (holder != null) {
            if (message.getIsSend() != 1) {
                holder.leftForwardText.setVisibility(View.GONE);
            } else {
                holder.rightForwardText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 按消息类型和收发方向控制各子视图的显示
     */
    private void bindTypeVisibility(ViewHolder holder, ChatMessage message) {
        // Runs first so every row starts with its forward label hidden.
        hideForwardLabel(holder, message);
        boolean isSend = message.getIsSend() == 1 ? true : false;
        if (isSend) {
            holder.fireLayout.setVisibility(View.GONE);
        }
        // For a received image, the text bubble and other content views are hidden, and
        // bindLeftImage then shows the image view itself. For a sent image, the bubble background
        // and icons are cleared, and status 3 puts the image in its failed state.
        if (message.getMessageContentType() == 1) {
            if (!isSend) {
                holder.leftContentLayout.setVisibility(View.GONE);
                holder.leftStaticImage.setFireImgHidden();
                holder.leftContentText.setVisibility(View.GONE);
                holder.leftLyView.setVisibility(View.GONE);
                holder.leftReadEnvelopeView.setVisibility(View.GONE);
                holder.leftFileView.setVisibility(View.GONE);
            } else {
                holder.rightSendFailLayout.setBackgroundResource(0);
                holder.rightPicStyleIcon.setVisibility(View.GONE);
                holder.rightSendFailIcon.setVisibility(View.GONE);
                if (message.getEncryptMethod() != 4) {
                    holder.rightStaticImage.setFireImgHidden();
                }
                if (message.getMsgStatus() == 4) {
                    holder.rightStaticImage.setPicSendState(false);
                } else if (message.getMsgStatus() == 3) {
                    holder.rightStaticImage.setPicSendState(true);
                } else {
                    holder.rightStaticImage.setPicSendState(false);
                }
                holder.rightReadEnvelopeView.setVisibility(View.GONE);
                holder.rightFileView.setVisibility(View.GONE);
                holder.rightSendFailLayoutAlt.setVisibility(View.VISIBLE);
                holder.rightContentText.setVisibility(View.GONE);
                holder.rightLyView.setVisibility(View.GONE);
                holder.rightReceiptText.setVisibility(View.GONE);
                holder.rightRecodingReceipt.setVisibility(View.GONE);
                holder.rightStaticImage.setForwardVisible(false);
                showFireHint(holder, message);
            }
        } else if (message.getMessageContentType() == 2) {
            // Voice rows show only the voice view on their side. Status 3 puts a sent voice bubble
            // in its failed state.
            if (!isSend) {
                holder.leftContentLayout.setVisibility(View.GONE);
                holder.leftContentText.setVisibility(View.GONE);
                holder.leftStaticImage.setVisibility(View.GONE);
                bindSenderName(holder, message);
                holder.leftLyView.setVisibility(View.VISIBLE);
                holder.leftReadEnvelopeView.setVisibility(View.GONE);
                holder.leftFileView.setVisibility(View.GONE);
            } else {
                if (message.getMsgStatus() == 4) {
                    holder.rightLyView.setSendState(false);
                } else if (message.getMsgStatus() == 3) {
                    holder.rightLyView.setSendState(true);
                } else {
                    holder.rightLyView.setSendState(false);
                }
                holder.rightReceiptText.setVisibility(View.GONE);
                holder.rightImgReceipt.setVisibility(View.GONE);
                holder.rightSendFailIcon.setVisibility(View.GONE);
                holder.rightReadEnvelopeView.setVisibility(View.GONE);
                holder.rightFileView.setVisibility(View.GONE);
                holder.rightContentText.setVisibility(View.GONE);
                holder.rightStaticImage.setVisibility(View.GONE);
                holder.rightLyView.setVisibility(View.VISIBLE);
                holder.rightSendFailLayout.setBackgroundResource(0);
                holder.rightSendFailLayoutAlt.setVisibility(View.VISIBLE);
                holder.rightPicStyleIcon.setVisibility(View.GONE);
                showFireHint(holder, message);
            }
        } else if (message.getMessageContentType() == 3) {
            if (!isSend) {
                holder.leftContentLayout.setVisibility(View.GONE);
                holder.leftContentText.setVisibility(View.GONE);
                bindSenderName(holder, message);

                holder.leftLyView.setVisibility(View.GONE);
                holder.leftStaticImage.setVisibility(View.GONE);
                holder.leftFileView.setVisibility(View.GONE);

                holder.leftReadEnvelopeView.setVisibility(View.VISIBLE);
            } else {
                holder.rightSendFailLayout.setVisibility(View.GONE);
                holder.rightStaticImage.setVisibility(View.GONE);
                holder.rightLyView.setVisibility(View.GONE);
                holder.rightFileView.setVisibility(View.GONE);

                holder.rightReadEnvelopeView.setVisibility(View.VISIBLE);
            }
        } else if (message.getMessageContentType() == 4) {
            if (!isSend) {
                holder.leftContentLayout.setVisibility(View.GONE);
                holder.leftContentText.setVisibility(View.GONE);
                holder.leftSenderName.setVisibility(View.GONE);
                holder.leftLyView.setVisibility(View.GONE);
                holder.leftStaticImage.setVisibility(View.GONE);

                holder.leftReadEnvelopeView.setVisibility(View.GONE);
                holder.leftFileView.setVisibility(View.VISIBLE);
            } else {
                holder.rightSendFailLayout.setVisibility(View.GONE);
                holder.rightStaticImage.setVisibility(View.GONE);
                holder.rightLyView.setVisibility(View.GONE);
                holder.rightReadEnvelopeView.setVisibility(View.GONE);
                holder.rightFileView.setVisibility(View.VISIBLE);
            }
        } else if (message.getMessageContentType() == 0) {
            if (!isSend) {
                holder.leftContentLayout.setVisibility(View.VISIBLE);
                holder.leftContentText.setVisibility(View.VISIBLE);
                holder.leftBubbleLayout.setVisibility(View.VISIBLE);
                bindSenderName(holder, message);
                holder.leftLyView.setVisibility(View.GONE);
                holder.leftStaticImage.setVisibility(View.GONE);
                holder.leftReadEnvelopeView.setVisibility(View.GONE);
                holder.leftFileView.setVisibility(View.GONE);
                if (message.getIsForward() == 1) {
                    holder.leftForwardText.setVisibility(View.VISIBLE);
                    String formatDate = TimeUtils.formatDate(TimeUtils.toDate(StringUtils.toLong(message.getForwardTime())), "yyyy/MM/dd");
                    holder.leftForwardText.setText(StringUtils.truncate(message.getAuthorName(), 12) + "于" + formatDate + "说");
                } else {
                    holder.leftForwardText.setVisibility(View.GONE);
                }
            } else {

                // msgTime is parsed as yyyyMMdd HH:mm:ss, and mDiff is the seconds since sending.
                // Example: status 4 and sent 5 s ago shows the spinner; sent 1 s ago does not show
                // it yet.
                long sendMillis = TimeUtils.parseTimeMillis(message.getMsgTime(), "yyyyMMdd HH:mm:ss");
                long mDiff = (System.currentTimeMillis() - sendMillis) / 1000L;
                boolean isReplyed = message.getIsReplyed() == 1 ? true : false;
                if (message.getMsgStatus() == 4) {
                    holder.rightSendFailIcon.setVisibility(View.GONE);

                    if (mDiff >= 3L) {
                        holder.rightTextLoad.setVisibility(View.VISIBLE);
                    } else {
                        holder.rightTextLoad.setVisibility(View.GONE);
                    }

                } else if (message.getMsgStatus() == 3) {
                    holder.rightSendFailIcon.setVisibility(View.VISIBLE);
                    holder.rightTextLoad.setVisibility(View.GONE);
                    holder.rightReceiptText.setVisibility(View.GONE);

                } else {
                    holder.rightSendFailIcon.setVisibility(View.GONE);
                    holder.rightTextLoad.setVisibility(View.GONE);
                }

                // A replied message hides the spinner and the failure icon, whatever its status.
                if (isReplyed) {
                    holder.rightSendFailIcon.setVisibility(View.GONE);
                    holder.rightTextLoad.setVisibility(View.GONE);
                }

                holder.rightContentText.setVisibility(View.VISIBLE);
                holder.rightSendFailLayoutAlt.setVisibility(View.VISIBLE);
                holder.rightSendFailLayout.setVisibility(View.VISIBLE);
                holder.rightStaticImage.setVisibility(View.GONE);
                holder.rightLyView.setVisibility(View.GONE);

                holder.rightReadEnvelopeView.setVisibility(View.GONE);
                holder.rightFileView.setVisibility(View.GONE);

                if (message.getIsForward() == 1) {
                    holder.rightForwardText.setVisibility(View.VISIBLE);
                    String formatDate = TimeUtils.formatDate(TimeUtils.toDate(StringUtils.toLong(message.getForwardTime())), "yyyy/MM/dd");
                    holder.rightForwardText.setText(StringUtils.truncate(message.getAuthorName(), 12) + "于" + formatDate + "说");
                } else {
                    holder.rightForwardText.setVisibility(View.GONE);
                }

                showFireHint(holder, message);
            }
        } else if (message.getMessageContentType() == 6) {
            // Content type 6 only changes the notice text and hides the left content views.
            holder.withdrawText.setText(activity.getResources().getString(R.string.screenshots_msg));
            holder.leftContentText.setVisibility(View.GONE);
            holder.leftLyView.setVisibility(View.GONE);
            holder.leftStaticImage.setVisibility(View.GONE);
            holder.leftReadEnvelopeView.setVisibility(View.GONE);
            holder.leftFileView.setVisibility(View.GONE);
        } else {
            // Unrecognised types are drawn as plain text bubbles on their side.
            if (!isSend) {
                holder.leftContentLayout.setVisibility(View.VISIBLE);
                holder.leftContentText.setVisibility(View.VISIBLE);
                holder.leftBubbleLayout.setVisibility(View.VISIBLE);
                holder.leftLyView.setVisibility(View.GONE);
                holder.leftStaticImage.setVisibility(View.GONE);
                holder.leftReadEnvelopeView.setVisibility(View.GONE);
                holder.leftFileView.setVisibility(View.GONE);
                holder.leftPicStyleIcon.setVisibility(View.GONE);
                holder.leftContentLayout.setBackgroundResource(R.drawable.msg_bg_consultmsg);
            } else {
                holder.rightContentText.setVisibility(View.VISIBLE);
                holder.rightSendFailLayoutAlt.setVisibility(View.VISIBLE);
                holder.rightSendFailLayout.setVisibility(View.VISIBLE);
                holder.rightStaticImage.setVisibility(View.GONE);
                holder.rightLyView.setVisibility(View.GONE);
                holder.rightReadEnvelopeView.setVisibility(View.GONE);
                holder.rightFileView.setVisibility(View.GONE);
                holder.rightPicStyleIcon.setVisibility(View.GONE);
                holder.rightSendFailLayout.setBackgroundResource(R.drawable.msg_bg_mymsg);
            }
            logDebug("not find type!");
        }

        // A failed sent message hides all receipts, overriding bindReceipt, which ran earlier.
        if ((message.getMsgStatus() == 3) && isSend) {
            holder.rightReceiptText.setVisibility(View.GONE);
            holder.rightRecodingReceipt.setVisibility(View.GONE);
            holder.rightImgReceipt.setVisibility(View.GONE);
        }
    }

    private void hideReceipts(ViewHolder holder) {
        if (holder != null) {
            if (holder.rightReceiptText != null)
                holder.rightReceiptText.setVisibility(View.GONE);
            if (holder.rightImgReceipt != null)
                holder.rightImgReceipt.setVisibility(View.GONE);
            if (holder.rightRecodingReceipt != null)
                holder.rightRecodingReceipt.setVisibility(View.GONE);
        }
    }

    /**
     * While a sent text is still at status 4 and less than 3 s old, message 0 goes to the handler
     * 1 s later. This is the same 3 s threshold bindTypeVisibility uses for the spinner. Removing
     * any queued message 0 first keeps a single one pending.
     */
    private void refreshAfterSend(ChatMessage message) {
        if (message == null)
            return;

        boolean isSend = message.getIsSend() == 1 ? true : false;

        if ((message.getMessageContentType() == 0) && isSend) {
            long sendMillis = TimeUtils.parseTimeMillis(message.getMsgTime(), "yyyyMMdd HH:mm:ss");
            long seconds = (System.currentTimeMillis() - sendMillis) / 1000L;
            if ((message.getMsgStatus() == 4) && (seconds < 3L)) {
                handler.removeMessages(0);
                ActivityNavigator.sendDelayedMessage(handler, 0, 1000L);
            } else {
                logDebug("no refresh ui");
            }
        }
    }

    /**
     * In group chats the name is cut by StringUtils.truncate to 12 and falls back to the numeric
     * sender id when null, and the activity's showGroupName decides whether it shows. This method
     * hides the name for one-to-one rows.
     */
    private void bindSenderName(ViewHolder holder, ChatMessage message) {
        if (message == null || holder == null)
            return;
        if (message.isGroupMsg()) {
            String senderName = StringUtils.truncate(message.getSenderName(), 12);
            holder.leftSenderName.setText(senderName == null ? message.getSenderID() + "" : senderName);
            if (((MessageDetailActivity) activity).showGroupName)
                holder.leftSenderName.setVisibility(View.VISIBLE);
            else
                holder.leftSenderName.setVisibility(View.GONE);
        } else {
            holder.leftSenderName.setVisibility(View.GONE);
        }
    }

    /**
     * 打开红包详情
     */
    public void openRedEnvelopeQuery(int rpId) {
        Intent i = new Intent(activity, RedEnvelopeQueryActivity.class);
        i.putExtra("redBagID", rpId);
        activity.startActivity(i);
    }

    /**
     * True when the locally stored envelope detail lists the current user among its users. False
     * when no detail or no user list is stored.
     */
    boolean hasUserClaimed(int rpID) {
        boolean claimed = false;
        RedEnvelopeDetail envelopeDetail = WiDbHelperMgr.getInstance().getRedEnvelopeDao().queryRedEnvelopeDetail(rpID);
        if (envelopeDetail != null) {
            ArrayList<QueryRedEnvelopeDetailResult.UserInfo> users = envelopeDetail.getUserList();
            if (users != null) {
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getUAId() == UserStateManager.getInstance().getCurrentUid()) {
                        return true;
                    }
                }
            }
        }
        return claimed;
    }

    /**
     * Binds the left (received) envelope view. Status 1 means already
     * claimed, status 2 means open to claim, and other statuses keep the previous text and
     * listener.
     */
    private void bindLeftEnvelope(final ViewHolder holder, final ChatMessage message, int paramInt5, View convertView) {
        bindTypeVisibility(holder, message);
        if (holder.leftStaticImage != null) {
            holder.leftStaticImage.setTag(message.getRowId() + "");
        }

        ChatMessageForNetwork.RedEnvelope redEnvelope = (ChatMessageForNetwork.RedEnvelope) WiJsonTools.json2BeanObject(
                message.getMessageContent(), ChatMessageForNetwork.RedEnvelope.class);

        if (redEnvelope != null) {
            holder.leftReadEnvelopeView.setTitle(redEnvelope.getMark());

            int redStatus = redEnvelope.getRedStatus();
            if (1 == redStatus) {
                holder.leftReadEnvelopeView.setContent(activity.getString(R.string.hasreceived));
                holder.leftReadEnvelopeView.setOnClickListener(new ReceivedRedEnvelopeClickListener(this, redEnvelope, holder));
            } else if (2 == redStatus) {
                holder.leftReadEnvelopeView.setContent(activity.getString(R.string.click_receive_envelope));
                holder.leftReadEnvelopeView.setOnClickListener(new RedEnvelopeSenderClickListener(this, message, redEnvelope));
            }
        }
    }

    /**
     * Left-side counterpart of toggleRightDecrypt. It sets the icon with setImageResource instead
     * of a background.
     */
    final void toggleLeftDecrypt(ViewHolder holder, ChatMessage message, ChatMessageForNetwork.TextContent txtContent) {

        String cipher = message.getSimpleEncryptContent();

        if (TextUtils.isEmpty(cipher)) {
            return;
        }

        if (!TextUtils.isEmpty(holder.leftContentText.getText()) && holder.leftContentText.getText().toString().trim().equals(cipher)) {
            message.setPlaintextStatus(1);

            holder.leftContentText.setText(emojiParser.replaceSmileys(txtContent.getContent()));
            holder.leftPicStyleIcon.setImageResource(R.drawable.decryption);

        } else {
            message.setPlaintextStatus(2);

            holder.leftContentText.setText(message.getSimpleEncryptContent());
            holder.leftPicStyleIcon.setImageResource(R.drawable.encroption);
        }
        holder.leftContentText.linkify(activity, holder.leftContentText);
    }

    /**
     * Status -2 shows the lock bubble with the raw content, and a tap listener receives the
     * position. Otherwise the encryption method picks the text: method 1 behaves like the sent
     * side, method 4 in a one-to-one chat is a burn message, and anything else is plain text on
     * the default bubble.
     */
    private void bindLeftText(final ViewHolder holder, final ChatMessage message, final int paramInt5, View convertView) {
        leftDisplayText = "";
        bindTypeVisibility(holder, message);
        if (holder.leftStaticImage != null) {
            holder.leftStaticImage.setTag(message.getRowId() + "");
        }

        ChatMessageForNetwork.TextContent txtContent = (ChatMessageForNetwork.TextContent) WiJsonTools.json2BeanObject(
                message.getMessageContent(), ChatMessageForNetwork.TextContent.class);
        if (txtContent == null) {
            return;
        }
        if (message.getMsgStatus() == -2) {
            holder.leftContentLayout.setBackgroundResource(R.drawable.msg_suo_left);
            holder.leftPicStyleIcon.setImageResource(R.drawable.encroption);
            holder.leftPicStyleIcon.setVisibility(View.VISIBLE);
            holder.leftContentText.setOnClickListener(new MessageReadClickListener(this, paramInt5));
            holder.leftContentText.setText(txtContent.getContent());

        } else {
            if (message.getEncryptMethod() == 1) {
                holder.leftContentLayout.setBackgroundResource(R.drawable.msg_suo_left);
                holder.leftPicStyleIcon.setVisibility(View.VISIBLE);
                if (encryptionEnabled) {
                    if (message.getPlaintextStatus() == 1) {
                        leftDisplayText = txtContent.getContent();
                        holder.leftPicStyleIcon.setImageResource(R.drawable.decryption);
                    } else {
                        leftDisplayText = message.getSimpleEncryptContent();
                        holder.leftPicStyleIcon.setImageResource(R.drawable.encroption);
                    }

                    holder.leftContentText.setOnClickListener(new TextContentClickListener(this, holder, message, txtContent));
                    holder.leftPicStyleIcon.setOnClickListener(new TextContentSecondaryClickListener(this, holder, message, txtContent));
                } else {
                    leftDisplayText = txtContent.getContent();
                    holder.leftPicStyleIcon.setImageResource(R.drawable.decryption);
                    holder.leftContentText.setOnClickListener(new LeftPlainTextNoOpClickListener(this));
                    holder.leftPicStyleIcon.setOnClickListener(new LeftPlainTextIconNoOpClickListener(this));
                }
                holder.leftReceiptText.setVisibility(View.GONE);
            } else if (message.getEncryptMethod() == 4 && !this.isGroup) {
                if (message.getIsFired() == 3) { // 阅后即焚已焚毁
                    // leftDisplayText stays empty on this path, so the burned bubble shows no
                    // text. The image-deleted flag is set, and the chat helper is told about the
                    // message.
                    holder.leftContentLayout.setBackgroundResource(R.drawable.fire_bg_burn);
                    holder.leftContentText.setVisibility(View.VISIBLE);
                    holder.leftPicStyleIcon.setVisibility(View.GONE);
                    holder.leftReceiptText.setVisibility(View.GONE);
                    markFiredImageDeleted(paramInt5);
                    ChatMessageHelper.getInstance().onChatMessageSent(message);
                } else {
                    holder.leftReceiptText.setVisibility(View.VISIBLE);
                    holder.leftContentLayout.setBackgroundResource(R.drawable.msg_fire_left);
                    leftDisplayText = txtContent.getContent();

                    holder.leftPicStyleIcon.setVisibility(View.VISIBLE);
                    holder.leftPicStyleIcon.setImageResource(R.drawable.fire_left_bg);
                    holder.leftPicStyleIcon.setOnClickListener(new FireMessageBurnListener(this, message, holder, paramInt5));

                    // The remaining seconds show in the receipt view. A countdown starts only when
                    // both the app and the chat screen are in front. Fire state 2 is then written
                    // to the store and the message is marked started, so later binds only
                    // re-register it. Otherwise only hasPendingFire is set.
                    if (message.getFireReadTime() > 0) {
                        holder.leftReceiptText.setText(message.getFireReadTime() + "");

                        if (!message.isFireStart()) {

                            boolean isForeGround = UserSession.isForeground();

                            boolean isMessageDetailForeGround = false;
                            Activity topActivity = ActivityStack.getInstance().getTopActivity();
                            if (topActivity != null && topActivity instanceof MessageDetailActivity) {
                                isMessageDetailForeGround = true;
                            }

                            Logger.info("adapterlog", "fire message is com  isForeGround = " + isForeGround + "isMessageDetailForeGround = "
                                    + isMessageDetailForeGround);

                            if (isForeGround && isMessageDetailForeGround) {
                                Logger.info("adapterlog", "run on foreground item msg id  = " + message.getMsgId());
                                startFireCountdown(message);
                                messageStore.setMessageFireState(message.getMsgId(), 2);// 更改焚烧状态
                                message.setIsFired(2);
                                message.setFireStart(true);
                            } else {
                                hasPendingFire = true;
                                Logger.info("adapterlog", "run on background item msg id  = " + message.getMsgId());
                            }
                        } else {
                            Logger.info("adapterlog", "firing   = " + message.getMsgId());
                            // Already started: startFireCountdown ignores a row id already in the
                            // map, so rebinding does not restart the countdown.
                            startFireCountdown(message);
                        }
                    }
                }
            } else {
                leftDisplayText = txtContent.getContent();
                holder.leftContentLayout.setBackgroundResource(R.drawable.msg_bg_consultmsg);
                holder.leftPicStyleIcon.setVisibility(View.GONE);
                holder.leftReceiptText.setVisibility(View.GONE);
            }
            // The text long-press carries the displayed text, while the bubble long-press carries
            // the plaintext content.
            CharSequence contentSS = emojiParser.replaceSmileys(leftDisplayText);
            holder.leftContentText.setOnLongClickListener(new MessageLongClickListener(contentSS.toString(), message.getMsgId(), paramInt5,
                    convertView, 0, message.isGroupMsg(), message.getSenderName(), false, message.getCompanyID(),
                    message.getSenderID(), message.getReceiverID(), message.getMsgStatus(), message));
            holder.leftContentLayout.setOnLongClickListener(new MessageLongClickListener(txtContent.getContent(), message.getMsgId(), paramInt5,
                    convertView, 0, message.isGroupMsg(), message.getSenderName(), false, message.getCompanyID(),
                    message.getSenderID(), message.getReceiverID(), message.getMsgStatus(), message));
            holder.leftContentText.setText(contentSS);
            holder.leftContentText.linkify(activity, holder.leftContentText);
        }
    }

    /**
     * Sets the image-deleted flag once, in memory and in the store. Later calls see the flag and
     * do nothing.
     */
    void markFiredImageDeleted(int paramInt) {
        ChatMessage message = this.messages.get(paramInt);
        if (message.getIsImgDel() != 1) {
            message.setIsImgDel(1); // 标记为已删除
            WiDbHelperMgr.getInstance().getChatMessageDao().setImageDeleted(message.getRowId(), 1);
        }
    }

    /**
     * Each tick takes one second off every pending message. Example: a message with 2 seconds left
     * reads 1 after the first tick and 0 after the second. It is then removed from the map, marked
     * burned (state 3) in memory, in the message store and for the conversation, and passed to the
     * chat helper. A refresh follows every tick that has pending messages; once the map is empty,
     * the timers are stopped.
     */
    final void tickFireCountdown() {
        if (this.fireMessages.size() > 0) {
            Iterator<Map.Entry<Long, ChatMessage>> entries = fireMessages.entrySet().iterator();
            while (entries.hasNext()) {
                ChatMessage mMessage = entries.next().getValue();
                int fireTime = mMessage.getFireReadTime() - 1;
                mMessage.setFireReadTime(fireTime);
                if ((fireTime <= 0) && (mMessage.getIsFired() != 3)) {
                    entries.remove();

                    mMessage.setFireReadTime(0);
                    mMessage.setIsFired(3);
                    messageStore.setMessageFireState(mMessage.getMsgId(), 3);// 更改写入数据库焚烧状态
                    WiDbHelperMgr.getInstance().getChatMessageDao()
                            .setConversationFireState(conversationId + "", UserStateManager.getInstance().getCurrentUserId(), 3);

                    ChatMessageHelper.getInstance().onChatMessageSent(mMessage);
                    Logger.info("adapterlog", "\u7ed9\u5bf9\u65b9\u53d1\u9001\u4e00\u6b21\u56de\u6267");
                }
            }
            requestRefresh();
            return;
        }
        stopFireTimers();
    }

    /**
     * Adds a message once per row id, and starts the timer only when none is running, with no
     * initial delay and a one-second period.
     */
    private void startFireCountdown(ChatMessage message) {
        if (this.fireMessages == null) {
            this.fireMessages = new ConcurrentHashMap<Long, ChatMessage>();
        }

        if (!this.fireMessages.containsKey(message.getRowId())) {
            this.fireMessages.put(message.getRowId(), message);
            if (this.fireTimer == null) {
                this.fireTimer = new Timer();
                // A fresh task is needed after stopFireTimers, because a cancelled TimerTask
                // cannot be scheduled again.
                if (this.fireTask == null) {
                    this.fireTask = new FireCountdownTask(this);
                }
                this.fireTimer.schedule(this.fireTask, 0L, 1000L);
            }
        }
    }

    /**
     * Cancelling and nulling all three lets the next startFireCountdown rebuild them. Remaining
     * seconds stay on the message objects, but their countdowns stop until the rows are bound
     * again.
     */
    public void stopFireTimers() {
        if (this.fireTimer != null) {
            this.fireTimer.cancel();
            this.fireTimer = null;
        }
        if (this.fireTask != null) {
            this.fireTask.cancel();
            this.fireTask = null;
        }
        if (this.fireMessages != null) {
            this.fireMessages.clear();
            this.fireMessages = null;
        }
    }

    /**
     * 加载语音
     * 
     * @param holder
     * @param message
     * @param paramInt
     * @param convertView
     */
    private void bindLeftAudio(final ViewHolder holder, final ChatMessage message, int paramInt, View convertView) {
        bindTypeVisibility(holder, message);

        if (holder.leftStaticImage != null) {
            holder.leftStaticImage.setTag(message.getRowId() + "");
        }

        // A played flag of 1 clears the unread mark, and any other value shows it. This happens
        // before the content check, so it applies even when the content cannot be parsed.
        int is_arc_played = message.getIsArcPlayed();
        ChatMessageForNetwork.AudioContent audioContent = (ChatMessageForNetwork.AudioContent) WiJsonTools.json2BeanObject(
                message.getMessageContent(), ChatMessageForNetwork.AudioContent.class);

        /* 设置声音的长度 */
        if (audioContent != null && !TextUtils.isEmpty(audioContent.getDuration())) {
            String mDuration = audioContent.getDuration();
            holder.leftLyView.setLeftRecodingWidth(StringUtils.toInt(mDuration));
            holder.leftLyView.setRecodingTime(mDuration + "\u201d");
        } else {
            holder.leftLyView.setLeftRecodingWidth(0);
        }

        if (is_arc_played == 1) {
            holder.leftLyView.setUnreadState(false);
        } else {
            holder.leftLyView.setUnreadState(true);
        }

        if (audioContent == null) {
            return;
        }

        String localPath = CacheDirs.toCachePath(audioContent.getFileName());

        if (localPath == null) {
            return;
        }

        // Shows the last 8 characters of the cached name. Example: abcdefg.amr shows defg.amr.
        // Names of 8 characters or fewer leave the previous name on the view.
        if (localPath != null && localPath.length() > 8) {
            holder.leftLyView.setName(localPath.substring(localPath.length() - 8, localPath.length()));
        }

        if (holder.leftLyView != null) {
            // Looked up without a listener to read the playback state. A later call repeats the
            // lookup with downloadListener attached.
            String filePath = cacheManager.getChatFilePath(message.getFileUrl(), this.conversationId, localPath, false, null);

            holder.leftLyView.setSize(audioContent.getFileSize());
            if (!TextUtils.isEmpty(filePath)) {
                // Players for received voice are keyed by the cached path plus msgTime, while sent
                // voice uses the file name.
                String currentAudio = buildKey(filePath, message.getMsgTime());
                // get playing state
                if (this.audioPlayers.containsKey(currentAudio)) {
                    int state = this.audioPlayers.get(currentAudio).getState();
                    if (AudioPlayer.STATE_PAUSED == state) {
                        holder.leftLyView.showPaused();
                    } else if (AudioPlayer.STATE_PLAYING == state) {
                        holder.leftLyView.showPlaying();
                    }
                } else {
                    holder.leftLyView.showPaused();
                }
            }
        }

        cacheManager.getChatFilePath(message.getFileUrl(), this.conversationId, localPath, false, downloadListener);

        VMessageLeftLyView lyView = holder.leftLyView;
        holder.leftLyView
                .setOnButtonClickListener(new VoicePlayListener(this, message, localPath, lyView, is_arc_played, paramInt, holder));

        // Status is looked up by msgId here. While loading, the size label reads the download text
        // followed by the percentage, for example 40%.
        WiCacheManagement.DOWN_UP_STATUS status = cacheManager.getDownloadStatus(message.getMsgId(), downloadListener);
        if (status == WiCacheManagement.DOWN_UP_STATUS.DU_LOADING) {
            if (holder.leftLyView != null) {
                holder.leftLyView.setSize(new StringBuilder(String.valueOf(activity.getString(R.string.download))).append(status.progress)
                        .append("%").toString());
            }
        } else {
            if (holder.leftLyView != null) {
                holder.leftLyView.setSize(audioContent.getFileSize());
            }
        }

        if (holder.leftLyView != null) {
            holder.leftLyView.setLongListener(new MessageLongClickListener(localPath.toString(), message.getMsgId(), paramInt, convertView,
                    2, message.isGroupMsg(), message.getSenderName(), false, message.getCompanyID(), message
                            .getSenderID(), message.getReceiverID(), message.getMsgStatus(), message));
        }
    }

    /**
     * The true flag selects the variant that isImageDownloaded checks. When a path is known, it is
     * drawn and the content description is set to SetImgFlag; otherwise the view is keyed by msgId
     * with an empty path. In one-to-one chats, burned images get the burned picture, lose their
     * cached files and are passed to the helper; unburned ones show the default burn picture with
     * a tap handler.
     */
    private void bindLeftImage(ViewHolder holder, ChatMessage message, int paramInt, View convertView) {
        bindTypeVisibility(holder, message);

        if (holder.leftStaticImage != null) {
            holder.leftStaticImage.setTag(message.getRowId() + "");
        }

        String mediaName = ((ChatMessageForNetwork.ImageContent) WiJsonTools.json2BeanObject(message.getMessageContent(),
                ChatMessageForNetwork.ImageContent.class)).getFileName();

        if (holder.leftStaticImage != null) {
            holder.leftStaticImage.setVisibility(View.VISIBLE);
        }

        String localPath = CacheDirs.toCachePath(mediaName);
        // Requested with downloadListener attached, unlike the plain lookups used for drawing sent
        // files.
        String localThumb = cacheManager.getChatFilePath(message.getFileUrl(), this.conversationId, localPath, true, downloadListener);

        if (holder.leftStaticImage != null) {
            holder.leftStaticImage.setOnClickListener(new MessageActionClickListener(this, message));
        }

        // Progress is drawn only when a path is known, and the status is looked up by msgId.
        if (!TextUtils.isEmpty(localThumb)) {
            WiCacheManagement.DOWN_UP_STATUS status = cacheManager.getDownloadStatus(message.getMsgId(), this.downloadListener);

            if (status == WiCacheManagement.DOWN_UP_STATUS.DU_LOADING) {
                holder.leftStaticImage.setLoading(true);
                holder.leftStaticImage.setProgress(status.progress);
            } else {
                holder.leftStaticImage.setLoading(false);
            }
        }

        if (!TextUtils.isEmpty(localThumb)) {
            holder.leftStaticImage.setPic_left(localThumb, localThumb, message.isFireMsg());
            holder.leftStaticImage.setContentDescription("SetImgFlag");
        } else {
            holder.leftStaticImage.setPic_left(message.getMsgId(), "", message.isFireMsg());
            holder.leftStaticImage.setContentDescription("");
        }

        if (message.getEncryptMethod() == 4 && !this.isGroup) {
            if (message.getIsFired() == 3) {
                if (holder.leftStaticImage != null) {
                    Bitmap mBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.fire_bg_picture_burn);
                    holder.leftStaticImage.setScaleImage(mBitmap, true, true);
                    holder.leftStaticImage.setFireImgHidden();
                    holder.leftStaticImage.setOnClickListener(new LeftBurnedImageNoOpClickListener(this));
                }
                deleteFiredImageFiles(paramInt);
                ChatMessageHelper.getInstance().onChatMessageSent(message);
            } else {
                Bitmap localBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.fire_deault);
                holder.leftStaticImage.setScaleImage(localBitmap, true, true);
                holder.leftStaticImage.setOnClickListener(new FireImageClickListener(this, message, localPath, paramInt, localThumb));
            }
        }

        // Forwarded images shift the content 15 dp right and place it below the forward label.
        // Others reset the margin to 0, so a recycled row does not keep the shift.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (message.getIsForward() == 1) {
            String formatDate = TimeUtils.formatDate(TimeUtils.toDate(StringUtils.toLong(message.getForwardTime())), "yyyy/MM/dd");
            holder.leftStaticImage.setForwardText(StringUtils.truncate(message.getAuthorName(), 12) + "于" + formatDate + "上传");
            holder.leftStaticImage.setImgBackground(R.drawable.msg_bg_consultmsg);
            holder.leftStaticImage.setForwardVisible(true);
            holder.leftStaticImage.setFordingSetting(true);

            rp.leftMargin = UserSession.dpToPx(activity, 15.0F);
            rp.addRule(RelativeLayout.BELOW, holder.leftStaticImage.forwardLabel.getId());
            holder.leftStaticImage.contentLayout.setLayoutParams(rp);

        } else {
            if (holder.leftStaticImage != null) {

                holder.leftStaticImage.setImgBackground(0);
                holder.leftStaticImage.setForwardVisible(false);
                if (!TextUtils.isEmpty(localThumb)) {
                    holder.leftStaticImage.setFordingSetting(false);
                } else {
                    holder.leftStaticImage.setFordingSetting(true);
                }

                rp.leftMargin = UserSession.dpToPx(activity, 0.0F);
                holder.leftStaticImage.contentLayout.setLayoutParams(rp);
            }
        }
        // Burn images keep the forwarding setting on, whichever branch ran above.
        if (message.getEncryptMethod() == 4) {
            holder.leftStaticImage.setFordingSetting(true);
        }
        if (holder.leftStaticImage != null && !TextUtils.isEmpty(mediaName))
            holder.leftStaticImage.setOnLongClickListener(new MessageLongClickListener(mediaName.toString(), message.getMsgId(), paramInt,
                    convertView, 1, message.isGroupMsg(), message.getSenderName(), false, message.getCompanyID(),
                    message.getSenderID(), message.getReceiverID(), message.getMsgStatus(), message));
    }

    private void markImageDeleted(int position) {
        ChatMessage message = this.messages.get(position);
        if (message.getIsImgDel() != 1) {
            message.setIsImgDel(1); // 标记为已删除
            WiDbHelperMgr.getInstance().getChatMessageDao().setImageDeleted(message.getRowId(), 1);
        }
    }

    /**
     * Deletes both cached variants of a burn image once. The image-deleted flag stops later binds
     * and progress updates from repeating the deletion.
     */
    private void deleteFiredImageFiles(int position) {
        ChatMessage message = messages.get(position);
        if (message.getIsImgDel() == 1) {
            return;
        }

        String localPath = CacheDirs.toCachePath(((ChatMessageForNetwork.ImageContent) WiJsonTools.json2BeanObject(
                message.getMessageContent(), ChatMessageForNetwork.ImageContent.class)).getFileName());
        // Both flag values of getChatFilePath are resolved, so neither cached copy of the burn
        // image remains.
        String bigFile = cacheManager.getChatFilePath(message.getFileUrl(), this.conversationId, localPath, true, null);
        String smallFile = cacheManager.getChatFilePath(message.getFileUrl(), this.conversationId, localPath, false, null);

        if (!TextUtils.isEmpty(bigFile)) {
            FileUtil.deleteFile(bigFile);
        }

        if (!TextUtils.isEmpty(smallFile)) {
            FileUtil.deleteFile(smallFile);
        }

        message.setIsImgDel(1);
        WiDbHelperMgr.getInstance().getChatMessageDao().setImageDeleted(message.getRowId(), 1);
    }

    /**
     * 群聊时在他人消息左上方显示成员名称，自己发的消息不显示
     */
    private void bindGroupSenderName(ViewHolder holder, ChatMessage message) {
        boolean isSend = message.getIsSend() == 1 ? true : false;
        if (message.isGroupMsg() && message.getMessageContentType() != 3 && isSend == false) {
            if (((MessageDetailActivity) activity).showGroupName) {
                holder.leftSenderName.setVisibility(View.VISIBLE);

                // Moves the avatar down 10 dp to leave room for the name. The layout params object
                // is changed in place.
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) holder.leftAvatar.getLayoutParams();
                rp.topMargin = UserSession.dpToPx(activity, 10.0F);
                holder.leftAvatar.setLayoutParams(rp);

            } else {
                holder.leftSenderName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws a placeholder when the path or key is empty or the file is missing. Otherwise it uses
     * MemoryCache's bitmap for the key, or decodes the file, rounds its corners with radius 10 and
     * caches the result.
     */
    private void loadLeftImage(String cacheKey, String path, VMessageLeftStaticImage pic, boolean isFireMsg, boolean hasJoints) {
        if (!FileUtil.isFileExists(path) || TextUtils.isEmpty(cacheKey) || TextUtils.isEmpty(path)) {
            if (pic != null) {
                pic.setScaleImage(BitmapFactory.decodeResource(App.getAppContext().getResources(), R.drawable.load_default_pic), isFireMsg,
                        hasJoints);
            }
            return;
        }

        Bitmap imgBitmap = MemoryCache.getInstance().getBitmap(cacheKey);
        if (imgBitmap != null) {
            if (pic != null) {
                pic.setScaleImage(imgBitmap, isFireMsg, hasJoints);
            }
        } else {
            Bitmap mBitmap = FileUtil.decodeBitmapFile(path);
            if (mBitmap != null) {
                // 设置圆角
                mBitmap = BitmapUtil.toRoundedCorners(mBitmap, 10.0F);
                if (mBitmap != null) {
                    MemoryCache.getInstance().putBitmap(2, cacheKey, mBitmap);
                    if (pic != null) {
                        pic.setScaleImage(mBitmap, isFireMsg, hasJoints);
                    }
                }
            }
        }
    }

    /**
     * In select mode, the checkbox starts unchecked and is checked when a selected message has the
     * same msgId and msgTime. Notice rows (status 6 or mention type 3) get no checkbox. The click
     * listener is attached in both modes and ignores clicks outside select mode.
     */
    private void bindSelection(ViewHolder holder, ChatMessage message, View convertView, int paramInt) {
        if (message == null) {
            return;
        }

        if (selectMode) {
            holder.selectIcon.setBackgroundResource(R.drawable.no_select);
            logDebug("select count--->" + selectedMessages.size());
            for (int i = 0; i < selectedMessages.size(); i++) {
                ChatMessage compareMsg = selectedMessages.get(i);
                if (compareMsg == null) {
                    continue;
                }

                // Entries without a msgId never match.
                if ((message.getMsgId() != null) && (compareMsg.getMsgId() != null)) {
                    if ((message.getMsgId().equals(compareMsg.getMsgId())) && (message.getMsgTime().equals(compareMsg.getMsgTime()))) {
                        holder.selectIcon.setBackgroundResource(R.drawable.select_check);
                        break;
                    }
                }
            }

            if ((message.getMsgStatus() == 6) || (message.getMessageAtType() == 3)) {
                holder.selectIcon.setVisibility(View.GONE);
                holder.rowLayout.setVisibility(View.GONE);
            } else {
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.rowLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.rowLayout.setVisibility(View.GONE);
        }

        SelectClickListener listener = new SelectClickListener(paramInt, message);
        convertView.setOnClickListener(listener);
    }

    /**
     * Stops all playback first. Because that empties audioPlayers, toggleAudio then finds no
     * player and starts a new one for this file. Unreplied messages are marked read here instead
     * of on bind.
     */
    void playAudioAndMarkRead(final ViewHolder holder, String audioName, String msgId, String localPath, final int position) {
        if (TextUtils.isEmpty(audioName)) {
            return;
        }

        this.stopAllAudio();

        ChatMessage message = this.messages.get(position);
        if (message.getIsReplyed() == 0) {
            scheduleMarkRead(message);
        }

        this.toggleAudio(audioName, position, holder.leftLyView);
    }

    /**
     * Finds the visible row with this row id and redraws its burn state in place. Burned messages
     * lose their text and are marked deleted. Others show the countdown and start it, writing fire
     * state 2 the first time.
     */
    private void onFireStart(long rowId) {
        if (rowId < 0) {
            return;
        }

        if (messages == null) {
            return;
        }

        // Only rows on screen are redrawn; off-screen rows pick up the state when they are bound.
        int strPos = listView.getFirstVisiblePosition();
        int endPos = listView.getLastVisiblePosition();

        for (int position = strPos; position <= endPos; position++) {
            if (position < 0) {
                continue;
            }

            if (position >= messages.size()) {
                continue;
            }
            final ChatMessage message = this.messages.get(position);

            boolean isSend = message.getIsSend() == 1 ? true : false;

            if (message.getRowId() != rowId) {
                continue;
            }

            if (message.getEncryptMethod() == 4 && !isSend) {
                View mView = listView.getChildAt(position - strPos + 1); // 加1是因为列表头部占一位
                if (mView == null) {
                    break;
                }

                Object tag = mView.getTag();
                if (tag == null || !(tag instanceof ViewHolder)) {
                    break;
                }

                final ViewHolder holder = (ViewHolder) mView.getTag();

                if (message.isFired()) { // 阅后即焚
                    holder.leftContentLayout.setBackgroundResource(R.drawable.fire_bg_burn);
                    holder.leftContentText.setText("");
                    holder.leftContentText.setVisibility(View.GONE);
                    holder.leftPicStyleIcon.setVisibility(View.GONE);
                    holder.leftReceiptText.setVisibility(View.GONE);
                    markFiredImageDeleted(position);
                    ChatMessageHelper.getInstance().onChatMessageSent(message);

                } else {
                    holder.leftReceiptText.setVisibility(View.VISIBLE);
                    holder.leftContentLayout.setBackgroundResource(R.drawable.msg_fire_left);
                    holder.leftPicStyleIcon.setVisibility(View.VISIBLE);
                    holder.leftPicStyleIcon.setImageResource(R.drawable.fire_left_bg);

                    holder.leftContentText.setVisibility(View.VISIBLE);

                    if (message.getFireReadTime() > 0) {
                        holder.leftReceiptText.setText(message.getFireReadTime() + "");

                        startFireCountdown(message);
                        if (!message.isFireStart()) {
                            messageStore.setMessageFireState(message.getMsgId(), 2);// 更改写入数据库焚烧状态
                            message.setIsFired(2);
                            message.setFireStart(true);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Applies a finished download to the first visible received row with this URL. Result 0 is
     * success: an image is redrawn from localPath if that file exists, and a file gets the done
     * status and a thumbnail or icon. Any other result restores the placeholder or shows the
     * failed status. A burn row or a row with no matching child view ends the search.
     */
    void updateDownloadState(String url, String localPath, int result) {
        Logger.info("updateAttachDownloadState", "loacalPath =" + localPath + "result =" + result);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath) || messages == null) {
            return;
        }

        int strPos = listView.getFirstVisiblePosition();
        int endPos = listView.getLastVisiblePosition();

        for (int position = strPos; position <= endPos; position++) {
            if (position < 0) {
                continue;
            }

            if (position >= messages.size()) {
                continue;
            }
            final ChatMessage message = this.messages.get(position);

            boolean isSend = message.getIsSend() == 1 ? true : false;

            // Matching is by fileUrl. Sent rows are skipped because downloads apply to received
            // attachments.
            if (!url.equals(message.getFileUrl())) {
                continue;
            }

            if (isSend) {
                continue;
            }

            // 阅后即焚的不处理
            if (message.getEncryptMethod() == 4) {
                break;
            }

            // The row of this message: its list position (after the list's header rows) minus the first visible one.
            View mView = listView.getChildAt(position + listView.getHeaderViewsCount() - strPos);
            if (mView == null) {
                break;
            }

            Object tag = mView.getTag();
            if (tag == null || !(tag instanceof ViewHolder)) {
                break;
            }

            boolean isImage = false;
            boolean isFile = false;

            if (message.getMessageContentType() == 1) {
                isImage = true;
            } else if (message.getMessageContentType() == 4) {
                isFile = true;
            }
            // A matching row that is neither an image nor a file ends the whole method.
            if (!isImage && !isFile) {
                return;
            }

            final ViewHolder holder = (ViewHolder) tag;

            if (result == 0) {
                if (isImage) {
                    Logger.info("updateAttachDownloadState", "isImageType ");

                    boolean exists = FileUtil.isFileExists(localPath);
                    if (exists) {
                        holder.leftStaticImage.setPic_left(localPath, localPath, message.isFireMsg());
                        holder.leftStaticImage.setContentDescription("SetImgFlag");
                        if (message.getIsForward() != 1) {
                            if (exists) {
                                holder.leftStaticImage.setFordingSetting(false);
                            } else {
                                holder.leftStaticImage.setFordingSetting(true);
                            }
                        }
                    } else {
                        holder.leftStaticImage.setPic_left(message.getMsgId(), "", message.isFireMsg());
                        holder.leftStaticImage.setContentDescription("");
                    }
                    holder.leftStaticImage.setLoading(false);

                } else {
                    holder.leftFileView.setFileStatus(activity.getResources().getString(R.string.download_sucesss));
                    holder.leftFileView.setProgressVisible(false);
                    int mFileStyle = FileUtil.getFileType(localPath);
                    if (!TextUtils.isEmpty(localPath) && mFileStyle == 0) {
                        Bitmap imgBitmap = MemoryCache.getInstance().getBitmap(localPath);
                        if (imgBitmap == null) {
                            imgBitmap = BitmapUtil.loadScaledBitmap(localPath, 200, 200, 2);
                        }

                        if (imgBitmap != null) {
                            MemoryCache.getInstance().putBitmap(3, localPath, imgBitmap);

                            holder.leftFileView.setFileImage(imgBitmap);
                            holder.leftFileView.setFileBackground(0);
                        }
                    } else {
                        int drawableId = FileUtil.getFileIcon(localPath);
                        holder.leftFileView.setFileImage(drawableId);
                    }
                }
            } else {
                if (isImage) {
                    holder.leftStaticImage.setPic_left(message.getMsgId(), "", message.isFireMsg());
                    holder.leftStaticImage.setContentDescription("");
                    holder.leftStaticImage.setLoading(false);

                } else {
                    holder.leftFileView.setFileStatus(activity.getResources().getString(R.string.download_failed));
                    holder.leftFileView.setProgressVisible(false);
                }
            }
            break;
        }
    }

    /**
     * Shows download progress from 0 to 100 on the first visible received row with this URL;
     * values outside that range are ignored. File rows also scroll the list to the row. Burn
     * images show their burned or default picture instead of progress, and a burned image's files
     * are deleted.
     */
    void updateProgress(String originUrl, int progress) {
        if (TextUtils.isEmpty(originUrl) || (progress < 0) || (progress > 100)) {
            return;
        }

        if (messages == null) {
            return;
        }
        if (messages == null) {
            return;
        }

        int strPos = listView.getFirstVisiblePosition();
        int endPos = listView.getLastVisiblePosition();
        for (int position = strPos; position <= endPos; position++) {
            if (position < 0) {
                continue;
            }

            if (position >= messages.size()) {
                continue;
            }

            ChatMessage message = messages.get(position);
            boolean isSend = message.getIsSend() == 1 ? true : false;
            String fileUrl = message.getFileUrl();

            if (!originUrl.equals(fileUrl)) {
                continue;
            }
            if (isSend) {
                continue;
            }

            // The row of this message: its list position (after the list's header rows) minus the first visible one.
            View mView = listView.getChildAt(position + listView.getHeaderViewsCount() - strPos);
            if (mView == null) {
                break;
            }

            Object tag = mView.getTag();
            if (tag == null || !(tag instanceof ViewHolder)) {
                break;
            }

            boolean isImage = false;
            boolean isFile = false;

            if (message.getMessageContentType() == 1) {
                isImage = true;
            } else if (message.getMessageContentType() == 4) {
                isFile = true;
            }
            if (!isImage && !isFile) {
                return;
            }

            ViewHolder holder = (ViewHolder) tag;

            if (!isImage) {
                holder.leftFileView.setProgressVisible(true);
                holder.leftFileView.setFileProgress(progress);

                if (listView != null) {
                    // Scrolls the list to the downloading file row on every progress update.
                    listView.setSelection(position);
                }

                holder.leftFileView.setFileStatus(activity.getString(R.string.file_loading));
            } else {
                if (message.getEncryptMethod() == 4) {
                    if (message.getIsFired() == 3) {
                        Bitmap mBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.fire_bg_picture_burn);
                        holder.leftStaticImage.setScaleImage(mBitmap, message.isFired(), true);
                        holder.leftStaticImage.setFireImgHidden();

                        deleteFiredImageFiles(position);

                        ChatMessageHelper.getInstance().onChatMessageSent(message);
                    } else {
                        Bitmap mBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.fire_deault);
                        holder.leftStaticImage.setScaleImage(mBitmap, message.isFired(), true);
                    }

                } else {
                    holder.leftStaticImage.setLoading(true);
                    holder.leftStaticImage.setProgress(progress);
                }
            }
            break;
        }
    }

    /**
     * Patches a visible sent image or file row with upload progress. Unlike the download methods,
     * the loop stops at the first position outside the list range, so a first visible position of
     * -1 ends it at once. The child index is offset by one. Progress of 0 or below, or exactly
     * 100, hides the bar.
     */
    public void updateUploadProgress(String msgId, String msgProgress) {
        if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(msgProgress) || messages == null) {
            return;
        }

        int strPos = listView.getFirstVisiblePosition();
        int endPos = listView.getLastVisiblePosition();
        for (int position = strPos; position <= endPos && position >= 0 && position < messages.size(); position++) {
            ChatMessage message = messages.get(position);
            boolean isSend = message.getIsSend() == 1 ? true : false;
            String tempMsgId = message.getMsgId();

            if (!msgId.equals(tempMsgId)) {
                continue;
            }
            if (!isSend) {
                continue;
            }

            View mView = listView.getChildAt(position - strPos + 1);
            if (mView == null) {
                break;
            }

            int pro = StringUtils.toInt(msgProgress);
            Object obj = mView.getTag();
            if ((obj == null) || !(obj instanceof ViewHolder)) {
                break;
            }

            boolean isImage = false;
            boolean isFile = false;
            int msgContentType = message.getMessageContentType();
            if (msgContentType == 1) {
                isImage = true;
            } else if (msgContentType == 4) {
                isFile = true;
            }
            if (!isImage && !isFile) {
                return;
            }

            ViewHolder holder = (ViewHolder) obj;

            if (!isImage) {
                if ((pro <= 0) || (pro == 100)) {
                    holder.rightFileView.setProgressVisible(false);
                } else {
                    holder.rightFileView.setProgressVisible(true);
                    holder.rightFileView.setFileProgress(pro);

                    holder.rightFileView.setFileStatus(activity.getString(R.string.file_upload));
                }
            } else {
                if ((pro <= 0) || (pro == 100)) {
                    holder.rightStaticImage.hideProgress();
                } else {
                    holder.rightStaticImage.showProgress();
                    holder.rightStaticImage.setProgress(pro);
                }
            }

            break;
        }
    }

    /**
     * 播放、暂停或继续播放语音
     */
    boolean toggleAudio(String audioName, int position, View audioView) {
        // The key is the audio name plus this row's msgTime. An existing paused player resumes and
        // a playing one pauses; any other state is left alone. With no player, a new one is marked
        // playing, stored under the key before playback begins, and given the cached-item
        // listener. A refresh follows in every case, and the result is always true.
        String msg_time = this.messages.get(position).getMsgTime();

        if (!TextUtils.isEmpty(audioName)) {
            String currentAudio = buildKey(audioName, msg_time);
            if (this.audioPlayers.containsKey(currentAudio)) {
                AudioPlayer player = this.audioPlayers.get(currentAudio);

                int state = player.getState();
                if (AudioPlayer.STATE_PAUSED == state) {
                    player.resume();
                } else if (AudioPlayer.STATE_PLAYING == state) {
                    player.pause();
                }
            } else {
                AudioPlayer mPlayer = new AudioPlayer(activity);
                mPlayer.setState(AudioPlayer.STATE_PLAYING);
                this.audioPlayers.put(currentAudio, mPlayer);
                mPlayer.setPath(currentAudio);
                mPlayer.setListener(new CachedItemListener(this));
                mPlayer.playPath(audioName, this.messages.get(position).getMsgTime());
            }
        }

        requestRefresh();
        return true;
    }

    /**
     * Group chats prefer the member's group icon and then the contact icon. The avatar URL is the
     * image endpoint, a slash and the icon id. leftVaccountIcon is shown for received one-to-one
     * messages whose user type is set and not 0, and hidden in group chats. Taps open contact
     * details; long presses are handled only for received messages.
     */
    private void loadAvatar(ViewHolder holder, ChatMessage message, boolean isSend) {
        long senderID = message.getSenderID();
        if (holder != null) {
            ImageView avatar;
            if (isSend) {
                avatar = holder.rightAvatar;
            } else {
                avatar = holder.leftAvatar;
            }
            if (holder != null) {
                String iconId;
                if (isGroup) {
                    iconId = ContactIconManager.getInstance().getGroupMemberIcon((int) conversationId, senderID);
                    if (iconId == null) {
                        iconId = ContactIconManager.getInstance().getContactIcon(senderID);
                    }
                } else {
                    iconId = ContactIconManager.getInstance().getContactIcon(senderID);
                }
                ImageLoaderUtil.displayImage(SsHttpManagerConstants.getURL(SsHttpManagerConstants.HEALTHFILESYS_HEADIMAGE_GETIMAGE
                        + "/" + iconId), avatar, R.drawable.icon_c);
                if (!isGroup) {
                    if (!isSend && message.getUserType() != null && !message.getUserType().equals("0")) {
                        holder.leftVaccountIcon.setVisibility(View.VISIBLE);
                    }
                } else if (holder.leftVaccountIcon != null) {
                    holder.leftVaccountIcon.setVisibility(View.GONE);
                }
                avatar.setOnClickListener(new ContactDetailClickListener(this, senderID));
                if (!isSend) {
                    avatar.setOnLongClickListener(new AvatarLongClickListener(this, message));
                }
            }
        }
    }

    /**
     * Releases and removes players stored under the selected voice keys, then clears the keys.
     */
    public void releaseSelectedAudio() {
        if (selectedKeys != null && selectedKeys.size() > 0) {
            int size = selectedKeys.size();
            for (int i = 0; i < size; i++) {
                String key = selectedKeys.get(i);
                if (audioPlayers.containsKey(key)) {
                    AudioPlayer player = audioPlayers.get(key);
                    audioPlayers.remove(key);
                    player.release();
                }
            }
            selectedKeys.clear();
        }
    }

    /**
     * Adds the message at this position, checks its box, and records a voice message's key once.
     */
    private void addToSelection(String msgId, View convertView, List<ChatMessage> messages, int paramInt3) {
        if (messages == null) {
            return;
        }

        if (convertView == null) {
            return;
        }

        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        selectedMessages.add(messages.get(paramInt3));

        convertView.findViewById(R.id.iv_select).setBackgroundResource(R.drawable.select_check);
        if (messages.get(paramInt3).getMessageContentType() == 2) {
            String mediaName = messages.get(paramInt3).getMessageContent();
            String msg_time = messages.get(paramInt3).getMsgTime();

            if (!TextUtils.isEmpty(mediaName) && !selectedKeys.contains(mediaName + ":" + msg_time)) {
                selectedKeys.add(mediaName + ":" + msg_time);
            }
        }
    }

    /**
     * The action menu reference is dropped after dismissal, while chatPopup is only dismissed.
     */
    public void dismissMenus() {
        if (this.actionMenu != null && this.actionMenu.isShowing()) {
            this.actionMenu.dismiss();
            this.actionMenu = null;
        }

        if (this.chatPopup != null && this.chatPopup.isShowing()) {
            this.chatPopup.dismiss();
        }
    }

    /**
     * Uses the android.text clipboard API and trims the text, so the content must not be null.
     */
    public static void copyToClipboard(String content, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(content.trim());
    }

    /**
     * Returns the menu type for MessageLongClickPopup, or -1 when the long press should not be
     * consumed. Method-1 text, and method 4 in one-to-one chats, give 8 regardless of type.
     * Otherwise text gives 1, voice 2, envelope 6, and type 8 gives 8. Images give 3 when sent
     * with status 1 or 2, or received and already downloaded, and 8 otherwise. Files give 4 when
     * sent with status 1 or 2, or received and not downloading, and 6 otherwise.
     */
    private int getMenuType(ChatMessage message) {
        int flag = -1;
        boolean isSended = message.getIsSend() == 1 ? true : false;
        if (message != null) {
            if ((message.getEncryptMethod() == 4) && !isGroup) {
                flag = 8;
            } else if (message.getEncryptMethod() == 1) {
                flag = 8;
            }
            if (flag != -1) {
                return flag;
            }
            switch (message.getMessageContentType()) {
                case 0:
                    flag = 1;
                    break;
                case 1:
                    if (isSended) {
                        if ((message.getMsgStatus() != 2) && (message.getMsgStatus() != 1)) {
                            flag = 8;
                        } else {
                            flag = 3;
                        }
                    } else {
                        WiCacheManagement.DOWN_UP_STATUS download = cacheManager.getDownloadStatus(message.getFileUrl(), this.downloadListener);
                        if (download == WiCacheManagement.DOWN_UP_STATUS.DU_LOADING) {
                            flag = 8;
                        } else if (isImageDownloaded(message)) {
                            flag = 3;
                        } else {
                            flag = 8;
                        }
                    }
                    break;
                case 2:
                    flag = 2;
                    break;
                case 4:
                    if (isSended) {
                        if ((message.getMsgStatus() != 2) && (message.getMsgStatus() != 1)) {
                            flag = 6; // 不能收藏不能转发
                        } else {
                            flag = 4;
                        }
                    } else {
                        WiCacheManagement.DOWN_UP_STATUS status = cacheManager.getDownloadStatus(message.getFileUrl(), downloadListener);
                        if (status == WiCacheManagement.DOWN_UP_STATUS.DU_LOADING) {
                            flag = 6; // 不能收藏不能转发
                        } else {
                            flag = 4;
                        }
                    }
                    break;
                case 3:
                    flag = 6;
                    break;
                case 8:
                    flag = 8;
                    break;
                default:
                    break;
            }
        }
        return flag;
    }

    /**
     * Checks the same cached variant, the true flag, that bindLeftImage displays.
     */
    private boolean isImageDownloaded(ChatMessage message) {
        if (message != null) {
            String localPath = CacheDirs.toCachePath(((ChatMessageForNetwork.ImageContent) WiJsonTools.json2BeanObject(
                    message.getMessageContent(), ChatMessageForNetwork.ImageContent.class)).getFileName());
            String mFileName = cacheManager.getChatFilePath(message.getFileUrl(), this.conversationId, localPath, true, null);
            return FileUtil.isFileExists(mFileName);
        }

        return false;
    }

    /**
     * True only for a delivered sent message (status 2) that is the latest sent message in the
     * list. The comparison is by object identity, so the argument must be the list's own instance.
     */
    private boolean isLastSentMessage(ChatMessage message) {
        if (messages == null) {
            return false;
        }

        if (message == null) {
            return false;
        }

        if (message.isSendMsg() && (message.getMsgStatus() == 2)) {
            int count = messages.size();
            for (int i = count - 1; i >= 0; i--) {
                ChatMessage mMessage = messages.get(i);
                if (mMessage.isSendMsg()) {
                    return mMessage == message;
                }
            }
        }

        return false;
    }

    /**
     * Withdrawal is offered for a sent message less than 2 days old by daysBetween that is also
     * the latest delivered sent message. Example: a difference of 1 passes the age check, and 2
     * does not.
     */
    private boolean canRecall(ChatMessage message) {
        if (message == null) {
            return false;
        }
        if (message.isSendMsg()) {
            int conevtTime = TimeUtils.daysBetween(message.getMsgTime(), TimeUtils.formatMillis(System.currentTimeMillis()));
            logDebug("convetTime-->" + conevtTime);
            if (conevtTime < 2) {
                return isLastSentMessage(message);
            }
        }
        return false;
    }

    /**
     * Static entry points, each forwarding to the matching private handler with the listener that
     * opened the menu.
     */
    static void copyMessage(MessageDetailAdapter adapter, MessageLongClickListener listener) {
        adapter.handleMenuAction(listener);
    }

    /**
     * Text rows (click type 0) leave select mode and copy the parsed plaintext content, not the
     * displayed text. Image and voice rows (types 1 and 2) collapse the row with an animation; for
     * voice, the player under its key is released first.
     */
    private void handleMenuAction(MessageLongClickListener listener) {
        if (listener.clickType == 0) {
            selectMode = false;
            checkedListener.onCheckedChanged(selectMode);
            ChatMessageForNetwork.TextContent txtContent = (ChatMessageForNetwork.TextContent) WiJsonTools.json2BeanObject(
                    listener.message.getMessageContent(), ChatMessageForNetwork.TextContent.class);
            if (txtContent != null) {
                copyToClipboard(txtContent.getContent(), activity);
            }
        }
        if ((listener.clickType == 1) || (listener.clickType == 2)) {
            if (listener.clickType == 2) {
                String audioName = listener.content;
                String currentAudio = buildKey(audioName, this.messages.get(listener.position).getMsgTime());
                // 若正在播放该语音则停止
                if (!TextUtils.isEmpty(audioName) && this.audioPlayers.containsKey(currentAudio)) {
                    AudioPlayer player = this.audioPlayers.get(currentAudio);
                    this.audioPlayers.remove(currentAudio);
                    player.release();
                }
            }
            animateCollapse(listener.anchorView, listener.msgId, listener.position, listener.isGroup, listener.companyId);
        }
    }

    static void deleteMessage(MessageDetailAdapter adapter, MessageLongClickListener listener) {
        adapter.scheduleDeleteConfirm(listener);
    }

    /**
     * The keyboard is hidden before the action, and the action itself runs 500 ms later on
     * the main handler.
     */
    private void scheduleDeleteConfirm(final MessageLongClickListener listener) {
        ((MessageDetailActivity) activity).hideKeyboardFor(activity, listView);

        App.mainHandler.postDelayed(new DeleteConfirmTask(this, listener), 500L);
    }

    static void forwardMessage(MessageDetailAdapter adapter, MessageLongClickListener listener) {
        adapter.handleForwardAction(listener);
    }

    /**
     * Forwarding needs a network connection. File rows forward their content JSON, except for the
     * sender's own file that has not reached status 2. Received images are looked up in the
     * attachment table by URL and need a stored path that exists. Everything else forwards the
     * listener's content, which for click type 1 must name an existing file.
     */
    private void handleForwardAction(MessageLongClickListener listener) {
        if (!(UserSession.getNetworkState().isConnected())) {
            String notext = activity.getResources().getString(R.string.check_net_setting);
            PopupDialogManager.getInstance().showToast(activity, notext);
        } else {
            if ((listener.clickType == 0) || (listener.clickType == 1)) {
                selectMode = false;
                checkedListener.onCheckedChanged(selectMode);
            }

            Logger.info("adapterlog", "type:" + listener.clickType);
            if (listener.clickType == 4) {
                if (listener.message.getMsgStatus() != 2 && listener.canEdit) {
                    String text = activity.getResources().getString(R.string.send_or_send_failed);
                    PopupDialogManager.getInstance().showToast(activity, text);
                } else {
                    forwardMessage(conversationId, listener.message.getMessageContent(), listener.isGroup, listener.message);
                }
            } else if (listener.clickType == 1 && !listener.canEdit) {
                // 根据 fileUrl 查找附件，找不到说明文件已过期或删除
                String fileURl = listener.message.getFileUrl();
                if (listener.clickType == 4) {
                    fileURl = listener.content;
                }

                // Tries the attachment lookup with the false flag first, then with true.
                Accessory accessory = WiDbHelperMgr.getInstance().getAccessoryDao()
                        .getAccessory(UserStateManager.getInstance().getCurrentUserId(), fileURl, false);
                if (accessory == null) {
                    accessory = WiDbHelperMgr.getInstance().getAccessoryDao()
                            .getAccessory(UserStateManager.getInstance().getCurrentUserId(), fileURl, true);
                }
                if (accessory == null || TextUtils.isEmpty(accessory.getAccessoryPath())) {
                    PopupDialogManager.getInstance().showToast(App.appContext,
                            App.appContext.getResources().getString(R.string.noforwarding));
                } else {
                    if (this.checkFileExists(accessory.getAccessoryPath(), listener.clickType)) {
                        forwardMessage(conversationId, accessory.getAccessoryPath(), listener.isGroup, listener.message);
                    }
                }
            } else {
                if (this.checkFileExists(listener.content, listener.clickType)) {
                    forwardMessage(conversationId, listener.content, listener.isGroup, listener.message);
                }
            }
        }
    }

    static void more(MessageDetailAdapter adapter, MessageLongClickListener listener) {
        adapter.enterSelectMode(listener);
    }

    /**
     * Stops playback so no voice row keeps playing under the checkboxes, then notifies the checked
     * listener and refreshes.
     */
    private void enterSelectMode(MessageLongClickListener listener) {
        stopAllAudio();
        selectMode = true;
        checkedListener.onCheckedChanged(selectMode);
        requestRefresh();
    }

    static void withdrawMessage(MessageDetailAdapter adapter, MessageLongClickListener listener) {
        adapter.undoMessage(listener);
    }

    /**
     * Rejects messages more than 2 days old by daysBetween, failed or sending messages (status 3
     * or 4), and withdrawals while offline. Otherwise it asks the helper to send a revoke for this
     * message. Example: a difference of 3 days shows the exceeded text with 2 inserted.
     */
    private void undoMessage(MessageLongClickListener listener) {
        if (TimeUtils.daysBetween(this.messages.get(listener.position).getMsgTime(), TimeUtils.formatMillis(System.currentTimeMillis())) > 2) {
            String convertText = activity.getResources().getString(R.string.message_exceed) + 2 + activity.getResources().getString(R.string.cannotundo);
            PopupDialogManager.getInstance().showToast(activity, convertText);
        } else if (listener.msgStatus == 3 || listener.msgStatus == 4) {
            String formText = activity.getResources().getString(R.string.nosendsccess);
            PopupDialogManager.getInstance().showToast(activity, formText);
        } else if (UserSession.getNetworkState().isConnected()) {
            ChatMessageHelper.getInstance().sendRevokeMessage(listener.msgId, listener.isGroup, listener.senderId, listener.receiverId);
        } else {
            String formText = activity.getResources().getString(R.string.nosend_failed);
            PopupDialogManager.getInstance().showToast(activity, formText);
        }
    }

    static void addFavorite(MessageDetailAdapter adapter, MessageLongClickListener listener) {
        adapter.collectFile(listener);
    }

    /**
     * Builds the collect request from the message at the listener's position. Images use type 2
     * and need a URL, falling back to the content's fileID and stopping with an error dialog when
     * both are empty. Voice uses type 3. Files use type 4 when getFileType returns 2, and 1
     * otherwise. Other content types return without sending a request.
     */
    private void collectFile(MessageLongClickListener listener) {
        CollectFileRequest.FileInfo mFileInfo = new CollectFileRequest.FileInfo();

        ChatMessage message = messages.get(listener.position);
        String fileUrl = message.getFileUrl();

        mFileInfo.setUrl(fileUrl);

        int type = message.getMessageContentType();
        String msgContent = message.getMessageContent();

        switch (type) {
            case 1:
                ChatMessageForNetwork.ImageContent imgContent = (ChatMessageForNetwork.ImageContent) WiJsonTools.json2BeanObject(msgContent,
                        ChatMessageForNetwork.ImageContent.class);
                mFileInfo.setfName(CacheDirs.toCachePath(imgContent.getFileName()));
                mFileInfo.setfSize(StringUtils.parseFileSize(imgContent.getFileSize()));
                mFileInfo.setfType(2);

                if (TextUtils.isEmpty(fileUrl)) {
                    fileUrl = imgContent.getFileID();
                    mFileInfo.setUrl(fileUrl);
                }
                if (TextUtils.isEmpty(fileUrl)) {
                    ServerErrorCodeManager.showErrdlg(activity.getString(R.string.no_url));
                    return;
                }
                break;
            case 2:
                ChatMessageForNetwork.AudioContent audioContent = (ChatMessageForNetwork.AudioContent) WiJsonTools.json2BeanObject(msgContent,
                        ChatMessageForNetwork.AudioContent.class);
                mFileInfo.setfName(CacheDirs.toCachePath(audioContent.getFileName()));
                mFileInfo.setfSize(StringUtils.parseFileSize(audioContent.getFileSize()));
                mFileInfo.setfType(3);

                if (TextUtils.isEmpty(fileUrl)) {
                    mFileInfo.setUrl(audioContent.getFileID());
                }
                break;
            case 4:
                ChatMessageForNetwork.FileContent fileContent = (ChatMessageForNetwork.FileContent) WiJsonTools.json2BeanObject(msgContent,
                        ChatMessageForNetwork.FileContent.class);
                String fileName = CacheDirs.toCachePath(fileContent.getFileName());

                mFileInfo.setfName(fileName);
                mFileInfo.setfSize(StringUtils.parseFileSize(fileContent.getFileSize()));

                if (FileUtil.getFileType(fileName) == 2) {
                    mFileInfo.setfType(4);
                } else
                    mFileInfo.setfType(1);
                if (TextUtils.isEmpty(fileUrl)) {
                    mFileInfo.setUrl(fileContent.getFileID());
                }
                break;
            default:
                return;
        }

        ChatOperationController.getInstance().collectFile(UserStateManager.getInstance().getCurrentUserId(), mFileInfo);
    }

    private void enableSelectMode() {
        selectMode = true;
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(selectMode);
        }
        requestRefresh();
    }

    /**
     * Prepares a forward. It keeps the original author and time when the message was already
     * forwarded; otherwise the sender becomes the author, with msgTime in milliseconds. Method-1
     * text forwards the cipher when the cipher is showing (plaintext status 2) and the plaintext
     * otherwise. File content gets its fileID replaced by fileUrl when that is set. The result
     * goes to AppState.pendingMessage, the contact picker opens, and the chat activity finishes.
     */
    private void forwardMessage(long conversationId, String content, boolean isGroup, ChatMessage message) {
        ChatMessageForNetwork network = new ChatMessageForNetwork();
        network.setMessageType(isGroup ? 1 : 0);
        network.setMessageContentType(message.getMessageContentType());
        MemoryCache.getInstance().putValue("ConvertChatMessageUrl", message.getFileUrl());
        if (!TextUtils.isEmpty(message.getAuthorName()) && !TextUtils.isEmpty(message.getForwardTime())) {
            network.setIsForward(1);
            network.setAuthorId(message.getAuthorId());
            network.setAuthorName(message.getAuthorName());
            network.setForwardTime(message.getForwardTime());
        } else {
            network.setIsForward(1);
            network.setAuthorId(message.getSenderID());
            network.setAuthorName(message.getSenderName());
            network.setForwardTime(String.valueOf(TimeUtils.toMillis(TimeUtils.parseDate(message.getMsgTime()))));
        }
        Intent intent = new Intent(activity, SelectContactWithOrgListActivity.class);
        intent.putExtra("from_key", 2);
        if (message.getMessageContentType() == 0) {
            if (message.getEncryptMethod() == 1) {
                if (message.getPlaintextStatus() == 2) {
                    intent.putExtra("forward_msg_content", message.getSimpleEncryptContent());
                    network.setMessageContent(message.getSimpleEncryptContent());
                } else {
                    ChatMessageForNetwork.TextContent txtContent = (ChatMessageForNetwork.TextContent) WiJsonTools.json2BeanObject(
                            message.getMessageContent(), ChatMessageForNetwork.TextContent.class);
                    intent.putExtra("forward_msg_content", txtContent.getContent());
                    network.setMessageContent(txtContent.getContent());
                }
            } else {
                intent.putExtra("forward_msg_content", content);
                network.setMessageContent(content);
            }
        } else {
            intent.putExtra("forward_msg_content", content);
            if (message.getMessageContentType() == 4) {
                ChatMessageForNetwork.FileContent fileContent = (ChatMessageForNetwork.FileContent) WiJsonTools.json2BeanObject(
                        message.getMessageContent(), ChatMessageForNetwork.FileContent.class);
                if (!TextUtils.isEmpty(message.getFileUrl())) {
                    fileContent.setFileID(message.getFileUrl());
                } else {
                    fileContent.setFileID(fileContent.getFileID());
                }
                network.setMessageContent(WiJsonTools.bean2Json(fileContent));
            } else {
                network.setMessageContent(content);
            }
        }
        AppState.getInstance().pendingMessage = network;
        intent.putExtra("forward_msg_type", network.getMessageContentType());
        activity.startActivity(intent);
        hidePopupDialog();
        activity.finish();
    }

    /**
     * An empty path always fails. Click type 1 also needs the file to exist, and shows a toast and
     * closes the popup when it does not. Other types pass on any non-empty path.
     */
    private boolean checkFileExists(String path, int type) {
        boolean exists = false;
        if (!TextUtils.isEmpty(path)) {
            if (type == 1 && !FileUtil.isFileExists(path)) {
                PopupDialogManager.getInstance().showToast(activity, activity.getString(R.string.filenotexist));
                PopupDialogManager.getInstance().closePopup();
            } else {
                exists = true;
            }
        }
        return exists;
    }

    private void hidePopupDialog() {
        PopupDialogManager.getInstance().closePopup();
    }

    public void clearSelected() {
        if (selectedMessages != null) {
            selectedMessages.clear();
        }
    }

    public List<ChatMessage> getSelectedMessages() {
        return selectedMessages;
    }

    public void setSelectedMessages(List<ChatMessage> selectedMessages) {
        this.selectedMessages = selectedMessages;
    }

    /**
     * Runs only when the anchor view is present. The listener receives the row's position, company
     * id and group flag.
     */
    void animateCollapse(View convertView, String msgId, int position, boolean isGroup, int companyId) {
        if (convertView != null) {
            startCollapseAnimation(convertView, new CollapseAnimationListener(this, convertView, position, companyId, isGroup));
        }
    }

    /**
     * Animates from the view's measured height over 200 ms.
     */
    private void startCollapseAnimation(View convertView, Animation.AnimationListener animationListener) {
        if (convertView != null) {
            int hight = convertView.getMeasuredHeight();
            Animation localAnimation = new CollapseAnimation(this, convertView, hight);
            if (animationListener != null) {
                localAnimation.setAnimationListener(animationListener);
            }
            localAnimation.setDuration(200L);
            convertView.startAnimation(localAnimation);
        }
    }

    /**
     * Stores the progress for later binds and patches the visible row at once. Null or empty ids
     * are ignored.
     */
    public void setUploadProgressText(String msgId, String progress) {
        if (msgId == null || msgId.equals("")) {
            return;
        }
        if (uploadProgressTexts.containsKey(msgId)) {
            uploadProgressTexts.remove(msgId);
        }
        uploadProgressTexts.put(msgId, progress);
        updateUploadProgress(msgId, progress);
    }

    /**
     * Returns an empty string for an unknown id or for a stored null or empty value.
     */
    private String getUploadProgressText(String msgId) {
        String textTmp = uploadProgressTexts.get(msgId) == null ? "" : uploadProgressTexts.get(msgId);
        if (!textTmp.equals("")) {
            return uploadProgressTexts.get(msgId);
        }
        return "";
    }

    public void setInputEnabled(boolean paramBoolean) {
        inputEnabled = paramBoolean;
        Log.v("demo", "enabledInput--> " + inputEnabled);
    }

    /**
     * Captures a row's data at bind time. The binders pass clickType 0 for text, 1 for images, 2
     * for voice and 4 for files. position is the index at bind time, and the menu handlers use it
     * to read the message list again.
     */
    class MessageLongClickListener implements View.OnLongClickListener {
        final MessageDetailAdapter adapter = MessageDetailAdapter.this;
        int position = 0;
        String content;
        String msgId;
        View anchorView;
        int clickType;
        boolean isGroup;
        boolean canEdit;
        int companyId;
        long senderId;
        long receiverId;
        int msgStatus;
        ChatMessage message;

        private MessageLongClickListener(String content, String msgId, int position, View anchorView, int clickType, boolean isGroup,
                String senderName, boolean canEdit, int companyId, long senderId, long receiverId, int msgStatus, ChatMessage message) {
            this.content = content;
            this.msgId = msgId;
            this.position = position;
            this.anchorView = anchorView;
            this.clickType = clickType;
            this.isGroup = isGroup;
            this.canEdit = canEdit;
            this.companyId = companyId;
            this.senderId = senderId;
            this.receiverId = receiverId;
            this.msgStatus = msgStatus;
            this.message = message;
        }

        /**
         * Returns true except when the menu type is -1, so a long press is still consumed when
         * input is disabled or select mode is on. A voice long press stops playback first, and any
         * open menu is dismissed before the new one is shown.
         */
        @Override
        public boolean onLongClick(View view) {
            boolean handled = true;
            Logger.debug("adapterlog", "onLongClick *** ");
            if (MessageDetailAdapter.this.inputEnabled) {
                if (clickType == 2) {
                    MessageDetailAdapter.this.stopAllAudio();
                    MessageDetailAdapter.this.requestRefresh();
                }
                if (!MessageDetailAdapter.this.selectMode) {
                    view.getLocationOnScreen(new int[2]);
                    int menuType = MessageDetailAdapter.this.getMenuType(message);
                    if (menuType < 0) {
                        handled = false;
                    } else {
                        boolean recallable = MessageDetailAdapter.this.canRecall(message);
                        if (MessageDetailAdapter.this.actionMenu != null) {
                            MessageDetailAdapter.this.actionMenu.dismiss();
                            MessageDetailAdapter.this.actionMenu = null;
                        }
                        MessageDetailAdapter.this.actionMenu = new MessageLongClickPopup(MessageDetailAdapter.this.activity, menuType,
                                recallable, canEdit);
                        MessageDetailAdapter.this.actionMenu.setListener(new MessageDetailActionCallback(this));
                        MessageDetailAdapter.this.actionMenu.show(view, canEdit, 0, 0, true);
                    }
                }
            }
            return handled;
        }
    }

    /**
     * Runs on the Timer's thread after the throttling delay. doRefresh then moves the work to the
     * handler.
     */
    class RefreshTimerTask extends TimerTask {
        @Override
        public void run() {
            MessageDetailAdapter.this.doRefresh();
        }
    }

    /**
     * Badge callbacks from updateBadge. showNewMessageTip gets the remaining count or 99+, and
     * clearNewMessageTip is called once none remain.
     */
    public interface NewMessageListener {
        void clearNewMessageTip();

        void showNewMessageTip(String badgeText);
    }

    /**
     * Views of one row. inflateSideLayout fills the side fields lazily, so a holder bound only for
     * received messages has null right-side fields, and one reused for both directions keeps both
     * sets. getView checks isBound to decide whether the row may be reused.
     */
    public static class ViewHolder {
        public VMessageLeftLyView leftLyView;
        public VMessageRightLyView rightLyView;
        public VMessageLeftReadEnvelopeView leftReadEnvelopeView;
        public VMessageLeftFileView leftFileView;
        public VMessageRightReadEnvelopeView rightReadEnvelopeView;
        public VMessageRightFileView rightFileView;
        public TextView leftForwardText;
        public TextView rightForwardText;
        public TextView rightReceiptText;
        public TextView rightRecodingReceipt;
        public TextView rightImgReceipt;
        public LinearLayout fireLayout;
        public TextView fireText;
        private ProgressBar rightTextLoad;
        public View leftStub;
        public View rightStub;
        public LinearLayout centerLayout;
        public RelativeLayout leftContentLayout;
        public TextView sendTimeText;
        public MyLinkTextView rightContentText;
        public MyLinkTextView leftContentText;
        public ImageView rightAvatar;
        public ImageView leftAvatar;
        public ImageView leftVaccountIcon;
        public RelativeLayout rowLayout;
        public ImageView selectIcon;
        public RelativeLayout rightSendFailLayout;
        public ImageView rightSendFailIcon;
        public TextView rightSenderName;
        public TextView leftSenderName;
        public TextView leftReceiptText;
        public RelativeLayout rightSendFailLayoutAlt;
        public RelativeLayout leftBubbleLayout;
        public ImageView rightPicStyleIcon;
        public ImageView leftPicStyleIcon;
        public TextView withdrawText;
        public LinearLayout rightLayout;
        public VMessageLeftStaticImage leftStaticImage;
        public VMessageRightStaticImage rightStaticImage;
        public boolean isBound = false;
    }

    /**
     * Resend action for failed sends. mSeconds carries a voice message's duration and is empty for
     * other types.
     */
    class DelayedClickListener implements View.OnClickListener {
        final MessageDetailAdapter adapter = MessageDetailAdapter.this;
        int position = -1;
        String content;
        int type;
        boolean isGroup;
        String msgId;
        String seq;
        String extra;
        int companyId;
        ChatMessage message;

        DelayedClickListener(String messageID, String seq, String content, int type, boolean isGroup, int position, String mSeconds,
                int companyId, ChatMessage message) {
            this.content = content;
            this.type = type;
            this.isGroup = isGroup;
            this.msgId = messageID;
            this.seq = seq;
            this.position = position;
            this.extra = mSeconds;
            this.companyId = companyId;
            this.message = message;
        }

        /**
         * The keyboard is hidden first and the resend runs 500 ms later on the main handler.
         */
        @Override
        public void onClick(View v) {
            ((MessageDetailActivity) MessageDetailAdapter.this.activity)
                    .hideKeyboardFor(MessageDetailAdapter.this.activity, MessageDetailAdapter.this.listView);

            App.mainHandler.postDelayed(new ResendConfirmRunnable(this), 500L);
        }
    }

    /**
     * Toggles a row's selection in select mode, matching selected messages by row id. Notice rows
     * (status 6 or mention type 3) cannot be selected. Removing a voice message also drops its
     * audio key. Exceptions are printed rather than thrown.
     */
    class SelectClickListener implements View.OnClickListener {
        String msgId = "0";
        int position;
        ChatMessage message;

        public SelectClickListener(int pos, ChatMessage m) {
            msgId = m.getMsgId();
            position = pos;
            message = m;
        }

        @Override
        public void onClick(View convertView) {
            try {
                if (selectMode) {

                    if ((message.getMsgStatus() == 6) || (message.getMessageAtType() == 3)) {
                        logDebug("no delete type...");
                        return;
                    }

                    ChatMessage compareObject = messages.get(position);

                    boolean hasDeleted = false;
                    int size = selectedMessages.size();
                    int deletePos = 0;
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            ChatMessage deleteObject = selectedMessages.get(i);
                            if ((null != compareObject) && (compareObject.getRowId() == deleteObject.getRowId())) {
                                hasDeleted = true;
                                deletePos = i;
                                break;
                            }
                        }
                        if (hasDeleted) {
                            selectedMessages.remove(deletePos);
                            convertView.findViewById(R.id.iv_select).setBackgroundResource(R.drawable.no_select);
                            if (messages.get(position).getMessageContentType() == 2) {
                                String mediaName = messages.get(position).getMessageContent();
                                String msg_time = messages.get(position).getMsgTime();
                                if ((!TextUtils.isEmpty(mediaName)) && (selectedKeys.contains(mediaName + ":" + msg_time))) {
                                    selectedKeys.remove(mediaName + ":" + msg_time);
                                }
                            }
                        } else {
                            addToSelection(msgId, convertView, messages, position);
                        }
                    } else {
                        addToSelection(msgId, convertView, messages, position);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
