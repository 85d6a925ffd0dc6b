/*
 * Handles the completion and progress events for icon downloads that ContactIconManager hands to
 * WiCacheManagement, finding each event's request through the manager's URL map. A finished
 * download is reported to listeners only if its icon id is still the newest one cached. Otherwise
 * the request is moved to the newer cached id and resolved again.
 */
package com.melmetec.tchat.management.cache;

import android.text.TextUtils;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.user.DownLoadUserIconRequest;

class ContactIconCallback implements WiCacheManagement.LoadCallback {
	final ContactIconManager manager;

	ContactIconCallback(ContactIconManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onResult(String srcUrl, String fileUrl, int retCode) {
		DownLoadUserIconRequest request = manager.pendingRequestsByUrl.get(srcUrl);
		if (request != null) {
			Logger.debug("WiContactsIconManager -- fileLoaded : uaId = " + request.getUAId() + ", iconId = "
					+ request.getIconId() + ", result = " + retCode);
			// updateIconId returns false only when the cached id is higher than the downloaded
			// one. For example, with 7 cached and 5 downloaded the file is dropped, and ids at or
			// below zero count as 0.
			if (manager.updateIconId(request.getUAId(), request.getIconId())) {
				manager.notifyIconLoaded(request, fileUrl, retCode);
			} else {
				// 下载完成的iconId已经不是最新的iconId了，丢弃 *** 并且重新查找新的iconId的头像
				int newIconId = manager.iconIdCache.get(request.getUAId());
				Logger.warning("WiContactsIconManager -- fileLoaded -- 下载完成的iconId已经不是最新的iconId了，丢弃 *** "
								+ "并且重新查找新的iconId的头像" + " newIconId = "+ newIconId);
				request.setIconId(newIconId);
				String path = manager.getIconPathOrDownload(request);
				if (!TextUtils.isEmpty(path))
					manager.notifyIconLoaded(request, path, retCode);
			}
			manager.pendingRequestsByUrl.remove(srcUrl);
		}
		// This also runs when no request matched, so the URL entry is gone after every result.
		manager.pendingRequestsByUrl.remove(srcUrl);
	}

	@Override
	public void onProgress(String srcUrl, int progressValue) {
		DownLoadUserIconRequest request = manager.pendingRequestsByUrl.get(srcUrl);
		// This is the same lock that addListener, removeListener and notifyIconLoaded take.
		// Progress is passed to listeners through onIconResult as a percentage in the code slot.
		synchronized(manager.listeners) {
			for (ContactIconManager.IconListener listener : manager.listeners) {
				if (listener != null) {
					listener.onIconResult(request, progressValue);
				}
			}
		}
	}

}
