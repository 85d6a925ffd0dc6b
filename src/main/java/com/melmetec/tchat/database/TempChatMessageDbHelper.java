/*
 * Stores temporary chat messages in table_mstpmsg_temp through the helper from WiDbHelperMgr. Each
 * row holds the msgId, a timestamp and the whole bean serialized to JSON. A save first checks for
 * a row with the same msgId, so saving a message twice inserts nothing the second time and returns
 * 0. The batch save and batch delete run the single-row methods inside one begin/commit pair and
 * stop at the first negative result. getTempMessages scans the whole table and rebuilds each bean
 * from its JSON.
 */
package com.melmetec.tchat.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmetec.tchat.dao.TempChatMessageDao;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.message.model.TempDbChatMsg;
import com.melmetec.tchat.util.WiJsonTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds messages as JSON in table_mstpmsg_temp, keyed by msgId.
 */
public class TempChatMessageDbHelper implements TempChatMessageDao {

	private final String logTag = "DbHelper_GroupMsgStatus";

	private void logInfo(String log) {
		Logger.info(logTag, "[DbHelper_GroupMsgStatus] -- " + log);
	}

	private void logError(String log) {
		Logger.error(logTag, "[DbHelper_GroupMsgStatus] -- " + log);
	}
	
	@Override
	public WiDbHelper getDatabase() {
		// Looked up from the WiDbHelperMgr singleton on every call, not held in a field.
		return WiDbHelperMgr.getInstance().getDbHelper();
	}
	
	@Override
	public int update(String tableName, String[] columns, ContentValues values) {
		return 0;
	}

	@Override
	public int saveTempMessage(TempDbChatMsg bean) 
	{
		// Stays -1 when the bean is null, or when no row matches and the msgId is null or empty; 0
		// means a row with this msgId already exists.
		int cnt = -1;
		if( bean == null )
		{
			logError("[saveMstpMsg] -- params error: bean == null *** ");			
		}
		else
		{
			WiDbHelper db = getDatabase();
			ContentValues values = new ContentValues();
			values.put("msgId", bean.getMsgId());
			// Only msgId takes part in the match, so a message with a new timestamp or content but
			// an existing msgId is not stored again.
			if( db.hasRecord("table_mstpmsg_temp", values) )
			{
				cnt = 0;
			}
			else
			{
				if (!TextUtils.isEmpty(bean.getMsgId())) {
					// The values used for the existence check are replaced with the full row.
					values.clear();

					values.put("msgId", bean.getMsgId());
					values.put("timeStampe", bean.getTimeStamp());
					// The whole bean goes into msgContent, so getTempMessages can rebuild it from
					// this column alone.
					String bean2Json = WiJsonTools.bean2Json(bean);
					values.put("msgContent", bean2Json);
					// The long result of insert is narrowed to int and returned as the count.
					cnt = (int) db.insert("table_mstpmsg_temp", values);
				}
			}
		}
		return cnt;
	}

	@Override
	public int saveTempMessages(List<TempDbChatMsg> msgList) {
		// An empty list never enters the loop, so -1 is returned.
		int cnt = -1;

		WiDbHelper dbHelper = this.getDatabase();
		try {
			dbHelper.beginTransaction();
			for (TempDbChatMsg bean : msgList) {
				// Only a negative result stops the loop, so a duplicate (0) does not. For [new,
				// duplicate] the loop runs twice and returns 0, the result of the last message
				// handled.
				cnt = saveTempMessage(bean);
				if (cnt < 0) {
					break;
				}
			}
		} finally {
			// Runs after the loop whether it finished, broke early or threw.
			dbHelper.commitTransaction();
		}
		return cnt;
	}

	@Override
	public TempDbChatMsg getTempMessage(String key) 
	{
		return null;
	}

	@Override
	public ArrayList<TempDbChatMsg> getTempMessages() 
	{
		WiDbHelper db = getDatabase();		
	
		String sql = "select * from table_mstpmsg_temp";
		
		// A null cursor skips the loop, and the method returns an empty list.
		Cursor c = db.rawQuery(sql, null);
		
		ArrayList<TempDbChatMsg> messages = new ArrayList<TempDbChatMsg>();
		String msgid, content;
		long timeStamp;
		if( c != null )
		{
			if( c.moveToFirst() )
			{
				do
				{
					msgid = c.getString(c.getColumnIndex("msgId"));
					timeStamp = c.getLong(c.getColumnIndex("timeStampe"));
					content = c.getString(c.getColumnIndex("msgContent"));

					if( content == null || content.isEmpty() )
					{
						// In a do-while, continue jumps to moveToNext, so this skips just this
						// row.
						continue;
					}
					else
					{
						// Rows whose JSON yields no bean are left out of the result.
						TempDbChatMsg mstpMsg = WiJsonTools.json2BeanObject(
								content, TempDbChatMsg.class);
						if (mstpMsg != null) {
							// The column values replace whatever msgId and timestamp the JSON
							// carried.
							mstpMsg.setMsgId(msgid);
							mstpMsg.setTimeStamp(timeStamp);
							messages.add(mstpMsg);
						}

					}
				}while( c.moveToNext() );
			}
			
			c.close();
		}
		
		return messages;
	}

	@Override
	public int deleteTempMessage(String key) {
		
		int cnt = -1;
		
		// Only null is rejected; an empty key still reaches deleteRows.
		if( key == null )
		{
			logError("[deleteMstpMsg] -- params error: bean == null *** ");
		}
		else
		{
			String selection = "msgId='%q'";
			final  String[] whereArgs = new String[]{  String.valueOf(key) };
			// Whatever deleteRows returns is passed straight back.
			cnt = getDatabase().deleteRows( "table_mstpmsg_temp", selection, whereArgs );
		}
		
		return cnt;
	}

	@Override
	public int deleteTempMessages(List<ChatMessage> msgList) {

		int cnt = -1;

		WiDbHelper dbHelper = this.getDatabase();
		try {
			dbHelper.beginTransaction();
			for (ChatMessage bean : msgList) {
				// Messages are matched by their getMsgId(), so ChatMessage objects delete the temp
				// rows saved under the same id. An empty list returns -1.
				cnt = deleteTempMessage(bean.getMsgId());
				if (cnt < 0) {
					break;
				}
			}
		} finally {
			dbHelper.commitTransaction();
		}
		return cnt;
	}

	
}
