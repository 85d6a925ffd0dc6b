package com.melmetec.tchat.dao;

import com.melmetec.tchat.message.bean.MessageDnd;

import java.util.ArrayList;

/**
 * 消息防打扰数据访问接口
 * 定义消息防打扰相关操作
 */
public interface MessageDndDao extends BaseDao {
    
    /**
     * 更新或插入消息防打扰设置
     * 
     * @param companyId
     * @param conversId
     * @param status
     * @return 影响的行数
     */
    int updateDndSetting(int companyId, int conversId, int status);
    
    /**
     * 根据ID和键名获取特定消息防打扰设置
     * 
     * @param companyId
     * @param conversId
     * @return 消息防打扰设置对象
     */
    MessageDnd getDndSetting(int companyId, String conversId);
    
    /**
     * 获取指定类型的所有消息防打扰设置
     * 
     * @param companyId
     * @return 消息防打扰设置列表
     */
    ArrayList<MessageDnd> getDndSettings(int companyId);
}
