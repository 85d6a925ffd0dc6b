/*
 * Lists the current user's announcements from the local database. The list is reloaded when the
 * screen resumes or a broadcast with action code 9735 arrives. onCreate shows the stored list,
 * registers for that broadcast, then asks the controller to download the announcement range list.
 * The create button opens CreateAnnounceActivity and stays visible only when at least one
 * announcement range is stored. Opening the screen also clears the unread flag and updates chat
 * message status for the app id.
 */
package com.melmetec.tchats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmetec.tchat.adapter.WorkingAnnListAdapter;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.dao.AnnouncementDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.http.bean.Token;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.message.bean.AnnRInfor;
import com.melmetec.tchat.message.push.ReceiveAnnInfo;
import com.melmetec.tchat.util.StringUtils;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.List;

public class WorkingAnnounceActivity extends BaseActivity implements View.OnClickListener {

	private ListView announceList;
	private TextView titleView, createButton;
	private ImageView backButton;
	private List<ReceiveAnnInfo.AnnInfo> announces;
	private AnnouncementDao announceDao = null;
	private WorkingAnnListAdapter adapter;

	/**
	 * Starts a download for the current user; the reply arrives later as the broadcast handled in
	 * handleBroadcastReceiver.
	 */
	private void requestAnnouncements() {
		int userId = UserManager.getInstance().getCurrentUserId();
		ChatOperationController.getInstance().downloadAnnRangeList(userId);
	}

	/**
	 * Obtains the controller instance, without keeping it, then adds 9735 to the actions this
	 * screen listens for.
	 */
	private void registerAnnounceReceiver() {
		ChatOperationController.getInstance();
		addReceiveAction(9735);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.working_ann);

		AppState.getInstance().setAnnouncementUnread(false);

		initViews();
		bindListeners();
		setupList();
		// Registering before the request lets the 9735 reply be received even if it comes back
		// quickly.
		registerAnnounceReceiver();
		requestAnnouncements();
	}

	@Override
	protected void handleBroadcastReceiver(Context context, Intent intent) {
		// A null context or intent is ignored.
		if (null == context || null == intent) {
			return;
		}
		String action = intent.getAction();
		// The action string becomes a numeric code; only 9735 reloads the list from the database,
		// and other codes are ignored.
		int actionCode = StringUtils.toActionCode(action);
		intent.getStringExtra("WiMsgRet");

		switch (actionCode) {
		case 9735:
			refreshAnnouncements();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.messageBack);
		createButton = (TextView) findViewById(R.id.mSender);
		// Made visible here, but setupList may hide it again once the announcement ranges are
		// read.
		createButton.setVisibility(View.VISIBLE);
		createButton.setTextColor(getResources().getColor(R.color.white));
		createButton.setText(getResources().getString(R.string.create_new_announce_short));
		titleView = (TextView) findViewById(R.id.detailtag);
		titleView.setText(getResources().getString(R.string.annouce_list));

		announceList = (ListView) findViewById(R.id.list_announce);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		createButton.setOnClickListener(this);
	}

	/**
	 * Reads the stored announcements, attaches the adapter, updates message status and sets the
	 * create button's visibility. It must run after initViews, because it uses announceList and
	 * createButton.
	 */
	private void setupList() {

		announceDao = WiDbHelperMgr.getInstance().getAnnouncementDao();
		int userId = UserManager.getInstance().getCurrentUserId();
		announces = announceDao.getAnnouncements(userId);
		adapter = new WorkingAnnListAdapter(this);
		// A null or empty list leaves the adapter with no data set.
		if (null != announces && announces.size() > 0) {
			adapter.setData(announces);
		}

		announceList.setAdapter(adapter);
		// 无法取得 appId 时使用 Long.MAX_VALUE
		long iAppId = Long.MAX_VALUE;
		// Any failure reading the token, such as a missing token or a non-numeric app id, is
		// swallowed and leaves iAppId at Long.MAX_VALUE.
		try {
			Token token = (Token) MemoryCache.getInstance().getValue("token");
			iAppId = Long.parseLong(token.getAppId());
		} catch (Exception e) {
		}
		// Updates chat message status for the current user and that app id, with the arguments 1
		// and false.
		WiDbHelperMgr.getInstance().getChatMessageDao().updateMessageStatus(UserManager.getInstance().getCurrentUserId(), iAppId, 1, false);
		ArrayList<AnnRInfor> announceRanges = announceDao.getAnnouncementRanges(UserManager.getInstance().getCurrentUserId());

		// The create button is shown only when one or more announcement ranges are stored; a null
		// result hides it.
		if (null != announceRanges && announceRanges.size() >= 1) {
			createButton.setVisibility(View.VISIBLE);
		} else {
			createButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the list matches the database each time the screen comes
		// back to the foreground.
		refreshAnnouncements();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.messageBack:
			finish();
			break;
		case R.id.mSender://新建公告
			Intent intent = new Intent(WorkingAnnounceActivity.this, CreateAnnounceActivity.class);
			startActivity(intent);
			// Applies the push_left_in and push_left_out transition to the new screen.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}

	}

	/**
	 * Replaces the adapter's data with a fresh query. It depends on setupList having set
	 * announceDao and adapter.
	 */
	private void refreshAnnouncements() {
		int userId = UserManager.getInstance().getCurrentUserId();
		announces = announceDao.getAnnouncements(userId);
		adapter.updateData(announces);
	}

}
