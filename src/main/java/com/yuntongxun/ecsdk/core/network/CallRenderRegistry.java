/*
 * Keeps one lazily created, process-wide instance that holds the Android context, the package
 * name, the device state, the service stubs, the scheduler, the listener and a map of video
 * renderers keyed by a type string. Static setters fill these fields and static getters read them,
 * so other classes, ConnectionController above all, share state through this class rather than
 * through references. setContext must run before any preference lookup, getSharedClient,
 * getRingPlayer or hasMetaBoolean, because each of them reads appContext. release tears the fields
 * down, but getInstance keeps returning the same emptied object, so the setters must run again
 * before reuse.
 */
package com.yuntongxun.ecsdk.core.network;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.booter.ProcessBooter;
import com.yuntongxun.ecsdk.core.CoreController;
import com.yuntongxun.ecsdk.core.NetworkEngine;
import com.yuntongxun.ecsdk.core.media.SharedClient;
import com.yuntongxun.ecsdk.core.callback.ChatServiceStub;
import com.yuntongxun.ecsdk.core.callback.DataStore;
import com.yuntongxun.ecsdk.core.callback.MeetingServiceStub;
import com.yuntongxun.ecsdk.core.callback.RemoteVoipManager;
import com.yuntongxun.ecsdk.core.callback.VideoServiceStub;
import com.yuntongxun.ecsdk.core.callback.VoipServiceStub;
import com.yuntongxun.ecsdk.core.settings.SettingsManager;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.media.store.MediaStore;
import com.yuntongxun.ecsdk.core.network2.Scheduler;
import com.yuntongxun.ecsdk.core.network2.StringUtils;
import com.yuntongxun.ecsdk.core.ringtone.RingPlayer;
import com.yuntongxun.ecsdk.core.service.CooperServiceStub;
import com.yuntongxun.ecsdk.core.transfer.report.RecordingMonitor;
import com.yuntongxun.ecsdk.core.setup.AudioController;
import com.yuntongxun.ecsdk.core.voip.ViESurfaceRenderer;

import java.util.HashMap;

public class CallRenderRegistry {
	
	private static final String TAG = Logger.tagFor(CallRenderRegistry.class);
	private static CallRenderRegistry instance;
	
	/**
	 * Holds the raw code of the latest auth event, written by ConnectionController.onAuthEvent
	 * before that code is checked.
	 */
	public static int lastResultCode;
	private static boolean hasReleased = false;
	public static boolean testMode = false;
	/**
	 * Replaced by checkSignature with the signature check result. buildMessage reads it to decide
	 * whether a command's callback entry is registered when no callback is given.
	 */
	public static boolean loggingEnabled = true;
	
	private Context appContext;
	private Scheduler timer;
	private NetworkEngine networkEngine;
	private ServiceCallback notifier;
	
	private SharedClient sharedClient;
	private String packageName;
	protected CooperServiceStub cooperService;
	private ConnectionController connectionController;
	private PendingIntent notifyIntent;
	private ChatServiceStub sessionManager;
	private MediaStore mediaStore;
	private RingPlayer ringPlayer;
	protected boolean started = false;
	private DataStore dataStore;
	private RemoteVoipManager contactStore;
	private VoipServiceStub accountStore;
	/**
	 * Set to null by release, so addRenderer rebuilds it and getRenderer and stopRenderer check it
	 * for null.
	 */
	private HashMap<String, ViESurfaceRenderer> renderers = new HashMap<String, ViESurfaceRenderer>();
	
	private VideoServiceStub configStore;
	private RecordingMonitor recordingMonitor;
	private Handler handler;
	public AudioManager audioManager;
	private MeetingServiceStub messageStore;
	
	/**
	 * Starts OFFLINE. release sets it to null, which isOnline also reports as not online until
	 * setDeviceState runs again.
	 */
	private ECDevice.ECDeviceState deviceState = ECDevice.ECDeviceState.OFFLINE;
	
	private CallRenderRegistry() {		
	}	
	
	public static boolean isStarted() {
		return getInstance().started;
	}
	
	public static boolean isPushEnabled() {
        // Setting key 33 is the same one setPushEnabled writes. A missing value or Boolean.FALSE
        // both yield false.
        Boolean ret = (Boolean) SettingsManager.getInstance().get(33);
        if (ret != null && ret) {
            return true;
        }
        return false;
    }

	public static CallRenderRegistry getInstance() {
		if (instance == null) {
			instance = new CallRenderRegistry();
		}
		return instance;
	}

	private static SharedPreferences getNotifyPrefs() {
		// Per-user preference files are found through this one, which is not tied to a user and
		// caches the login username under "login_sdk_username".
		return getInstance().appContext.getSharedPreferences("notify_key_pref_no_account", ProcessBooter.getPrefMode());
	}

	public static void checkSignature() {
		if (getInstance().appContext != null) {
			// The check runs against packageName followed by a colon. With no context the earlier
			// value of loggingEnabled stays.
			getInstance().loggingEnabled = StringUtils.verifySignature(getInstance().appContext,
					getInstance().packageName + ":");
		}
	}

