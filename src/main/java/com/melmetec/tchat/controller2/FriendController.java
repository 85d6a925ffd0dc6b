/*
 * Singleton that drives friend-related work. It sends friend-list, user-info, add, accept and
 * delete requests over Volley, each paired with a response-content class in this package that
 * calls back into it. It also does the local database writes and broadcasts those callbacks need.
 * A request's loading flag is raised after it is sent and lowered by that request's requestFinish
 * override. A fetched list is saved on an AsyncTask that clears the current user's friends before
 * writing the new ones. Remark, nickname and read-state updates go straight to the DAOs, and each
 * then broadcasts an ACTION_* intent.
 */
package com.melmetec.tchat.controller2;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.ss.VolleyResponse;
import com.melmetec.tchat.http.ss.request.AddFriendForKXIDVolleyRequest;
import com.melmetec.tchat.http.ss.request.AgreeAddFriendRequest;
import com.melmetec.tchat.http.ss.request.DeleteFriendRequest;
import com.melmetec.tchat.http.ss.response.GetFriendListResponse;
import com.melmetec.tchat.http.ss.response.GetUserInfoResponse;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.ContactDetailInfor;
import com.melmetec.tchat.core.UserSession;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

public class FriendController extends BaseMessageController {

    /**
     * These action strings are sent through LocalBroadcastManager. A receiver only sees an event
     * if it filters on the same string.
     */
    public static final String ACTION_CONTACT_UPDATED = "com.melmetec.tchat.ykupdatecontactsuccess.broadCast";
    public static final String ACTION_FRIEND_DELETED = "com.melmetec.tchat.ykdeletefriendsuccess.broadCast";
    public static final String ACTION_ADD_FRIEND_AGAIN = "com.melmetec.tchat.ykaginaddfriendsuccess.broadCast";
    public static final String ACTION_REMARK_UPDATED = "com.melmetec.tchat.ykupdateremarksuccess.broadCast";
    public static final String ACTION_APPLY_READ = "com.melmetec.tchat.readed.applyFriend.broadCast";
    public static final String ACTION_FRIEND_ADDED="com.melmetec.tchat.ykfaaddfriendsuccess.broadCast";
    public static final String ACTION_ACCEPT_FRIEND = "com.melmetec.tchat.ykacceptaddfriendsuccess.broadCast";
    
    public static final String ACTION_NICKNAME_UPDATED="com.melmetec.tchat.operation.SsContactsOperation.updatenickname";
    private static FriendController instance = null;

    /**
     * 正在后台请求联系人信息
     */
    private boolean friendListLoading = false;
    /**
     * 正在请求用户信息
     */
    private boolean userInfoLoading = false;
    
	public static FriendController getInstance() {
        if (instance == null) {
            instance = new FriendController();
        }
        return instance;
    }

    private FriendController() {

    }

    @Override
    public int getModelType() {
        return 8196;
    }

    /**
     * Empty, and the private constructor never registers on MessageBus, so this controller does no
     * bus message handling.
     */
    @Override
    void processMessage(WiMessage msg) {
    }

    // ------------------------拉取好友列表列表----------------------------------

    public void refreshFriendList() {
        // 刷新好友列表
        FriendListRequest request = new FriendListRequest(this, new FriendListResponseContent(
                this));
        // The flag is raised only after send() returns. FriendListRequest.requestFinish lowers it.
        request.send();
        setFriendListLoading(true);
    }

    /**
     * Saves a fetched list off the main thread. Only params[0] is used, and it replaces the
     * current user's stored friends.
     */
    class FriendListLoadTask extends AsyncTask<List<GetFriendListResponse.FriendListItem>, Void, Void> {

        public FriendListLoadTask() {
            super();
        }

