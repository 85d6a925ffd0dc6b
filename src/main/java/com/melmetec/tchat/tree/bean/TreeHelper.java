/*
 * Turns a list of OrgnizationNode records into linked TreeNode objects and flattens them into the
 * order the list view shows. flattenTree drives the work: buildTree converts the records and links
 * parents to children by id, and getRootNodes picks the nodes left without a parent.
 * addExpandedNodes then walks each root depth-first, setting depth, expanding nodes up to a level
 * and reordering children through orderChildren. getVisibleNodes filters that flat list down to
 * what should be shown, and the adapter reruns it after every expansion change.
 */
package com.melmetec.tchat.tree.bean;

import com.melmetec.tchat.contact.filter.PinyinStringComparator;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.bean.OrgnizationNode;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 树结构辅助类
 * 
 */
public class TreeHelper {
    private static void log(String log) {
        Logger.log("TreeHelper", log);
    }

    /**
     * 获取所有展开的节点
     * 
     * @param mAllNodes
     * @return
     */
    public static List<TreeNode> getVisibleNodes(List<TreeNode> mAllNodes) {
        // Output keeps input order, so the depth-first order built by flattenTree carries into the
        // display. Each kept node's icon is refreshed to match its current expanded flag.
        List<TreeNode> alteredNodes = new ArrayList<TreeNode>();

        for (TreeNode item : mAllNodes) {
            // 增加父节点是否展开的判断
            if (item.isRoot() || item.isParentExpanded()) {
                // 设置节点状态图标
                TreeHelper.setNodeIcon(item);
                alteredNodes.add(item);
            }
        }
        return alteredNodes;
    }

    /**
     * 遍历树节点，将树转变为有序列表
     * 
     * @param allNodes
     * @param root
     * @param nodeLevelFlag
     * @param level
     */
    public static void addExpandedNodes(List<TreeNode> allNodes, TreeNode root, int nodeLevelFlag,
            int level) {
        // 是否展开等级
        allNodes.add(root);
        // This depth counts from 1 at roots, while the adapter indents by computeDepth, which
        // counts from 0.
        root.setDepth(level);
        // Nodes at level ≤ nodeLevelFlag start expanded. For example, flag 1 expands only roots,
        // so their children show, and flag 0 expands nothing. Deeper nodes keep their default
        // collapsed flag.
        if (nodeLevelFlag >= level) {
            root.setExpanded(true);
        }
        // 按排序的节点列表排序子节点列表
        if (!root.isLeaf()) {
            // orderChildren removes matched nodes from the original child list, so the reordered
            // list has to replace it here.
            List<TreeNode> orderChildrenNodes = orderChildren(root, root.getChildren());
            root.setChildren(orderChildrenNodes);
            if (orderChildrenNodes != null) {
                for (int i = 0; i < orderChildrenNodes.size(); i++) {
                    // Pre-order recursion adds a parent before its subtree, which is what keeps
                    // descendants directly after their ancestor in the flat list.
                    addExpandedNodes(allNodes, orderChildrenNodes.get(i), nodeLevelFlag, level + 1);
                }
            }
        }
    }

    /**
     * 先按排序ID列表提取子节点，剩余的按rankSeq排序后追加
     * 
     * @param root
     * @param children
     * @return
     */
    private static List<TreeNode> orderChildren(TreeNode root, List<TreeNode> children) {
        List<TreeNode> retList = new ArrayList<TreeNode>();
        if (root == null && children == null) {// 参数错误
            return retList;
        }
        ArrayList<Integer> orderChildrenId = root.getSortChildren();
        if (orderChildrenId != null) {
            // 根据排序Id的顺序，逐步的提取Children
            for (Integer orderId : orderChildrenId) {
                // For each listed id, the first org node with that id is moved from children into
                // the result, so a child is placed at most once and unmatched ids are skipped.
                // Example: sort list [5,3] with children 3,5,7 gives 5,3, and 7 is appended below.
                Iterator<TreeNode> it = children.iterator();
                while (it.hasNext()) {
                    TreeNode node = it.next();
                    if (node != null && node.isOrgNode() && node.getNodeId() == orderId.intValue()) {
                        retList.add(node);
                        it.remove();
                        break;
                    }
                }
            }
        }
        // 删除了接点后，在的判断长度
        if (!children.isEmpty()) {
            // 对剩余的进行排序
            List<TreeNode> sortlist = TreeHelper.sortByRank(children);
            // Children not named in the sort list, including every non-org node, follow after the
            // listed ones, ordered by NodeComparator.
            retList.addAll(sortlist);
        }
        return retList;
    }

    /**
     * 更加rankSeq排序，从大到小排序
     * 
     * @param children
     * @return
     */
    private static List<TreeNode> sortByRank(List<TreeNode> children) {
        // Sorts the given list in place and returns that same list, not a copy.
        Collections.sort(children, new NodeComparator());
        return children;
    }

    /**
     * 从所有节点中过滤所有根节点
     * 
     * @param nodes
     * @return
     */
    public static List<TreeNode> getRootNodes(List<TreeNode> nodes) {
        // A root is any node whose parent link stayed null after buildTree, including one whose
        // parentId matched no node in the list.
        List<TreeNode> root = new ArrayList<TreeNode>();
        for (TreeNode node : nodes) {
            if (node.isRoot()) {
                root.add(node);
            }
        }
        return root;
    }

