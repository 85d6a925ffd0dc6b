/*
 * Sets up process-wide state when the application starts. The crash handler, HttpVolley and the
 * analytics settings are set in every process; the rest runs only when the process name equals the
 * package name or cannot be found. The main process starts logging and sets startedFlag. It caches
 * screen metrics in MemoryCache for AbstractActivity and wipes the app data directory when the
 * install type differs or the version number crosses the threshold. It then starts the business
 * components, the caches and MessageBus, registers the system-key and phone-state receivers, and
 * configures ImageLoader. CrashHandler logs, releases singletons, reports the crash and restarts
 * the app.
 */
package com.melmetec.tchats;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melmetec.tchat.config.AppState;
import com.melmetec.tchat.communication.CommunicationManager;
import com.melmetec.tchat.controller.NotificationController;
import com.melmetec.tchat.database.ContactDbHelper;
import com.melmetec.tchat.database.ContactsCacheManager;
import com.melmetec.tchat.database.GroupUserCache;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.error.LocalErrorCodeManager;
import com.melmetec.tchat.error.ServerErrorCodeManager;
import com.melmetec.tchat.http.SsHttpManager;
import com.melmetec.tchat.http.ss.HttpVolley;
import com.melmetec.tchat.loader.AppLoaderManager;
import com.melmetec.tchat.log.LogFileManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.activity.ActivityStack;
import com.melmetec.tchat.management.cache.CacheDirs;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.management.cache.GroupPhotoCache;
import com.melmetec.tchat.management.cache.MemoryCache;
import com.melmetec.tchat.management.cache.WiCacheManagement;
import com.melmetec.tchat.management.crypto.CryptDecryptManagement;
import com.melmetec.tchat.management.init.WiInitManagement;
import com.melmetec.tchat.controller2.AppUpdateManager;
import com.melmetec.tchat.controller2.CompanyManager;
import com.melmetec.tchat.messagebus.MessageBus;
import com.melmetec.tchat.util.AppPreferences;
import com.melmetec.tchat.util.FileUtil;
import com.melmetec.tchat.util.ProcessUtils;
import com.melmetec.tchat.util.StringUtils;
import com.melmetec.tchat.view.LockPatternUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

public class App extends Application {
	/**
	 * Set first in onCreate. CrashHandler's constructor reads it, so setupCrashHandler has to run
	 * after this assignment.
	 */
	public static Context appContext;

	public static final int MAX_CRASH_COUNT = 3;

	public static final String VOLLEY_TAG = "yk_volley";
	/**
	 * Becomes true only near the end of main-process setup; other processes leave it false.
	 */
	public static boolean appInitialized = false;

	private static LockPatternUtils lockPatternUtils ;

	private PhoneStatReceiver phoneStatReceiver;

	public static enum APP_STARTED_FLAG {
		/** 正常启动 */
		NORMAL_STARTED,

		/** 异常启动 */
		EXCEPTION_STARTED
	};

	private static final String PHONE_STATE_ACTION = "android.intent.action.PHONE_STATE";
	private static final String NEW_OUTGOING_CALL_ACTION = "android.intent.action.NEW_OUTGOING_CALL";

	public static int NET_STATE_WIFI = 0x01;
	public static int NET_STATE_MOBILE = 0x02;

	public static int netState = NET_STATE_MOBILE;

	// 全局异常处理
	private CrashHandler crashHandler;

	SystemKeyBroadcastReceiver systemKeyReceiver = null;
	/**
	 * Set through setInBackground; shouldAutoBind returns the same value.
	 */
	private boolean inBackground = false;

	// 是否网络连接的判断标志位
	public static boolean isNetworkConnected = false;

	public static boolean isLoggedIn = false;

	// 上一次网络类型
	public static int lastNetState = -1;

	// Set when the app goes to the background; the next resumed screen shows the gesture lock.
	public static boolean needsGestureLock = false;
	// APP否显示在前台
	public static boolean isInForeground = false;
	// APP否运行中
	public static boolean isAppRunning = false;
	// APP否正常启动
	public static boolean isAlive = false;

