/*
 * Renames the organisation node whose id matches, inside the cached snapshot's orgNodes, under
 * cache.lock. It notifies the default listener only when a node was renamed.
 */
package com.melmetec.tchat.database;

import com.melmetec.tchat.message.bean.OrgnizationNode;

import java.util.ArrayList;

/**
 * 组织结构名称变更处理
 */
class OrgNameUpdateTask implements Runnable {
	final ContactsCacheManager cache;
	private final int orgId;
	private final String orgName;
	private final int type;
	
	OrgNameUpdateTask(ContactsCacheManager cache, int orgId, String orgName, int type){
		this.cache = cache;
		this.orgId = orgId;
		this.orgName = orgName;
		this.type = type;
	}
	@Override
	public void run() {
		synchronized(cache.lock){
			boolean isNotify = false;
			ArrayList<OrgnizationNode> orgs = cache.cachedSnapshot.orgNodes;
			if(orgs!=null){
				for(OrgnizationNode org:orgs){
					// Entries that are not org nodes are skipped even if their id matches. Only
					// the first matching org node is renamed.
					if(org.isOrgNode() && orgId==org.getOrgId()){
						org.setOrgName(orgName);
						isNotify = true;
						break;
					}
				}
			}
			if(isNotify){
				cache.defaultListener.onOrgNameChanged(type, orgId, orgName);
			}
		}
	}
}
