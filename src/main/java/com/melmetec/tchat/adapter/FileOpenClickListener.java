/*
 * Opens a chat file from the local cache when it is there. Otherwise it runs the lookup again with
 * the adapter's download listener, or shows a toast when offline. The first lookup passes a null
 * listener, and an empty result from it is what sends control to the network branches.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.util.ActivityNavigator;
import com.melmetec.tchat.util.NetworkUtils;
import com.melmetec.tchat.view.PopupDialogManager;
import com.valtetro.yunkang.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class FileOpenClickListener implements android.view.View.OnClickListener {
	
	private final String fileName;
	
	private final ChatMessage message;
	
	private final int fileType;
	
	final MessageDetailAdapter adapter;
	
	FileOpenClickListener(MessageDetailAdapter adapter, ChatMessage chatmessage, String fn, int fileType) {
		super();
		this.adapter = adapter;
		message = chatmessage;
		fileName = fn;
		this.fileType = fileType;

	}

	@Override
	public void onClick(View v) {
		String openPath = adapter.cacheManager.getChatFilePath(
				message.getFileUrl(), adapter.conversationId, fileName,
				false, null);
		// File type 0 with a cached path opens the picture browser. Any other type hands the file to
		// the system opener.
		if ((!TextUtils.isEmpty(openPath)) && fileType == 0) {
			List paths = new ArrayList();
			paths.add(0, openPath);
			Intent filesVal = new Intent();
			// A List is not Serializable as a type, so the cast picks the Serializable putExtra
			// overload; the list holds the one path at index 0.
			filesVal.putExtra("imgPath", (Serializable) paths);
			filesVal.setClass(adapter.activity,
					com.melmetec.tchats.BrowsePicFile.class);
			adapter.activity.startActivity(filesVal);
		} else if (!TextUtils.isEmpty(openPath)) {
			Logger.logDebug("demo", "openPath  : " + openPath);
			ActivityNavigator.openFile(adapter.activity, openPath);
		} else if (NetworkUtils.isNetworkAvailable(adapter.activity)) {
			// Cache values are cleared before the second lookup, which this time carries
			// adapter.downloadListener.
			adapter.cacheManager.clearValues();
			adapter.cacheManager.getChatFilePath(message.getFileUrl(),
					adapter.conversationId, fileName, false,
					adapter.downloadListener);
		} else {
			// With no cached path and no network, the user sees the login_timeout_tips string as a
			// toast.
			PopupDialogManager.getInstance().showToast((Context) adapter.activity,
					adapter.activity.getString(R.string.login_timeout_tips));
		}
	}
	
	
}
