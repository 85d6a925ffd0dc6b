/*
 * Runs the same login-step selection as the default loader, but selecting a company silently
 * broadcasts a load-data request and waits instead of starting. While it waits, each message
 * result checks AppLoaderManager.isCompanyReady for this company. Once that check passes, it
 * broadcasts a finish intent, starts the loader and ends the wait.
 */
package com.melmetec.tchat.loader;

import android.content.Intent;

import com.melmetec.tchat.message.WiMessage;
import com.valtetro.yunkang.R;

public class ImportDataAppLoader extends BaseAppLoader {

	private boolean isWaitting = false;



	@Override
	public boolean startNextLoginStep() {
		int toastId = R.string.processing_login;
		boolean started = true;
		if (jumpPending) {
			jumpToNextPage();
		} else {
			int sendResult;
			if (!verifyFlag) {
				sendResult = sendRequest(verifyCodeRequest);
				toastId = 0;
			} else if (!registerFlag) {
				sendResult = sendRequest(verifyCodeRequest);
				toastId = 0;
			} else if (!this.loginFlag) {
				sendResult = sendRequest(registRequest);
				toastId = R.string.active_proccess;
			} else if (!privateKeyFlag) {
				sendResult = sendLoginRequest(loginRequest);
			} else if (!retryFlag) {
				sendResult = sendLoginRequest(loginRequest);
			} else{
				toastId = 0;
				sendResult = 0;
			}
			if (sendResult == 0) {
				showToast(R.string.check_net_setting);
				started = false;
			}  else if (toastId != 0) {
				showLoadingDialog(toastId, null, true);
			}
		}
		return started;
	}



	@Override
	public void setCompanyIdSilently(int companyId) {
		super.setCompanyIdSilently(companyId);
		// The flag keeps repeated company selections from sending another load broadcast until the
		// current wait ends in onMessageResult.
		if (!isWaitting) {
			isWaitting = true;
				sendLoadDataBroadcast();
				resetDownloadState();
		}
	}


	private void sendLoadDataBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.melmetec.thcat.load.data.broadcast");
		sendLocalBroadcast(intent);
	}

	private void sendFinishBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.melmetec.thcat.load.data.finish_broadcast");
		sendLocalBroadcast(intent);
		logInfo("onDownloadResult sendBrodCast");
	}


	@Override
	public void onMessageResult(boolean ret, String msgId, WiMessage msg) {
		if (msg != null) {
			//处于等待状态时,重新检测所有等待项是否已全部下载
			logInfo("onDownloadResult isWaitting " +  isWaitting + " retCode " + msgId + " msg.type " + Integer.toHexString(msg.getType()));
			boolean isAllReady = false;
			// Results that arrive outside a wait, or with a null message, change nothing.
			if (isWaitting) {
				isAllReady = AppLoaderManager.getInstance().isCompanyReady(companyId);
				logInfo("onDownloadResult isImportDataReady " + isAllReady);
				if (isAllReady) {
					sendFinishBroadcast();
					start();
					isWaitting = false;
				}
			}
		}
	}



}
