/*
 * Declares the contact-book store: companies and their ids, organizations, posts, contacts with
 * their extension data, friend flags, mstp id mappings and per-company unread flags. Data arrives
 * as downloaded result beans (address books, org lists, post lists, friend lists) and as
 * single-field updates keyed by company id plus uaId or orgId. The id types vary between methods:
 * company id appears as int, long and String. Extends BaseDao, so implementers also supply the
 * generic update and database access.
 */
package com.melmetec.tchat.dao;

import com.melmetec.tchat.http.ss.response.GetFriendListResponse;
import com.melmetec.tchat.http.ss.response.GetUserInfoResponse;
import com.melmetec.tchat.message.bean.CommonUserInfo;
import com.melmetec.tchat.message.bean.CompanyIDInfor;
import com.melmetec.tchat.message.bean.CompanyUserInforForAdd;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.bean.ContactBaseInforInOrg;
import com.melmetec.tchat.message.bean.ContactDetailInfor;
import com.melmetec.tchat.message.bean.ContactExtensionInfo;
import com.melmetec.tchat.message.bean.ContactUpdateInfo;
import com.melmetec.tchat.message.bean.OrgInfor;
import com.melmetec.tchat.message.bean.OrgListInfo;
import com.melmetec.tchat.message.company.AddCompanyUserResult;
import com.melmetec.tchat.message.company.DownloadCompanyPostListResult;
import com.melmetec.tchat.message.company.DownloadWBListResult;
import com.melmetec.tchat.message.user.DownloadOrgAddressResult;

import java.util.ArrayList;
import java.util.List;

public interface ContactDao extends BaseDao {


    /**
     * Saves a downloaded organization address book under the given company and organization id.
     */
    int saveOrgAddressBook(int companyId, int orgId, DownloadOrgAddressResult bean);

    int updateOrgName(int companyId, int orgId, String orgName);
    int updateContactIcon(int companyId, long uaId, int iconId);
    int saveContactExtension(int companyId, long uaId, ContactExtensionInfo exInfor);
    int updateContactHeadImg(int companyId, long uaId, String headImg);
    int updateContactDetail(int companyId, long uaId, String phone, String email, int sex, String userName);
    /**
     * Sets the friend marker from a boolean, while setFriendFlag and clearFriendFlag give a
     * separate long-returning form keyed by uaId and a String company id.
     */
    int updateContactFlag(int companyId, long uaId, boolean isFriend);
    int updateContact(int companyId, ContactUpdateInfo contact);
    int saveOrganization(int companyId, OrgInfor orgInfo);
    int saveOrgList(int companyId, OrgListInfo orgListInfo);
    int savePost(int companyId, DownloadCompanyPostListResult.PostInfo postInfo);
    /**
     * Keyed by uid rather than a company id, unlike the other save calls here.
     */
    int saveWorkBoardList(int uid, DownloadWBListResult result);
    /**
     * The submitted user list and the server's AddCompanyUserResult are passed together in one
     * call.
     */
    int saveCompanyUsers(int companyId, ArrayList<CompanyUserInforForAdd> companyUserList, AddCompanyUserResult companyUserResult);
    int setCompanyUnread(int companyId, boolean hasUnreadMsg);
    /**
     * Takes companyId as long, whereas most contact updates here use int.
     */
    int deleteContactRecord(long companyId, long uaId);
    /**
     * Stores an mstp id string for a uaId; by their signatures, findMstpId and findUserId read
     * this pairing back in either direction.
     */
    int saveMstpId(long uaId, String mstpId);
    int updateContactAlias(long companyId, long uaId, String userName);
    /**
     * userId is a long here, while clearFriends takes an int userId.
     */
    int saveFriendList(long userId, List<GetFriendListResponse.FriendListItem> friendsList);
    int saveCompanyId(CompanyIDInfor companyIDInfor);
    int saveCompanyIds(ArrayList<CompanyIDInfor> companyIDInforArrayList);
    /**
     * Returns long, unlike the int results of the other save methods.
     */
    long saveUserInfo(GetUserInfoResponse.GetUserInfoResponseData getUserInfoResponseData);

    long findUserId(String mstpId);
    ContactBaseInfor getContact(int companyId, long uaId);

    /**
     * Looks a contact up by a kxId string instead of uaId; getContactDetailByPhone and
     * hasContactByKxId also take a kxId.
     */
    ContactBaseInfor getContactByKxId(int companyId, String kxId);
    OrgInfor getOrganization(int companyId, int orgId);

    String findMstpId(long uaId);
    ArrayList<ContactBaseInfor> getContactsByIds(int companyId, ArrayList<Integer> orgIds);

