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
    int deleteVersions(int deleteTab);

    /**
     * @param deleteTab
     * @param deleteFieldTab
     * @return
     */
    int getVersion(int deleteTab, int deleteFieldTab);

    /**
     * @param updateTab
     * @param updateIDTab
     * @param updateFieldTab
     * @return
     */
    int saveVersion(int updateTab, int updateIDTab, int updateFieldTab);

}
