/*
 * Holds one organisation-tree entry: record fields copied from an OrgnizationNode, object links
 * built by TreeHelper, and display state (expanded flag, icon). nodeId and parentId are used only
 * while linking. After that, isRoot, isLeaf, isParentExpanded and computeDepth read the parent and
 * children links. setExpanded(false) collapses the whole subtree, which keeps hidden grandchildren
 * out of TreeHelper.getVisibleNodes, since that check only looks at the direct parent.
 */
package com.melmetec.tchat.tree.bean;

import com.melmetec.tchat.message.bean.OrgnizationNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据结构model
 * 
 */
public class TreeNode {

    // 组织架构 数据属性 START
    /** 节点状态图标的资源ID，-1表示无图标 */
    private int iconResId;

    /** 节点ID **/
    private int nodeId;

    /** 父节点ID **/
    private int parentId = 0;

    /** 节点名称 **/
    private String name;

    /** 节点类型 **/
    private int orgType;

    /** 是否展开 **/
    private boolean expanded = false;

    /** 节点排序ID **/
    private int rankSeq;

    /**
     * Carried through from the record and printed in toString; no logic here reads it.
     */
    private long uaid = 0;

    // 电话号
    private String phoneNumber = "";
    // 组织架构 数据属性 END

    /** 节点拼音名称 */
    protected String namePinyin = null;

    /** 节点排序子节点的ID **/
    private ArrayList<Integer> sortChildren;

    /** 节点的深度 **/
    private int depth;

    /** 父节点 **/
    private TreeNode parent;

    /** 所有子节点 **/
    private List<TreeNode> children = new ArrayList<TreeNode>();

    public TreeNode() {
        super();
    }

    /**
     * 构造函数
     * 
     * @param id 节点ID
     * @param pId 父节点ID
     * @param label 节点名称
     * @param orgType 节点类型
     * @param phoneNumber 节点电话号码
     * @param rankSeq 节点排序序列号
     * @param pinyin 节点名称拼音
     * @param sortChildren 节点有顺序的子节点ID列表
     */
    public TreeNode(long uaid, int id, int pId, String label, int orgType, String phoneNumber, int rankSeq,
            String pinyin, ArrayList<Integer> sortChildren) {
        super();
        this.uaid = uaid;
        this.nodeId = id;
        this.parentId = pId;
        this.name = label;
        this.orgType = orgType;
        this.phoneNumber = phoneNumber;
        this.rankSeq = rankSeq;
        this.namePinyin = pinyin;
        // The list is stored as given. orderChildren reads it to order this node's children but
        // never modifies it.
        this.sortChildren = sortChildren;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String pinyin) {
        this.namePinyin = pinyin;
    }

    public int getRankSeq() {
        return rankSeq;
    }

    public void setRankSeq(int rankSeq) {
        this.rankSeq = rankSeq;
    }

    public ArrayList<Integer> getSortChildren() {
        return sortChildren;
    }

    public void setSortChildren(ArrayList<Integer> sortChildren) {
        this.sortChildren = sortChildren;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public long getUaid() {
        return uaid;
    }

    public void setUaid(long uaid) {
        this.uaid = uaid;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String nodeName) {
        this.name = nodeName;
    }

    /**
     * TreeHelper sets this counting from 1 at roots. No getter exists, so indentation uses
     * computeDepth instead.
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    /**
     * 设置展开状态
     * 
     * @param isExpanded
     */
    public void setExpanded(boolean isExpanded) {
        // Collapsing recurses into every descendant; expanding does not. Example: collapsing A
        // also collapses child B, so re-expanding A shows B collapsed.
        this.expanded = isExpanded;
        if (!isExpanded) {// 不展开则递归关闭下面的所有子树
            for (TreeNode node : children) {
                node.setExpanded(isExpanded);
            }
        }
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    /**
     * TreeHelper calls this with the reordered list from orderChildren, replacing the list
     * buildTree filled.
     */
    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    /**
     * check if root node
     * 
     * @return
     */
    public boolean isRoot() {
        // Based on the parent link, not parentId, so it is only meaningful after buildTree has
        // linked the nodes.
        return parent == null;
    }

    /**
     * check parent expand status
     * 
     * @return
     */
    public boolean isParentExpanded() {
        // A root has no parent, so this returns false for it; getVisibleNodes checks isRoot
        // separately.
        return parent == null ? false : parent.isExpanded();
    }

    /**
     * check if is leaf node
     * 
     * @return
     */
    public boolean isLeaf() {
        // A leaf is any node with no linked children, whatever its type.
        return children.size() == 0;
    }

    /**
     * 是否是组织节点
     * @return
     */
    public boolean isOrgNode() {
        // The decision for orgType is delegated to OrgnizationNode.NodeType.
        return OrgnizationNode.NodeType.isOrgNode(orgType);
    }

    /**
     * 计算level
     * 
     * @return
     */
    public int computeDepth() {
        // Walks up parent links, so roots give 0 and the cost grows with depth. getView calls it
        // up to twice per row.
        return parent == null ? 0 : parent.computeDepth() + 1;
    }

    @Override
    public String toString() {
        // The parent is printed through its own toString, so the string repeats every ancestor up
        // to the root.
        return "Node [id=" + nodeId + ", pId=" + parentId + ", name=" + name + ", isExpand="
                + expanded + ", parent=" + parent + ", orgtype=" + orgType + ", uaid=" + uaid + ", phoneNumer="
                + phoneNumber + ", rankSeq=" + rankSeq + "]";
    }

}
