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

/**
 * DAO for contacts, organizations, posts and company ids. Ints and longs are mixed across ids, so
 * check each parameter's type before passing a value.
 */
public interface ContactDao extends BaseDao {


    /**
     * Saves a downloaded organization address book under the given organization code and id.
     */
    int saveOrgAddressBook(int userOrgCode, int orgId, DownloadOrgAddressResult mAddressRsp);

    int updateOrgName(int companyId, int orgId, String orgName);
    int updateContactIcon(int number, long id, int type);
    int saveContactExtension(int id, long from, ContactExtensionInfo extend);
    int updateContactHeadImg(int userId, long mediaType, String newValue);
    int updateContactDetail(int id, long email, String email1, String number, int id1, String location);
    int updateContactFlag(int id, long groupFlag, boolean value);
    int updateContact(int e164number, ContactUpdateInfo contact);
    int saveOrganization(int orgId, OrgInfor organizationInfor);
    int saveOrgList(int orgId, OrgListInfo orgList);
    int savePost(int uid, DownloadCompanyPostListResult.PostInfo p);
    int saveWorkBoardList(int value, DownloadWBListResult value1);
    /**
     * Saves the users sent to the server together with the server's result, so both have to belong
     * to the same request.
     */
    int saveCompanyUsers(int companyId, ArrayList<CompanyUserInforForAdd> companyUserList, AddCompanyUserResult companyUserResult);
    int setCompanyUnread(int orgId, boolean isVisible);
    int deleteContactRecord(long contactPhone, long groupId);
    int saveMstpId(long contactId, String contactEmail);
    int updateContactAlias(long remarkName, long friendBackup, String oldName);
    /**
     * Saves a downloaded friend list under the owner given by the first argument.
     */
    int saveFriendList(long e164number, List<GetFriendListResponse.FriendListItem> fList);
    int saveCompanyId(CompanyIDInfor companyIDInfor);
    int saveCompanyIds(ArrayList<CompanyIDInfor> companyIDInforArrayList);
    /**
     * Returns a long, unlike the other save methods, so callers can keep the stored row's id.
     */
    long saveUserInfo(GetUserInfoResponse.GetUserInfoResponseData getUserInfoResponseData);

    long findUserId(String avatar);
    ContactBaseInfor getContact(int userId, long contactId);

    ContactBaseInfor getContactByKxId(int index, String name);
    OrgInfor getOrganization(int type, int userOrgCode);

    String getContactName(long nameId);
    /**
     * Bulk read by a list of ids; whether the result keeps the input order is left to the
     * implementation.
     */
    ArrayList<ContactBaseInfor> getContactsByIds(int userId, ArrayList<Integer> ids);

    /**
     * Tells whether contact data is still waiting to be synced.
     */
    boolean hasAnyUnreadCompanyMsg();
    boolean hasUnreadCompanyMsg(int orgId);
    boolean isFriendContact(String companyId, long uaid);
    int deleteCompany(int userOrgCode);
    int deleteOrg(int number, int id);
    int updateContactTag(int number, long isEmergency, String value);
    /**
     * Bulk delete by an id list. An empty list is passed straight through to the implementation.
     */
    int saveAttentionOrgIds(int number, ArrayList<Integer> valueArray);
    int deleteCompanyIds(ArrayList<Integer> valueArray);
    long clearFriendFlag(long readDate, String contactName);

    ContactBaseInfor getContactByPhone(String phone);
    ContactDetailInfor getContactDetail(long id, long readDate);
    String getContactPhone(int userId, long friendId);
    ArrayList<CompanyIDInfor> getCompanyIds();
    /**
     * Bulk form of savePost for a whole organization's post list.
     */
    int savePosts(int orgId, ArrayList<DownloadCompanyPostListResult.PostInfo> posts);

    long setFriendFlag(long ownerId, String ownerName);
    CompanyIDInfor getCompanyId(int userOrgCode);
    ContactExtensionInfo getContactExtension(int id, long contactPhoneId);
    ArrayList<ContactBaseInforInOrg> getOrgContacts(int orgId, int number);
    boolean isContactInOrg(int companyId, long uaid);

    /**
     * 清空组织结构
     * 
     */
    int activateCompany(int orgId);
    
    /**
     * 更新组织结构位置
     * 
     */
    int deletePostInfo(int companyId, int postId);
    
    /**
     * 删除指定联系人
     * 
     */
    int getContactIconId(int contactId, long id);
    
    /**
     * Looks up the full contact detail by phone rather than by id, unlike getContactDetail.
     */
    ContactDetailInfor getContactDetailByPhone(long mainPhone, String phone);
    
    /**
     * 更新联系人排序权重
     * 
     */
    int removeContact(int number, long platform);
    
    /**
     * 获取组织结构树
     * 
     */
    ArrayList<OrgInfor> getOrganizations(int number);
    
    /**
     * 检查是否存在某个电话号码的联系人
     * 
     */
    boolean hasContactByKxId(long companyId, String kxId);
    
    /**
     * 获取联系人总数
     * 
     */
    int deleteOrgs(int userId);
    
    /**
     * 检查联系人是否被屏蔽
     * 
     */
    boolean isCompanyCreator(int orgId, long contactId);
    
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
    CommonUserInfo findContact(int companyId, long uaid);


    /**
     * 获取联系人头像
     *
     */
    String getContactAvatar(int number, long sortOrder);
    
    /**
     * The single int argument is the whole request, so no filtering beyond that value is possible
     * through this method.
     */
    ArrayList<ContactBaseInfor> getContactList(int contactBasicInforListReq);
    
    /**
     * 获取指定组织内的联系人列表
     * 
     */
    ArrayList<ContactBaseInfor> getContactsInOrg(int orgId);
    
    /**
     * 获取联系人ID列表
     * 
     */
    ArrayList<Integer> getAttentionOrgIds(int userId);
    
    /**
     * 获取职位列表
     * 
     */
    ArrayList<DownloadCompanyPostListResult.PostInfo> getPosts(int number);
    
    /**
     * 检查组织是否有效
     * 
     */
    boolean isCompanyManager(int orgId);
    

}