	public static void setNotifyVersion(int version) {
		// Goes into the current user's preference file, so different usernames keep separate
		// versions. commit writes it before returning.
		getUserPrefs().edit().putInt("is_in_notify_version", version).commit();
	}

	public static void setNotifyIntent(PendingIntent intent) {
		getInstance().notifyIntent = intent;
	}	

	public static void setContext(Context context) {
		getInstance().appContext = context;
		// The AudioManager is fetched here once and then kept in the public field.
		getInstance().audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void setDeviceState(ECDevice.ECDeviceState state) {
		getInstance().deviceState = state;
	}	

	public static void setMediaStore(MediaStore store) {
		getInstance().mediaStore = store;
	}

	public static void setRingPlayer(RingPlayer ringPlayer) {
		getInstance().ringPlayer = ringPlayer;
	}

	public static void setNotifier(ServiceCallback callback) {
		getInstance().notifier = callback;
	}

	public static void setConnectionController(ConnectionController controller) {
		getInstance().connectionController = controller;
	}

	public static void setTimer(Scheduler timer) {
		getInstance().timer = timer;
	}

	public static void setAccountStore(VoipServiceStub store) {
		getInstance().accountStore = store;
	}

	public static void setMessageStore(MeetingServiceStub store) {
		getInstance().messageStore = store;
	}

	public static void setSessionManager(ChatServiceStub manager) {
		getInstance().sessionManager = manager;
	}

	public static void setConfigStore(VideoServiceStub store) {
		getInstance().configStore = store;
	}

	public static void setContactStore(RemoteVoipManager store) {
		getInstance().contactStore = store;
	}

	public static void setDataStore(DataStore store) {
		getInstance().dataStore = store;
	}

	public static void setNetworkEngine(NetworkEngine engine) {
		getInstance().networkEngine = engine;
	}

	public static void setPackageName(String packageName) {
		getInstance().packageName = packageName;
	}

	public static void addRenderer(String type, ViESurfaceRenderer renderer) {
		// A renderer already stored under the same type is replaced by put. Only stopRenderer,
		// clearRenderers and release call release on stored renderers.
		if (null == getInstance().renderers) {
			getInstance().renderers = new HashMap<String, ViESurfaceRenderer>();
		}
		
		getInstance().renderers.put(type, renderer);
	}
	
	public static void setNotifyMode(boolean mod) {
		getUserPrefs().edit().putBoolean("is_in_notify_mode", mod).commit();
	}

	public static int getNotifyVersion(int version) {
		// The argument is only the default, returned when this user's file has no stored version.
		return getUserPrefs().getInt("is_in_notify_version", version);
	}

	public static SharedPreferences getUserPrefs() {
		// Resolves the user's file name. For example, a cached username "1001" opens
		// "notify_key_pref1001". An empty cache with AudioController not ready opens plain
		// "notify_key_pref".
		String username = getNotifyPrefs().getString("login_sdk_username", "");
		// Falls back to AudioController's user id only when the cache is empty and the auth
		// parameters are loaded.
		if ((StringUtils.isEmpty(username)) && (AudioController.isReady())) {
			username = AudioController.getUserId();
			if (!StringUtils.isEmpty(username)) {
				// Only a non-empty id is cached, so later lookups reach the same file without
				// asking AudioController.
				getNotifyPrefs().edit().putString("login_sdk_username", username).commit();
			}
		}
		String name = "notify_key_pref" + username;

		return getInstance().appContext.getSharedPreferences(name, ProcessBooter.getPrefMode());
	}

	public static void setPushEnabled(boolean paramBoolean) {
		SettingsManager.getInstance().put(33, Boolean.valueOf(paramBoolean));
	}

	public static boolean hasMetaBoolean(String key) {
		// Returns false when there is no context, the package is not found (the exception is
		// printed), there is no metaData bundle, or the key is missing or false.
		boolean ret = false;
		if (getInstance().appContext != null) {
			Context context = getInstance().appContext;
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(
						getInstance().packageName, 128);
				if ((info != null) && (info.metaData != null) && (info.metaData.getBoolean(key))) {
					ret = true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}	

	public static ViESurfaceRenderer getRenderer(String type) {
		return null == getInstance().renderers ? null : getInstance().renderers.get(type);
	}

	public static boolean isNotifyMode() {
		// Defaults to true for a user whose file has never stored a mode.
		return getUserPrefs().getBoolean("is_in_notify_mode", true);
	}	

	public static ServiceCallback getNotifier() {
		return getInstance().notifier;
	}

	public static void stopRenderer(String type) {
		// Releases the renderer but leaves it in the map, so getRenderer still returns the
		// released object for that type.
		if ((getInstance().renderers != null) && (getInstance().renderers.containsKey(type))) {
			ViESurfaceRenderer renderer;
			if ((renderer = getInstance().renderers.get(type)) != null) {
				renderer.release();
			}
		}
	}

	public static boolean hasNotifier() {
		return getInstance().notifier != null;
	}

	public static ConnectionController getConnectionController() {
		return getInstance().connectionController;
	}

	public static void init() {

	}
	
	public static Scheduler getTimer() {
		return getInstance().timer;
	}

	public static Context getAppContext() {
		return getInstance().appContext;
	}

	public static String getPackageName() {
		return getInstance().packageName;
	}

	public static boolean isSandbox() {
		boolean ret = false;
		// Setting key 32 holds a ServerMode constant name. A null or empty value means not
		// sandbox, and a name that is not a constant makes valueOf throw.
		String name = (String) SettingsManager.getInstance().get(32);
		
		if (!StringUtils.isEmpty(name)) {
			ret = CoreController.ServerMode.valueOf(name) == CoreController.ServerMode.SANDBOX;
		}
		return ret;
	}

	public static boolean isOnline() {
		return getInstance().deviceState == ECDevice.ECDeviceState.ONLINE;
	}

	public static ChatServiceStub getSessionManager() {
		return getInstance().sessionManager;
	}

	public static DataStore getDataStore() {
		return getInstance().dataStore;
	}

	public static RemoteVoipManager getContactStore() {
		return getInstance().contactStore;
	}

	public static VoipServiceStub getAccountStore() {
		return getInstance().accountStore;
	}

	public static void clearRenderers() {
		if (getInstance().renderers != null) {
			// Each non-null renderer is released before the map is emptied. Null entries are
			// skipped.
			for (ViESurfaceRenderer renderer : getInstance().renderers.values()) {
				if (renderer != null) {
					renderer.release();
				}
			}
			getInstance().renderers.clear();
		}
	}

	public static VideoServiceStub getConfigStore() {
		return getInstance().configStore;
	}

	public static MediaStore getMediaStore() {
		return getInstance().mediaStore;
	}

	public static MeetingServiceStub getMessageStore() {
		return getInstance().messageStore;
	}

	public static NetworkEngine getNetworkEngine() {
		return getInstance().networkEngine;
	}

	public static PendingIntent getNotifyIntent() {
		return getInstance().notifyIntent;
	}

	public static SharedClient getSharedClient() {
		// Built once with the current appContext and reused afterwards.
		if (instance.sharedClient == null) {
			instance.sharedClient = new SharedClient(getInstance().appContext);
		}
		return getInstance().sharedClient;
	}

	public static RingPlayer getRingPlayer() {
		// Created here from appContext only when setRingPlayer has not already supplied one.
		if (getInstance().ringPlayer == null) {
			getInstance().ringPlayer = new RingPlayer(getInstance().appContext);
		}
		return getInstance().ringPlayer;
	}

	public static void release() {
		// A registry that was never created has nothing to free, so only an error is logged.
		if (instance == null) {
			Logger.e(TAG, "Push Core already released.");
			return;
		}

		hasReleased = false;

		// Plain references are simply dropped. Stubs that hold resources get destroy or release
		// called before being nulled, while accountStore, configStore and mediaStore are only
		// nulled.
		instance.appContext = null;
		instance.packageName = null;
		instance.connectionController = null;
		instance.timer = null;
		instance.notifier = null;
		instance.deviceState = null;

		if (instance.sessionManager != null) {
			instance.sessionManager.destroy();
			instance.sessionManager = null;
		}

		if (instance.dataStore != null) {
			instance.dataStore.release();
			instance.dataStore = null;
		}

		if (instance.contactStore != null) {
			instance.contactStore.release();
			instance.contactStore = null;
		}

		instance.accountStore = null;

		if (instance.renderers != null) {
			// Releases every renderer before the map itself is dropped.
			clearRenderers();
			instance.renderers = null;
		}
		instance.configStore = null;
		instance.mediaStore = null;

		if (instance.messageStore != null) {
			instance.messageStore.release();
			instance.messageStore = null;
		}
		if (instance.networkEngine != null) {
			instance.networkEngine.release();
			instance.networkEngine = null;
		}

		if (instance.cooperService != null) {
			instance.cooperService.destroy();
			instance.cooperService = null;
		}

		Logger.d(TAG, "Push Core release.");
	}
	
	public static RecordingMonitor getRecordingMonitor() {
		return getInstance().recordingMonitor;
	}

	public static void setRecordingMonitor(RecordingMonitor monitor) {
		getInstance().recordingMonitor = monitor;
	}

	// Handler of the engine's delayed call tasks, on the main thread
	public static Handler getHandler() {
		// Created on the first call and reused for every later post.
		if (getInstance().handler == null) {
			getInstance().handler = new Handler(Looper.getMainLooper());
		}
		return getInstance().handler;
	}

	// A released call's video renderers are no longer drawn into
	public static void notifyCallReleased() {
		clearRenderers();
	}

	public static CooperServiceStub getCooperService() {
		return getInstance().cooperService;
	}

}
