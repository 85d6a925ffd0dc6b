/*
 * Tracks unread conversations that scroll above the top of the message list by comparing each
 * onScroll range with the one from the previous call. While suppressFlag is set
 * (MessageTouchListener sets it during a touch), scrolling down adds the id of the row just above
 * the first visible row to selectedConversationIds. Scrolling up removes the last id added. The
 * previous range is kept in this listener's fields between calls.
 */
package com.melmetec.tchat.fragment;

import android.widget.AbsListView;

import com.melmetec.tchat.message.bean.Conversation;

class ConversationScrollListener implements AbsListView.OnScrollListener {
    final MessageFragment fragment;
    private int firstVisibleItem;
    private int lastVisibleItem;
    private int previousFirstVisibleItem;
    private int previousLastVisibleItem;

    ConversationScrollListener(MessageFragment messageFragment) {
        this.fragment = messageFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Index of the last visible row; for example, first 3 with 5 visible gives 7.
        this.lastVisibleItem = (this.firstVisibleItem + visibleItemCount) - 1;
        int topIndex;
        int unread;
        // Scrolling up, meaning the first visible index shrank. The previous > 0 test means the
        // very first callback, which starts from 0, never removes an id.
        if (this.previousFirstVisibleItem > this.firstVisibleItem && this.previousFirstVisibleItem > 0) {
            if (!(this.fragment.conversations == null || this.fragment.conversations.size() <= 0 || firstVisibleItem >= this.fragment.conversations.size() || this.fragment.conversations.get(firstVisibleItem).getUnReadNum() <= 0 || this.fragment.selectedConversationIds.size() <= 0)) {
                // Example: the previous first was 4 and is now 3, row 3 has 2 unread and 2 ids are
                // stored, so the id at index 1 is removed. When the new first row is 1, nothing is
                // removed.
                if (firstVisibleItem != 1) {
                    this.fragment.selectedConversationIds.remove(this.fragment.selectedConversationIds.size() - 1);
                }
            }
        } else if (this.previousLastVisibleItem < this.lastVisibleItem && this.previousLastVisibleItem > 0) {
            // The row just pushed above the view; first visible 4 gives index 3, and first visible
            // 0 gives -1, which is rejected below.
            topIndex = firstVisibleItem - 1;
            if (!(this.fragment.conversations == null || this.fragment.conversations.size() <= 0 || topIndex >= this.fragment.conversations.size() || topIndex < 0)) {
                unread = this.fragment.conversations.get(topIndex).getUnReadNum();
                long id = this.fragment.conversations.get(topIndex).getConversationId();
                // An id is added only during a touch, only for a row with unread messages and only
                // once. Ids are stored as decimal strings, so id 42 becomes "42".
                if (this.fragment.suppressFlag && unread > 0 && !this.fragment.selectedConversationIds.contains(new StringBuilder(String.valueOf(id)).toString())) {
                    this.fragment.selectedConversationIds.add(new StringBuilder(String.valueOf(id)).toString());
                }
            }
        }
        // Saved so the next call can tell the direction of the scroll.
        this.previousFirstVisibleItem = this.firstVisibleItem;
        this.previousLastVisibleItem = this.lastVisibleItem;
    }
}
