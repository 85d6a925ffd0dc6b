/*
 * Checks the server for a newer app version, shows an update dialog, downloads the APK through the
 * system DownloadManager and opens the installer only when the APK's signatures match the
 * installed app's. It also sends an OS info upload and reports the reply to a company state
 * machine. The single instance registers with MessageBus and a download-complete receiver when
 * built, and processMessage routes replies by type to the two result handlers. checkVersion
 * records in autoCheckSeqs whether each request was silent. The last successful check is kept in
 * checkResult, which startDownload reads, so a download can only start after a successful check.
 */
package com.melmetec.tchat.controller2;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.message.WiMessage;
import com.melmetec.tchat.message.bean.UpInfo;
import com.melmetec.tchat.message.user.CheckVersionRequest;
import com.melmetec.tchat.message.user.CheckVersionResult;
import com.melmetec.tchat.message.user.UploadOsInforRequest;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.messagebus.UIModelListener;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchats.App;
import com.valtetro.yunkang.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class AppUpdateManager extends BaseMessageController implements UIModelListener {
	public final static String DEBUG_VERSION = "1.0";
	private static AppUpdateManager instance = null;

	private AppUpdateManager() {
		registerListeners();
	}

	/**
	 * Lazily creates the single instance. After release() clears it, the next call builds a new
	 * instance, which registers its listeners again.
	 */
	public static AppUpdateManager getInstance() {
		if (instance == null) {
			instance = new AppUpdateManager();
		}
		return instance;
	}

	// ---------> 基于 downloadManager的下载引用方式
	private static Map<String, Integer> autoCheckSeqs = new HashMap<String, Integer>();
	/**
	 * Company id for the pending OS info upload. It is -1 when none is pending and is set by
	 * uploadOsInfo.
	 */
	private int osUploadCompanyId = -1;
	/**
	 * Id returned by DownloadManager.enqueue. It stays -1 until a download is enqueued.
	 */
	long downloadId = -1;
	boolean forceUpdating = false;
	DownloadManager downloadManager = null;
	/**
	 * Full local path of the APK, built in startDownload. It is empty before then.
	 */
	String apkPath = "";
	private DownloadManager getDownloadManager() {
		if (downloadManager == null) {
			downloadManager = (DownloadManager) App.appContext
					.getSystemService(Context.DOWNLOAD_SERVICE);
		}
		return downloadManager;
	}

	public boolean isForceUpdating() {
		logError("[checkAppVersion] -- isForceUpdating sDownloadId = : "
				+ downloadId + ",isForceUpdae = " + forceUpdating);
		// True only when a download has been enqueued (id above 0) and the last dialog shown was a
		// force update.
		return (downloadId > 0 && forceUpdating);
	}

	/**
	 * Field initializers, including downloadReceiver, run before the constructor body, so the
	 * receiver already exists when this registers it.
	 */
	private void registerListeners() {
		MessageBus.getDefault().register(this);
		App.appContext.registerReceiver(downloadReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	/**
	 * Acts only while the receiver is non-null, so a second call does nothing. Clearing instance
	 * lets getInstance build a fresh manager.
	 */
	public void release() {
		logError("[checkAppVersion] -- release : ");
		if (downloadReceiver != null) {
			App.appContext.unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
			instance = null;
		}
	}

	private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(
			this);

	public static class UpdateType {
		public static final int NO_UPDATE = 1;
		public static final int OPTIONAL_UPDATE = 2;
		public static final int FORCE_UPDATE = 3;
	}

	public static class UpdateMode {
		public static final int SILENT = 1;
		public static final int FORCE = 2;
	}

	@Override
	public int getModelType() {
		return 8195;
	}

	@Override
	public void processMessage(WiMessage msg) {
		if (msg == null) {
			logError("[handleMessage] -- params error : msg == null *** ");
			return;
		}
		int msgType = msg.getType();
		String retCode = msg.getRet();
		// A ret code of "0" counts as success, and any other value, including null, counts as
		// failure.
		boolean isOK = "0".equals(retCode);
		logInfo("[handleMessage] -- msgType : " + msgType + ", retCode : "
				+ retCode + ", isSuccessed : " + isOK);
		// The loading indicator is dismissed for every message, including unhandled types, before
		// dispatching.
		dismissLoading();

		switch (msgType) {
		case 4609:
			handleCheckVersionResult(isOK, retCode, msg);
			break;
		case 5142:
			handleUploadOsInfoResult(isOK, retCode, msg);
			break;
		default:
			logError("[handleMessage] -- error : not proccess in this operation msgType "
					+ msgType);
			break;
		}
		// The message is removed from the pending set after handling, whatever its type.
		removePendingMessage(msg);
	}

	private CheckVersionResult checkResult = null;

	/**
	 * With testMode set, the local version is reported as "0.1". Only when sendRequest returns 1
	 * is the seq recorded and, for a non-silent check, a timed loading tip shown.
	 */
	public void checkVersion(boolean isSliently) {
		String versionName = getVersionName();
		if(testMode)versionName = "0.1";
		String appId = "1";
		if (TextUtils.isEmpty(appId)) {
			logError("[checkAppVersion] -- error : appId is empty, return **** ");
			return;
		}
		logError("[checkAppVersion] -- appId : " + appId + ", local version : "
				+ versionName);
		CheckVersionRequest request = new CheckVersionRequest(appId,
				versionName);
		int result = sendRequest(request);
		if (1 == result) {
			autoCheckSeqs.put(request.getSeq(), isSliently ? 1 : 0);
			logError("checkAppVersion -- seq : " + request.getSeq() + ", auto : "
					+ autoCheckSeqs.get(request.getSeq()));
			if (!isSliently) {
				startTimedLoading(R.string.tips_checking_app_versions, true);
			}
		}
	}

	/**
	 * Returns "" if the package lookup throws.
	 */
	public String getVersionName() {
		String versionName = "";
		try {
			versionName = App.appContext.getPackageManager().getPackageInfo(
					App.appContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public void handleUploadOsInfoResult(boolean isOK, String retCode,
			WiMessage msg) {
		// A failure goes to handleErrorCode with a default message, and the result intent is
		// broadcast in either case.
		if (isOK) {
			logInfo("[hanldeUploadOsInforResult] -- uploadOsInfor ok!");
		} else {
			handleErrorCode(retCode, "失败!");
		}
		sendLocalBroadcast(createResultIntent(msg));
		// osUploadCompanyId is reset after notifying, so a second reply without a new upload notifies
		// with -1.
		notifyOsInfoUpload(osUploadCompanyId, isOK, retCode);
		osUploadCompanyId = -1;
	}

	boolean testMode = false;

	/**
	 * Keeps the reply in checkResult for startDownload. isAutoCheck is true when the seq was
	 * recorded as 1. A type of 1 shows a toast only for user-started checks. A type of 2 or 3
	 * opens the dialog, which is forced for 3. Any other type is only logged.
	 */
	public void handleCheckVersionResult(boolean isOK, String retCode,
			WiMessage msg) {
		if (isOK && msg != null) {
			checkResult = (CheckVersionResult) msg;
			boolean isAutoCheck = autoCheckSeqs.remove(msg.getSeq()) == 1;
			int updateType = checkResult.getUpType();
			// Test mode replaces the server's update info and forces type 2, so the
			// optional-update dialog appears.
			if (testMode) {// TODO 测试时用
				UpInfo testInfo = new UpInfo();
				testInfo.setsVersion("1.0");
				testInfo.setUpMode(UpdateMode.FORCE);
				testInfo.setUrlAuth("******************************");
				testInfo.setUpDescribe("这是一个测试更新1.0 *** ");
				testInfo.setUrl("http://img.meilishuo.net/css/images/AndroidShare/Meilishuo_3.6.1_10006.apk");
				checkResult.setUpInfo(testInfo);
				updateType = 2;
			}
			if (UpdateType.NO_UPDATE == updateType) {
				logInfo("[hanldeCheckVersionResult] -- is already newest versions *** ");
				if (!isAutoCheck) {
					showToast(App.appContext
							.getString(R.string.tips_no_update_versions));
				}

			} else if (UpdateType.OPTIONAL_UPDATE == updateType
					|| UpdateType.FORCE_UPDATE == updateType) {
				showUpdateDialog(UpdateType.FORCE_UPDATE == updateType);

			} else {
				logError("[hanldeCheckVersionResult] error : unkown update type : "
						+ updateType);
			}
		} else {
			handleErrorCode(retCode, "服务器返回异常!");
		}
	}

	private void showUpdateDialog(boolean isForceUpdate) {
		// The force flag is recorded even when no activity is on top, in which case no dialog is
		// posted.
		forceUpdating = isForceUpdate;
		Activity activity = ActivityStack.getInstance().getTopActivity();
		if (activity != null) {
			// Posting to the main handler runs the dialog task on the UI thread.
			App.mainHandler.post(new VersionDialogTask(this, activity));
		}
	}

	final void startDownload() {
		if (checkResult == null)
			return;
		UpInfo upInfo = checkResult.getUpInfo();
		if (upInfo == null)
			return;
		String url = upInfo.getUrl();
		String sVersion = upInfo.getsVersion();
		logInfo("[startDownload] -- downloadurl : " + url);
		// The existence check and install path use CacheDirs.getDownloadDir() plus the APK name.
		// When a file is already there, it is installed without downloading.
		String apkName = buildApkFileName(url, sVersion);
		String path = CacheDirs.getDownloadDir();
		apkPath = path + apkName;
		logInfo("[startDownload] -- path : " + path + ", apkName: " + apkName
				+ ", mApkPath = " + apkPath);

		File apkFile = new File(apkPath);
		if (apkFile.isFile() && apkFile.exists()) {
			logInfo("[startDownload] -- apk 文件已经存在本地，不需要下载，直接安装： " + apkPath);
			startInstall(apkPath);
		} else {
			logInfo("[startDownload -- ] UpInfo : " + upInfo.toString());
			DownloadManager downloadManager = getDownloadManager();
			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);

			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			// getFileExtensionFromUrl takes the extension from the URL path, for example apk for
			// .../app.apk, and the MIME type is looked up from it.
			String extension = MimeTypeMap.getFileExtensionFromUrl(url);
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(extension);
			request.setMimeType(mimeString);
			logInfo("[startDownload] -- mimeString : " + mimeString);
			request.setVisibleInDownloadsUi(false);
			request.setDestinationInExternalPublicDir("/TChat", apkName);
			// The notification title fills the format string with the app name and the new
			// version.
			request.setTitle(String.format(
					getString(R.string.notify_title_app_update),
					getString(R.string.app_name), sVersion));
			// Keeping the id makes isForceUpdating true when the dialog was a force update.
			downloadId = downloadManager.enqueue(request);
		}
	}

	/**
	 * Returns without installing on an empty path, a missing file or a signature mismatch, and
	 * logs each case. The installer is started from the top activity when there is one, otherwise
	 * from the application context, where FLAG_ACTIVITY_NEW_TASK is required.
	 */
	void startInstall(String filePath) {
		logInfo("[startInstall] -- apk path : " + filePath);
		if (TextUtils.isEmpty(filePath)) {
			logInfo("[startInstall] -- params error filePath is empty *** ");
			return;
		}
		if (!FileUtil.isFileExists(filePath)) {
			logError("[checkAppVersion] -- startInstall apk file is not exist : ");
			return;
		}
		if (!isSignedAsInstalledApp(filePath)) {
			logError("[checkAppVersion] -- startInstall apk signature does not match installed app : ");
			return;
		}
		Intent installIntent = new Intent();
		installIntent.setAction(Intent.ACTION_VIEW);
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		Context context = ActivityStack.getInstance().getTopActivity();
		if (context != null) {
			logError("[checkAppVersion] -- startInstall activity type111 : ");
			context.startActivity(installIntent);
		} else {
			logError("[checkAppVersion] -- startInstall activity type222 : ");
			App.appContext.startActivity(installIntent);
		}
	}

	/**
	 * Returns false when either package info is missing, the package names differ, the archive has
	 * no signatures, or any call throws. Otherwise the signatures are compared as sets, so order
	 * and duplicates do not matter.
	 */
	private boolean isSignedAsInstalledApp(String filePath) {
		try {
			PackageManager pm = App.appContext.getPackageManager();
			String packageName = App.appContext.getPackageName();
			PackageInfo archive = pm.getPackageArchiveInfo(filePath,
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			if (archive == null || installed == null
					|| !packageName.equals(archive.packageName)
					|| archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private String buildApkFileName(String downloadUrl, String sVersion) {
		String localName = "";
		if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.endsWith(".apk")) {
			int index = downloadUrl.lastIndexOf("/");
			if (index > -1)
				localName = downloadUrl.substring(index + 1);
		}
		if (TextUtils.isEmpty(localName)) {
			if (!TextUtils.isEmpty(sVersion))
				localName = sVersion + ".apk";
			else
				localName = "tchat.apk";
		}
		return localName;
	}

	/**
	 * Returns sendRequest's result unchanged. handleUploadOsInfoResult later reads the stored id.
	 */
	public int uploadOsInfo(int companyId) {
		UploadOsInforRequest request = new UploadOsInforRequest();
		int result = sendRequest(request);
		// The company id is stored after sending whatever the result, so a failed send still overwrites
		// any earlier one.
		osUploadCompanyId = companyId;
		return result;
	}

	/**
	 * On success the company's state machine is completed. On failure it fails with the ret code
	 * as its message and the handler name as a tag.
	 */
	private void notifyOsInfoUpload(int companyId, boolean result, String errorMsg) {
		if (result) {
			CompanyManager.getInstance().getStateMachine(companyId).complete();
		} else {
			CompanyManager
					.getInstance()
					.getStateMachine(companyId)
					.fail(errorMsg, "hanldeUploadOsInforResult");
		}
	}

}