    /**
     * Tells whether any company has unread messages.
     */
    boolean hasAnyUnreadCompanyMsg();
    /**
     * Per-company form of hasAnyUnreadCompanyMsg; setCompanyUnread writes the flag that both of
     * them read.
     */
    boolean hasUnreadCompanyMsg(int companyId);
    /**
     * The company id is a String here and uaid a long.
     */
    boolean isFriendContact(String companyId, long uaid);
    int deleteCompany(int companyId);
    int deleteOrg(int companyId, int orgId);
    int updateContactTag(int companyId, long uaId, String remark);
    /**
     * Replaces the company's attention organization ids with the given list. An empty list is
     * passed straight through to the implementation.
     */
    int saveAttentionOrgIds(int companyId, ArrayList<Integer> orgIdList);
    int deleteCompanyIds(ArrayList<Integer> companyIdList);
    long clearFriendFlag(long uaId, String companyId);

    ContactBaseInfor getContactByPhone(String phone);
    /**
     * Takes companyId as long and keys by uaId, while getContactDetailByPhone returns the same
     * bean keyed by kxId.
     */
    ContactDetailInfor getContactDetail(long companyId, long uaId);
    String getContactName(int companyId, long uaId);
    ArrayList<CompanyIDInfor> getCompanyIds();
    /**
     * Bulk form of savePost for a whole company's post list.
     */
    int savePosts(int companyId, ArrayList<DownloadCompanyPostListResult.PostInfo> posts);

    long setFriendFlag(long uaId, String companyId);
    /**
     * Fetches one CompanyIDInfor by int id, while getCompanyIds returns the list.
     */
    CompanyIDInfor getCompanyId(int companyId);
    /**
     * Counterpart of saveContactExtension, with the same (companyId, uaId) key and the same
     * ContactExtensionInfo type.
     */
    ContactExtensionInfo getContactExtension(int companyId, long uaId);
    /**
     * Returns ContactBaseInforInOrg rather than ContactBaseInfor, for the contacts of one
     * organization.
     */
    ArrayList<ContactBaseInforInOrg> getOrgContacts(int companyId, int orgId);
    boolean isContactInOrg(int companyId, long uaid);

    /**
     * 清空组织结构
     * 
     */
    int activateCompany(int companyId);
    
    /**
     * 更新组织结构位置
     * 
     */
    int deletePostInfo(int companyId, int postId);
    
    /**
     * 删除指定联系人
     * 
     */
    int getContactIconId(int companyId, long uaId);
    
    ContactDetailInfor getContactDetailByPhone(long companyId, String kxId);
    
    /**
     * 更新联系人排序权重
     * 
     */
    int removeContact(int companyId, long uaId);
    
    /**
     * 获取组织结构树
     * 
     */
    ArrayList<OrgInfor> getOrganizations(int companyId);
    
    /**
     * 检查是否存在某个电话号码的联系人
     * 
     */
    boolean hasContactByKxId(long companyId, String kxId);
    
    /**
     * 获取联系人总数
     * 
     */
    int deleteOrgs(int companyId);
    
    /**
     * 检查联系人是否被屏蔽
     * 
     */
    boolean isCompanyCreator(int companyId, long uaId);
    
    /**
     * 获取组织总数
     * 
     */
    int deleteCompanyContacts(int companyId);

    /**
     * 清空好友列表
     * 
     */
    int clearFriends(int userId);
    
    /**
     * 检查联系人是否被星标
     * 
     */
    boolean isContactActived(long companyId, long uaid);
    /**
     * Returns a CommonUserInfo for (companyId, uaid), a different bean from the ContactBaseInfor
     * that getContact returns.
     */
    CommonUserInfo findContact(int companyId, long uaid);


    /**
     * 获取联系人头像
     *
     */
    String getContactAvatar(int companyId, long uaId);
    
    /**
     * All contacts of the company; no filtering beyond the company id is possible through this
     * method.
     */
    ArrayList<ContactBaseInfor> getContactList(int companyId);
    
    /**
     * 获取指定组织内的联系人列表
     * 
     */
    ArrayList<ContactBaseInfor> getContactsInOrg(int companyId);
    
    /**
     * 获取联系人ID列表
     * 
     */
    ArrayList<Integer> getAttentionOrgIds(int companyId);
    
    /**
     * 获取职位列表
     * 
     */
    ArrayList<DownloadCompanyPostListResult.PostInfo> getPosts(int companyId);
    
    /**
     * 检查组织是否有效
     * 
     */
    boolean isCompanyManager(int companyId);
    

}
