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
    int deleteVersions(int companyId);

    /**
     * @param deleteTab
     * @param deleteFieldTab
     * @return
     */
    int getVersion(int companyId, int type);

    /**
     * @param updateTab
     * @param updateIDTab
     * @param updateFieldTab
     * @return
     */
    int saveVersion(int companyId, int type, int update);

}
