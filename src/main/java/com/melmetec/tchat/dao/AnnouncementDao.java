/*
 * Declares storage of announcements and their receiver ranges, keyed by company id and
 * announcement id, and extends BaseDao. Announcements come in as ReceiveAnnInfo.AnnInfo values,
 * and ranges as a DownloadAnnRangeListResult.
 */
package com.melmetec.tchat.dao;

import com.melmetec.tchat.message.bean.AnnRInfor;
import com.melmetec.tchat.message.push.ReceiveAnnInfo;
import com.melmetec.tchat.message.user.DownloadAnnRangeListResult;

import java.util.ArrayList;

public interface AnnouncementDao extends BaseDao {

    public int updateAnnouncement(int companyId, int annId, int readStatus);
    public int updateAnnouncementContent(int companyId, int annId, String content);
    /**
     * The first parameter is named id rather than companyId, unlike the other save and update
     * calls here.
     */
    public int saveAnnouncement(int id, ReceiveAnnInfo.AnnInfo annInfo);
    public int saveAnnouncementRange(int companyId, DownloadAnnRangeListResult result);

    public ReceiveAnnInfo.AnnInfo getAnnouncement(int companyId, int annId);
    public ArrayList<AnnRInfor> getAnnouncementRanges(int companyId);
    /**
     * cType narrows the company's announcements by category, while getAnnouncements takes only the
     * company id.
     */
    ArrayList<ReceiveAnnInfo.AnnInfo> getAnnouncementsByCategory(int companyId, String cType);

    // 数据删除
    public int deleteAnnouncement(int companyId, int annId);
	ArrayList<ReceiveAnnInfo.AnnInfo> getAnnouncements(int companyId);
}
