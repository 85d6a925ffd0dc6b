package com.melmetec.tchat.dao;

import com.melmetec.tchat.http.ss.bean.ContectMatchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录匹配接口
 * 用于管理手机联系人与服务器端匹配的联系人
 *
 */
public interface ContactMatchDao extends BaseDao {
    
    // 查询操作
    /**
     * 获取通讯录匹配信息列表
     * @return 
     */
    ArrayList<ContectMatchModel> getContactMatches();
    
    // 插入操作
    /**
     * 保存通讯录匹配信息
     * @param matchModel 通讯录匹配模型
     */
    void saveContactMatch(ContectMatchModel matchModel);
    
    /**
     * 批量保存通讯录匹配信息
     * @param matchModels 通讯录匹配模型列表
     */
    void saveContactMatches(List<ContectMatchModel> matchModels);
    
    // 更新操作
    /**
     * 更新通讯录匹配信息
     * @param matchModel 通讯录匹配模型
     */
    void updateContactMatch(ContectMatchModel matchModel);
    
    /**
     * 批量更新通讯录匹配信息
     * @param matchModels 通讯录匹配模型列表
     */
    void updateContactMatches(List<ContectMatchModel> matchModels);
    
    // 删除操作
    /**
     * 根据ID删除通讯录匹配信息
     * @param contactId 联系人ID
     */
    void deleteContactMatch(long contactId);
    
    /**
     * 批量删除通讯录匹配信息
     * @param matchModels 通讯录匹配模型列表
     */
    void deleteContactMatches(List<ContectMatchModel> matchModels);
    
    /**
     * 根据电话号码删除通讯录匹配信息
     * @param phoneNumber 电话号码
     */
    void deleteContactMatchByNumber(String phoneNumber);
    
    /**
     * 更新联系人姓名
     * @param kxId 电话号码
     * @param relation
     */
    void updateContactMatchStatus(String kxId, String relation);
}
