/*
 * Shows one announcement, chosen by the annID extra. It marks the announcement in the local
 * database and fills the title, sender line and content from the stored record. Unless annType is
 * 1, it also requests the content from the server. A broadcast with action code 5171 then replaces
 * the content text, or shows a failure toast when that content is empty. A long press on the
 * content copies it to the clipboard.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.dao.AnnouncementDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.bean.Token;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.bean.ContactBaseInfor;
import com.melmetec.tchat.message.push.ReceiveAnnInfo;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

public class WorkingAnnounceDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	/**
	 * Set from the intent's annID extra in loadAnnouncement; it stays 0 when there is no intent.
	 */
	private int annId;
	private TextView titleView, dateView, contentView;
	private TextView detailTitleView;
	private int userId;

	/**
	 * Obtains the controller instance, without keeping it, then adds 5171 to the actions this
	 * screen listens for.
	 */
	private void registerAnnounceReceiver() {
		ChatOperationController.getInstance();
		addReceiveAction(5171);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.working_ann_detail);

		initViews();
		bindListeners();
		// loadAnnouncement must run after initViews, because it writes to the text views.
		loadAnnouncement();
		registerAnnounceReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		// A null context or intent is ignored.
		if (null == context || null == intent) {
			return;
		}
		String action = intent.getAction();
		int actionCode = StringUtils.toActionCode(action);
		intent.getStringExtra("WiMsgRet");

		switch (actionCode) {
		case 5171:
			// The 5171 intent must carry extras with an annContent string. An empty string counts
			// as a failure and keeps the stored content on screen.
			Bundle extras = intent.getExtras();
			if (!extras.getString("annContent").equals("")) {
				String content = extras.getString("annContent");
				contentView.setText(content);
				toast(R.string.announce_get_content_succ);
			} else {
				toast(R.string.announce_get_content_fail);
			}

			break;
		default:
			break;
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.messageBack);
		titleView = (TextView) findViewById(R.id.detailtag);
		titleView.setText(getResources().getString(R.string.annouce_details));

		detailTitleView = (TextView) findViewById(R.id.tv_announce_detail_title);
		dateView = (TextView) findViewById(R.id.tv_name_date);
		contentView = (TextView) findViewById(R.id.tv_content);

	}

	/**
	 * Copies the whole content text to the clipboard on a long press and shows a toast. Returning
	 * false leaves the long press unconsumed.
	 */
	private class CopyLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View view) {
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(contentView.getText());
			PopupDialogManager.getInstance().showToast(WorkingAnnounceDetailActivity.this,
					getResources().getString(R.string.ann_detail_copysuccess));
			return false;
		}

	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		contentView.setOnLongClickListener(new CopyLongClickListener());
	}

	private void loadAnnouncement() {

		Intent intent = getIntent();

		if (intent != null) {
			// getExtras must not be null whenever an intent exists; the same id is read again
			// further down.
			annId = intent.getExtras().getInt("annID");
		}

		userId = UserManager.getInstance().getCurrentUserId();
		AnnouncementDao announceDao = WiDbHelperMgr.getInstance().getAnnouncementDao();
		// The record is updated with 1 before it is read back, so the read returns the updated
		// row.
		announceDao.updateAnnouncement(userId, annId, 1);
		ReceiveAnnInfo.AnnInfo info = announceDao.getAnnouncement(userId, annId);
		// 公告发送者姓名--------------------------------------------------------------------
		if (info != null) {
			long senderId = info.getAnnUAId();
			// The numeric sender id, as text, is the fallback name; for example, sender 42 shows
			// as 42 when no contact is found.
			String senderName = senderId + "";

			ContactBaseInfor contactInfo = WiDbHelperMgr.getInstance().getContactDao().getContact(
					UserManager.getInstance().getCurrentUserId(), senderId);

			// A stored contact for this sender replaces the id with the contact's name.
			if (contactInfo != null) {
				senderName = contactInfo.getuName();
			}

			contentView.setText(info.getContent()); // 公告内容
			detailTitleView.setText(info.getTitle()); // 公告题目

			// 公告发布时间-------------------------------
			long createDate = TimeUtils.parseDate(info.getTime());
			// The stored time string is parsed to milliseconds, then formatted for display.
			String date = TimeUtils.formatDate(createDate);

			// The line is built from the sender name, a joining string, the date and a trailing
			// string; the wording comes from resources.
			String publishName = new StringBuilder(String.valueOf(senderName))
					.append(getResources().getString(R.string.publish_announce_and)).append(date)
					.append(getResources().getString(R.string.publish_announce)).toString();
			dateView.setText(publishName);
		}
		// annType 为 1 时不请求公告内容---------------------------------------------------
		if (intent != null && intent.getExtras() != null) {
			// Read again here behind a non-null extras check; the content download uses this
			// value.
			annId = intent.getExtras().getInt("annID");
			int annType = intent.getExtras().getInt("annType");
			// Any annType other than 1 starts the download, including 0 when the extra is missing.
			if (annType != 1)
				downloadAnnouncementContent();
		}
		// 无法取得 appId 时使用 Long.MAX_VALUE
		long iAppId = Long.MAX_VALUE;
		// Same fallback as the list screen: a missing token or an unparsable app id keeps
		// Long.MAX_VALUE.
		try {
			Token token = (Token) MemoryCache.getInstance().getValue("token");
			iAppId = Long.parseLong(token.getAppId());
		} catch (Exception e) {
		}
		// Updates chat message status for the current user and that app id once the announcement
		// has been loaded.
		WiDbHelperMgr.getInstance().getChatMessageDao().updateMessageStatus(UserManager.getInstance().getCurrentUserId(), iAppId, 1, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.messageBack:
			finish();
			break;
		}

	}

	/**
	 * Requests the content for annId; the reply comes back as the 5171 broadcast handled above.
	 */
	private void downloadAnnouncementContent() {
		int userId = UserManager.getInstance().getCurrentUserId();
		ChatOperationController.getInstance().downloadAnnContent(annId, userId);
	}
	

}
