package com.melmetec.tchat.loader;

import com.valtetro.yunkang.R;

public class DefaultAppLoader extends BaseAppLoader {



	/**
	 * Same step order as the import loader: the first unfinished login step is sent, and a return
	 * of 0 shows a network-setting toast and yields false.
	 */
	@Override
	public boolean startNextLoginStep() {
		int toastId = R.string.processing_login;
		boolean loginFlag = true;
		if (jumpPending) {
			jumpToNextPage();
		}
		else {
			int isLoginStart;
			if (!verifyFlag) {
				isLoginStart = sendRequest(verifyCodeRequest);
				toastId = 0;
			} else if (!registerFlag) {
				isLoginStart = sendRequest(verifyCodeRequest);
				toastId = 0;
			} else if (!this.loginFlag) {
				isLoginStart = sendRequest(registRequest);
				toastId = R.string.active_proccess;
			} else if (!privateKeyFlag) {

				isLoginStart = sendLoginRequest(loginRequest);
			} else if (!retryFlag) {
				isLoginStart = sendLoginRequest(loginRequest);
			} else {
				toastId = 0;
				isLoginStart = 0;
			}
			if (isLoginStart == 0) {
				showToast(R.string.check_net_setting);
				loginFlag = false;
			} else if (toastId != 0) {
				showLoadingDialog(toastId, null, true);
			}
		}
		return loginFlag;
	}









	/**
	 * Unlike the import loader, the loader is started at once with no wait for downloads.
	 */
	@Override
	public void setCompanyIdSilently(int companyId) {
		super.setCompanyIdSilently(companyId);
		start();
		resetDownloadState();
	}


}
