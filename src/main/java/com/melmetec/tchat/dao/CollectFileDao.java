/*
 * Declares saving, listing and deleting of collected files per company, extending BaseDao.
 */
package com.melmetec.tchat.dao;

import com.melmetec.tchat.message.user.CollectFileRequest;
import com.melmetec.tchat.message.user.DownloadCollectFileListResult;

import java.util.ArrayList;

public interface CollectFileDao extends BaseDao {
    /**
     * Files are removed one at a time by company and file id, while saveCollectFileList stores a
     * whole downloaded list for a company.
     */
    int deleteCollectFileById(int companyId, int fileId);

    int saveCollectFile(int companyId, CollectFileRequest request);
    int saveCollectFileList(int companyId, DownloadCollectFileListResult request);
    ArrayList<CollectFileRequest.FileInfo> getCollectFiles(int companyId);
}
