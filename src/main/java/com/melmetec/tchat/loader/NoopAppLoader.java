/*
 * Never runs login steps; selecting a company silently starts it and resets its download state at
 * once.
 */
package com.melmetec.tchat.loader;

public class NoopAppLoader extends BaseAppLoader {





	@Override
	public boolean startNextLoginStep() {
		return false;
	}

	@Override
	public void setCompanyIdSilently(int companyId) {
		super.setCompanyIdSilently(companyId);
		start();
		resetDownloadState();
	}


}
