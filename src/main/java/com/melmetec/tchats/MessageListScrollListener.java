/*
 * Follows list scrolling to keep the activity's isScrolling and autoScroll flags current. It loads
 * messages when scrolling stops at the last row and forwards each visible range to the activity.
 */
package com.melmetec.tchats;

import android.widget.AbsListView;

class MessageListScrollListener implements AbsListView.OnScrollListener {

    final MessageDetailActivity activity;

        MessageListScrollListener(MessageDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ) {
                // autoScroll stays on only while the last row is visible when scrolling stops.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    activity.loadMessages();
                    activity.autoScroll = true;
                } else {
                    activity.autoScroll = false;
                }

                activity.isScrolling = false;

                if (activity.pendingRefresh) {
                    // When pendingRefresh is set, posts message 1000111 to the activity's handler
                    // after 10 ms.
                    activity.handler.sendEmptyMessageDelayed(1000111, 10L);
                }

                if (activity.listView != null) {
                    activity.listView.postInvalidate();
                }

            } else {
                activity.isScrolling = true;
            }
        }

        @Override
        public void onScroll(AbsListView absListview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // E.g. first 40, visible 11 and total 50 gives 51 = 51, which turns autoScroll on;
            // this callback never turns it off.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount + 1) {
                activity.autoScroll = true;
            }

            MessageDetailActivity.dispatchVisibleRange(activity, firstVisibleItem, visibleItemCount);

        }

    }
