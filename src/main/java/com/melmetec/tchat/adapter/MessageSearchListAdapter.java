/*
 * Shows chat messages found by a text search as list rows, each with a sender name, the message
 * text with every match of the search text coloured, a date, and a default avatar when no icon id
 * is known. The message list and the sender-name map are swapped in through setMessagesAndNames or
 * setMessages, and both call notifyDataSetChanged so the list redraws. getView reads them again
 * for each row. Rows are inflated from R.layout.message_item and reused through a SearchItemHolder
 * kept in the view tag.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.UserSession;
import com.melmetec.tchat.util.WiJsonTools;
import com.valtetro.yunkang.R;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息搜索结果适配器
 * 
 */
public class MessageSearchListAdapter extends BaseAdapter {
    /**
     * Messages shown, one per row; getCount treats null as an empty list.
     */
    private List<ChatMessage> messages;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Search text highlighted in each row's content; only the constructor sets it, so setMessages
     * and setMessagesAndNames keep the same highlight.
     */
    private String pattern;

    /**
     * Sender id to display name; it stays null until setMessagesAndNames is called, and while it
     * is null every title is empty.
     */
    private Map<Long, String> senderNames;
    /**
     * When true, the content keeps the 70dp left margin even for group messages.
     */
    private boolean groupMode = false;
    String label;

    public MessageSearchListAdapter(Context context, List<ChatMessage> messages,
            String pattern, long groupId, boolean isLocalDB, boolean groupMode) {
        inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.context = context;
        this.pattern = pattern;
        this.groupMode = groupMode;
    }

    /**
     * 跟新消息和senderNames
     * 
     * @param messages
     * @param groupMode
     * @param senderNames
     */
    public void setMessagesAndNames(List<ChatMessage> messages,
            boolean groupMode, Map<Long, String> senderNames) {
        this.messages = messages;
        this.groupMode = groupMode;
        this.senderNames = senderNames;
        // The redraw is triggered here, so callers need no separate refresh step.
        notifyDataSetChanged();
    }

    /**
     * 只更新message对象
     * 
     * @param messages
     * @param groupMode
     */
    public void setMessages(List<ChatMessage> messages, boolean groupMode) {
        this.messages = messages;
        this.groupMode = groupMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        // Returns the position itself rather than the message, so a caller that needs the message
        // must index the list it passed in.
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public class SearchItemHolder {
        ImageView userImage;
        TextView titleText;
        TextView timeText;
        TextView contentText;
        ImageView divider;
        RelativeLayout unreadLayout;
        TextView unreadCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchItemHolder holder;
        // A null convertView means there is no row to reuse: the row is inflated, forced to 70dp
        // height, and its child views are cached in a holder; otherwise the cached holder is read
        // back from the tag.
        if (convertView == null) {
            holder = new SearchItemHolder();
            convertView = inflater.inflate(R.layout.message_item, null);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, UserSession.dp2px(context, 70.0F));
            convertView.setLayoutParams(layoutParams);
            holder.userImage = (ImageView) convertView
                    .findViewById(R.id.user_img);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.title_txt);
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.content_txt);
            holder.divider = (ImageView) convertView.findViewById(R.id.divider);
            holder.unreadLayout = (RelativeLayout) convertView
                    .findViewById(R.id.reUnread);
            holder.unreadCount = (TextView) convertView
                    .findViewById(R.id.unMessageNumber);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.showTime);
            convertView.setTag(holder);
        } else {
            holder = (SearchItemHolder) convertView.getTag();
        }
        // Name lookup: with no map the title stays empty, and with a map but no entry for this
        // sender it shows the placeholder 无.
        String senderName = "";
        final long senderId = messages.get(position).getSenderID();
        if (senderNames != null) {
            if (senderNames.get(senderId) == null) {
                senderName = "无";
            } else {
                senderName = senderNames.get(senderId);
            }
        }
        final boolean isGro = messages.get(position).isGroupMsg();
        holder.titleText.setText(senderName);
        if (!isGro || groupMode) {
            // 非群消息或群搜索模式下调整内容的左边距
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentText
                    .getLayoutParams();
            params.leftMargin = UserSession.dp2px(context, 70.0F);
        }
        holder.titleText.setTextColor(context.getResources().getColor(R.color.cj_messsage_list_title));

        // Search rows never show the unread badge.
        holder.unreadLayout.setVisibility(View.GONE);

        // Message content is JSON; a null body is passed as an empty string, and the TextContent
        // it yields supplies the plain text to display.
        ChatMessageForNetwork.TextContent textContent = (ChatMessageForNetwork.TextContent) WiJsonTools
                .json2BeanObject(
                        (messages.get(position).getMessageContent() == null ? ""
                                : messages.get(position).getMessageContent()),
                        ChatMessageForNetwork.TextContent.class);

        holder.contentText.setTextColor(context.getResources().getColor(
                R.color.message_list_content));

        SpannableString str = new SpannableString(textContent.getContent());
        // The search text is quoted before compiling, so characters such as "." or "(" in user
        // input are matched literally.
        String ptn = Pattern.quote(pattern);
        Pattern p = Pattern.compile(ptn);
        Matcher m = p.matcher(str);
        // Each non-overlapping match gets its own colour span; for content abcab and search ab,
        // spans cover 0 to 2 and 3 to 5.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            str.setSpan(new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.buttonline)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.contentText.setText(str);

        try {
            holder.timeText.setTextColor(context.getResources().getColor(
                    R.color.msg_search_time));

            // The message time is stored as yyyyMMdd HH:mm:ss and is shown only as a date in
            // yyyy-MM-dd form.
            String strTime = TimeUtils.formatTime("yyyyMMdd HH:mm:ss",
                    "yyyy-MM-dd", messages.get(position).getMsgTime());
            holder.timeText.setText(strTime);

            // A sender with no positive icon id gets the default icon_c background; any other
            // sender's avatar is left as the view already shows it.
            int iconId = ContactIconManager.getInstance().getIconId(senderId);

            if (iconId <= 0 || iconId == 0) {
                holder.userImage.setBackgroundResource(R.drawable.icon_c);
            }

        } catch (Exception e) {
            // Any failure in the time or icon step is only logged, so the row is still returned
            // with its name and content set.
            e.printStackTrace();
        }
        return convertView;
    }

}
