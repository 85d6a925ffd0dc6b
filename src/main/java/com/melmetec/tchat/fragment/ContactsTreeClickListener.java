package com.melmetec.tchat.fragment;

import com.melmetec.tchat.tree.bean.TreeListViewAdapter;
import com.melmetec.tchat.tree.bean.TreeNode;

class ContactsTreeClickListener implements
        TreeListViewAdapter.OnTreeItemClickListener {
    final BaseContactsFragment fragment;

    ContactsTreeClickListener(BaseContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(TreeNode node, int position) {
        fragment.onOrgNodeClick(node, position);
    }

}
