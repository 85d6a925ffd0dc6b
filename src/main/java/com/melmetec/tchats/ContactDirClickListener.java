/*
 * Bridges the tree adapter's select callback to the directory activity: each selected node is
 * passed unchanged to onTreeNodeSelected.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.adapter.MulTreeAdapter;
import com.melmetec.tchat.tree.bean.TreeNode;

class ContactDirClickListener implements MulTreeAdapter.OnSelectListener {

    final SelectContactDirActivity activity;
    
    ContactDirClickListener(SelectContactDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(TreeNode node) {
        activity.onTreeNodeSelected(node);
    }
    
}
