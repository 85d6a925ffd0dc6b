/*
 * Backs a list of new-friend messages. Each row shows the sender's name, the message text and the
 * avatar. Messages that are still applications get an active accept button, wired to
 * AcceptFriendClickListener with the row's position. Accepting therefore goes through the shared
 * listener field, which that click handler reads when the button is clicked.
 */
package com.melmetec.tchat.adapter.ss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.http.SsHttpManagerConstants;
import com.melmetec.tchat.http.ss.bean.NewFriendMessage;
import com.melmetec.tchat.message.bean.ContactDetailInfor;
import com.melmetec.tchat.util.ImageLoaderUtil;
import com.valtetro.yunkang.R;

import java.util.List;

/**
 * 新的朋友适配器
 * @className SsNewFriendsAdapter
 */
public class SsNewFriendsAdapter extends BaseAdapter {
    /**
     * Used as given, not copied; getCount treats null as empty, but getMessage would fail on a
     * null list.
     */
    private List<NewFriendMessage> messages;
    private Context context;
    /**
     * Package-private so AcceptFriendClickListener can read it when a click happens.
     */
    ContactSelectListener listener;

    public interface ContactSelectListener {
        void onContactSelected(ContactDetailInfor item);
    }

    public SsNewFriendsAdapter(Context context,
                         ContactSelectListener listener,
                         List<NewFriendMessage> messages) {
        this.context = context;
        this.listener = listener;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int i) {
        return getMessage(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Throws for a position outside the list, as List.get does.
     */
    public NewFriendMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its holder in the tag, so the lookups below run only once per
        // inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_new_friends, null);

            holder = new ViewHolder();
            holder.addButton = (TextView) convertView.findViewById(R.id.tv_add);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.descriptionView = (TextView) convertView
                    .findViewById(R.id.tv_description);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.iv_content);
            holder.vaccountView = (ImageView) convertView
                    .findViewById(R.id.img_vaccount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(getMessage(position).getSenderNickName());
        holder.descriptionView.setText(getMessage(position).getText());
        // Both branches set the text, background, colour and click listener. A recycled row that
        // showed an application must not keep an accept handler after it is rebound to an already
        // added friend.
        if (getMessage(position).isApplyMessage()) {
            holder.addButton.setText("接受");
            holder.addButton
                    .setBackgroundResource(R.drawable.bg_accept_apply_friend_button_selector);
            holder.addButton.setTextColor(context.getResources().getColor(R.color.white));
            // A new handler is made on each bind so the position it captures matches the row it is
            // currently showing.
            holder.addButton.setOnClickListener(new AcceptFriendClickListener(this, position));
        } else {
            holder.addButton.setText("已添加");
            holder.addButton.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.addButton.setTextColor(context.getResources().getColor(R.color.weakening_word_color));
            // Clearing the handler stops a reused view from firing accept for a friend who is
            // already added.
            holder.addButton.setOnClickListener(null);
        }

        // The sender's big icon name is turned into a URL; icon_c is the placeholder image passed
        // to the loader.
        ImageLoaderUtil.displayImage(SsHttpManagerConstants.getImageURL(getMessage(position).getSenderBigIcon()),
                holder.avatarView, R.drawable.icon_c);
        return convertView;
    }

    class ViewHolder {
        TextView addButton;
        TextView nameView;
        TextView descriptionView;
        ImageView avatarView;
        ImageView vaccountView;
    }
}
