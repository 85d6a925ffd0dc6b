/*
 * Opens a chat file attachment, choosing between the file named in the message content and the
 * path the cache manager gives for it. Images (fileType 0) go to the image browser, and other
 * files go to ActivityNavigator.openFile. When neither file exists, it clears the cache values and
 * asks the cache manager again with the download listener, or shows a toast if there is no
 * network.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessageForNetwork;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.melmetec.tchats.BrowsePicFile;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

/** 打开文件或下载文件。 */
class FileClickListener implements View.OnClickListener {

	final MessageDetailAdapter adapter;
	private final String path;
	private final String name;
	private final ChatMessageForNetwork.FileContent content;
	private final int fileType;

	FileClickListener(MessageDetailAdapter adapter, String path, String name, ChatMessageForNetwork.FileContent content,
			int fileType) {
		this.adapter = adapter;
		this.path = path;
		this.name = name;
		this.content = content;
		this.fileType = fileType;
	}

	@Override
	public void onClick(View v) {
		// This call passes a null listener; only the no-file branch below calls it again with
		// adapter.downloadListener.
		String filePath = adapter.cacheManager.getChatFilePath(path, adapter.conversationId, name,
				false, null);
		if ((FileUtil.isFileExists(filePath) || FileUtil.isFileExists(content
				.getFileName())) && fileType == 0) {// 打开图片
			ArrayList<String> imagePath = new ArrayList<String>();
			// When both files exist, the content's file name is preferred.
			if (FileUtil.isFileExists(content.getFileName())) {
				imagePath.add(content.getFileName());
			} else {
				imagePath.add(filePath);
			}
			Intent openpic = new Intent();
			openpic.putExtra("imgPath", imagePath);
			openpic.setClass(adapter.activity, BrowsePicFile.class);
			adapter.activity.startActivity(openpic);
		} else if (FileUtil.isFileExists(content.getFileName())) {
			ActivityNavigator.openFile(adapter.activity, content
					.getFileName());
		} else if (FileUtil.isFileExists(filePath)) {
			// Example: fileType 1 with only the cache path present fails the image branch and the
			// content-name check, and lands here.
			ActivityNavigator.openFile(adapter.activity, filePath);
		} else {
			if (NetworkUtils.isNetworkAvailable(adapter.activity)) {
				// 清除缓存记录后重新下载
				adapter.cacheManager.clearValues();
				adapter.cacheManager.getChatFilePath(path, adapter.conversationId, name,
						false, adapter.downloadListener);
			} else {
				PopupDialogManager.getInstance().showToast((Context) adapter.activity, adapter.activity.getString(R.string.login_timeout_tips) );
			}
		}
	}

}
