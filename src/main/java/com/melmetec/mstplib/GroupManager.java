/*
 * Wraps each group operation as one blocking HTTP call made through the shared MstpClient. Every
 * public request method builds a JSON body from its arguments and the current user's id, which is
 * read at construction. It sends the body with doSyncHttpRequest under a fixed request-type
 * number, then reads either the numeric return code or the data payload through Utils.
 * Int-returning methods map local parameter and JSON failures to -1 and -2 and otherwise pass the
 * server code through. Object-returning methods signal any failure with null. The listener is only
 * stored and handed back; no method in this class invokes it.
 */
package com.melmetec.mstplib;

import android.text.TextUtils;

import com.melmetec.mstplib.group.AuthMode;
import com.melmetec.mstplib.group.FailElement;
import com.melmetec.mstplib.group.Group;
import com.melmetec.mstplib.group.GroupListener;
import com.melmetec.mstplib.group.GroupMember;
import com.melmetec.mstplib.group.GroupMemberRole;
import com.melmetec.mstplib.group.GroupResult;
import com.melmetec.mstplib.group.GroupType;
import com.melmetec.mstplib.group.InviteMode;
import com.melmetec.mstplib.util.JniLog;
import com.melmetec.mstplib.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>群管理类。</b><br>
 * 包含基本的创建群、邀请群成员、退出群、踢出群成员、设置群信息等功能。<br>
 * 相关接口需要注意以下内容。<br>
 * <ul>
 * <li>接口中的groupId代表服务器侧分配给群组的唯一标识（groupMstpId）。</li>
 * <li>接口方法都是同步方法，会发起HTTP请求。</li>
 * <li><i>接口返回失败时，需要根据返回错误码信息处理，不能认为是成功的</i>。</li>
 * </ul>
 */
public class GroupManager
{
    /**成功的返回码*/
    public static final int SUCCESS = 0;

    /**失败的返回码*/
    public static final int FAILED = 1;

    /**账号异常*/
    public static final int FAILED_ACCOUNT_INVALID = 0x102;

    /**账号重复*/
    public static final int FAILED_ACCOUNT_REPEATED = 0x101;

    /**群组不存在*/
    public static final int FAILED_GROUPID_NO_EXIST = 0x103;

    /**参与者已存在*/
    public static final int FAILED_MEMBERID_EXIST = 0x104;

    /**参与者不存在*/
    public static final int FAILED_MEMBERID_NO_EXIST = 0x105;

    /**数据库操作异常*/
    public static final int FAILED_DB_ERROR = 0x106;

    /**无权限操作*/
    public static final int FAILED_NO_AUTH = 0x107;
    
    /**用户无效*/
    public static final int FAILED_USER_INVALID = 0x108;
    
    /**不允许加群*/
    public static final int FAILED_AUTH_DISAGREE = 0x109;
    
    /**
     * The int-returning request methods below pass any non-zero server code straight back to the
     * caller, so callers compare the result against the constants in this block. The local results
     * -1 and -2 lie outside it.
     */
    public static final int FAILED_AUTH_END = 0x10a;
    
    public static final int FAILED_PARA_ERROR = 0x10b;

    /**
     * Used only as the prefix of the log line in setGroupListener.
     */
    private static final String TAG = GroupManager.class.getSimpleName();

    /**
     * JSON key names. They are used both to build request bodies and to read the data payload of
     * the server's replies.
     */
    private static final String ATTR_GROUP_LIST = "groupIdList";

    private static final String ATTR_GROUP_MSTPID = "groupMstpId";

    private static final String ATTR_GROUP_NAME = "groupName";

    private static final String ATTR_GROUP_DESC = "groupDesc";

    private static final String ATTR_GROUP_TYPE = "groupType";

    private static final String ATTR_GROUP_AUTH_MODE = "authMode";

    private static final String ATTR_GROUP_INVITE_MODE = "inviteMode";

    private static final String ATTR_GROUP_CREATOR = "creator";

    private static final String ATTR_GROUP_INITIATOR = "initiator";

    private static final String ATTR_GROUP_APPLICANT = "applicant";
    
    private static final String ATTR_GROUP_INVITER = "inviter";

    private static final String ATTR_GROUP_EXTRA_INFO = "extraInfo";

    private static final String ATTR_GROUP_INVITEE_LIST = "inviteeList";
    
    private static final String ATTR_GROUP_MEMBER_LIST = "memberList";

    private static final String ATTR_GROUP_TARGET = "target";

    private static final String ATTR_GROUP_ADMIN = "admin";
    
    private static final String ATTR_GROUP_ADD_ADMIN_LIST = "addAdminList";
    
    private static final String ATTR_GROUP_DEL_ADMIN_LIST = "delAdminList";
    
    private static final String ATTR_GROUP_INVITEE = "invitee";
    
    private static final String ATTR_GROUP_SUCCESS_LIST = "successList";

    private static final String ATTR_GROUP_FAILED_LIST = "failedList";

    private static final String ATTR_GROUP_ACK_CODE = "ackCode";

    private static final String ATTR_MEMBER = "member";
    
    private static final String ATTR_ROLE = "role";
    
    private static final String ATTR_NICK_NAME = "nickName";
    
    private static final String ATTR_VERSION = "version";

    /**
     * Holds the same key text as ATTR_GROUP_MEMBER_LIST, so both constants name one field.
     * createGroup writes its initial members under this constant, while removeMember and
     * queryGroupMember use the other.
     */
    private static final String ATTR_MEMBER_LIST = "memberList";

    private static final String ATTR_DATA = "data";

    private static final String ATTR_CODE = "code";

    private static final String ATTR_HTTP_CODE = "httpCode";

    private static final String ATTR_MSTPID = "mstpId";

    private static final String ATTR_RETURN_CODE = "returnCode";

    /**
     * Request-type numbers, passed as the first argument of mstpClient.doSyncHttpRequest. Each
     * request method uses exactly one of them, from 6 for creation through 19 for answering a join
     * request, with no gaps.
     */
    private static final int HTTP_TYPE_GROUP_CREATE = 6;

    private static final int HTTP_TYPE_GROUP_DISMISS = 7;

    private static final int HTTP_TYPE_GROUP_MEMBER_JOIN = 8;

    private static final int HTTP_TYPE_GROUP_MEMBER_INVITE = 9;

    private static final int HTTP_TYPE_GROUP_MEMBER_LEAVE = 10;

    private static final int HTTP_TYPE_GROUP_MEMBER_REMOVE = 11;

