/*
 * Toggles voice playback of one right-side message, keyed by its id and time in
 * adapter.audioPlayers, then asks the adapter to refresh.
 */
package com.melmetec.tchat.adapter;

import android.text.TextUtils;

import com.melmetec.tchat.audio.AudioPlayer;
import com.melmetec.tchat.listener.NoArgClickListener;
import com.melmetec.tchat.view.VMessageRightLyView;

class RightMessageLongClickListener implements NoArgClickListener {

    final MessageDetailAdapter adapter;
    private final String msgId;
    private final int position;
    private final VMessageRightLyView view;
    private final MessageDetailAdapter.ViewHolder holder;

    RightMessageLongClickListener(MessageDetailAdapter adapter, String msgId,
            int position, VMessageRightLyView view, MessageDetailAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.msgId = msgId;
        this.position = position;
        this.view = view;
        this.holder = holder;
    }

    @Override
    public boolean onClick() {
        // A message without an id does nothing and skips the refresh, but the click is still
        // reported as handled.
        if (TextUtils.isEmpty(msgId))
            return true;

        String msgTime = adapter.messages.get(position).getMsgTime();
        String key = adapter.buildKey(msgId, msgTime);
        if (adapter.audioPlayers.containsKey(key)) {
            // 已存在播放的实例，操作播放状态:
            AudioPlayer player = adapter.audioPlayers.get(key);
            // A playing player stops all audio and the animation, a paused one resumes, and any
            // other state is left alone.
            int state = player.getState();
            if (AudioPlayer.STATE_PLAYING == state) {
                // 停止
                adapter.stopAllAudio();
                view.stopPlayAnimation();
            } else if (AudioPlayer.STATE_PAUSED == state) {
                // 播放
                player.resume();
            }
        } else {
            // 不存在播放的实例，创建播放器并播放:
            adapter.stopAllAudio();
            // toggleAudio is given holder.rightLyView, not the view field that is used for the
            // stop animation above.
            adapter.toggleAudio(msgId, position, holder.rightLyView);
        }
        // 刷新画面:
        adapter.requestRefresh();
        return true;
    }
}