	// 主线程的Handler
	public static Handler mainHandler = new Handler();
	/**
	 * Defaults to normal; checkStartedFlag overwrites it, and only in the main process.
	 */
	public static APP_STARTED_FLAG startedFlag = APP_STARTED_FLAG.NORMAL_STARTED;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		// 设置全局异常处理
		setupCrashHandler();

		// 初始化
		HttpVolley.init(this);

		MobclickAgent.b(true);
		MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.f(true);
		MobclickAgent.a(true);
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

		MobclickAgent.e(false);

		// 判断运行在那个进程
		String processName = ProcessUtils.getProcessNameByPid(this, android.os.Process.myPid());
		// A null process name is treated like the main process, so full setup still runs.
		if (processName != null && !processName.equals(getPackageName())) {
			Logger.log("checkAppUpdateDoSomething","return ");
			// 非主进程不执行下面的初始化
			return ;
		}

		// 设置日志相关参数
		Logger.init(this);

		// 初始化日志
		initLogger();

		Logger.log("App", "App-->onCreate begain...");

		// 初始化服务器错误码
		ServerErrorCodeManager.initServerErrorCode();

		// 检测启动状态
		checkStartedFlag();

		// Created only in the main process, so getLockPatternUtils returns null in any other
		// process.
		lockPatternUtils = new LockPatternUtils();

		// 初始化屏幕尺寸
		initDisplayMetrics();

		// 判断网络是否连接
		refreshNetworkState();

		// 检查安装包和版本变化，必要时清除旧数据
		checkDataVersion();

		// 初始化错误描述
		LocalErrorCodeManager.iniErrorDescription(this);

		// 初始化业务组件
		WiInitManagement.getInstance(appContext);

		CacheDirs.init();

		// 初始化消息总线
		MessageBus.getDefault().init();

		// 全局监听系统按钮广播事件,主要处理home键
		systemKeyReceiver = new SystemKeyBroadcastReceiver(this);
		IntentFilter mHomeFilter = new IntentFilter();
		mHomeFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mHomeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(systemKeyReceiver, mHomeFilter);