    private static final int HTTP_TYPE_GROUP_INFO_QUERY = 12;

    private static final int HTTP_TYPE_GROUP_MEMBER_QUERY = 13;

    private static final int HTTP_TYPE_GROUP_JOINED_GROUPS_QUERY = 14;

    private static final int HTTP_TYPE_GROUP_INFO_SET = 15;

    private static final int HTTP_TYPE_GROUP_ADMIN_SET = 16;

    private static final int HTTP_TYPE_GROUP_MEMBER_INFO_SET = 17;
    
    private static final int HTTP_TYPE_GROUP_INVITE_ACK = 18;

    private static final int HTTP_TYPE_GROUP_JOIN_ACK = 19;

    /**
     * Performs every request. Each public method makes at most one doSyncHttpRequest call,
     * directly or through setGroupAdministrator.
     */
    private MstpClient mstpClient;

    private String appId;
    /**
     * Read from the client once in the constructor. Depending on the operation, it becomes the
     * creator, initiator, applicant, inviter, member or invitee field of each request.
     */
    private String mstpId;

    /**
     * Held only so that getGroupListener can return it; it is null until setGroupListener is
     * called.
     */
    private GroupListener groupListener;

    /**
     * Package-private, so only code in this package creates instances. The client's ids are read
     * here once and are never refreshed by this class, so every later request uses the values read
     * now.
     */
    GroupManager(MstpClient mstpClient)
    {
        this.mstpClient = mstpClient;
        this.appId = mstpClient.getAppId();
        this.mstpId = mstpClient.getMstpId();
    }

    /**
     * 获取群组监听器。
     * <p>
     * 群组功能相关通知以回调方式通知到GroupListener。
     * 如果需要获取该回调通知，需要在{@link GroupManager}对象创建后，调用{@link #setGroupListener(GroupListener)}方法设置好。
     * @return GroupListener 群组监听器对象
     */
    public GroupListener getGroupListener()
    {
        return groupListener;
    }

    /**
     * 设置群组监听器对象。
     * <p>
     * 群组功能相关通知以回调方式通知到GroupListener。
     * 如果需要获取该回调通知，需要在{@link GroupManager}对象创建后，调用该方法设置好。
     * @param groupListener 群组监听器
     */
    public void setGroupListener(GroupListener groupListener)
    {
        // Logs with the user id before storing. Passing null is accepted and makes
        // getGroupListener return null afterwards.
        JniLog.info("[%s][%s]setGroupListener %s\n", TAG, mstpId, groupListener);
        this.groupListener = groupListener;
    }

    /**
     * 创建群接口。<br>
     * 创建群组，并在服务器侧注册群组信息，以便用于群组消息通信。
     * @param groupName 群名称 不能为null或空字符串
     * @param groupDesc 群描述
     * @param groupType 群类型 指定{@link GroupType}
     * @param authMode 验证模式 指定{@link AuthMode}
     * @param inviteMode 邀请模式 指定{@link InviteMode}
     * @param memberList 群初始成员信息列表 包括成员的角色
     * @param extraInfo 透传信息 application扩展内容
     * @return 返回GroupResult对象，包含服务器侧分配的群组ID、成功邀请的群成员列表和失败的群成员列表。<br>
     *         失败时返回null。
     */
    public GroupResult createGroup(String groupName, String groupDesc, GroupType groupType,
            AuthMode authMode, InviteMode inviteMode, List<GroupMember> memberList, String extraInfo)
                    throws MstpException
    {
        // Stays null on every failure path: an empty name, a member without an id, empty server
        // data, a missing group id, a malformed failed entry, or a JSON error.
        GroupResult result = null;

        try
        {
            JSONObject jObject = new JSONObject();

            jObject.put(ATTR_GROUP_CREATOR, mstpId);

            // The group name is the only required text. Returning here means no request is sent.
            if (!TextUtils.isEmpty(groupName))
            {
                jObject.put(ATTR_GROUP_NAME, groupName);
            }
            else
            {
                return null;
            }
            if (!TextUtils.isEmpty(groupDesc))
            {
                jObject.put(ATTR_GROUP_DESC, groupDesc);
            }

            // Enums are sent as their integer value(). A null enum, like an empty description or
            // extraInfo, leaves its key out of the body entirely.
            if (groupType != null)
            {
                jObject.put(ATTR_GROUP_TYPE, groupType.value());
            }

            if (authMode != null)
            {
                jObject.put(ATTR_GROUP_AUTH_MODE, authMode.value());
            }

            if (inviteMode != null)
            {
                jObject.put(ATTR_GROUP_INVITE_MODE, inviteMode.value());
            }

            if (!TextUtils.isEmpty(extraInfo))
            {
                jObject.put(ATTR_GROUP_EXTRA_INFO, extraInfo);
            }

            // need records whether memberList was non-null. An empty list therefore still sends an
            // empty memberList array, while a null list leaves the key out.
            boolean need = false;
            JSONArray jArray = new JSONArray();

            if (memberList != null)
            {
                // Each member becomes an object such as {"member":"u1","role":r}, where r is the
                // role's value(). A single member with a null id aborts the whole call before any
                // request, even when the earlier members were valid.
                for (GroupMember gm : memberList)
                {
                    JSONObject gm_jo = new JSONObject();
                    if (gm.getMember() == null)// 邀请人的标示为null
                    {
                        return null;
                    }
                    else
                    {
                        gm_jo.put(ATTR_MEMBER, gm.getMember());
                    }

                    gm_jo.put(ATTR_ROLE, gm.getRole().value());
                    jArray.put(gm_jo);
                }
                need = true;
            }

            if (need)
            {
                jObject.put(ATTR_MEMBER_LIST, jArray);
            }

            // Blocks the calling thread until the reply arrives. Only JSONException is caught
            // below, so an MstpException raised by the client reaches the caller.
            String httpRet = mstpClient.doSyncHttpRequest(HTTP_TYPE_GROUP_CREATE,
                    jObject.toString());
            // An empty data payload skips all parsing and leaves result null. The caller cannot
            // tell a refusal from an empty reply.
            String dataStr = Utils.getReturnData(httpRet);

            if (!TextUtils.isEmpty(dataStr))
            {
                JniLog.error("create group dataStr = " + dataStr);
                jObject = new JSONObject(dataStr);

                // The server-assigned group id is mandatory. Without it the method returns before
                // either list is read.
                if (!jObject.has(ATTR_GROUP_MSTPID))
                {
                    return null;
                }
                else
                {
                    // The result is keyed by the id the server assigned, which the caller needs
                    // for every later call on this group.
                    result = new GroupResult(jObject.getString(ATTR_GROUP_MSTPID));
                }
                
                if (jObject.has(ATTR_GROUP_SUCCESS_LIST))
                {
                    // The list is read as text and parsed again into a JSONArray before its
                    // entries are copied out as strings.
                    String success_List = jObject.getString(ATTR_GROUP_SUCCESS_LIST);
                    jArray = new JSONArray(success_List);
                    List<String> successMembers = new ArrayList<String>();
                    for (int i = 0; i < jArray.length(); i++)
                    {
                        successMembers.add(jArray.getString(i));
                    }

                    // An empty success array leaves the result's success list unset rather than
                    // setting an empty list. The failed list below follows the same rule.
                    if (successMembers.size() > 0)
                    {
                        result.setSuccessList(successMembers);
                    }
                }
                
                if (jObject.has(ATTR_GROUP_FAILED_LIST))
                {
                    String fail_List = jObject.getString(ATTR_GROUP_FAILED_LIST);
                    jArray = new JSONArray(fail_List);
                    List<FailElement> fail_list = new ArrayList<FailElement>();
                    for (int i = 0; i < jArray.length(); i++)
                    {
                        JSONObject fail_Object = jArray.getJSONObject(i);
                        // Each failed entry must carry both member and code. One entry missing
                        // either makes the method return null, dropping the group id already
                        // parsed even though the server answered with data.
                        if (!fail_Object.has(ATTR_MEMBER) || !fail_Object.has(ATTR_CODE))
                        {
                            return null;
                        }
                        else
                        {
                            // Pairs the member id with the code read as a string; for example
                            // {"member":"u2","code":7} gives ("u2","7").
                            FailElement fe = new FailElement(fail_Object.getString(ATTR_MEMBER),
                                    fail_Object.getString(ATTR_CODE));
                            fail_list.add(fe);
                        }
                    }

                    if (fail_list.size() > 0)
                    {
                        result.setFailedList(fail_list);
                    }
                }
            }
        } catch (JSONException jsone)
        {
            // Malformed JSON, whether in the request body or in the reply, ends in null after
            // logging. Any lists parsed before the error are discarded.
            JniLog.error(jsone.toString());
            result = null;
        }

        return result;
    }

