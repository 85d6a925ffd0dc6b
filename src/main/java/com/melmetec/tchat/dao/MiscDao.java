package com.melmetec.tchat.dao;

/**
 * 杂项数据库操作接口
 *
 */
public interface MiscDao extends BaseDao {

    /**
     * @param companyId
     * @return
     */
    int deleteVersions(int companyId);

    /**
     * @param companyId
     * @param type
     * @return
     */
    int getVersion(int companyId, int type);

    /**
     * @param companyId
     * @param type
     * @param update
     * @return
     */
    int saveVersion(int companyId, int type, int update);

}