        public void saveFriendList(List<GetFriendListResponse.FriendListItem> friendlist) {
            ContactDao contactDao = WiDbHelperMgr.getInstance().getContactDao();
            // Clearing uses the user id from the stored login response, while saving uses
            // UserSession's id. Both must name the same user for the old rows to be replaced.
            contactDao.clearFriends(AppPreferences.getLoginResponse().getData().getUserId());
            contactDao.saveFriendList(UserSession.getInstance().getLoginUserId(), friendlist);
            // The update broadcast is sent from the worker thread once both writes are done.
            sendContactUpdatedBroadcast();
        }

        @Override
        protected Void doInBackground(List<GetFriendListResponse.FriendListItem>... params) {
            saveFriendList(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

    /**
     * Saves one item through the same saveFriendList path without clearing first, so the other
     * stored friends stay in place.
     */
    public void addFriendItem(GetFriendListResponse.FriendListItem friendListItem) {
        List<GetFriendListResponse.FriendListItem> friends = new ArrayList<GetFriendListResponse.FriendListItem>();
        friends.add(friendListItem);
        WiDbHelperMgr.getInstance().getContactDao()
                .saveFriendList(UserSession.getInstance().getLoginUserId(), friends);
    }

    public boolean getFriendListLoading() {
        return friendListLoading;
    }

    public void setFriendListLoading(boolean isGetFriendIng) {
        this.friendListLoading = isGetFriendIng;
    }

    public void refreshCurrentUserInfo() {
        // Requests info for the logged-in user's id, passed as a string with query type 1.
        // UserInfoResponseContent stores the reply in UserSession.
        UserInfoVolleyRequest request = new UserInfoVolleyRequest(this, 1, UserSession
                .getInstance().getLoginUserId()
                + "", new UserInfoResponseContent(this));
        request.send();
        setUserInfoLoading(true);
    }

    public boolean getUserInfoLoading() {
        return userInfoLoading;
    }

    public void setUserInfoLoading(boolean isUserInfoLoading) {
        this.userInfoLoading = isUserInfoLoading;
    }

    
    /**
     * info must be non-null, since its user id is read here. Each extra response is given the
     * successful response by AgreeAddFriendResponseContent.
     */
    public void agreeAddFriend(ContactDetailInfor info,VolleyResponse ... responses){
    	AgreeAddFriendRequest request = new AgreeAddFriendRequest(info.getUserId()+"",
                new AgreeAddFriendResponseContent(this,info,responses));
        request.send();
        showLoadingTip(R.string.msg_load_ing);
    }
    
    /**
     * Called from the accept callback on success. It flags the stored request from userId as added
     * for the logged-in user.
     */
    final void markFriendAdded(String userId ){
        WiDbHelperMgr.getInstance().getNewFriendDao().setFriendAdded(userId, UserSession.getInstance().getLoginUserId()+"");
    }
    
	/**
	 * The loading tip stays up until DeleteFriendResponseContent dismisses it, which it does in
	 * both callbacks.
	 */
	public void deleteFriend(long userId) {
		DeleteFriendRequest request = new DeleteFriendRequest(userId, new DeleteFriendResponseContent(this,userId));
		request.send();
		showLoadingTip(R.string.msg_load_ing);
	}
	
	public void deleteNewFriend(long userId){
		WiDbHelperMgr.getInstance().getNewFriendDao()
				.deleteNewFriend(userId,AppPreferences.getLoginResponse().getData().getUserId() + "");
	}
	
	void deleteConversation(long userId) {
		// The login id is cast to int for this DAO, so it must fit in an int. For example,
		// 2147483648 would become -2147483648.
		WiDbHelperMgr.getInstance().getChatMessageDao().deleteMessagesAndConversation((int)UserSession.getInstance().getLoginUserId(), userId , false);
	}
	
	void clearLocalContact(long userId) {
		// 清除本地关于该用户的联系人（删除好友后需要清除）
		WiDbHelperMgr.getInstance().getChatMessageDao().deleteMessagesAndConversation((int)UserSession.getInstance().getLoginUserId(), userId ,false);
	}

	
	/**
	 * Updates the remark locally only. No request is sent from here.
	 */
	public void updateFriendRemark(long userId,String remark){
		WiDbHelperMgr.getInstance().getContactDao().updateContactTag((int)UserSession.getInstance().getLoginUserId(), userId, remark);
		Intent intent = new Intent(ACTION_REMARK_UPDATED);
		LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
	}
	
	public void updateNickname(String nickName){
		// The id from UserSession's user info is passed as both owner and contact, so this renames
		// the user's own contact row.
		long userId = UserSession.getInstance().getUserInfo().getUserId();
		WiDbHelperMgr.getInstance().getContactDao().updateContactAlias(userId, userId, nickName);
		Intent intent = new Intent(ACTION_NICKNAME_UPDATED);
		LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
	}
	
	
	/**
	 * 将未读的好友申请标记为已读
	 */
	public void markApplyRead() {
		WiDbHelperMgr.getInstance().getNewFriendDao().markNewFriendsRead(UserSession.getInstance().getLoginUserId()+"");
		// sendApplyReadBroadcast is public, so the same notice can be sent without changing the
		// database.
		sendApplyReadBroadcast();
	}
	
	public void sendApplyReadBroadcast() {
		Intent intent = new Intent(ACTION_APPLY_READ);
		LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
	}
	
	
	void deleteFriendRecord(long userId) {
		WiDbHelperMgr.getInstance().getContactDao().deleteContactRecord(UserSession.getInstance().getLoginUserId(), userId);
	}
	
	
	public void addFriendByKxid(String kxId, int authrizedFlag, String authrizedMessage){
		// kxId is handed to the response content as well, so the contact-match row can be updated
		// after success.
		AddFriendForKXIDVolleyRequest request=new AddFriendForKXIDVolleyRequest(kxId, authrizedFlag, authrizedMessage, new AddFriendKxidResponseContent(this,kxId));
		request.send();
		showLoadingMessage("正在添加好友...");
	}	
	
    /**
     * 使用场景：查询信息或者用户状态变化 修改昵称 修改个性签名
     */
    public void updateUserInfo(GetUserInfoResponse.GetUserInfoResponseData infoData) {
        if (infoData != null) {
            // The head image is cached only when saveUserInfo reports more than zero rows. The
            // update broadcast is sent whenever infoData is non-null, even if nothing was saved.
            if (WiDbHelperMgr.getInstance().getContactDao().saveUserInfo(infoData) > 0) {
                ContactIconManager.getInstance().setHeadImg((long) infoData.getUserId(),
                        infoData.getHeadImg());
            }
            sendContactUpdatedBroadcast();
        }
    }

    public void sendContactUpdatedBroadcast() {
        Intent intent = new Intent(ACTION_CONTACT_UPDATED);
        LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
    }
    
    
    /**
     * 如果本地有该联系人，则返回本地的详细信息，否则返回传入的信息
     * 
     * @param userInfo
     * @return
     */
    public ContactDetailInfor resolveContactDetail(ContactDetailInfor userInfo) {
        if (userInfo == null) {
            return null;
        }
        ContactDetailInfor localContact = null;

        // A positive user id is looked up by id. Zero or a negative id falls back to
        // getContactDetailByPhone with the KXID value. For example, userId 0 always takes the
        // second lookup.
        if (userInfo.getUserId() > 0) {
            localContact = WiDbHelperMgr.getInstance().getContactDao()
                    .getContactDetail(UserSession.getInstance().getLoginUserId(), userInfo.getUserId());
        } else {
            localContact = WiDbHelperMgr.getInstance().getContactDao()
                    .getContactDetailByPhone(UserSession.getInstance().getLoginUserId(), userInfo.getKxID());
        }
        if (localContact != null) {
            return localContact;
        } else {
            return userInfo;
        }
    }

	
	public boolean isFriend(long userId){
		// The login id is turned into a String for this DAO, while the contact id stays a long.
		return WiDbHelperMgr.getInstance().getContactDao().isFriendContact(String.valueOf(UserSession.getInstance().getLoginUserId()), userId);
	}
}