    /**
     * 解散群接口。<BR>
     * 接口形参和返回值具体如下文所述。
     * @param groupId 待解散的群组ID 非空字符串
     * @param extraInfo 透传消息 application扩展内容
     * @return 成功返回{@link GroupManager#SUCCESS}；失败返回错误码（群ID为空返回-1，JSON异常返回-2）
     */
    public int dismissGroup(String groupId, String extraInfo) throws MstpException
    {
        // Returned only when the server gives a non-zero code. Zero is mapped to SUCCESS, which
        // has the same value.
        int ret_code = 0;
        try
        {
            JSONObject jObject = new JSONObject();

            // The current user is sent as the initiator. No permission check is made locally, so a
            // refusal comes back only as the server's code.
            jObject.put(ATTR_GROUP_INITIATOR, mstpId);

            // groupMstpId 代表创建群组时分配的群标识，不能为空
            if (!TextUtils.isEmpty(groupId))
            {
                jObject.put(ATTR_GROUP_MSTPID, groupId);
            }
            else
            {
                // A local code, returned before any request is sent. It lies outside the 0x101
                // block of server codes.
                return -1;
            }
            if (!TextUtils.isEmpty(extraInfo))
            {
                jObject.put(ATTR_GROUP_EXTRA_INFO, extraInfo);
            }
            String httpRet = mstpClient.doSyncHttpRequest(HTTP_TYPE_GROUP_DISMISS,
                    jObject.toString());
            // The int from Utils.getReturnCode decides the outcome: 0 yields SUCCESS, and any
            // other value, such as 0x107 (263), is returned unchanged.
            ret_code = Utils.getReturnCode(httpRet);

            JniLog.error("dismissGroup code = " + ret_code);

            if (ret_code == 0)
            {
                return SUCCESS;
            }

        } catch (JSONException jsone)
        {
            JniLog.error(jsone.toString());
            // Only the puts that build the body can throw here, so -2 means the request was never
            // sent.
            return -2;
        }
        return ret_code;
    }

    /**
     * 申请加入群接口。<BR>
     * 该接口为非群成员申请加入群组的接口，接口形参和返回值具体如下文描述。
     * @param groupId 群ID 指定申请加入的群组ID
     * @param extraInfo 透传信息 application扩展内容
     * @return 成功返回{@link GroupManager#SUCCESS}；失败返回错误码（群ID为空返回-1，JSON异常返回-2）
     */
    public int joinGroup(String groupId, String extraInfo) throws MstpException
    {
        int ret_code = 0;
        try
        {
            JSONObject jObject = new JSONObject();

            // groupMstpId 代表创建群组时分配的群标识
            if (!TextUtils.isEmpty(groupId))
            {
                jObject.put(ATTR_GROUP_MSTPID, groupId);
            }
            else
            {
                return -1;
            }
            // The current user is the applicant. Nothing checks membership locally, so a repeated
            // or disallowed join shows up only as the server's code.
            jObject.put(ATTR_GROUP_APPLICANT, mstpId);

            if (!TextUtils.isEmpty(extraInfo))
            {
                jObject.put(ATTR_GROUP_EXTRA_INFO, extraInfo);
            }

            String httpRet = mstpClient.doSyncHttpRequest(HTTP_TYPE_GROUP_MEMBER_JOIN,
                    jObject.toString());
            // Same mapping as dismissGroup: zero becomes SUCCESS and any other code is passed
            // through.
            ret_code = Utils.getReturnCode(httpRet);

            JniLog.error("joinGroup code = " + ret_code);

            if (ret_code == 0)
            {
                return SUCCESS;
            }
        } catch (JSONException jsone)
        {
            JniLog.error(jsone.toString());
            return -2;
        }
        return ret_code;
    }

