/*
 * Renders a meeting chat as a list, one row per stored message. Each row inflates a single layout
 * holding a left section (others' messages), a right section (own messages) and a center notice,
 * and bindItem decides which of them is visible. getView recycles rows through a ViewHolder kept
 * in the view tag, binds the row, then attaches long-click listeners to both content views.
 * Avatars come from loadAvatar, which keeps drawables in a per-adapter map keyed by sender ID. The
 * message list is held by reference and refilled in place, so the caller and the adapter share it.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.dao.ChatMessageDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchat.view.MyLinkTextView;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeetingChatAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    List<ChatMessage> messages;
    Context context;
    ListView listView;

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    ChatMessageDao chatManager;

    /**
     * Keyed by sender contact ID and filled only by loadAvatar when a non-empty icon path exists.
     * This class never removes or replaces entries, so once a contact is cached, a later icon
     * version for that contact still shows the first drawable.
     */
    public HashMap<Long, BitmapDrawable> bitmapCache = new HashMap<Long, BitmapDrawable>();
    int mode;

    public MeetingChatAdapter(Context context, List<ChatMessage> messages,
            int mode) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.context = context;
        this.mode = mode;
        chatManager = WiDbHelperMgr.getInstance().getChatMessageDao();
    }

    /**
     * Only swaps the reference and does not notify, so the caller must trigger
     * notifyDataSetChanged for the list to redraw.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    /**
     * Clears the held list and copies the new items into it, which also changes any caller list
     * that shares that reference. Passing the very list already held would empty it before addAll
     * runs, so the argument must be a different list.
     */
    public void updateMessages(List<ChatMessage> messages) {
        if (this.messages != null) {
            this.messages.clear();
        } else {
            this.messages = new ArrayList<ChatMessage>();
        }
        this.messages.addAll(messages);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are simply positions, so they are not stable across list updates.
        return position;
    }

    /**
     * Holds the looked-up child views so findViewById runs once per inflated row instead of on
     * every bind.
     */
    public class ViewHolder {
        TextView sendTime;
        ImageView leftAvatar;
        TextView rightName;
        MyLinkTextView rightContent;
        TextView leftName;
        MyLinkTextView leftContent;
        ImageView rightAvatar;
        LinearLayout rightLayout;
        LinearLayout centerLayout;
        LinearLayout leftLayout;
        ImageView sendFailureIcon;
        TextView withdrawText;
    }

    private void initHolderViews(ViewHolder holder, View view) {
        holder.sendTime = (TextView) view.findViewById(R.id.sendtime);
        holder.leftAvatar = (ImageView) view.findViewById(R.id.left_userIcon);
        holder.leftName = (TextView) view.findViewById(R.id.left_sendName);
        holder.leftContent = (MyLinkTextView) view
                .findViewById(R.id.left_tv_chatcontent);

        holder.rightName = (TextView) view.findViewById(R.id.right_sendName);
        holder.rightContent = (MyLinkTextView) view
                .findViewById(R.id.right_tv_chatcontent);

        holder.rightAvatar = (ImageView) view.findViewById(R.id.right_userIcon);
        holder.leftLayout = (LinearLayout) view.findViewById(R.id.leftLayout);
        holder.rightLayout = (LinearLayout) view
                .findViewById(R.id.rightLayout);
        holder.sendFailureIcon = (ImageView) view
                .findViewById(R.id.right_send_failure_metting);
        holder.withdrawText = (TextView) view.findViewById(R.id.mWithdraw);
        holder.centerLayout = (LinearLayout) view.findViewById(R.id.centerLayout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        // A recycled row keeps its holder in the tag. A new row is inflated, its views are looked
        // up once, and the holder is stored on it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.meeting_chat_item, null);
            initHolderViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(holder, position);
        // Listeners are replaced on every bind so they refer to the holder of the row's current
        // message rather than a recycled one.
        holder.rightContent
                .setOnLongClickListener(new MeetingChatLongClickListener(this,
                        holder));

        holder.leftContent
                .setOnLongClickListener(new MeetingChatCopyLongClickListener(this, holder));
        return convertView;
    }


    @SuppressWarnings({"unused"})
    private void bindItem(ViewHolder holder, int position) {

        ChatMessage message = messages.get(position);
        // getIsSend of 1 marks the user's own message, which goes in the right section; every
        // other value goes in the left section.
        boolean isMine = message.getIsSend() == 1;
        // The stored content is JSON that is parsed into a TextContent on each bind; only its text
        // is shown.
        ChatMessageForNetwork.TextContent content = (ChatMessageForNetwork.TextContent) WiJsonTools.json2BeanObject(
                message.getMessageContent(), ChatMessageForNetwork.TextContent.class);

        if (!isMine) {
            loadAvatar(holder, message, false);
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            holder.leftContent.setText(content.getContent());
            // The sender name is shortened to 12 characters; when the result is null, the numeric
            // sender ID is shown instead.
            String name = StringUtils.truncate(message.getSenderName(),12);
            holder.leftName.setText((null == name) ? ""+message.getSenderID() : name);
        } else {
            loadAvatar(holder, message, true);
            // Only status 3 shows the failure icon. Status 4 and every other value hide it, and
            // each branch sets visibility explicitly because the row may be recycled.
            if(message.getMsgStatus() == 4){
                holder.sendFailureIcon.setVisibility(View.GONE);
            }else if(message.getMsgStatus() == 3){
                holder.sendFailureIcon.setVisibility(View.VISIBLE);
            }else{
                holder.sendFailureIcon.setVisibility(View.GONE);
            }

            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightContent.setText(content.getContent());
        }

        // Status -1 runs after the left/right choice and overrides it: both sections are hidden
        // and only the center notice with the no_support text is shown.
        if(message.getMsgStatus()== -1){
            holder.withdrawText.setText(context.getResources().getString(R.string.no_support));
            showCenterLayout(holder);
        }else{
            holder.centerLayout.setVisibility(View.GONE);
        }

        int contentType = message.getMessageContentType();
        // Every row gets a resend listener holding a snapshot of the message's fields, even when
        // the failure icon is hidden.
        holder.sendFailureIcon.setOnClickListener(new ResendInfo(
                message.getMsgId(),message.getSeq(),content.getContent(), contentType,
                message.isGroupMsg(), position, "", message.getCompanyID(),message));

        // The first row compares its time with itself, because the index is clamped to 0.
        int preIndex = position - 1;
        if (preIndex < 0)
            preIndex = 0;
        String preMessageTime = messages.get(preIndex).getMsgTime();
        String currMessageTime = message.getMsgTime() == null ? "" : message
                .getMsgTime();

        String currTime = TimeUtils.formatMessageTime(currMessageTime);

        //获取两个消息的时间差
        int times = TimeUtils.getTimeDifference(preMessageTime, currMessageTime);

        // Cleared first because a recycled row may still show an earlier message's time.
        holder.sendTime.setText("");
        // The time is hidden when the gap from the previous message is below 1 unit as measured by
        // getTimeDifference, except on row 0. For example, a gap of 0 at position 5 hides it,
        // while position 0 always shows its time.
        if (Math.abs(times) < 1 && position != 0) {
            holder.sendTime.setVisibility(View.GONE);
        } else {
            holder.sendTime.setVisibility(View.VISIBLE);
            holder.sendTime.setText(currTime);
        }

    }

    private void showCenterLayout(ViewHolder viewHolder){
        if(viewHolder != null){
            viewHolder.leftLayout.setVisibility(View.GONE);
            viewHolder.rightLayout.setVisibility(View.GONE);
            viewHolder.centerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadAvatar(ViewHolder viewHolder, ChatMessage msg,
                            boolean isMine) {

        // The avatar is keyed by the sender ID for both own and others' messages; isMine only
        // picks which ImageView receives it.
        long contactID = msg.getSenderID();

        if (viewHolder == null)
            return;

        ImageView image = null;
        if (isMine) {
            image = viewHolder.rightAvatar;
        } else {
            image = viewHolder.leftAvatar;
        }

        if (viewHolder == null)
            return;

        String iconPath;
        // The icon version is read on every call, but it only matters on a cache miss, when it
        // picks the icon path and the file to load.
        int iconVersion = ContactIconManager.getInstance().getIconVersion(contactID);
        if (bitmapCache.get(contactID) == null) {
            iconPath = ContactIconManager.getInstance().getIconPath(contactID, iconVersion);
            // When the path is empty, the built-in icon_c drawable is decoded and is not cached,
            // so it is decoded again on every bind of such a row.
            if (!TextUtils.isEmpty(iconPath)) {
                BitmapDrawable bitmap = new BitmapDrawable(BitmapUtil.loadContactIcon(
                        contactID, iconVersion, iconPath));
                // The cache entry is keyed by the contact ID checked on the line above, and the
                // read in the else branch looks up by the same ID.
                bitmapCache.put(contactID, bitmap);
                image.setBackgroundDrawable(bitmap);
            } else {
                image
                        .setBackgroundDrawable(new BitmapDrawable(BitmapFactory
                                .decodeResource(
                                        App.getAppContext().getResources(),
                                        R.drawable.icon_c)));
            }
        } else {
            image.setBackgroundDrawable(bitmapCache.get(contactID));
        }
        // Tapping either avatar passes the sender ID to the contact click listener.
        image.setOnClickListener(new MeetingChatContactClickListener(this,contactID));
    }

    /**
     * Uses the text-only android.text.ClipboardManager and trims leading and trailing whitespace
     * before copying. A null string throws on trim.
     */
    public static void copyToClipboard(String sourceStr, Context context) {
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        sourceStr = sourceStr.trim();
        cmb.setText(sourceStr);
    }

    /**
     * A click listener that keeps the message fields captured at bind time, so a resend uses that
     * message even if the row is later recycled.
     */
    class ResendInfo implements View.OnClickListener {
        final MeetingChatAdapter adapter = MeetingChatAdapter.this;
        boolean isGroup;
        String msgId;
        String extra;
        String content;
        int contentType;
        int position = -1;
        String seq;
        int companyId;
        ChatMessage message;

        ResendInfo(String msgId,String seq,String content, int contentType, boolean isGroup,
                            int position, String extra, int companyId,ChatMessage message) {
            this.content = content;
            this.contentType = contentType;
            this.isGroup = isGroup;
            this.msgId = msgId;
            this.seq = seq;
            this.position = position;
            this.extra = extra;
            this.companyId = companyId;
            this.message = message;
        }

        @Override
        public void onClick(final View arg0) {
            // The resend is not run directly: it is posted to the app's main handler with a 500 ms
            // delay, wrapped in a runnable that receives this info object.
            App.mainHandler.postDelayed(new MeetingChatResendRunnable(this), 500L);
        }
    }

}
