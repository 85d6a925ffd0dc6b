/*
 * Builds a three-level org tree (a root org, a child org, and a person under the child) and checks
 * how the tree adapter turns it into list rows. It checks the visible row count as a node is
 * opened and closed, and the left padding that grows with depth.
 */
package com.melmetec.tchat.tree;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.melmetec.tchat.adapter.MulTreeAdapter;
import com.melmetec.tchat.message.bean.OrgnizationNode;
import com.valtetro.yunkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The org tree list: roots start expanded, a click on an org opens or closes it, rows are indented
 * by depth.
 */
@RunWith(RobolectricTestRunner.class)
public class TreeAdapterTest {

	@Test
	public void expandsOrgsAndIndentsRows() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<OrgnizationNode> nodes = new ArrayList<OrgnizationNode>();
		nodes.add(new OrgnizationNode(1, 0, "总部", OrgnizationNode.NodeType.NODE_ORG, 1, "zongbu", null));
		nodes.add(new OrgnizationNode(2, 1, "研发部", OrgnizationNode.NodeType.NODE_ORG, 1, "yanfabu", null));
		nodes.add(new OrgnizationNode(3, 2, "张三", OrgnizationNode.NodeType.NODE_PERSON, 1003, "138", 1, "zhangsan", null));
		ListView list = new ListView(context);
		MulTreeAdapter<OrgnizationNode> adapter = new MulTreeAdapter<OrgnizationNode>(list, context, nodes, 1,
				R.layout.treelist_item, 1);
		// Two rows at first: the root and its child org are visible, and the person stays hidden
		// until the child org is opened.
		assertEquals(2, adapter.getCount());
		// Toggling row position 1, the child org, adds the person beneath it as row 2, giving 3
		// rows.
		adapter.toggleExpand(1);
		assertEquals(3, adapter.getCount());
		View row = adapter.getView(2, null, list);
		View first = adapter.getView(0, null, list);
		int indent = first.findViewById(R.id.lyt_content).getPaddingLeft();
		// Padding grows as (depth + 1) indent units: the root at depth 0 gets one unit, and the
		// person at depth 2 gets three.
		assertEquals(3 * indent, row.findViewById(R.id.lyt_content).getPaddingLeft());
		// Toggling the same row again closes it, the person drops out, and the count is back to 2.
		adapter.toggleExpand(1);
		assertEquals(2, adapter.getCount());
	}
}