    /**
     * 邀请群成员接口。<br>  
     * 该接口邀请其他用户入群，接口形参和返回值具体如下文描述。
     * <p>
     * 可以邀请一个或同时邀请多个非群成员加入群。
     * </p>
     * @param groupId 群ID 指定被加入的群组ID
     * @param inviteeList 被邀请人信息列表 不能为null或空列表
     * @param extraInfo 透传信息 application扩展内容
     * @return 返回GroupResult对象，成功邀请的群成员列表和失败的群成员列表。<br>
     *          失败时返回null。
     */
    public GroupResult inviteMember(String groupId, List<String> inviteeList, String extraInfo)
            throws MstpException
    {
        GroupResult result = null;

        try
        {
            JSONObject jObject = new JSONObject();

            // groupMstpId 代表创建群组时分配的群标识
            if (!TextUtils.isEmpty(groupId))
            {
                jObject.put(ATTR_GROUP_MSTPID, groupId);
            }
            else
            {
                return null;
            }
            // A null or empty invitee list returns null without a request. This is the same value
            // used for server or parse failures.
            if (inviteeList == null || inviteeList.size() == 0)
            {
                return null;
            }

            JSONArray jArray = new JSONArray();
            // Invitee ids are copied in order as plain strings. Duplicates are not filtered and go
            // to the server as given.
            for (int i = 0; i < inviteeList.size(); i++)
            {
                jArray.put(inviteeList.get(i));
            }
            jObject.put(ATTR_GROUP_INVITEE_LIST, jArray);
            jObject.put(ATTR_GROUP_INVITER, mstpId);
            // The invite mode is always sent as InviteMode.ALLOW, regardless of the mode the group
            // was created with or later given through setGroupInfo.
            jObject.put(ATTR_GROUP_INVITE_MODE, InviteMode.ALLOW.value());

            if (!TextUtils.isEmpty(extraInfo))
            {
                jObject.put(ATTR_GROUP_EXTRA_INFO, extraInfo);
            }

            String httpRet = mstpClient.doSyncHttpRequest(HTTP_TYPE_GROUP_MEMBER_INVITE,
                    jObject.toString());
            String dataStr = Utils.getReturnData(httpRet);

            if (TextUtils.isEmpty(dataStr))
            {
                return null;
            }

            JniLog.error("inviteMember dataStr = " + dataStr);
            // The result reuses the caller's groupId; this method does not read a group id from
            // the reply.
            result = new GroupResult(groupId);

            jObject = new JSONObject(dataStr);
            // Unlike createGroup, an empty success or failed array still sets the result's list,
            // to an empty one.
            if (jObject.has(ATTR_GROUP_SUCCESS_LIST))
            {
                JSONArray successArray = new JSONArray(jObject.getString(ATTR_GROUP_SUCCESS_LIST));
                List<String> memberList = new ArrayList<String>();
                for (int i = 0; i < successArray.length(); i++)
                {
                    memberList.add(successArray.getString(i));
                }

                result.setSuccessList(memberList);
            }

            if (jObject.has(ATTR_GROUP_FAILED_LIST))
            {
                JSONArray failedArray = new JSONArray(jObject.getString(ATTR_GROUP_FAILED_LIST));
                List<FailElement> fail_list = new ArrayList<FailElement>();
                for (int i = 0; i < failedArray.length(); i++)
                {
                    JSONObject fail_Object = failedArray.getJSONObject(i);
                    // Failed entries here are keyed by invitee instead of member. An entry lacking
                    // invitee or code turns the whole result into null.
                    if (!fail_Object.has(ATTR_GROUP_INVITEE)
                            || !fail_Object.has(ATTR_CODE))
                    {
                        return null;
                    }
                    else
                    {
                        FailElement fe = new FailElement(
                                fail_Object.getString(ATTR_GROUP_INVITEE),
                                fail_Object.getString(ATTR_CODE));
                        fail_list.add(fe);
                    }
                }
                result.setFailedList(fail_list);
            }

        } catch (JSONException jsone)
        {
            JniLog.error(jsone.toString());
            result = null;
        }

        return result;
    }

    /**
     * 退出群接口。<br>
     * 当前用户退出指定的群。接口形参和返回值具体如下文所述。
     * @param groupId 群ID 指定执行退出操作的群。
     * @param extraInfo 透传信息 application扩展内容
     * @return 成功返回{@link GroupManager#SUCCESS}；失败返回错误码（群ID为空返回-1，JSON异常返回-2）
     */
    public int leaveGroup(String groupId, String extraInfo) throws MstpException
    {
        int ret_code = 0;

        try
        {
            JSONObject jObject = new JSONObject();

            if (!TextUtils.isEmpty(groupId))
            {
                jObject.put(ATTR_GROUP_MSTPID, groupId);
            }
            else
            {
                return -1;
            }

            // The current user is sent under the member key, so this call can only remove the
            // caller. removeMember handles removing other users.
            jObject.put(ATTR_MEMBER, mstpId);
            if (!TextUtils.isEmpty(extraInfo))
            {
                jObject.put(ATTR_GROUP_EXTRA_INFO, extraInfo);
            }

            String httpRet = mstpClient.doSyncHttpRequest(HTTP_TYPE_GROUP_MEMBER_LEAVE,
                    jObject.toString());
            // Zero becomes SUCCESS; any other server code is returned as is.
            ret_code = Utils.getReturnCode(httpRet);
            
            JniLog.error("leaveGroup code = " + ret_code);

            if (ret_code == 0)
            {
                return SUCCESS;
            }

        } catch (JSONException jsone)
        {
            JniLog.error(jsone.toString());
            return -2;
        }
        return ret_code;
    }

