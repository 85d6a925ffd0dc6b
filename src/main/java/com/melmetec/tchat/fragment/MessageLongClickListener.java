/*
 * On a long press of a conversation row, shows the delete-conversation dialog with a handler bound
 * to that row. It returns true to consume the press.
 */
package com.melmetec.tchat.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageFragment fragment;

    MessageLongClickListener(MessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the header rows so the list position matches the conversations index; with one
        // header, position 3 becomes index 2.
        Handler mHandler = new DeleteConversationHandler(this, position - fragment.listView.getHeaderViewsCount());
        PopupDialogManager.getInstance().showSystemDialog(fragment.mainActivity, fragment.listView, fragment.getString(R.string.delconvert), mHandler);
        return true;
    }
}
