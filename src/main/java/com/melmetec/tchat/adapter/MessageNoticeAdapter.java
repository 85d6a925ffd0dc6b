/*
 * Backs a list of ChatMessage notices and holds the copy and forward actions for a two-item popup
 * menu. The count follows whatever list was last passed to the constructor or setMessages. Call
 * refresh after swapping the list so the view redraws. The click listener maps menu position 0 to
 * copy and position 1 to forward. Both actions read the text stored in extras under msgContext,
 * and both close the popup through PopupDialogManager.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.SelectContactWithOrgListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageNoticeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<ChatMessage> messages;

    /**
     * The menu listener reads msgContext from this map. A missing entry becomes an empty string,
     * so copy and forward never receive null.
     */
    private Map<String, String> extras = new HashMap<String, String>();

    public MessageNoticeAdapter(Context context, List<ChatMessage> messages) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.messages = messages;
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * Only swaps the reference; the list view does not update until refresh runs.
     */
    public void setMessages(List<ChatMessage> messages, boolean isAll) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty rather than throwing.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return null;
    }

    public class NoticeViewHolder {
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;
        private TextView text5;
    }

    private class NoticeItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Positions must follow the menu's row order: copy first, forward second.
            if (position == 0) {// 复制
                copyToClipboard(extras.get("msgContext") == null ? "" : extras.get("msgContext"), context);
                PopupDialogManager.getInstance().closePopup();
            } else if (position == 1) {// 转发
                forward("", "", extras.get("msgContext") == null ? "" : extras.get("msgContext"), false, "0");
            }
        }
    }

    /**
     * 转发
     */
    private void forward(String userName, String phoneNum, String msgContent, boolean hasPicture, String typeFlag) {
        Intent intent = new Intent(context, SelectContactWithOrgListActivity.class);
        // The target activity receives the key 2, the message text, and the type flag; the
        // listener always passes "0" as the type flag.
        intent.putExtra("from_key", 2);
        intent.putExtra("forward_msg_content", msgContent);
        intent.putExtra("forward_msg_type", typeFlag);
        context.startActivity(intent);
        // 转发后关闭菜单
        PopupDialogManager.getInstance().closePopup();
    }

    /**
     * content must not be null because it is trimmed; for example, "  hi " is copied as "hi". This
     * uses the older android.text.ClipboardManager setText call.
     */
    public static void copyToClipboard(String content, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(content.trim());
    }
}
