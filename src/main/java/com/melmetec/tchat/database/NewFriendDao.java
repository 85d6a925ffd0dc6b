/*
 * Stores and reads friend requests in table_new_friend through the shared WiDbHelper. Every query
 * and write here filters on, or sets, the owning user id in ext0. saveNewFriend parses the
 * message's JSON content and upserts a row keyed by senderId and ext0, marking it unread.
 * countUnreadNewFriends counts the user's rows still marked unread, and markNewFriendsRead marks
 * them all read. setFriendAdded stamps "FA" on one sender's row, deleteNewFriend removes that row,
 * and getNewFriends returns the user's rows newest first.
 */
package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmetec.tchat.http.ss.bean.NewFriendMessage;
import com.melmetec.tchat.message.friend.AddFriendMessage;
import com.melmetec.tchat.util.WiJsonTools;

import java.util.ArrayList;
import java.util.List;

public class NewFriendDao implements com.melmetec.tchat.dao.NewFriendDao {

    @Override
    public int update(String where, String[] whereArgs, ContentValues values) {
        return 0;
    }

    /**
     * 描述：获取数据库操作类对象
     * 
     * @return WiDbHelper
     */
    @Override
    public WiDbHelper getDatabase() {
        return WiDbHelperMgr.getInstance().getDbHelper();
    }

    @Override
    public int saveNewFriend(AddFriendMessage message, String userId) {
        // -1 is returned when message is null or has no message id, signalling that nothing was
        // written.
        int rowId = -1;
        if (null == message) {
            return rowId;
        }
        WiDbHelper db = getDatabase();

        ContentValues values = new ContentValues();

        // 解析消息内容
        NewFriendMessage friendMsg = (NewFriendMessage) WiJsonTools.json2BeanObject(message.getMsgContent(), NewFriendMessage.class);
        // 设置消息标志
        friendMsg.setFlag(message.getExtraString());

        values.put("senderId", friendMsg.getSenderUserId());
        // 加入用户ID
        values.put("ext0", userId);
        // 检查是否已存在
        boolean isExit = db.hasRecord("table_new_friend", values);

        // The row is written only when the message has a non-empty id; otherwise rowId stays -1.
        if (!TextUtils.isEmpty(message.getMsgID())) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("senderId", friendMsg.getSenderUserId());
            contentValues.put("senderName", friendMsg.getSenderNickName());
            contentValues.put("senderKXID", friendMsg.getSenderKXID());
            contentValues.put("sendermstpid", friendMsg.getSenderMstpId());
            contentValues.put("senderBigIcon", friendMsg.getSenderBigIcon());
            contentValues.put("msgContent", friendMsg.getText());
            contentValues.put("messageType", message.getExtraString());
            contentValues.put("ext0", userId);
            // ext1 "0" marks the entry unread; markNewFriendsRead sets it to "1".
            contentValues.put("ext1", "0");

            if (isExit) {
                rowId = (int) db.updateRecord("table_new_friend", contentValues, values);
            } else {
                rowId = (int) db.insert("table_new_friend", contentValues);
            }

        }

        return rowId;
    }

    @Override
    public int countUnreadNewFriends(String userId) {
        WiDbHelper db = getDatabase();
        // 统计有多少条未读信息
        String sql = "select * from table_new_friend where ext0=" + userId + " and ext1= '0'";

        Cursor cursor = null;
        cursor = db.rawQuery(sql, null);
        // A null cursor and an empty result both give 0.
        if (cursor == null || cursor.getCount() == 0) {
            return 0;
        }

        return cursor.getCount();
    }

    @Override
    public List<NewFriendMessage> getNewFriends(String userId) {
        WiDbHelper db = getDatabase();
        Cursor cursor = null;
        List<NewFriendMessage> list = new ArrayList<NewFriendMessage>();
        // Descending rowId lists the most recently inserted requests first. A row that
        // saveNewFriend updates keeps its original position.
        cursor = db.rawQuery("select * from table_new_friend where ext0=" + userId
                + " order by rowId desc", null);

        // A null or empty cursor yields an empty list, never null.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String senderBigIcon = cursor.getString(cursor.getColumnIndex("senderBigIcon"));
                String senderKxId = cursor.getString(cursor.getColumnIndex("senderKXID"));
                String senderMstpId = cursor.getString(cursor.getColumnIndex("sendermstpid"));
                String senderNickName = cursor.getString(cursor.getColumnIndex("senderName"));
                String senderUserId = cursor.getString(cursor.getColumnIndex("senderId"));
                String text = cursor.getString(cursor.getColumnIndex("msgContent"));
                String flag = cursor.getString(cursor.getColumnIndex("messageType"));

                NewFriendMessage message = new NewFriendMessage();
                message.setSenderBigIcon(senderBigIcon);
                message.setSenderKXID(senderKxId);
                message.setSenderMstpId(senderMstpId);
                message.setSenderNickName(senderNickName);
                message.setSenderUserId(senderUserId);
                message.setText(text);
                message.setFlag(flag);

                list.add(message);
            }
            cursor.close();
        }

        return list;
    }

    @Override
    public long setFriendAdded(String sender, String uaId) {
        WiDbHelper db = getDatabase();
        ContentValues values = new ContentValues();
        // getNewFriends later returns this value as the message flag for that sender.
        values.put("messageType", "FA");
        ContentValues keys = new ContentValues();
        keys.put("senderId", sender);
        keys.put("ext0", uaId);
        return db.updateRecord("table_new_friend", values, keys);
    }

    @Override
    public long markNewFriendsRead(String uaId) {
        ContentValues values = new ContentValues();
        // All of the user's rows are marked read in one update, so countUnreadNewFriends then
        // returns 0.
        values.put("ext1", "1");
        WiDbHelper db = getDatabase();

        ContentValues keys = new ContentValues();
        keys.put("ext0", uaId);

        return db.updateRecord("table_new_friend", values, keys);
    }

    @Override
    public long deleteNewFriend(long id, String uaId) {
        WiDbHelper db = getDatabase();
        ContentValues keys = new ContentValues();
        // The row is matched the same way saveNewFriend matches it: by sender id and owning user.
        keys.put("senderId", id);
        keys.put("ext0", uaId);
        return db.deleteRecord("table_new_friend", keys);
    }

}
