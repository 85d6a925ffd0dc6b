/*
 * Declares storage of accessory records and collected-file lists, on top of BaseDao's generic
 * update and database access. Most calls are scoped by an int companyId, but saveCollectFileList
 * and getCollectFiles take no company id.
 */
package com.melmetec.tchat.dao;

import com.melmetec.tchat.message.bean.Accessory;
import com.melmetec.tchat.message.user.CollectFileRequest;
import com.melmetec.tchat.message.user.DownloadCollectFileListResult;

import java.util.ArrayList;

public interface AccessoryDao extends BaseDao {
    int saveAccessory(int companyId, Accessory accessory);

    int saveCollectFile(int companyId, CollectFileRequest collectFileRequest);

    int saveCollectFileList(DownloadCollectFileListResult info);

    /**
     * The lookup key is company, url and the isThumb flag together, and deleteAccessoryFile takes
     * the same three values.
     */
    Accessory getAccessory(int companyId, String url, boolean isThumb);

    ArrayList<CollectFileRequest.FileInfo> getCollectFiles();

    ArrayList<Accessory> getAccessories(int companyId);

    int deleteAccessory(int companyId);

    int deleteAccessoryFile(int companyId, String url, boolean isThumb);

    int countAccessories(int companyId);
}
