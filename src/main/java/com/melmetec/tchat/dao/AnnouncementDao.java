package com.melmetec.tchat.dao;

import com.melmetec.tchat.message.bean.AnnRInfor;
import com.melmetec.tchat.message.push.ReceiveAnnInfo;
import com.melmetec.tchat.message.user.DownloadAnnRangeListResult;

import java.util.ArrayList;

/**
 * DAO for announcements and their distribution ranges.
 */
public interface AnnouncementDao extends BaseDao {

    public int updateAnnouncement(int pubdate, int id, int readFlag);
    public int updateAnnouncementContent(int id, int newId, String newText);
    public int saveAnnouncement(int id, ReceiveAnnInfo.AnnInfo annInfo);
    /**
     * Saves a downloaded range list as one unit under the given id.
     */
    public int saveAnnouncementRange(int id, DownloadAnnRangeListResult annList);

    public ReceiveAnnInfo.AnnInfo getAnnouncement(int id, int pubdate);
    public ArrayList<AnnRInfor> getAnnouncementRanges(int autoId);
    /**
     * Filters the announcements under an id by a category string.
     */
    ArrayList<ReceiveAnnInfo.AnnInfo> getAnnouncementsByCategory(int id, String category);

    // 数据删除
    public int deleteAnnouncement(int id, int publishUser);
	ArrayList<ReceiveAnnInfo.AnnInfo> getAnnouncements(int userAccountType);
}