    /**
     * 移除群成员。<br>
     * 该方法将群成员踢出群，接口形参和返回值具体如下文描述。
     * @param groupId 群ID 指定移除成员的群
     * @param memberList 待删除成员信息列表 可以是一个或多个
     * @param extraInfo 透传信息 application扩展内容
     * @return 返回GroupResult对象，包含成功被移除的群成员列表和失败的群成员列表。<br>
     *         失败时返回null。
     * 
     */
    public GroupResult removeMember(String groupId, List<String> memberList, String extraInfo)
            throws MstpException
    {
        GroupResult result = null;

        try
        {
            JSONObject jObject = new JSONObject();

            if (!TextUtils.isEmpty(groupId))
            {
                jObject.put(ATTR_GROUP_MSTPID, groupId);
            }
            else
            {
                return null;
            }
            // The initiator is written before the list check, but an empty or null list still
            // returns null before anything is sent.
            jObject.put(ATTR_GROUP_INITIATOR, mstpId);

            if (memberList == null || memberList.size() == 0)
            {
                return null;
            }

            JSONArray jArray = new JSONArray();
            // Member ids become a flat string array, for example ["u1","u2"], sent under
            // memberList.
            for (String member : memberList)
            {
                jArray.put(member);
            }
            jObject.put(ATTR_GROUP_MEMBER_LIST, jArray);
            if (!TextUtils.isEmpty(extraInfo))
            {
                jObject.put(ATTR_GROUP_EXTRA_INFO, extraInfo);
            }

            String httpRet = mstpClient.doSyncHttpRequest(HTTP_TYPE_GROUP_MEMBER_REMOVE,
                    jObject.toString());
            String dataStr = Utils.getReturnData(httpRet);

            // Empty data returns null; a refusal and an empty reply look the same to the caller.
            if (TextUtils.isEmpty(dataStr))
            {
                return null;
            }

            JniLog.error("removeMember dataStr = " + dataStr);
            result = new GroupResult(groupId);

            jObject = new JSONObject(dataStr);
            if (jObject.has(ATTR_GROUP_SUCCESS_LIST))
            {
                JSONArray successArray = new JSONArray(jObject.getString(ATTR_GROUP_SUCCESS_LIST));
                List<String> successMembers = new ArrayList<String>();
                for (int i = 0; i < successArray.length(); i++)
                {
                    successMembers.add(successArray.getString(i));
                }
                result.setSuccessList(successMembers);
            }
            if (jObject.has(ATTR_GROUP_FAILED_LIST))
            {
                JSONArray failedArray = new JSONArray(jObject.getString(ATTR_GROUP_FAILED_LIST));
                List<FailElement> fail_list = new ArrayList<FailElement>();
                for (int i = 0; i < failedArray.length(); i++)
                {
                    JSONObject fail_Object = failedArray.getJSONObject(i);
                    // Failed entries use member as their key, as in createGroup and unlike
                    // inviteMember and setGroupAdministrator.
                    if (!fail_Object.has(ATTR_MEMBER) || !fail_Object.has(ATTR_CODE))
                    {
                        return null;
                    }
                    else
                    {
                        FailElement fe = new FailElement(fail_Object.getString(ATTR_MEMBER),
                                fail_Object.getString(ATTR_CODE));
                        fail_list.add(fe);
                    }
                }
                result.setFailedList(fail_list);
            }

        } catch (JSONException jsone)
        {
            JniLog.error(jsone.toString());
            result = null;
        }

        return result;
    }

    /**
     * 获取群信息。<br>
     * 该方法获取群组的相关信息，接口形参和返回值具体如下文描述。
     * @param groupId 群ID 指定查询的群
     * @return 返回Group对象，包含群基本信息（群名称、群描述、群类型和授权方式等） 如果返回null，则可能群组不存在。
     */
    public Group queryGroupInfo(String groupId) throws MstpException
    {
        Group result = null;

        try
        {
            JSONObject jObject = new JSONObject();

            // groupMstpId 代表创建群组时分配的群标识，不能为null
            if (!TextUtils.isEmpty(groupId))
            {
                jObject.put(ATTR_GROUP_MSTPID, groupId);
            }
            else
            {
                return null;
            }

            String httpRet = mstpClient.doSyncHttpRequest(HTTP_TYPE_GROUP_INFO_QUERY,
                    jObject.toString());
            String dataStr = Utils.getReturnData(httpRet);

            if (TextUtils.isEmpty(dataStr))
            {
                return null;
            }

            JniLog.error("queryGroupInfo dataStr = " + dataStr);
            // The Group is built from the requested id, not from the reply, and is filled only
            // when the reply contains both creator and groupName. Missing either key sets the
            // result back to null.
            result = new Group(groupId);

            jObject = new JSONObject(dataStr);

            if (!jObject.has(ATTR_GROUP_CREATOR))
            {
                result = null;
            }
            else
            {
                result.setCreator(jObject.getString(ATTR_GROUP_CREATOR));

                if (!jObject.has(ATTR_GROUP_NAME))
                {
                    result = null;
                }
                else
                {
                    result.setGroupName(jObject.getString(ATTR_GROUP_NAME));
                    if (jObject.has(ATTR_GROUP_DESC))
                    {
                        result.setGroupDesc(jObject.getString(ATTR_GROUP_DESC));
                    }

                    // Type, auth mode and invite mode arrive as integers and are converted by each
                    // enum's valueOf(int). An absent key leaves that setting untouched on the new
                    // Group.
                    if (jObject.has(ATTR_GROUP_TYPE))
                    {
                        result.setGroupType(GroupType.valueOf(jObject.getInt(ATTR_GROUP_TYPE)));
                    }

                    if (jObject.has(ATTR_GROUP_AUTH_MODE))
                    {
                        result.setAuthMode(AuthMode.valueOf(jObject.getInt(ATTR_GROUP_AUTH_MODE)));
                    }

                    if (jObject.has(ATTR_GROUP_INVITE_MODE))
                    {
                        InviteMode inviteMode = InviteMode.valueOf(jObject
                                .getInt(ATTR_GROUP_INVITE_MODE));
                        result.setInviteMode(inviteMode);
                    }

                }
            }
        } catch (JSONException jsone)
        {
            JniLog.error(jsone.toString());
            result = null;
        }

        return result;
    }

