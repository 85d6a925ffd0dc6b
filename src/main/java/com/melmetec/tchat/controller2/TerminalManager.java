/*
 * Lazily created singleton controller for module type 8200. It posts terminal-list and
 * delete-terminal requests over MessageBus and turns every reply into a local broadcast.
 * processMessage dismisses the loading tip, broadcasts the result intent whatever the type or
 * success, and then removes the pending request. release unregisters from the bus and clears the
 * instance, so the next getInstance builds and registers a new one.
 */
package com.melmetec.tchat.controller2;

import android.content.Intent;
import android.text.TextUtils;

import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.user.DelTerminalRequest;
import com.melmetec.tchat.message.user.DownloadTerminalListRequest;
import com.melmetec.tchat.messagebus.MessageBus;
import com.valtetro.yunkang.R;

import java.util.ArrayList;

public class TerminalManager extends BaseMessageController {
	private static TerminalManager instance;

	/**
	 * The constructor is public, so an instance made outside getInstance also registers itself on
	 * the bus.
	 */
	public TerminalManager() {
		MessageBus.getDefault().register(this);
	}

	@Override
	public int getModelType() {
		return 8200;
	}

	public static TerminalManager getInstance() {
		if (instance == null) {
			instance = new TerminalManager();
		}
		return instance;
	}

	@Override
	public void processMessage(WiMessage msg) {
		if (msg == null) {
			logError("recevice message error");
			return;
		}
		logInfo("handleMessage");
		dismissLoading();
		Intent result = createResultIntent(msg);
		// The success branch does no type-specific work, so successful and failed replies are
		// broadcast the same way.
		if ("0".equals(msg.getRet())) {
			// 成功

			switch (msg.getType()) {
			default:
				break;
			}
		}
		sendLocalBroadcast(result);
		removePendingMessage(msg);
	}

	/**
	 * 发送获取列表的协议
	 * 
	 * @return 布尔值
	 */
	public boolean requestTerminalList() {
		logInfo("sendDownLoadListRequest");
		DownloadTerminalListRequest request = new DownloadTerminalListRequest();
		showLoadingTip(R.string.down_term);
		// The tip is shown before posting. A return of 0 means the request could not be sent, so
		// the tip is removed, a network toast is shown and false is returned.
		if (0 == MessageBus.getDefault().postMsgToControllerSendModel(request)) {
			// 无网络或网络错误
			dismissLoading();
			showToastRes(R.string.check_net_setting);
			return false;
		}
		return true;
	}

	/**
	 * 请求删除某终端的接口函数
	 * 
	 * @param termId
	 *            需要删除的终端号
	 * @return 结果
	 */
	public boolean deleteTerminal(String termId) {
		// A null or empty id returns false with no loading tip and no request.
		if (TextUtils.isEmpty(termId)) {
			return false;
		}
		showLoadingTip(R.string.del_term);
		ArrayList<String> strings = new ArrayList<String>();
		// The request takes a list, so the single id is wrapped in one.
		strings.add(termId);
		DelTerminalRequest req = new DelTerminalRequest(strings);
		if (0 == MessageBus.getDefault().postMsgToControllerSendModel(req)) {
			// 无网络或网络错误
			dismissLoading();
			showToastRes(R.string.check_net_setting);
			return false;
		}
		return true;
	}

	public void release() {
		MessageBus.getDefault().unRegister(this);
		instance = null;
	}
}
