/*
 * Background task that, for one pager position, asks the photo detail activity to fetch the image
 * behind that photo's chat message. doInBackground calls downloadChatImage off the UI thread.
 * onPostExecute then hands the result, always 0, to handleResult on the UI thread.
 */
package com.melmetec.tchats;

import android.os.AsyncTask;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.chat.ChatMessage;

class ImageLoadTask extends AsyncTask<Void, Void, Integer> {
	final PhotoDetailActivity.PhotoPagerAdapter holder;
	
	ImageLoadTask(final PhotoDetailActivity.PhotoPagerAdapter holder, final int position) {
		this.holder = holder;
		this.position = position;
	}
	
	private final int position;

	/**
	 * 下载图片.
	 */
	protected Integer downloadChatImage(Void... params) {
		ChatMessage cmsg = holder.photos.get(position).getChatMessage();
		// Nothing is fetched when the photo has no chat message or the activity's downloadPic flag
		// is off. The result is 0 either way.
		if (cmsg != null && holder.activity.downloadPic) {
			Logger.debug("huanhuan", "start down load-->" + holder.activity.downloadPic);
			holder.activity.getImagePathForMessage(cmsg, true);
		}
		return 0;
	}

	/**
	 * 下载结果处理.
	 */
	protected void handleResult(Integer result) {
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return downloadChatImage(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}

}
