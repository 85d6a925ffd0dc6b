/*
 * Abstract ListView adapter that shows the flattened organisation tree, with rows supplied by
 * subclasses through getNodeView and indented by depth in getView. The constructor builds the full
 * ordered list, nodes, with TreeHelper.flattenTree, derives visibleNodes from it and installs a
 * TreeItemClickListener on the ListView. updateData and toggleExpand both recompute visibleNodes
 * from nodes and call notifyDataSetChanged. Every position passed to the adapter indexes
 * visibleNodes.
 */
package com.melmetec.tchat.tree.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valtetro.yunkang.R;

import java.util.List;

public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    /**
     * Passed to flattenTree as the initial expansion level. Because updateData rebuilds fresh
     * nodes with it, expansions the user made earlier are lost on update.
     */
    private int expandLevel;

    protected Context context;

    protected List<TreeNode> nodes;

    protected LayoutInflater inflater;
    /** 存储当前需要显示的node */
    protected List<TreeNode> visibleNodes;

    protected ListView listView;

    /**
     * Indent step in pixels, read from a dimension resource in the constructor.
     */
    int indentWidth = 0;

    /** 为1时点击组织节点切换其展开状态 */
    private int expandMode;

    OnTreeItemClickListener nodeClickListener;

    public interface OnTreeItemClickListener {

        /**
         * 
         * @param node 点击的node
         * @param position 点击的位置
         */
        public void onClick(TreeNode node, int position);
    }

    public void setNodeClickListener(OnTreeItemClickListener clickListener) {
        this.nodeClickListener = clickListener;
    }

    public List<TreeNode> getNodes() {
        return nodes;
    }

    public TreeListViewAdapter(ListView mTree, Context context,
                               List<T> datas, int expandLevel, int nodeFlag, int nodeFlagMode)
            throws IllegalArgumentException, IllegalAccessException {
        this.context = context;
        this.listView = mTree;
        this.expandLevel = expandLevel;
        this.nodes = TreeHelper.flattenTree(datas, this.expandLevel);
        this.visibleNodes = TreeHelper.getVisibleNodes(this.nodes);
        this.inflater = LayoutInflater.from(context);
        expandMode = nodeFlagMode;
        // Replaces any item click listener already set on the ListView.
        mTree.setOnItemClickListener(new TreeItemClickListener(this));
        indentWidth = (int) context.getResources().getDimension(R.dimen.margin_left_contacts_icon);
    }

    /**
     * 用新数据重建树并刷新视图
     * 
     * @param datas
     */
    public void updateData(List<T> datas) {
        // If flattenTree throws, neither field is reassigned, so the previous tree stays on
        // screen.
        try {
            this.nodes = TreeHelper.flattenTree(datas, this.expandLevel);
            this.visibleNodes = TreeHelper.getVisibleNodes(this.nodes);
            this.notifyDataSetChanged();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 相应ListView的点击事件 展开或关闭某节点
     * 
     * @param position
     */
    public void toggleExpand(int position) {
        // Null or non-org nodes return without changing state or refreshing.
        TreeNode node = visibleNodes.get(position);
        if (node == null || !node.isOrgNode()) {
            return;
        }

        // Only mode 1 toggles. Collapsing recurses through setExpanded, but expanding sets just
        // this node, so deeper nodes reappear with their own flags.
        if (expandMode == 1) {
            node.setExpanded(!node.isExpanded());
        }
        // Rebuilt and refreshed even when expandMode is not 1.
        visibleNodes = TreeHelper.getVisibleNodes(this.nodes);
        this.notifyDataSetChanged();// 刷新视图
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids change whenever expansion changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TreeNode node = visibleNodes.get(position);

        convertView = getNodeView(node, position, convertView, parent);
        View v = convertView.findViewById(R.id.lyt_content);
        View text_line = convertView.findViewById(R.id.txt_line);
        // Content padding is indentWidth×(depth+1) at every depth, so roots get 1× and depth 1
        // gets 2×. Only the divider margin differs, starting at 0 for roots. The row view must
        // contain lyt_content and a txt_line laid out in a RelativeLayout.
        if (node.computeDepth() == 0) {
            v.setPadding(indentWidth, 0, 0, 0);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) text_line.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            text_line.setLayoutParams(lp);
        } else {
            int left = indentWidth * (node.computeDepth() + 1);
            v.setPadding(left, 0, 0, 0);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) text_line.getLayoutParams();
            lp.setMargins(left, 0, 0, 0);
            text_line.setLayoutParams(lp);
        }

        return convertView;
    }

    /**
     * Must return a row view for the node, reusing convertView when possible; getView applies
     * indentation afterwards.
     */
    public abstract View getNodeView(TreeNode node, int position, View convertView, ViewGroup parent);

}
