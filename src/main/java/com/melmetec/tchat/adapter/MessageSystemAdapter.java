/*
 * Keeps a list of system messages for a list view, with the count taken from the list size and
 * both item and id returning the position. setMessages only swaps the list, so refresh has to
 * follow it for the view to redraw.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.view.ProgressDialogHelper;

import java.util.List;

/**
 * 系统消息适配器
 * 
 */
public class MessageSystemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * getCount treats null as an empty list.
     */
    private List<ChatMessage> messages;
    public ProgressDialogHelper progressDialog;
    private Context context;

    public MessageSystemAdapter(Context context, List<ChatMessage> messages) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.messages = messages;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view; call refresh afterwards to redraw.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }


    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public class SystemItemHolder {
        private ImageView icon;
        private TextView titleText;
        private TextView contentText;
        private TextView timeText;
        private RelativeLayout itemLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }


}