    /**
     * 获取群成员。<br>
     * 该接口查询群成员列表。
     * <p>
     * version为null或空字符串时，返回的GroupMember对象包含成员ID，以及服务器返回的角色和昵称；
     * version非空时，返回的GroupMember对象只包含成员ID。
     * </p>
     * @param groupId 群ID 指定查询的群 非空字符串
     * @param version 群成员版本号 可为null或空字符串
     * @return List<GroupMember> 群成员列表。 如果返回null，则可能群组没有任何成员或查询失败。
     */
    public List<GroupMember> queryGroupMember(String groupId, String version) throws MstpException
    {
        // Stays null for an empty groupId, which returns immediately with no request.
        List<GroupMember> memberList = null;

        if (!TextUtils.isEmpty(groupId))
        {
            memberList = new ArrayList<GroupMember>();
        }
        else
        {
            return memberList;
        }

        try
        {
            JSONObject jObject = new JSONObject();

            jObject.put(ATTR_GROUP_MSTPID, groupId);

            // A non-empty version selects the reply format: a data object holding a memberList of
            // plain ids, instead of an array of member objects.
            boolean newProtocol = false;

            if (!TextUtils.isEmpty(version))
            {
                newProtocol = true;
                jObject.put(ATTR_VERSION, version);
            }

            String httpRet = mstpClient.doSyncHttpRequest(HTTP_TYPE_GROUP_MEMBER_QUERY,
                    jObject.toString());
            String dataStr = Utils.getReturnData(httpRet);
            // The return code is read from the same response but is only logged. The outcome is
            // decided by dataStr alone.
            int retCode = Utils.getReturnCode(httpRet);
            
            // Empty data returns null directly, so the caller cannot tell an error from a group
            // with no members.
            if (TextUtils.isEmpty(dataStr))
            {
                return null;
            }
            
            JniLog.error("queryGroupMember dataStr= " + dataStr + " retCode " + retCode);
            JSONArray jArray = null;
            if (newProtocol)
            {
                jObject = new JSONObject(dataStr);

                // A missing memberList key adds no members, and the final empty check then turns
                // the result into null.
                if (jObject.has(ATTR_GROUP_MEMBER_LIST))
                {
                    jArray = jObject.getJSONArray(ATTR_GROUP_MEMBER_LIST);

                    for (int i = 0; i < jArray.length(); i++)
                    {
                        // Each array item is taken as a string id, and empty ids are skipped with
                        // a warning; for example ["a","","b"] gives members a and b.
                        String mstpIdTmp = jArray.getString(i);
                        if (!TextUtils.isEmpty(mstpIdTmp))
                        {
                            GroupMember gmi = new GroupMember(groupId, mstpIdTmp);
                            memberList.add(gmi);
                        }
                        else
                        {
                            JniLog.warn("memberMstpId null or empty");
                        }
                    }

                }

            }
            else
            {
                // Without a version, the data is itself a JSON array of objects such as
                // {"member":"a","role":n,"nickName":"x"}. Role and nickName are optional in each
                // entry.
                jArray = new JSONArray(dataStr);

                for (int i = 0; i < jArray.length(); i++)
                {
                    JSONObject jObjectTmp = jArray.getJSONObject(i);
                    String mstpIdTmp = null;

                    if (jObjectTmp.has(ATTR_MEMBER))
                    {
                        mstpIdTmp = jObjectTmp.getString(ATTR_MEMBER);
                    }

                    // Entries with no member key or an empty one are skipped, so the list can be
                    // shorter than the server array.
                    if (!TextUtils.isEmpty(mstpIdTmp))
                    {
                        GroupMember gmi = new GroupMember(groupId, mstpIdTmp);
                        if (jObjectTmp.has(ATTR_ROLE))
                        {
                            gmi.setRole(GroupMemberRole.valueOf(jObjectTmp.getInt(ATTR_ROLE)));
                        }

                        if (jObjectTmp.has(ATTR_NICK_NAME))
                        {
                            gmi.setNickName(jObjectTmp.getString(ATTR_NICK_NAME));
                        }
                        memberList.add(gmi);
                    }
                    else
                    {
                        JniLog.warn("memberMstpId null or empty");
                    }
                }
            }

        } catch (JSONException jsone)
        {
            // The exception is logged but not rethrown, and memberList keeps the entries added
            // before it occurred.
            JniLog.error(jsone.toString());
        }

        // 解析出错时保留已解析的成员，没有成员时返回null
        if (memberList.isEmpty())
        {
            memberList = null;
        }

        return memberList;
    }
    
    /**
     * 获取已加入群列表的信息。<br>
     * 该接口方法获取服务器侧当前用户所属的群列表。
     * <p>
     * <i>该方法只返回群组ID，需要群信息时，
     * 调用{@link #queryGroupInfo(String) queryGroupInfo}获取群信息以便显示。</i>
     * </p>
     * @return List<String> 返回当前用户所属的群ID（groupMstpId）列表，失败时返回null。
     */
    public List<String> queryJoinedGroups() throws MstpException
    {
        List<String> groupList = null;
        try
        {
            JSONObject jObject = new JSONObject();

            // Only the current user's id is sent, so the query always lists that user's groups.
            jObject.put(ATTR_MSTPID, mstpId);

            String httpRet = mstpClient.doSyncHttpRequest(
                    HTTP_TYPE_GROUP_JOINED_GROUPS_QUERY, jObject.toString());
            String dataStr = Utils.getReturnData(httpRet);

            // The list is created as soon as data is non-empty, so a reply without groupIdList
            // returns an empty list. Empty data returns null.
            if (!TextUtils.isEmpty(dataStr))
            {
                JniLog.error("queryJoinedGroups dataStr= " + dataStr);
                groupList = new ArrayList<String>();
            }
            else
            {
                return null;
            }

            jObject = new JSONObject(dataStr);
            if (jObject.has(ATTR_GROUP_LIST))
            {
                // Ids are copied in server order, for example ["g1","g2"] gives [g1, g2], and
                // duplicates are kept.
                JSONArray jArray = new JSONArray(jObject.getString(ATTR_GROUP_LIST));
                for (int i = 0; i < jArray.length(); i++)
                {
                    groupList.add(jArray.getString(i));
                }
            }

        } catch (JSONException e)
        {
            JniLog.error(e.toString());
            // A JSON error discards any ids already collected and returns null, unlike
            // queryGroupMember, which keeps partial results.
            groupList = null;
        }

        return groupList;
    }

