/*
 * Turns list row clicks into tree actions on the adapter. Row positions are shifted down by one;
 * the node at that index has its expansion toggled, and then the optional node listener is
 * notified.
 */
package com.melmetec.tchat.tree.bean;

import android.view.View;
import android.widget.AdapterView;

/**
 * 节点点击listener
 * 
 */
class TreeItemClickListener implements AdapterView.OnItemClickListener {
    final TreeListViewAdapter adapter;

    TreeItemClickListener(TreeListViewAdapter a){
        this.adapter = a;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // 减去一个position（listsection）
        if (position >= 1) {
            // 更新数据
            adapter.toggleExpand(position - 1);
            // Reads visibleNodes after toggleExpand rebuilt it. The clicked node keeps its index
            // because only its descendants, which come after it, change.
            if (adapter.nodeClickListener != null) {
                adapter.nodeClickListener.onClick((TreeNode) adapter.visibleNodes.get(position - 1),
                        position - 1);
            }
        }

    }
}
