/*
 * Handles a tap on a left-side voice message. It resolves the cached audio file, stops playback if
 * that file's player is running, and otherwise starts playing it through the adapter. Players are
 * found in adapter.audioPlayers under buildKey(file, message time), the same key scheme that
 * DeleteResultHandler uses.
 */
package com.melmetec.tchat.adapter;

import android.text.TextUtils;

import com.melmetec.tchat.audio.AudioPlayer;
import com.melmetec.tchat.listener.NoArgClickListener;
import com.melmetec.tchat.message.chat.ChatMessage;
import com.melmetec.tchat.view.VMessageLeftLyView;
import com.valtetro.yunkang.R;

class VoicePlayListener implements NoArgClickListener {

	final MessageDetailAdapter adapter;

	private final ChatMessage message;

	private final String filePath;

	private final VMessageLeftLyView view;

	private final int arcPlayed;

	private final int index;

	private final MessageDetailAdapter.ViewHolder holder;

	VoicePlayListener(MessageDetailAdapter adapter, ChatMessage chatmessage,
			String path, VMessageLeftLyView v, int arcPlayed,
			int mapIndex, MessageDetailAdapter.ViewHolder vh) {
		super();

		this.adapter = adapter;

		message = chatmessage;
		filePath = path;
		view = v;
		this.arcPlayed = arcPlayed;
		index = mapIndex;
		holder = vh;

	}

	@Override
	public boolean onClick() {
		String fileName = adapter.cacheManager.getChatFilePath(
				message.getFileUrl(), adapter.conversationId, filePath,
				false, null);
		if (!TextUtils.isEmpty(fileName)) {
			String path = adapter.buildKey(fileName, message.getMsgTime());
			// A player already in the map that is not playing leaves the tap with no effect.
			if (adapter.audioPlayers.containsKey(path)) {
				AudioPlayer player = adapter.audioPlayers
						.get(path);
				int state = player.getState();
				if (AudioPlayer.STATE_PLAYING == state) {
					adapter.stopAllAudio();
					view.stopPlayAnimation();
				}
			} else {
				// For arcPlayed 0, the first play marks the message read in the store and in the list,
				// then asks for a refresh.
				if (arcPlayed == 0) {
					adapter.messageStore.setAudioPlayed(message.getMsgId(), 1);
					view.setUnreadState(false);
					adapter.messages.get(index).setIsArcPlayed(1);
					adapter.requestRefresh();
				}
				// index must be the message's position in adapter.messages, since it is also used
				// above to set the played flag.
				adapter.playAudioAndMarkRead(holder, fileName, message.getMsgId(), filePath, index);
			}
		} else {
			// An empty cached path only logs the recoding_download string, and nothing plays.
			adapter.logDebug(adapter.activity.getResources().getString(R.string.recoding_download));
		}
		// The tap is reported as handled on every path.
		return true;
	}
}