    /**
     * 群信息设置。<br>
     * 该接口修改群信息。接口形参和返回值具体如下文描述。
     * @param groupId 群ID 指定修改的群id 非空字符串
     * @param groupName 群名称。 可以为null或空字符串，表示不修改
     * @param groupDesc 群描述。 可以为null或空字符串，表示不修改
     * @param authMode 授权模式。 可以为null，表示不修改
     * @param inviteMode 群邀请模式。 可以为null，表示不修改
     * @return 成功返回{@link GroupManager#SUCCESS}；失败返回错误码（群ID为空返回-1，JSON异常返回-2）
     */
    public int setGroupInfo(String groupId, String groupName, String groupDesc,
            AuthMode authMode, InviteMode inviteMode) throws MstpException
    {
        int ret_code = 0;
        try
        {
            JSONObject jObject = new JSONObject();

            if (!TextUtils.isEmpty(groupId))
            {
                jObject.put(ATTR_GROUP_MSTPID, groupId);
            }
            else
            {
                return -1;
            }

            jObject.put(ATTR_GROUP_INITIATOR, mstpId);

            // Each optional field is sent only when it is given. Passing all nulls still sends a
            // request carrying just the group id and the initiator.
            if (!TextUtils.isEmpty(groupName))
            {
                jObject.put(ATTR_GROUP_NAME, groupName);
            }

            if (!TextUtils.isEmpty(groupDesc))
            {
                jObject.put(ATTR_GROUP_DESC, groupDesc);
            }
            // Enums go out as their value() integers. A null enum leaves that setting out of the
            // body.
            if (authMode != null)
            {
                jObject.put(ATTR_GROUP_AUTH_MODE, authMode.value());
            }
            if (inviteMode != null)
            {
                jObject.put(ATTR_GROUP_INVITE_MODE, inviteMode.value());
            }

            String httpRet = mstpClient.doSyncHttpRequest(HTTP_TYPE_GROUP_INFO_SET,
                    jObject.toString());
            // Zero maps to SUCCESS; any other server code is handed back unchanged.
            ret_code = Utils.getReturnCode(httpRet);
            
            JniLog.error("setGroupInfo code = " + ret_code);

            if (ret_code == 0)
            {
                return SUCCESS;
            }
        } catch (JSONException jsone)
        {
            JniLog.error(jsone.toString());
            return -2;
        }
        return ret_code;
    }
    
  
    /**
     * 设置管理员。<br>
     * 该方法实现对管理员 添加/删除的接口，接口形参和返回值具体如下文描述。
     * @param groupId 服务器侧的群ID，不能为null
     * @param addList 新增管理员mstpId信息 可以一个或多个 可为null
     * @param delList 待删除的管理员mstpId信息 可以是一个或多个 可为null
     * @return 返回GroupResult对象，包含成功操作的管理员mstpId列表和失败的管理员mstpId列表，<br>
     *         失败时返回null。
     */
    public GroupResult setGroupAdministrator(String groupId, List<String> addList,
            List<String> delList) throws MstpException
    {
        GroupResult result = null;
        try
        {
            JSONObject jObject = new JSONObject();

            if (!TextUtils.isEmpty(groupId))
            {
                jObject.put(ATTR_GROUP_MSTPID, groupId);
            }
            else
            {
                return null;
            }

            // Both lists are optional. With both null or empty, the request carries only the group
            // id and the initiator.
            jObject.put(ATTR_GROUP_INITIATOR, mstpId);
            JSONArray jArray = null;

            // A new array is built for each list. For example, add [u1] with del [u2] sends
            // addAdminList ["u1"] and delAdminList ["u2"] in one request.
            if (addList != null && addList.size() > 0)
            {
                jArray = new JSONArray();
                for (String member : addList)
                {
                    jArray.put(member);
                }
                jObject.put(ATTR_GROUP_ADD_ADMIN_LIST, jArray);
            }
            

            if (delList != null && delList.size() > 0)
            {
                jArray = new JSONArray();
                for (String member : delList)
                {
                    jArray.put(member);
                }
                jObject.put(ATTR_GROUP_DEL_ADMIN_LIST, jArray);
            }

            String httpRet = mstpClient.doSyncHttpRequest(HTTP_TYPE_GROUP_ADMIN_SET,
                    jObject.toString());
            String dataStr = Utils.getReturnData(httpRet);

            // Empty data returns null before a result object exists.
            if (TextUtils.isEmpty(dataStr))
            {
                return null;
            }

            JniLog.error("setGroupAdministrator dataStr= " + dataStr);
            // The result carries the caller's groupId. Success and failed lists are set whenever
            // their keys appear, even when they are empty.
            result = new GroupResult(groupId);

            jObject = new JSONObject(dataStr);
            if (jObject.has(ATTR_GROUP_SUCCESS_LIST))
            {
                JSONArray successArray = new JSONArray(jObject.getString(ATTR_GROUP_SUCCESS_LIST));
                List<String> memberList = new ArrayList<String>();
                for (int i = 0; i < successArray.length(); i++)
                {
                    memberList.add(successArray.getString(i));
                }
                result.setSuccessList(memberList);
            }
            if (jObject.has(ATTR_GROUP_FAILED_LIST))
            {
                JSONArray failedArray = new JSONArray(jObject.getString(ATTR_GROUP_FAILED_LIST));
                List<FailElement> fail_list = new ArrayList<FailElement>();
                for (int i = 0; i < failedArray.length(); i++)
                {
                    JSONObject fail_Object = failedArray.getJSONObject(i);
                    // Failed entries are keyed by admin. One entry missing admin or code makes the
                    // whole call return null.
                    if (!fail_Object.has(ATTR_GROUP_ADMIN) || !fail_Object.has(ATTR_CODE))
                    {
                        return null;
                    }
                    else
                    {
                        FailElement fe = new FailElement(
                                fail_Object.getString(ATTR_GROUP_ADMIN),
                                fail_Object.getString(ATTR_CODE));
                        fail_list.add(fe);
                    }
                }

                result.setFailedList(fail_list);
            }

        } catch (JSONException jsone)
        {
            JniLog.error(jsone.toString());
            result = null;
        }
        return result;
    }
    
    /**
     * 增加管理员。<br>
     * 该方法实现增加一个管理员的接口。
     * @param groupId 群ID
     * @param member  被操作对象 管理员的ID
     * @return 成功返回0；失败返回-1
     */
    public int addAdministrator(String groupId, String member) throws MstpException
    {
        // Starts at -1 and becomes 0 only when the success list is non-empty. A null result, a
        // missing list and a server failure all collapse to -1, so the server's specific code is
        // not reported.
        int ret_code = -1;

        List<String> addList = new ArrayList<String>();
        addList.add(member);
        // Delegates with a one-element add list and no delete list; for example member u1 sends
        // addAdminList ["u1"].
        GroupResult result = setGroupAdministrator(groupId, addList, null);
        if (result != null && result.getSuccessList() != null && result.getSuccessList().size() > 0)
        {
            ret_code = 0;
        }

        return ret_code;
    }

    /**
     * 删除管理员。<br>
     * 该方法实现删除一个管理员的接口。
     * @param groupId 群ID
     * @param member  被操作对象 管理员的ID
     * @return 成功返回0；失败返回-1
     */
    public int deleteAdministrator(String groupId, String member) throws MstpException
    {
        int ret_code = -1;

        List<String> delList = new ArrayList<String>();
        delList.add(member);
        // Mirror of addAdministrator with a one-element delete list. Only the success list decides
        // the result; the failed list is not inspected.
        GroupResult result = setGroupAdministrator(groupId, null, delList);

        if (result != null && result.getSuccessList() != null && result.getSuccessList().size() > 0)
        {
            ret_code = 0;
        }
        return ret_code;
    }
    
