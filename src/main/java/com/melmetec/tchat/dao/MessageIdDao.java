package com.melmetec.tchat.dao;

import java.util.ArrayList;

/**
 * DAO for stored lists of message ids.
 */
public interface MessageIdDao extends BaseDao {
    
    /**
     * 保存消息ID列表
     * @param id 消息ID
     * @param receiveTime 接收时间
     * @param localNumberCode 本地号码代码
     * @return 返回
     */
    int saveMgrOrgIds(int companyId, long uaid, ArrayList<Integer> orgIds);
    
    /**
     * 获取消息ID列表
     * @param localNumberCode 本地号码代码
     * @param pubdate 发布日期
     * @return 消息ID列表
     */
    ArrayList<Integer> getMgrOrgIds(int companyId, long uaid);
}
