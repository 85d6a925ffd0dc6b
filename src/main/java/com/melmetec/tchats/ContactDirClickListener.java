package com.melmetec.tchats;

import com.melmetec.tchat.tree.bean.TreeListViewAdapter;
import com.melmetec.tchat.tree.bean.TreeNode;

/**
 * Forwards a tree node tap to the activity.
 */
class ContactDirClickListener implements TreeListViewAdapter.OnTreeItemClickListener {

    final SelectContactDirActivity activity;
    
    ContactDirClickListener(SelectContactDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(TreeNode node, int position) {
        activity.onTreeNodeSelected(node);
    }
    
}
