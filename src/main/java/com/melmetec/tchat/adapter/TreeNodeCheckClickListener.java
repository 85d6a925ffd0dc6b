/*
 * Passes a tap on a tree node's checkbox to the adapter's select listener, if one is set, and then
 * logs the node. The listener decides what selecting the node does.
 */
package com.melmetec.tchat.adapter;

import android.view.View;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.tree.bean.TreeNode;

class TreeNodeCheckClickListener implements View.OnClickListener {

    final MulTreeAdapter adapter;
    private final TreeNode node;

    TreeNodeCheckClickListener(final MulTreeAdapter adapter, final TreeNode node) {
        this.adapter = adapter;
        this.node = node;
    }

    @Override
    public void onClick(final View v) {
        if(null != this.adapter.selectListener){
            this.adapter.selectListener.onSelect(this.node);
        }
        Logger.info("SelectContactWithOrgListFragment", "click node checkbox ： "+ this.node.toString());
    }
}
