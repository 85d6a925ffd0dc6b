/*
 * Declares storage of incoming friend requests per user: saving, counting, listing, marking read
 * or added, and deleting. User ids are Strings except deleteNewFriend's long senderId.
 */
package com.melmetec.tchat.dao;

import com.melmetec.tchat.http.ss.bean.NewFriendMessage;
import com.melmetec.tchat.message.friend.AddFriendMessage;

import java.util.List;

public interface NewFriendDao extends BaseDao {
    int saveNewFriend(AddFriendMessage addFriendMessage, String userId);

    int countUnreadNewFriends(String userId);

    long setFriendAdded(String senderId, String uaId);

    long deleteNewFriend(long senderId, String uaId);

    List<NewFriendMessage> getNewFriends(String userId);

    long markNewFriendsRead(String uaId);
}
