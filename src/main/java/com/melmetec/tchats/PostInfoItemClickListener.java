/*
 * Single-select toggle for the post list: tapping a post stores its id and name, and tapping the
 * selected post again clears the choice. The list is then redrawn, and the finish view is shown
 * only while a post is selected.
 */
package com.melmetec.tchats;

import android.view.View;
import android.widget.AdapterView;

import com.melmetec.tchat.message.company.DownloadCompanyPostListResult;

class PostInfoItemClickListener implements AdapterView.OnItemClickListener {

    final SelectPostInfoActivity activity;
    
    PostInfoItemClickListener(SelectPostInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (position >= 0 && position < this.activity.postList.size()) {
            DownloadCompanyPostListResult.PostInfo item = this.activity.postList.get(position);
            if (item.getPostId() == this.activity.selectedPostId) {
                // -1000 means nothing is selected; tapping post 7 twice first stores 7, then
                // resets to -1000 with the name cleared, which hides the finish view.
                this.activity.selectedPostId = -1000;
                this.activity.selectedValue = "";
            } else {
                this.activity.selectedPostId = item.getPostId();
                this.activity.selectedValue = item.getPostName();
            }
            this.activity.adapter.notifyDataSetChanged();
            this.activity.finishView.setVisibility((this.activity.selectedPostId > -1000 ? View.VISIBLE
                    : View.GONE));
        }
    }
    
}
