/*
 * Keeps load state per company and per download type, and forwards login requests and company
 * changes to one current loader chosen by setLoaderType. Load reports come in through setLoadState
 * or updateLoadState. isReady tells callers whether a type still needs loading, and isCompanyReady
 * whether four fixed types are done. Failures are counted per entry, and once a count reaches
 * three a download task is posted to the current loader. Type 1046 is kept out of the map and
 * tracked by the single importing flag. getInstance builds the singleton lazily, and release
 * clears it so the next call creates a new one.
 */
package com.melmetec.tchat.loader;

import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.metting.MeetingNotificationManager;
import com.melmetec.tchat.message.user.GetVerifyCodeRequest;
import com.melmetec.tchat.message.user.LoginRequest;
import com.melmetec.tchat.message.user.RegistRequest;

import java.util.HashMap;

public class AppLoaderManager {
	public static final String TAG = "LOADER";

	/**
	 * One entry per company and download type; failedTimes grows with each FAILED report and is
	 * cleared by a FINISHED one.
	 */
	public class LoaderState {
		private int type;
		private int state;
		private int progress;
		private int failedTimes;

		public static final int STATE_NONE = 0x00;
		public static final int STATE_LOADING = 0x01;
		public static final int STATE_FINISHED = 0x02;
		public static final int STATE_FAILED = 0x03;
		public static final int STATE_ABORTED = 0x03;