    /**
     * 把一个list中的数据转变成Node，并且构建成一个树状结构
     * 
     * @param list
     * @return
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static <T> List<TreeNode> buildTree(List<T> list) throws IllegalArgumentException,
            IllegalAccessException {
        List<TreeNode> nodes = new ArrayList<TreeNode>();
        if (list == null || list.size() < 1) {
            return nodes;
        }

        // Only the first element's type is checked; every element is then cast, so a later element
        // of another type throws ClassCastException.
        if (list.get(0) instanceof OrgnizationNode) {
            TreeNode node = null;
            for (T orgNode : list) {
                node = convertNode((OrgnizationNode) orgNode);
                nodes.add(node);
            }
        } else {
            return nodes;
        }

        // 设置Node间，父子关系
        TreeNode n = null;
        TreeNode m = null;
        // Each pair is checked once in both directions, so list order does not matter. Example: if
        // the node at index 2 has parentId 10 and the node at index 0 has id 10, it joins index
        // 0's children. Children appear in list order. With duplicate ids, a node joins every
        // match's children, but its parent field keeps the last match.
        for (int i = 0; i < nodes.size(); i++) {
            n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                m = nodes.get(j);
                if (m.getParentId() == n.getNodeId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                } else if (m.getNodeId() == n.getParentId()) {
                    m.getChildren().add(n);
                    n.setParent(m);
                }
            }
        }

        // 设置图片 "收缩加号"
        for (TreeNode node : nodes) {
            setNodeIcon(node);
        }
        return nodes;
    }

    /**
     * @param orgNode
     * @return
     */
    private static TreeNode convertNode(OrgnizationNode orgNode) {
        // Argument order must match the TreeNode constructor: uaid, id, parent id, name, type,
        // phone, rankSeq, pinyin, preferred child order.
        TreeNode node = new TreeNode(orgNode.getUaid(), orgNode.getOrgId(), orgNode.getParentOrgId(),
                orgNode.getOrgName(), orgNode.getOrgtype(), orgNode.getPhoneName(), orgNode.getRankSeq(),
                orgNode.getNamePinyin(), orgNode.getSortChildrens());
        return node;
    }

    /**
     * 传入我们的普通bean，转化我们的可排序Node,同时返回所有的层次排序列表
     * 
     * @param list
     * @return
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static <T> List<TreeNode> flattenTree(List<T> list, int expandNodeState)
            throws IllegalArgumentException, IllegalAccessException {
        // 构建树结构
        List<TreeNode> treeNodes = buildTree(list);
        // 展开节点列表
        List<TreeNode> result = new ArrayList<TreeNode>();
        // 获取根节点
        List<TreeNode> rootNodes = getRootNodes(treeNodes);
        // Roots are walked in input order, each starting at level 1.
        for (TreeNode node : rootNodes) {
            addExpandedNodes(result, node, expandNodeState, 1);// 实现层级结构顺序
        }
        return result;
    }

    /**
     * 根据是否展开，设置节点状态图片
     * 
     * @param node
     */
    public static void setNodeIcon(TreeNode node) {
        // The icon resource id goes into iconResId, and non-organisation nodes get -1.
        if (node.isOrgNode() && node.isExpanded()) {
            node.setIconResId(R.drawable.contactdir_downnode);
        } else if (node.isOrgNode() && !node.isExpanded()) {
            node.setIconResId(R.drawable.contactdir_node);
        } else {
            node.setIconResId(-1);
        }
    }

    /**
     * 构造list内容时的比较器，按照rankSeqs先进行比较，如果有一致的，再按照pinyin 进行排序。
     * 
     */
    private static class NodeComparator implements Comparator<Object> {
        /**
         * One PinyinStringComparator is created per comparator and reused for every comparison in
         * a sort.
         */
        private PinyinStringComparator collator = null;

        public NodeComparator() {
            collator = new PinyinStringComparator();
        }

        @Override
        public int compare(Object tree1, Object tree2) {
            // Both arguments are cast, so anything other than a TreeNode throws
            // ClassCastException.
            return compareNodes((TreeNode) tree1, (TreeNode) tree2);
        }

        /**
         * @param treeA
         * @param treeB
         * @return
         */
        public int compareNodes(TreeNode treeA, TreeNode treeB) {
            // Nulls sort last, a higher rankSeq sorts first, and equal rankSeq falls back to
            // pinyin order. Example: rankSeq 5 against 2 returns -1, so the node with 5 comes
            // first.
            int result = 1;
            if (null == treeA) {
                result = (null == treeB) ? 0 : 1;// treea为null treeb也为null则返回0.
            } else {
                if (treeB == null) {
                    result = -1;
                } else {
                    // A的rankSeq更大
                    if (treeA.getRankSeq() > treeB.getRankSeq()) {
                        result = -1;
                    }
                    // AB的rankSeq一致，则按照名称排序
                    else if (treeA.getRankSeq() == treeB.getRankSeq()) {
                        // 可以按照各自不同的进行排序
                        result = collator.comparePinyin(treeA.getNamePinyin(), treeB.getNamePinyin());
                    } else {
                        result = 1;
                    }
                }
            }
            return result;
        }
    }

}
