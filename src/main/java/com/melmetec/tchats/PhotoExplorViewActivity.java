/*
 * Shows the images of one conversation in a grid and lets the user pick several of them to save,
 * delete, forward or add to favorites. onCreate reads the conversation id and group flag, and
 * loadData fetches the image paths and a path-to-row-id map before the adapter is built over that
 * path list. The selection is kept in the AppState singleton, keyed by image path. Each bulk
 * action reads a copy of those keys, resets the shared selection and refreshes the grid. onDestroy
 * clears the selection so it does not carry over to the next screen that uses it.
 */
package com.melmetec.tchats;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmetec.tchat.adapter.PhotoGridViewAdapter;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.controller2.ChatMessageHelper;
import com.melmetec.tchat.controller2.ChatOperationController;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.message.user.CollectFileRequest;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.MediaOpener;
import com.melmetec.tchat.util.TimeUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class PhotoExplorViewActivity extends BaseActivity implements View.OnClickListener{
	private TextView backButton; 
	private ImageView favButton;
	private ImageView shareButton;
	private ImageView deleteButton;
	private ImageView downloadButton;
	private TextView selectButton;
	private long conversationId;
	private boolean isGroup;
	private ArrayList<String> photoPaths;
	/**
	 * Maps each image path to the row id of its chat message; deleteSelected turns selected paths
	 * into row ids through it.
	 */
	ConcurrentHashMap<String, Long> conversationFileIds;
	private GridView gridView;
	TextView indicator;
	private PhotoGridViewAdapter adapter;
	private LinearLayout bottomBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_explor);
		Intent intent = getIntent();
		// The extra is read as a serializable Long and unboxed, so the caller must supply it under
		// this key.
		conversationId = (Long) intent.getSerializableExtra("conversationId");
		isGroup = intent.getBooleanExtra("isgroup", false);
		
		// loadData must run before initAdapter, because the adapter is constructed over
		// photoPaths.
		loadData();
		initViews();
		setListeners();
		initAdapter(false);
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The selection lives in a shared singleton, so it is cleared here rather than left for
		// the next screen that reads it.
		AppState.getInstance().clearSelectedItems();
	}
	
	/**
	 * Both values come from one scan of the conversation, so photoPaths and conversationFileIds
	 * describe the same set of images.
	 */
	public void loadData() {
		ChatMessageHelper.ImageScanResult scanResult = ChatMessageHelper.getInstance().getImageScanResult(conversationId);
		photoPaths = scanResult.getImagePaths();
		conversationFileIds = scanResult.getRowIdMap();
	}

	public void initViews() {
		favButton = ((ImageView) super.findViewById(R.id.fav));
		shareButton = ((ImageView) super.findViewById(R.id.share));
		deleteButton = ((ImageView) super.findViewById(R.id.del));
		downloadButton = ((ImageView) super.findViewById(R.id.dow));
		backButton = (TextView) super.findViewById(R.id.backImg);
		indicator = (TextView) super.findViewById(R.id.indicator);
		selectButton = (TextView) super.findViewById(R.id.cancel);
		// The label set here doubles as the select-mode state: onClick compares it against the
		// other label to decide which way to toggle.
		selectButton.setText("\u9009\u62e9");
		bottomBar = (LinearLayout) super.findViewById(R.id.bottombar);
		gridView = (GridView) super.findViewById(R.id.photo_explor_grid);
	}
	// 绑定事件
	private void setListeners() {
		this.favButton.setOnClickListener(this);
		this.shareButton.setOnClickListener(this);
		this.deleteButton.setOnClickListener(this);
		this.downloadButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.selectButton.setOnClickListener(this);
	}
	/**
	 * Builds the adapter only once; later calls just scroll back to the first cell. show is passed
	 * through as the adapter's initial selection display, and the scroll is skipped for an empty
	 * list.
	 */
	private void initAdapter(boolean show) {
		if(adapter == null) {
			SelectionCountListener scListener = new SelectionCountListener(this);
			adapter = new PhotoGridViewAdapter(this,photoPaths,scListener,show,false);
			gridView.setAdapter(adapter);
		}
		if(photoPaths.size() > 0) {
			gridView.smoothScrollToPosition(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// The label is the only mode flag. When it shows the other text the screen is already
			// in select mode, so this branch leaves it by clearing the shared selection, hiding
			// the action bar and turning the checkboxes off.
			if (this.selectButton.getText().toString().equals("\u53d6\u6d88")) {
				AppState.getInstance().resetSelection();
				this.bottomBar.setVisibility(View.GONE);
				this.selectButton.setText("\u9009\u62e9");
				this.indicator.setText("");
				if (this.adapter != null) {
					this.adapter.setSelectMode(false);
					this.adapter.setCheckBoxVisible(false);
					this.adapter.notifyDataSetChanged();
				}

			} else {
				// Entering select mode shows the bottom bar with the four action buttons and makes
				// the adapter draw checkboxes.
				this.selectButton.setText("\u53d6\u6d88");
				this.bottomBar.setVisibility(View.VISIBLE);
				if (this.adapter != null) {
					this.adapter.setSelectMode(true);
					this.adapter.setCheckBoxVisible(true);
					this.adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.backImg:
			this.finish();
			break;
		case R.id.del:
			// checkSelected only shows a hint and returns nothing, so each action below is reached
			// whether or not anything is selected.
			this.checkSelected();
			this.deleteSelected();
			break;
		case R.id.share:
			this.checkSelected();
			this.forwardSelected();
			break;
		case R.id.dow:
			this.checkSelected();
			this.saveImages();
			break;
		case R.id.fav:
			this.checkSelected();
			this.collectFiles();
			break;
		}
	}
	
	/**
	 * Shows the select-a-picture tip when the AppState key set is empty.
	 */
	private void checkSelected() {
		String tip = getResources().getString(R.string.please_select_picture);
		int selectedCount = AppState.getInstance().getSelectedItemKeys().size();
		if (selectedCount <= 0) {
			this.toast(tip);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 保存图片
	private void saveImages() {
		// Works on a copy of the selected paths, because the shared selection is reset inside the
		// loop below.
		ArrayList<String> array = new ArrayList<String>();
		array.addAll(AppState.getInstance().getSelectedItemKeys());
		boolean saveResult = true;
		for (String path : array) {
			if (TextUtils.isEmpty(path)) {
				return;
			}
			String saveDir = PhotoDetailActivity.getSaveDirectory();
			if (!TextUtils.isEmpty(path)) {
				// The file name is the part after the last slash, e.g. /a/b/c.jpg gives c.jpg,
				// which is saved as saveDir + /c.jpg; a file already at that path is not copied
				// again.
				String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
				String savePath = new StringBuilder(String.valueOf(saveDir)).append("/").append(fileName).toString();
				if (!FileUtil.isFileExists(savePath)) {
					// saveResult is overwritten by each copy, so the toast below follows the last
					// copy made; skipped files leave it unchanged.
					saveResult = FileUtil.copyFile(path, savePath);
					// 保存完成后强制media更新
					MediaOpener opener = new MediaOpener(App.appContext);
					opener.scanFile(savePath, "image/*");
				}
			}
			AppState.getInstance().resetSelection();
			this.indicator.setText("");
			this.indicator.setVisibility(View.GONE);
			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
			PopupDialogManager.getInstance().closePopup();

		}
		// Nothing is shown when the selection was empty.
		if (array.size() > 0) {
			if (saveResult) {
				PopupDialogManager.getInstance().showFavoriteToast(PhotoExplorViewActivity.this,
						R.drawable.save_success);
			} else {
				PopupDialogManager.getInstance().showToast(PhotoExplorViewActivity.this,getResources().getString(R.string.savefailure));
			}
		}
	}
	/**
	 * Looks up each selected path's message row id, drops every matching entry from photoPaths,
	 * then deletes those rows for the current user in one DAO call; the returned count picks the
	 * success or the fallback toast.
	 */
	public void deleteSelected() {
		ArrayList<String> array = new ArrayList<String>();
		ArrayList<Long> rowids = new ArrayList<Long>();
		array.addAll(AppState.getInstance().getSelectedItemKeys());
		for (String path : array) {
			// A row id of 0 is treated as no message, so that path stays in the grid and is not
			// sent to the DAO.
			long rowid = conversationFileIds.get(path);
			if (rowid != 0) {
				rowids.add(rowid);
				// Removing through the iterator drops every duplicate of the path, not just the
				// first, without a ConcurrentModificationException.
				Iterator<String> iterator = photoPaths.iterator();
				while (iterator.hasNext()) {
					String ppath = iterator.next();
					if (ppath.equals(path)) {
						iterator.remove();
					}
				}
			}
		}
		int deletedCount = WiDbHelperMgr.getInstance().getChatMessageDao().deleteMessagesByIds(UserStateManager.getInstance().getCurrentUserId(), rowids, conversationId,
				isGroup);
		AppState.getInstance().resetSelection();
		this.indicator.setText("");
		this.indicator.setVisibility(View.GONE);
		// Refreshes the grid after photoPaths, the list the adapter was built over, has been
		// pruned.
		adapter.notifyDataSetChanged();
		if (deletedCount > 0) {
			PopupDialogManager.getInstance().showToast(PhotoExplorViewActivity.this,getResources().getString(R.string.delsuccess));
		} else {
			PopupDialogManager.getInstance().showToast(PhotoExplorViewActivity.this,getResources().getString(R.string.del));
		}
	}
	/**
	 * Sends one collect request per selected path, with the name from CacheDirs, the length from
	 * FileUtil and file type 2; an empty path ends the loop, so the paths after it are not sent.
	 */
	private void collectFiles() {
		ArrayList<String> array = new ArrayList<String>();
		array.addAll(AppState.getInstance().getSelectedItemKeys());
		for (String path : array) {
			if (TextUtils.isEmpty(path)) {
				break;
			}
			CollectFileRequest.FileInfo fileInfo = new CollectFileRequest.FileInfo();
			fileInfo.setUrl(path);
			fileInfo.setfName(CacheDirs.getFileName(path));
			fileInfo.setfSize(FileUtil.getFileLength(path));
			fileInfo.setfType(2);
			// 发送收藏命令
			ChatOperationController.getInstance().collectFile(UserStateManager.getInstance().getCurrentUserId(),fileInfo);
			// 重置视图
			AppState.getInstance().resetSelection();
			adapter.notifyDataSetChanged();
		}
	}
	// 分享
	private void forwardSelected() {
		// Builds one forwarded picture message per selected path, authored by the current user and
		// stamped with the current time. It then parks the whole list in AppState.pendingMessages
		// and opens the contact picker; only the first message's content and type travel as intent
		// extras.
		ArrayList<ChatMessageForNetwork> msgList = new ArrayList<ChatMessageForNetwork>();
		ArrayList<String> array = new ArrayList<String>();
		array.addAll(AppState.getInstance().getSelectedItemKeys());
		// The selection is cleared before the messages are built; array already holds the copy
		// used below.
		AppState.getInstance().resetSelection();
		adapter.notifyDataSetChanged();
		for (String path : array) {
			ChatMessageForNetwork message = new ChatMessageForNetwork();
			message.setMessageContent(path);
			message.setMessageType(ChatMessageForNetwork.MSG_TYPE_P2P);
			message.setMessageContentType(1); // 1为图片消息
			message.setIsForward(1); // 转发标志
			message.setAuthorId(UserStateManager.getInstance().getCurrentUid());
			message.setAuthorName(UserStateManager.getInstance().getUserName(UserStateManager.getInstance().getCurrentUid()));
			message.setForwardTime(TimeUtils.convertTime(System.currentTimeMillis()) +
			"");
			msgList.add(message);
		}
		if (msgList.size() > 0) {
			AppState.getInstance().pendingMessages = msgList;
			ChatMessageForNetwork topMessage = msgList.get(0);
			Intent intent = new Intent(this,
			SelectContactWithOrgListActivity.class);
			intent.putExtra("from_key", 2); // 来自其他界面的转发
			intent.putExtra("forward_msg_content", topMessage.getMessageContent());
			intent.putExtra("forward_msg_type", topMessage.getMessageContentType());
			startActivity(intent);
			// This screen closes once the picker is launched, so the forwarded list remains only
			// in AppState.
			finish();
		} else {
			toast("\u672a\u9009\u4e2d\u4efb\u4f55\u56fe\u7247");
		}
	}
}
