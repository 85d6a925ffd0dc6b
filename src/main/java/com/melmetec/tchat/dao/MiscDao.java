package com.melmetec.tchat.dao;

/**
 * 杂项数据库操作接口
 *
 */
public interface MiscDao extends BaseDao {

    /**
     * @param deleteTab
     * @return
     */
    int deleteByType(int deleteTab);

    /**
     * @param deleteTab
     * @param deleteFieldTab
     * @return
     */
    int deleteByTypeAndId(int deleteTab, int deleteFieldTab);

    /**
     * @param updateTab
     * @param updateIDTab
     * @param updateFieldTab
     * @return
     */
    int updateStatusByType(int updateTab, int updateIDTab, int updateFieldTab);

}