		// 监听电话状态
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PHONE_STATE_ACTION);
		intentFilter.addAction(NEW_OUTGOING_CALL_ACTION);
		phoneStatReceiver = new PhoneStatReceiver();
		registerReceiver(phoneStatReceiver, intentFilter);

		// Set before ImageLoader is configured, so code that checks this flag can see true while
		// ImageLoader is still uninitialized.
		appInitialized = true;
		Logger.log("App", "App-->onCreate end...");
		// 初始化ImageLoader图片加载组件
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(configuration);
	}
	/**
	 * isNetworkConnected is taken from UserManager's login state, not from a connectivity check.
	 */
	private void refreshNetworkState() {
		isNetworkConnected = UserManager.getInstance().isLoggedIn();
	}
	/**
	 * Picks loader type 2 when logged in. Otherwise it picks 1 when a last account is stored and 0
	 * when none is; for example, a logged-out user with a saved account gets 1.
	 */
	private void updateLoaderType() {
		isNetworkConnected = UserManager.getInstance().isLoggedIn();
		int type;
		if (isNetworkConnected){
			type = 2;
		} else {
			String lastAccount = AppPreferences.getLastAccount();
			if(TextUtils.isEmpty(lastAccount)) { // 从未登陆成功
				type = 0;
			}
			else { // 登陆成功过
				type = 1;
			}
		}

		AppLoaderManager.getInstance().setLoaderType(type);
	}

	/**
	 * Stores width and height in pixels and the density as a float. AbstractActivity.onCreate
	 * reads deviceWidth and deviceHeight back as Integer.
	 */
	private void initDisplayMetrics() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		MemoryCache.getInstance().putValue("deviceWidth", displayMetrics.widthPixels);
		MemoryCache.getInstance().putValue("deviceHeight", displayMetrics.heightPixels);
		MemoryCache.getInstance().putValue("deviceDensity", displayMetrics.density);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// systemKeyReceiver is null when onCreate returned early in another process, so the guard
		// skips unregistering there.
		if (systemKeyReceiver != null) {
			unregisterReceiver(systemKeyReceiver);
		}
	}

	private void initLogger() {
		LogFileManager.getInstance().start();
	}

	public void stopLogger() {
		LogFileManager.getInstance().stop();
	}

	/**
	 * The preference is set to true on every main-process start. If it already reads true, it was
	 * still set from an earlier start and startedFlag becomes EXCEPTION_STARTED; false gives
	 * NORMAL_STARTED.
	 */
	private void checkStartedFlag() {
		boolean exceptionFlag = AppPreferences.isAppStarted();

		Logger.log("App", "checkAppStartedFlag -- flag = " + exceptionFlag);
		startedFlag = exceptionFlag ? APP_STARTED_FLAG.EXCEPTION_STARTED : APP_STARTED_FLAG.NORMAL_STARTED;
		AppPreferences.setAppStarted(true);
	}

	/**
	 * The previous default handler is kept in CrashHandler before this one replaces it.
	 */
	public void setupCrashHandler() {
		crashHandler = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

	public static LockPatternUtils getLockPatternUtils() {
		return lockPatternUtils;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public boolean isInBackground() {
		return inBackground;
	}

	public void setInBackground(boolean inBackground) {
		this.inBackground = inBackground;
	}

	// The restart broadcast marks the app as restarted in the background: the chat link then binds by itself.
	public boolean shouldAutoBind() {
		return inBackground;
	}
	/**
	 * True only when crossing 836 upward: 835 to 836 gives true, while 836 to 840 and any
	 * downgrade give false.
	 */
	private boolean isVersionUpgrade(int lastVInt, int currentVInt) {
		return lastVInt < 836 && currentVInt >= 836;
	}
	/**
	 * parseInt throws if either extracted version string is not numeric, and onCreate does not
	 * catch that.
	 */
	private void checkDataVersion() {
		//检查当前的版本号和上一次的版本号
		String currVersion = AppUpdateManager.getInstance().getVersionName();
		String lastVersion = AppPreferences.getLastAppVersion();
		boolean isLastInstallShangHaiPack = AppPreferences.isShanghaiPackageInstalled();

		String currV = StringUtils.getVersionNumber(currVersion);
		String lastV = StringUtils.getVersionNumber(lastVersion);

		int currentVInt = Integer.parseInt(currV);
		int lastVInt = Integer.parseInt(lastV);

		Logger.log("checkAppUpdateDoSomething","currentVInt  : "+currentVInt + ", lastVInt : "+lastVInt);

		boolean isCurrentInstallShangHaiPack = false;
		if("config.properties".equals("shanghai_host")){
			isCurrentInstallShangHaiPack = true;
		}

		Logger.log("checkAppUpdateDoSomething","isLastInstallShangHaiPack  : "+isLastInstallShangHaiPack+", isCurrentInstallShangHaiPack : "+isCurrentInstallShangHaiPack + " FLAG_HAS_DB_UPDATE = false" + 
				", currVersion ="+ currV + ", lastVersion = "+ lastV);

		// 如果上次安装和本次的安装包不一样或版本升级，则需要删除数据文件夹
		if(isLastInstallShangHaiPack != isCurrentInstallShangHaiPack || isVersionUpgrade(lastVInt, currentVInt)){
			try {
				// Recursively deletes the whole app data directory, which holds preferences and
				// databases. A failure is only printed, and the version and package flag below are
				// still saved.
				FileUtil.deleteRecursively("/data/data/"+getAppContext().getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.log("checkAppUpdateDoSomething","clear old data");
		}

		//存上次安装包信息
		AppPreferences.setShanghaiPackageInstalled(isCurrentInstallShangHaiPack);
		// The next start compares against this stored value, so an upgrade across the threshold
		// wipes data only once.
		AppPreferences.setLastAppVersion(currV);
	}

	/**
	 * Installed as the default uncaught-exception handler. On a crash it saves a crash log, stops
	 * the log file, releases cached singletons, reports the logs, then schedules a restart and
	 * kills the process.
	 */
	public static class CrashHandler implements Thread.UncaughtExceptionHandler {
		private Thread.UncaughtExceptionHandler defaultHandler = null;
		private Intent crashIntent = null;
		private PendingIntent restartPendingIntent = null;
		private AlarmManager alarmManager = null;

		private CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
			this.defaultHandler = defaultHandler;
			this.crashIntent = new Intent(appContext, WiWelcomeActivity.class);
			// Every restart goes to WiWelcomeActivity. The PendingIntent and AlarmManager are
			// obtained here, when the handler is installed, rather than while a crash is being
			// handled.
			this.restartPendingIntent = PendingIntent.getActivity(appContext, 0, crashIntent, PendingIntent.FLAG_IMMUTABLE);
			this.alarmManager = (AlarmManager) appContext.getSystemService(ALARM_SERVICE);
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// 获取Crash日志。
			String crashInfo = Log.getStackTraceString(ex);
			// The stack trace plus the extra crash info form both the saved log and the text
			// passed to MobclickAgent.
			crashInfo += StringUtils.getCrashExtraInfo();

			// 取消所有通知
			NotificationController.getInstance(appContext).cancelAllNotifications();

			// 累加闪退次数
			AppPreferences.incrementCrashCount();

			String reportCrashInfo = "\r\n.........................................App end.........................................\r\n\r\n";
			reportCrashInfo = crashInfo + reportCrashInfo;

			// The separator goes after the crash text, so each saved crash ends with it.
			// saveCrashLog returns the names that are reported below.
			String[] reportFiles = Logger.saveCrashLog(reportCrashInfo);

			// 将最新的日志存盘
			LogFileManager.getInstance().stop();

			// Releasing happens after the log is saved and the log file stopped.
			releaseResources();

			// 上报，本地文件和友盟服务器.
			SsHttpManager.reportLogsToServices(reportFiles);
			MobclickAgent.b(appContext, crashInfo);

			// 重启应用.
			restartApp();
		}

		/**
		 * The count was incremented before this check. If the stored count starts at 0, crashes 1
		 * to 3 schedule a restart 500 ms later and every later crash only exits.
		 */
		private void restartApp() {
			// 延时500ms重启
			if (AppPreferences.getCrashCount() <= MAX_CRASH_COUNT) {
				// 通过AlarmManager来启动
				alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartPendingIntent);
			}

			// 退出
			ActivityStack.getInstance().finishAll();
			MobclickAgent.c(appContext);
			// The alarm is held by the system, so WiWelcomeActivity still starts after the delay
			// even though the process dies here.
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		/**
		 * 清理当前进程中各种类，便于垃圾回收，释放内存
		 */
		public void releaseResources() {
			// 清理联系人数据库缓存
			((ContactDbHelper) WiDbHelperMgr.getInstance().getContactDao()).clearCache();

			// 清理联系人缓存
			ContactsCacheManager.getInstance().clear();

			// 释放企业相关资源
			CompanyManager.getInstance().releaseMachines();

			// 释放App初始化后的缓存内存
			WiCacheManagement.getInstance().release();

			// 释放联系人图标缓存
			ContactIconManager.getInstance().release();

			// 释放通讯单元
			CommunicationManager.getInstance().release();

			// 销毁私钥
			CryptDecryptManagement.getInstance().destroyPrivateKey();

			// 释放内存缓存
			MemoryCache.getInstance().release();

			// 释放群组头像
			GroupPhotoCache.getInstance().release();

			//释放群成员的Cache
			GroupUserCache.getInstance().clearCache();
		}

	}

	/**
	 * Keeps AppState.IS_IN_PHONE_CALL in step with the call state: ringing and off-hook set it
	 * true, and idle sets it false. Outgoing-call broadcasts only log the number and leave the
	 * flag unchanged.
	 */
	public class PhoneStatReceiver extends BroadcastReceiver
	{
		private static final String TAG = "PhoneStatReceiver";
		@Override
		public void onReceive(Context context, Intent intent)
		{
			//如果是去电
			if (intent.getAction().equals(NEW_OUTGOING_CALL_ACTION))
			{
				String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				Log.i(TAG, "call OUT:" + phoneNumber);
			} else // 否则按当前通话状态处理
			{
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// Reads the call state from TelephonyManager when the broadcast arrives instead of
				// from the broadcast's extras.
				switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING:
					AppState.IS_IN_PHONE_CALL = true;
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					//通话
					AppState.IS_IN_PHONE_CALL = true;
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					//空闲
					AppState.IS_IN_PHONE_CALL = false;
					break;
				default:
					break;
				}
			}
		}
	}
}
