package com.melmetec.tchat.dao;

import java.util.ArrayList;

/**
 * DAO for the ids of the organizations a user manages (table_mgr).
 */
public interface MessageIdDao extends BaseDao {
    
    /**
     * 保存消息ID列表
     * @param companyId
     * @param uaid
     * @param orgIds
     * @return 返回
     */
    int saveMgrOrgIds(int companyId, long uaid, ArrayList<Integer> orgIds);
    
    /**
     * 获取消息ID列表
     * @param companyId
     * @param uaid
     * @return 消息ID列表
     */
    ArrayList<Integer> getMgrOrgIds(int companyId, long uaid);
}