		public int getProgress() {
			return progress;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		public int getFailedTimes() {
			return failedTimes;
		}


		public void increaseFailedTimes() {
			this.failedTimes ++;
		}

		public void resetFailedTimes() {
			this.failedTimes = 0;
		}


		public void setFailedTimes(int failedTimes) {
			this.failedTimes = failedTimes;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	/**
	 * The values setLoaderType accepts.
	 */
	public class LoaderType {
		public static final int LOADER_TYPE_IMPORT = 0;
		public static final int LOADER_TYPE_DEFAULT = 1;
		public static final int LOADER_TYPE_NONE = 2;
	}

	private static AppLoaderManager instance = null;
	private BaseAppLoader currentLoader = null;
	/**
	 * Tracks type 1046 alone: it becomes true only when the last 1046 report was FINISHED.
	 */
	private boolean importing = false;
	//key: companyId, value 下载的状态
	private HashMap<Integer, HashMap<Integer, LoaderState>> loaderStates =  new HashMap<Integer, HashMap<Integer, LoaderState>>();

	private void logInfo(String msg) {
		Logger.info(TAG, "[AppLoaderManager] " + msg);
	}

	private void logWarn(String msg) {
		Logger.warn(TAG, "[AppLoaderManager] " + msg);
	}


	public static AppLoaderManager getInstance() {
		if (instance == null) {
			instance = new AppLoaderManager();
		}
		return instance;
	}



	/**
	 * A type counts as done once it finished or has failed three or more times.
	 */
	private boolean isFinished(LoaderState state) {
		if (state.getState() == LoaderState.STATE_FINISHED) {
			return true;
		} else if (state.getState() == LoaderState.STATE_FAILED && state.getFailedTimes() >= 3) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Unregisters the loader and drops the singleton, so the next getInstance builds a new manager
	 * with empty state.
	 */
	public void release() {
		if (currentLoader != null) {
			currentLoader.unregister();
		}
		currentLoader = null;
		instance = null;
	}


	/**
	 * FINISHED and LOADING never need a load, and NONE always does. For FAILED, a forced call
	 * loads, and otherwise loading continues until three failures. Example: two failures give
	 * true, and three give false unless isForce is set.
	 */
	private boolean needsLoad(LoaderState state, boolean isForce) {
		boolean needLoad = false;
		if (state.getState() == LoaderState.STATE_FINISHED || state.getState() == LoaderState.STATE_LOADING) {
			needLoad = false;
		} else {
			if (state.getState() == LoaderState.STATE_NONE) {
				needLoad = true;
			} else if (isForce) {
				needLoad = true;
			} else {
				if (state.getFailedTimes() >= 3) {
					needLoad = false;
				} else {
					needLoad = true;
				}
			}
		}
		return needLoad;
	}

	/**
	 * An unknown company or type counts as ready to load; for 1046, the answer is true unless
	 * importing is set.
	 */
	public boolean isReady(int companyId, int downloadType, boolean isForce) {
		boolean isReady = true;
		if(downloadType == 1046){
			isReady = !importing;
		}else {
			if (loaderStates.containsKey(companyId)) {
				HashMap<Integer, LoaderState> states = loaderStates.get(companyId);
				if (states.containsKey(downloadType)) {
					LoaderState state = states.get(downloadType);
					isReady = needsLoad(state, isForce);
				}
			}
		}
		return isReady;
	}

	/**
	 * Unlike isReady, a known company with no entry for the type is not ready, while an unknown
	 * company is.
	 */
	private boolean isTypeReady(int companyId, int downloadType) {
		boolean isReady = true;
		if(downloadType == 1046){
			isReady = true;
		}else {
			if (loaderStates.containsKey(companyId)) {
				HashMap<Integer, LoaderState> states = loaderStates.get(companyId);
				if (states.containsKey(downloadType)) {
					LoaderState state = states.get(downloadType);
					isReady = isFinished(state);
				} else {
					isReady = false;
				}
			}
		}
		return isReady;
	}


	/**
	 * Checks 1033, 1040, 1044 and 1074 in turn and stops at the first that is not done; a company
	 * with no entries at all counts as ready.
	 */
	public boolean isCompanyReady(int companyId) {
		boolean isCompanyReady = isTypeReady(companyId, 1033);
		if (isCompanyReady) {
			isCompanyReady = isTypeReady(companyId, 1040);
			if (isCompanyReady) {
				isCompanyReady = isTypeReady(companyId, 1044);
				if (isCompanyReady) {
					isCompanyReady = isTypeReady(companyId, 1074);
				}
			}
		}
		return isCompanyReady;
	}

	public void setLoadState(int companyId, int downloadType, int state) {
			updateLoadState(companyId, downloadType, state, false);
	}


	/**
	 * A download task is posted only once failures reach three, the company id is not negative and
	 * a loader is set; earlier failures just log.
	 */
	private void retryDownload(int companyId, int failedTime, int downloadType) {
		logWarn("reTryDownload companyId =" + companyId + "failedTimes =" + failedTime + "requestType=" + downloadType);
		if (companyId >= 0 && failedTime >= 3 && currentLoader != null) {
			currentLoader.postDownloadTask(companyId, downloadType, failedTime);
		}

	}

	/**
	 * Creates the company map and the type entry on first report. FAILED adds to the failure count
	 * and may trigger a retry, and FINISHED clears the count.
	 */
	public void updateLoadState(int companyId, int downloadType, int state, boolean isForce) {
		if(downloadType == 1046){
			importing = (state == LoaderState.STATE_FINISHED);
		}else {
			if (loaderStates.containsKey(companyId)) {
				HashMap<Integer, LoaderState> states = loaderStates.get(companyId);
				if (states.containsKey(downloadType)) {

					// LOADING only replaces NONE unless forced, so a FAILED or FINISHED entry
					// keeps its state when a plain LOADING report arrives.
					if (state == LoaderState.STATE_LOADING) {
						if (states.get(downloadType).getState() == LoaderState.STATE_NONE || isForce)
							states.get(downloadType).setState(state);
					}else {
						states.get(downloadType).setState(state);
					}
					if (state == LoaderState.STATE_FAILED) {
						states.get(downloadType).increaseFailedTimes();
						retryDownload(companyId, states.get(downloadType).getFailedTimes(), downloadType);
					}
					else if (state == LoaderState.STATE_FINISHED) {
						states.get(downloadType).resetFailedTimes();
					}

					loaderStates.put(companyId, states);
				} else {
					// A new entry that starts as FAILED begins with a count of 1, so it cannot
					// reach the retry threshold on this report.
					LoaderState newState = new LoaderState();
					newState.setType(downloadType);
					newState.setState(state);
					if (state == LoaderState.STATE_FAILED) {
						newState.increaseFailedTimes();
						retryDownload(companyId, newState.getFailedTimes(), downloadType);
					}
					states.put(downloadType, newState);
				}

			} else {
				LoaderState loaderState = new LoaderState();
				loaderState.setType(downloadType);
				loaderState.setState(state);
				if (state == LoaderState.STATE_FAILED) {
					loaderState.increaseFailedTimes();
					retryDownload(companyId, loaderState.getFailedTimes(), downloadType);
				}
				HashMap<Integer, LoaderState> states = new HashMap<Integer, LoaderState>();
				states.put(downloadType, loaderState);
				loaderStates.put(companyId, states);
			}
		}
	}



	/**
	 * The result comes from the loader's startNextLoginStep, which in the login loaders sends the
	 * next pending request; false when no loader is set.
	 */
	public boolean startLoader() {
		boolean started = false;
		if (currentLoader != null) {
			 started = currentLoader.startNextLoginStep();
		} else {
			logInfo("startLoader mCurrentAppLoader == null ");
		}
		return started;
	}

	public void loadAppData(int companyId, int downloadType, int state) {
		if (currentLoader == null) {
			logInfo("loadAppData mCurrentAppLoader == null ");
		}
	}

	/**
	 * Calls the loader's setCompanyId, while selectCompanyEntry below uses setCompanyIdSilently;
	 * the meeting manager is told through switchCmp here and intCmp there.
	 */
	public void switchCompany(int companyId) {
		logInfo("switchCompany cmpId = " + companyId);
		if (currentLoader != null) {
			currentLoader.setCompanyId(companyId);
			MeetingNotificationManager.getInstance().switchCmp(companyId);
		} else {
			logInfo("switchCompany mCurrentAppLoader == null ");
		}
	}

	public void selectCompanyEntry(int companyId) {
		logInfo("selectCompanyEntry cmpId = " + companyId);
		if (currentLoader != null) {
			currentLoader.setCompanyIdSilently(companyId);
			MeetingNotificationManager.getInstance().intCmp(companyId);


		} else {
			logInfo("selectCompanyEntry mCurrentAppLoader == null ");
		}
	}


	public void notifyLoader(int step) {
		if(currentLoader != null){
			currentLoader.setLoginStep(step);
		}
	}

	/**
	 * This and the other forwarding methods do nothing while no loader is set.
	 */
	public void sendVerifyCode(GetVerifyCodeRequest request) {
		if (currentLoader != null) {
			currentLoader.setVerifyCodeRequest(request);
		}
	}

	public void sendRegist(RegistRequest request) {
		if (currentLoader != null) {
			currentLoader.setRegistRequest(request);
		}
	}

	public void sendLogin(LoginRequest request) {
		if (currentLoader != null) {
			currentLoader.setLoginRequest(request);
		}
	}

	public void handleVerifyCode(GetVerifyCodeRequest request) {
		if (currentLoader != null) {
			currentLoader.setVerifyCodeRetry(request);
		}
	}

	public void handleLogin(LoginRequest request) {
		if (currentLoader != null) {
			currentLoader.setLoginRequestRetry(request);
		}
	}

	/**
	 * The old loader is unregistered before it is replaced; an unknown type leaves no loader set.
	 */
	public void setLoaderType(int loaderType) {
		if(currentLoader != null){
			currentLoader.unregister();
			currentLoader = null;
		}
		switch (loaderType){
			case LoaderType.LOADER_TYPE_DEFAULT:
				currentLoader = new DefaultAppLoader();
				break;
			case LoaderType.LOADER_TYPE_IMPORT:
				currentLoader = new ImportDataAppLoader();
				break;
			case LoaderType.LOADER_TYPE_NONE:
				currentLoader = new NoopAppLoader();
				break;
			default:
				logInfo("initAppLoader  unknown type  = " + loaderType);

		}
	}
}
