/*
 * Binds each Conversation to a recycled message_item row through MessageListViewHolder. The row
 * shows the name passed through StringUtils.truncate with 12, a preview line, formatted time,
 * unread badge and avatar. The preview comes from lastContentText; a saved draft replaces it, and
 * in group conversations (category 1) it gets the last sender's name in front. Group avatars come
 * from GroupPhotoCache and arrive later through MessageListBitmapCallback when not cached yet.
 * Other avatars load from the contact's stored head image URL. setData swaps the list and release
 * drops it; getCount treats a null list as empty.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.management.cache.GroupPhotoCache;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.Conversation;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork.RedEnvelope;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork.TextContent;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.util.WiJsonTools;
import com.melmetec.tchats.UserManager;
import com.valtetro.yunkang.R;

import java.util.List;

/**
 * Conversation list of the message tab: avatar, name, last message (or draft), time and unread
 * count of each conversation.
 */
public class MessageListAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Not final: setData replaces it and release sets it to null. setData does not call
	 * notifyDataSetChanged itself.
	 */
	private List<Conversation> conversations;
	private ListView listView;

	public MessageListAdapter(Context context, List<Conversation> conversations) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.conversations = conversations;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setData(List<Conversation> conversations) {
		this.conversations = conversations;
	}

	/** Drops the list view and rows when the fragment goes away. */
	public void release() {
		listView = null;
		conversations = null;
	}

	@Override
	public int getCount() {
		// After release the list is null, and this reports zero rows instead of failing.
		return conversations == null ? 0 : conversations.size();
	}

	@Override
	public Object getItem(int position) {
		// Requires a non-null list and 0 <= position < getCount().
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with a conversation when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageListViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the list supplies the row's layout params rather
			// than the item layout's root attributes.
			convertView = inflater.inflate(R.layout.message_item, null);
			holder = new MessageListViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.user_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.title_txt);
			holder.contentText = (TextView) convertView.findViewById(R.id.content_txt);
			holder.unreadLayout = convertView.findViewById(R.id.reUnread);
			holder.unreadText = (TextView) convertView.findViewById(R.id.unMessageNumber);
			holder.timeText = (TextView) convertView.findViewById(R.id.showTime);
			// The holder rides on the view's tag, so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (MessageListViewHolder) convertView.getTag();
		}
		Conversation conversation = conversations.get(position);
		holder.titleText.setText(StringUtils.truncate(conversation.getConversationName(), 12));
		String content = lastContentText(conversation);
		// Drafts are keyed by conversation id, and a non-empty draft takes the place of the last
		// message.
		String draft = AppPreferences.getDraft(conversation.getConversationId());
		if (!TextUtils.isEmpty(draft)) {
			// For example, a draft "see you" shows as "[草稿]see you", with no sender prefix.
			content = "[草稿]" + draft;
		} else if (conversation.getCategory() == 1 && !TextUtils.isEmpty(conversation.getLastSenderName())) {
			// Reached only with no draft, in a group conversation with a known sender: sender "S"
			// and text "ok" give "S:ok".
			content = conversation.getLastSenderName() + ":" + content;
		}
		holder.contentText.setText(content);
		holder.timeText.setText(TimeUtils.formatMessageTime(conversation.getLastMsgTime()));
		int unread = conversation.getUnReadNum();
		// Zero or negative counts hide the badge. Above 99 the text is capped: 150 shows "99+",
		// while 7 shows "7".
		holder.unreadLayout.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		holder.unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
		bindAvatar(holder, conversation);
		return convertView;
	}

	/** The last message as the chat shows it: its text, a red envelope's mark, or the label of a picture, voice or file. */
	private static String lastContentText(Conversation conversation) {
		// Content type codes: 1 picture, 2 voice, 3 red envelope, 4 file. Any other value is
		// parsed as a text message.
		switch (conversation.getLastContentType()) {
		case 1:
			return "[图片]";
		case 2:
			return "[语音]";
		case 3:
			RedEnvelope envelope = WiJsonTools.json2BeanObject(conversation.getLastContent(), RedEnvelope.class);
			// When json2BeanObject gives null for the red envelope JSON, the raw stored content is
			// shown instead of the mark.
			return envelope != null ? envelope.getMark() : conversation.getLastContent();
		case 4:
			return "[文件]";
		default:
			TextContent text = WiJsonTools.json2BeanObject(conversation.getLastContent(), TextContent.class);
			// Falls back to the raw stored content when parsing gives null or the parsed text has
			// no content.
			return text != null && text.getContent() != null ? text.getContent() : conversation.getLastContent();
		}
	}

	private void bindAvatar(MessageListViewHolder holder, Conversation conversation) {
		// A recycled row drops the group photo request it was bound to before.
		holder.imageView.setTag(null);
		if (conversation.getCategory() == 1) {
			// Conversation ids are long, and the int cast keeps only their low 32 bits, which is
			// the key the group photo cache is called with.
			int groupId = (int) conversation.getConversationId();
			Bitmap photo = GroupPhotoCache.getInstance().getCachedPhoto(groupId);
			if (photo != null) {
				holder.imageView.setImageBitmap(photo);
			} else {
				// The default group icon stays until the fetch finishes. The callback is given
				// this adapter and the row's holder.
				holder.imageView.setImageResource(R.drawable.icon_group_mr);
				GroupPhotoCache.getInstance().fetchGroupPhoto(groupId, new MessageListBitmapCallback(this, holder));
			}
		} else {
			// Private conversations look up the contact by current user id and conversation id. A
			// missing contact gives an empty URL, and R.drawable.icon_c is passed as the default
			// image.
			ContactBaseInfor contact = WiDbHelperMgr.getInstance().getContactDao()
					.getContact(UserManager.getInstance().getCurrentUserId(), conversation.getConversationId());
			String url = contact != null ? contact.getHeadimg() : "";
			ImageLoaderUtil.displayImage(SsHttpManagerConstants.getImageURL(url), holder.imageView, R.drawable.icon_c);
		}
	}

	/**
	 * Caches one row's child views; one instance is made per inflated row and kept in that row's
	 * tag.
	 */
	class MessageListViewHolder {
		ImageView imageView;
		TextView titleText;
		TextView contentText;
		View unreadLayout;
		TextView unreadText;
		TextView timeText;
	}
}
