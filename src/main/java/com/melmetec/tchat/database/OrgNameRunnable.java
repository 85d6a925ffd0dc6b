/*
 * Renames the first org node with the given id in the manager's org node list while holding the
 * manager's lock. It notifies the manager's listener dispatcher only when a node was actually
 * renamed.
 */
package com.melmetec.tchat.database;

import com.melmetec.tchat.message.bean.OrgnizationNode;

import java.util.ArrayList;

class OrgNameRunnable implements Runnable {

	final SsContactsCacheManager manager;
	private final int orgId;
	private final String orgName;
	private final int companyId;
	OrgNameRunnable(SsContactsCacheManager manager, int orgId, String orgName, int companyId) {
		this.manager = manager;
		this.orgId = orgId;
		this.orgName = orgName;
		this.companyId = companyId;
	}
	public void run() {
		synchronized (manager.lock) {
			ArrayList<OrgnizationNode> nodes = manager.data.orgs;
			boolean changed = false;
			if (nodes != null) {
				for (OrgnizationNode node : nodes) {
					// Nodes for which isOrgNode is false are skipped, and the loop stops at the
					// first match.
					if (node.isOrgNode() && orgId == node.getOrgId()) {
						node.setOrgName(orgName);
						changed = true;
						break;
					}
				}

				if (changed){
					manager.listenerDispatcher.onOrgNameChanged(companyId, orgId, orgName);
				}
			}
		}
	}
}
