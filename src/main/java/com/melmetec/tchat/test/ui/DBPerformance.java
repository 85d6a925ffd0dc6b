/*
 * Times bulk inserts of chat messages into the local database. onCreate first opens the database
 * through WiDbHelperMgr and keeps its ChatMessageDao, then binds the views. The insert button
 * checks count and content, then an AsyncTask calls test_insertMessage count times in the
 * background; each call saves one ChatMessage with fixed test fields and the given content.
 * onPostExecute on the UI thread shows the elapsed time and closes the progress dialog opened in
 * onPreExecute.
 */
package com.melmetec.tchat.test.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melmetec.tchat.dao.ChatMessageDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

/**
 * 数据库性能测试
 */
public class DBPerformance extends Activity implements OnClickListener {

	private Button btnInsert;
	private EditText insertCount;
	EditText insertContent;
	private String phoneNumber = "13500000000";
	private String accessKey = "ACCESS_KEY";
	private long startTime, endTime;
	ChatMessageDao iChatMessage;
	TextView mResult;
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbperformance_test);
		// iniDb runs before any click can happen, so iChatMessage is set by the time
		// test_insertMessage first uses it.
		iniDb();
		findView();
	}

	/**
	 * 初始化数据库
	 */
	private void iniDb() {
		// The database is opened with this screen's fixed phone number and key, and the DAO is
		// then taken from the same manager.
		WiDbHelperMgr.getInstance().initDb(phoneNumber, accessKey);
		iChatMessage = WiDbHelperMgr.getInstance().getChatMessageDao();
	}

	/**
	 * 查找view
	 */
	private void findView() {
		insertCount = (EditText) findViewById(R.id.insertCount);
		insertContent = (EditText) findViewById(R.id.insertContent);
		btnInsert = (Button) findViewById(R.id.btnInsert);
		mResult = (TextView) findViewById(R.id.result);
		btnInsert.setOnClickListener(this);
	}

	/**
	 * 插入测试
	 */
	public void test_insertMessage(String cont) {
		ChatMessage iChat = new ChatMessage();
		iChat.setRet("123");
		// createdTime and msgId both come from the current millisecond, so messages saved within
		// the same millisecond share a msgId.
		iChat.setCreatedTime(System.currentTimeMillis());
		iChat.setSenderID(456);
		iChat.setReceiverID(789);
		iChat.setMsgTime("2015-05-20");
		iChat.setMessageContent(cont);
		iChat.setMessageContentType(1);
		iChat.setSenderName("测试用户");
		iChat.setMsgId(System.currentTimeMillis() + "");
		iChat.setMessageType(0);
		iChatMessage.saveMessage(iChat);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnInsert:
			// Count is checked before content, so only the first empty field is reported.
			if (TextUtils.isEmpty(insertCount.getText().toString())) {
				PopupDialogManager.getInstance().showToast(this, "插入条数不能为空!");
			}else if(TextUtils.isEmpty(insertContent.getText().toString())){
				PopupDialogManager.getInstance().showToast(this, "插入内容不能为空!");
			}else {
				final int count = StringUtils.toInt(insertCount.getText().toString());
				new AsyncTask<Void, Void, Integer>() {

					@Override
					protected Integer doInBackground(Void... params) {
						startTime = System.currentTimeMillis();
						for (int i = 0; i < count; i++) {
							// Content is read from insertContent on each iteration, inside the
							// background task.
							test_insertMessage(insertContent.getText().toString());
						}
						endTime = System.currentTimeMillis();
						return 0;
					}

					protected void onPreExecute() {
						super.onPreExecute();
						dialog = new ProgressDialog(DBPerformance.this);
						dialog.setMessage("正在插入请稍候......");
						dialog.show();
					}

					protected void onPostExecute(Integer result) {
						// The same integer reduction gives seconds: 61000 ms gives
						// 3660000/1000=3660, then /60=61 seconds, leaving secondTime at 0 ms.
						long $minute = ((endTime - startTime) * 60 / 1000) / 60;
						long secondTime = (endTime - startTime)
								- ($minute * 1000);
						mResult.setText("耗时"+$minute+"秒  " + secondTime + "毫秒");
						if (dialog != null && dialog.isShowing())
							dialog.dismiss();
					};

				}.execute();
			}
			break;
		default:
			break;
		}
	}
}
