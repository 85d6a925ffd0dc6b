/*
 * Sends the next login request, picked by the first of verifyFlag, registerFlag, loginFlag,
 * privateKeyFlag and retryFlag that is still false, or jumps to the next page when a jump is
 * pending. A send result of 0 shows a network-settings toast and returns false. Otherwise a
 * loading dialog appears for the register and login steps. Selecting a company silently starts the
 * loader and resets its download state.
 */
package com.melmetec.tchat.loader;

import com.valtetro.yunkang.R;

public class DefaultAppLoader extends BaseAppLoader {



	@Override
	public boolean startNextLoginStep() {
		int toastId = R.string.processing_login;
		boolean started = true;
		if (jumpPending) {
			jumpToNextPage();
		}
		else {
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
			} else {
				toastId = 0;
				sendResult = 0;
			}
			if (sendResult == 0) {
				showToast(R.string.check_net_setting);
				started = false;
			} else if (toastId != 0) {
				showLoadingDialog(toastId, null, true);
			}
		}
		return started;
	}









	@Override
	public void setCompanyIdSilently(int companyId) {
		super.setCompanyIdSilently(companyId);
		start();
		resetDownloadState();
	}


}
