/*
 * Passes each tree item click, with its node and row position, to the contacts fragment's
 * onTreeItemClick.
 */
package com.melmetec.tchat.fragment;

import com.melmetec.tchat.tree.bean.TreeListViewAdapter;
import com.melmetec.tchat.tree.bean.TreeNode;

class TreeNodeClickListener implements TreeListViewAdapter.OnTreeItemClickListener {
    final SsBaseContactsFragment fragment;

    TreeNodeClickListener(SsBaseContactsFragment contactsFragment) {
        fragment = contactsFragment;
    }

    @Override
    public void onClick(TreeNode node, int position) {
        fragment.onTreeItemClick(node, position);
    }
}