    /**
     * 设置群内成员昵称。<br>
     * 该接口方法设置或修改群内成员的昵称。该接口设置的是群内的昵称，与获取群内成员信息（{@link GroupManager#queryGroupMember(String, String) queryGroupMember}）接口方法配套使用。
     * @param groupId 群ID
     * @param targetId 被设置群昵称的成员 可为null或空字符串，此时不发送该字段
     * @param nickName 昵称。不可以为null,""
     * @return 成功返回{@link GroupManager#SUCCESS}；失败返回错误码（参数错误返回-1，JSON异常返回-2）
     */
    public int setMemberNickname(String groupId, String targetId, String nickName)
            throws MstpException
    {
        // Returned as -1 for an empty groupId or nickname, before any request. Otherwise it is
        // replaced by the server code.
        int ret_code = -1;
        try
        {
            JSONObject jObject = new JSONObject();
            if (!TextUtils.isEmpty(groupId))
            {
                jObject.put(ATTR_GROUP_MSTPID, groupId);
            }
            else
            {
                return -1;
            }
            jObject.put(ATTR_GROUP_INITIATOR, mstpId);
            // Without a targetId the target key is omitted, so the body names no target member.
            if (!TextUtils.isEmpty(targetId))
            {
                jObject.put(ATTR_GROUP_TARGET, targetId);
            }
            // The nickname is checked after part of the body is built, but an empty one still
            // returns -1 before anything is sent.
            if (!TextUtils.isEmpty(nickName))
            {
                jObject.put(ATTR_NICK_NAME, nickName);
            }
            else
            {
                return -1;
            }

            String httpRet = mstpClient.doSyncHttpRequest(HTTP_TYPE_GROUP_MEMBER_INFO_SET,
                    jObject.toString());

            // Zero yields SUCCESS; other codes pass through to the caller.
            ret_code = Utils.getReturnCode(httpRet);
            
            JniLog.error("setMemberNickname code = " + ret_code);

            if (ret_code == 0)
            {
                return SUCCESS;
            }

        } catch (JSONException jsone)
        {
            JniLog.error(jsone.toString());
            return -2;
        }
        return ret_code;
    }
    
    /**
     * 被邀请人应答邀请。<BR>
     * 该接口方法为群被邀请人应答该邀请的接口，接口形参和返回值具体如下文描述。
     * <p>
     * <i>如果不想加入该群可以调用该接口方法拒绝邀请。</i>
     * </p>
     * @param groupId 群ID 指定处理的群组ID 非空字符串
     * @param isAccept true表示接受邀请，false表示拒绝
     * @param extraInfo 透传信息 application扩展内容
     * @return 成功返回{@link GroupManager#SUCCESS}；失败返回错误码（群ID为空返回-1，JSON异常返回-2）
     */
    public int ackInvited(String groupId, boolean isAccept, String extraInfo)
            throws MstpException
    {
        int ret_code = 0;
        try
        {
            JSONObject jObject = new JSONObject();

            if (!TextUtils.isEmpty(groupId))
            {
                jObject.put(ATTR_GROUP_MSTPID, groupId);
            }
            else
            {
                return -1;
            }

            // The current user is sent as the invitee, so this answers an invitation addressed to
            // this client's user.
            jObject.put(ATTR_GROUP_INVITEE, mstpId);

            if (isAccept)
            {
                // ackCode用来标示是否同意，0表示同意，1表示不同意
                jObject.put(ATTR_GROUP_ACK_CODE, 0);
            }
            else
            {
                jObject.put(ATTR_GROUP_ACK_CODE, 1);
            }
            if (!TextUtils.isEmpty(extraInfo))
            {
                jObject.put(ATTR_GROUP_EXTRA_INFO, extraInfo);
            }
            
            

            String httpRet = mstpClient.doSyncHttpRequest(HTTP_TYPE_GROUP_INVITE_ACK,
                    jObject.toString());
            // Zero maps to SUCCESS; any other server code is returned unchanged.
            ret_code = Utils.getReturnCode(httpRet);
            
            JniLog.error("ackInvited code = " + ret_code);

            if (ret_code == 0)
            {
                return SUCCESS;
            }
        } catch (JSONException jsone)
        {
            JniLog.error(jsone.toString());
            return -2;
        }
        return ret_code;
    }
    
    /**
     * 针对群组申请进行审批。<br>
     * 该接口方法对申请加群的请求进行应答，接口形参和返回值具体如下文描述。
     * @param groupId 群ID 指定被处理的群组ID 非空字符串
     * @param applicantId 申请人 非空字符串
     * @param isAccept true表示接受申请，false表示拒绝
     * @param extraInfo 透传信息 application扩展内容
     * @return 成功返回{@link GroupManager#SUCCESS}；失败返回错误码（参数错误返回-1，JSON异常返回-2）
     */
    public int ackJoinRequest(String groupId, String applicantId, boolean isAccept, String extraInfo)
            throws MstpException
    {
        int ret_code = -1;

        try
        {
            JSONObject jObject = new JSONObject();

            if (!TextUtils.isEmpty(groupId))
            {
                jObject.put(ATTR_GROUP_MSTPID, groupId);
            }
            else
            {
                return -1;
            }

            // The approving user is sent under the invitee key, not under initiator as in
            // setGroupInfo or removeMember.
            jObject.put(ATTR_GROUP_INVITEE, mstpId);

            // An empty applicantId returns -1 before sending, even though the group id was already
            // accepted.
            if (!TextUtils.isEmpty(applicantId))
            {
                jObject.put(ATTR_GROUP_APPLICANT, applicantId);
            }
            else
            {
                return -1;
            }

            // ackCode uses the same values as in ackInvited: 0 accepts and 1 rejects.
            if (isAccept)
            {
                jObject.put(ATTR_GROUP_ACK_CODE, 0);
            }
            else
            {
                jObject.put(ATTR_GROUP_ACK_CODE, 1);
            }
            if (!TextUtils.isEmpty(extraInfo))
            {
                jObject.put(ATTR_GROUP_EXTRA_INFO, extraInfo);
            }

            String httpRet = mstpClient.doSyncHttpRequest(HTTP_TYPE_GROUP_JOIN_ACK,
                    jObject.toString());

            // Same mapping as the other int-returning methods: zero becomes SUCCESS and any other
            // code is passed through.
            ret_code = Utils.getReturnCode(httpRet);
            
            JniLog.error("ackJoinRequest code = " + ret_code);
            if (ret_code == 0)
            {
                return SUCCESS;
            }
        }catch(JSONException jsone)
        {
            JniLog.error(jsone.toString());
            return -2;
        }

        return ret_code;
    }
}
