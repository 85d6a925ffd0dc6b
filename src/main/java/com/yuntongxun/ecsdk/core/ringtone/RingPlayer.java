/*
 * Plays call ringtones for incoming, outgoing and disconnect events, using per-event enable flags
 * and URI-style paths kept in a RingConfig. playRing reads the flag and path for the event and
 * picks a Scheme from the path's prefix. It then routes through playAssetRing, playUriRing or a
 * directly built Uri, each ending in startPlayer or startPlayerWithVibrate. Those create a fresh
 * MediaPlayer, record startTime and streamType, and attach listeners that report back through the
 * shared callback and ringStatus fields. stop cancels vibration, releases the player and writes
 * back saved audio state when marked changed. syncRingConfig copies RingConfig to or from the
 * account profile, depending on whether local edits are pending.
 */
package com.yuntongxun.ecsdk.core.ringtone;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.network.CallRenderRegistry;
import com.yuntongxun.ecsdk.core.profile.ProfileStore;
import com.yuntongxun.ecsdk.core.manager.AccountStorage;
import com.yuntongxun.ecsdk.core.manager.StorageManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.util.TaskHandler;

import java.io.File;
import java.util.Locale;

/**
 * 铃声控制器
 */
public class RingPlayer {

    public static final String logTag = Logger.getTag(RingPlayer.class);

    /**
     * 铃声场景类型
     */
    public static final class RingType  {

        /**
         * VoIP 呼入租场景铃声播放
         */
        public static final int INCOMING = 1;

        /**
         * VoIP 呼出场景铃声播放
         */
        public static final int OUTGOING = 2;

        /**
         * VoIP 断开场景铃声播放
         */
        public static final int DISCONNECT = 3;

        /**
         * values() returns a clone, so a caller that changes the returned array does not alter
         * this shared one.
         */
        private static final int[] ALL_TYPES = new int[] {INCOMING, OUTGOING, DISCONNECT};

        public static int[] values() {
            return ALL_TYPES.clone();
        }

        protected RingType() {
        }
    }

    /**
     * Ring-path prefixes; each constant's prefix is its name followed by "://".
     */
    public enum Scheme {
        FILE("file"),
        CONTENT("content"),
        ASSETS("assets"),
        RAW("raw"),
        UNKNOWN("");

        private String scheme;
        private String prefix;

        private Scheme(String scheme) {
            this.scheme = scheme;
            this.prefix = scheme + "://";
        }

        /**
         * Defines scheme of incoming URI.
         *
         * @param uri URI for determination of {@link Scheme}
         * @return Scheme for incoming URI
         */
        public static Scheme fromUri(String uri) {
            // A null uri, or one no constant matches, yields UNKNOWN; constants are tried in
            // declaration order and the first matching prefix wins.
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s.matchesPrefix(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean matchesPrefix(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(prefix);
        }

        /** Removes scheme from incoming path */
        public final String stripPrefix(String uri) {
            if (!matchesPrefix(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(prefix.length());
        }

    }

    public final Context context;
    /**
     * Taken from CallRenderRegistry when it holds one, otherwise from the system service; it
     * supplies ringer mode, vibrate setting and speakerphone state.
     */
    private AudioManager audioManager = null;
    /**
     * stop cancels and clears it, and startPlayerWithVibrate fetches a fresh one, so vibration can
     * start again after a stop.
     */
    private Vibrator vibrator = null;
    private MediaPlayer mediaPlayer = null;
    private boolean speakerStatusChanged = false;
    /**
     * Audio mode and speakerphone state captured by setSpeakerStatus; stop writes them back only
     * when speakerStatusChanged is set.
     */
    private int savedMode = AudioManager.MODE_NORMAL;
    private boolean savedSpeakerOn = false;
    /**
     * Set by startPlayer on success and cleared by stop; stop and isPlaying leave the player alone
     * unless it is true.
     */
    public boolean started = false;
    private int streamType;
    /**
     * Bound to the main looper; stop removes pendingTask from it.
     */
    TaskHandler handler = new TaskHandler(Looper.getMainLooper());
    private RingConfig ringConfig = new RingConfig();
    /**
     * One-shot listener, cleared after it fires on completion or when startPlayer fails.
     */
    Callback callback;
    /**
     * Timing check results: 3 when starting took over 2000 ms, 4 when a ring ran over 70000 ms.
     */
    int ringStatus;
    PlayTask pendingTask;
    /**
     * Set at the beginning of each start attempt and used by both timing checks.
     */
    long startTime;


    /**
     * Per-event enable flags and ring paths, defaulting to enabled with bundled asset files. dirty
     * marks local edits that syncRingConfig has not yet written to the profile.
     */
    public final static class RingConfig {
        boolean dirty = false;
        boolean incomingEnabled = true;
        boolean outgoingEnabled = true;
        boolean disconnectEnabled = true;
        String incomingRingPath = "assets://incoming.ogg";
        String outgoingRingPath = "assets://outgoing.ogg";
        String disconnectRingPath = "assets://busy.ogg";
    }


    /**
     * context may be null, in which case audioManager and vibrator stay null.
     */
    public RingPlayer(Context context) {
        this.context = context;
        if(this.context != null) {
            audioManager = CallRenderRegistry.getInstance().audioManager;
            if(audioManager == null) {
                audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            }
            vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * When a descriptor is given, its file, offset and length are the data source; otherwise uri
     * is resolved against context. prepare is synchronous, so the 2000 ms check after start
     * measures setup time. On any failure the error is logged, the callback fires once and is
     * cleared, and false is returned.
     */
    private boolean startPlayer(AssetFileDescriptor descriptor, Uri uri, int streamType, boolean needLoop) {
        startTime = StringUtils.currentTimeMillis();
        mediaPlayer = new MediaPlayer();
        try {
            this.streamType = streamType;

            if(descriptor != null) {
                mediaPlayer.setDataSource(
                        descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } else {
                mediaPlayer.setDataSource(context, uri);
            }

            // Listeners are attached before prepare so that completion and errors report to this
            // RingPlayer.
            mediaPlayer.setOnCompletionListener(new RingCompletionListener(this));
            mediaPlayer.setOnErrorListener(new RingErrorListener(this));
            // Snapshots the current mode and speakerphone state for stop to restore.
            setSpeakerStatus(true);
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.setVolume(0.6f, 0.6f);
            // Outgoing rings loop until stop; other types play once and end in
            // RingCompletionListener.
            mediaPlayer.setLooping(needLoop);
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (StringUtils.currentTimeMillis() - startTime > 2000) {
                ringStatus = 3;
            }
            started = true;
            return true;
        }catch (Throwable e) {
            Logger.printErrStackTrace(logTag, e, "new MediaPlayer failed, ");

            if(callback != null) {
                callback.onFinished();
                callback = null;
            }
            return false;

        }
    }

    /**
     * Incoming-call variant: the player is prepared and started once only when needBell is true,
     * while vibration depends only on the ringer settings. The completion listener gets the same
     * source and arguments. A failure is logged and returns false without firing the callback.
     */
    private boolean startPlayerWithVibrate(AssetFileDescriptor descriptor, Uri uri, long vibrateDelay, boolean needBell, int streamType) {
        startTime = StringUtils.currentTimeMillis();
        mediaPlayer = new MediaPlayer();
        try {
            this.streamType = streamType;

            if(descriptor != null) {
                mediaPlayer.setDataSource(
                        descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } else {
                mediaPlayer.setDataSource(context, uri);
            }

            mediaPlayer.setOnCompletionListener(new VibrateRingCompletionListener(this, descriptor, uri, vibrateDelay, needBell, streamType));
            mediaPlayer.setOnErrorListener(new VibrateRingErrorListener(this));
            mediaPlayer.setAudioStreamType(streamType);
            // With needBell false (ringer silent or in vibrate mode), the player gets a source and
            // listeners but is never prepared or started.
            if(needBell) {
                mediaPlayer.setVolume(0.6f, 0.6f);
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }

            int ringMode = audioManager.getRingerMode();
            int vibrateSetting = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);

            // Vibrate when the ringer is in vibrate mode, or in normal mode with ringer vibration
            // switched on; silent mode never vibrates.
            if(ringMode == AudioManager.RINGER_MODE_VIBRATE ||
                    ringMode == AudioManager.RINGER_MODE_NORMAL && vibrateSetting == AudioManager.VIBRATE_SETTING_ON) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    // The pattern waits 1000 ms, then alternates 1000 ms on and 1000 ms off;
                    // repeat index 0 loops it until stop cancels the vibrator.
                    vibrator.vibrate(new long[]{1000, 1000, 1000, 1000}, 0);
                }
            }

            if (StringUtils.currentTimeMillis() - startTime > 2000) {
                ringStatus = 3;
            }
            return true;
        }catch (Throwable e) {
            Logger.printErrStackTrace(logTag, e, "new MediaPlayer failed, ");
            return false;

        }
    }

    private boolean playAssetRing(String ringForPath, int ringForType, long vibrateDelay, int streamType, boolean isSilentMode) {
        boolean result = false;
        String assetsRingFile = Scheme.ASSETS.stripPrefix(ringForPath);
        try {
            AssetFileDescriptor descriptor = CallRenderRegistry.getAppContext().getAssets()
                    .openFd(assetsRingFile);
            if(ringForType == RingType.INCOMING) {
                result = startPlayerWithVibrate(descriptor, null, vibrateDelay, !isSilentMode, streamType);
            } else if(ringForType == RingType.OUTGOING) {
                result = startPlayer(descriptor, null, streamType, true);
            } else {
                result = startPlayer(descriptor, null, streamType, false);
            }
        } catch (Exception e) {
            Logger.printErrStackTrace(logTag, e, "get Exception on startPlayCustomRing");
        }
        return result;
    }

    /**
     * Same dispatch as playAssetRing, but the parsed content URI is passed to the player instead
     * of a descriptor.
     */
    private boolean playUriRing(String ringForPath, int ringForType, long vibrateDelay, int streamType, boolean isSilentMode) {
        boolean result = false;
        try {
            Uri uri = Uri.parse(ringForPath);
            if(ringForType == RingType.INCOMING) {
                result = startPlayerWithVibrate(null, uri, vibrateDelay, !isSilentMode, streamType);
            } else if(ringForType == RingType.OUTGOING) {
                result = startPlayer(null, uri, streamType, true);
            } else {
                result = startPlayer(null, uri, streamType, false);
            }
        } catch (Exception e) {
            Logger.printErrStackTrace(logTag, e, "get Exception on startPlayCustomRing");
        }
        return result;
    }

    /**
     * 停止铃声播放
     */
    public final void stop() {
        Logger.debug(logTag, "stop, isStarted: %b", started);
        // Vibration is cancelled even when no player is running.
        if(vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (mediaPlayer != null && started) {

            try {
                Logger.debug(logTag, "RingPlayer stop ");
                // stop comes before release; a released MediaPlayer cannot be reused, which is why
                // every start builds a new one.
                mediaPlayer.stop();
                mediaPlayer.release();
                // Drops a queued PlayTask so it cannot restart the ring after stop.
                if(pendingTask != null)
                    handler.removeTask(pendingTask);
                started = false;
                // Clearing the mark afterwards lets the next setSpeakerStatus take a fresh
                // snapshot.
                if (speakerStatusChanged) {
                    audioManager.setSpeakerphoneOn(savedSpeakerOn);
                    audioManager.setMode(savedMode);
                }
                speakerStatusChanged = false;
            } catch (Exception e) {
                Logger.printErrStackTrace(logTag, e, "get Exception MediaPlayer stop");
            }
        }
    }

    /**
     * Replaces any earlier callback; each one fires at most once.
     */
    public final void setCallback(Callback callback) {
        this.callback = callback;
    }


    /**
     * Takes the snapshot only while no change is marked, so a set mark keeps the first snapshot
     * across repeated calls.
     */
    public final void setSpeakerStatus(boolean speakerOn) {
        Logger.info(logTag, "setSpeakerStatus, isSpeakerOn: %b, mIsSpkStatusChanged: %b", speakerOn, this.speakerStatusChanged);
        if (!this.speakerStatusChanged) {
            this.savedMode = this.audioManager.getMode();
            this.savedSpeakerOn = this.audioManager.isSpeakerphoneOn();
        }
    }

    /**
     * 设置某个场景下是否开启铃音
     *
     * @param enable 是否播放该场景的铃声
     * @param ringForType 呼叫铃音场景类型；值{@code InComing} 开启/关闭呼入呼叫的铃声播放；值{@code OutGoing}
     *      开启/关闭呼出呼叫的铃声播放；值{@code Disconnect} 开启/关闭断开的铃声播放；值{@code Ring_silent} 停止播放
     * @param path 呼叫铃声路径；铃声路径使用 uri 规范格式，例如：assets://path/file（assets）、
     *             file:///mnt/sdcard/path/file（文件）、content://...（内容）、raw://资源ID（Android 资源文件）
     */
    public final void setRingForEvent(boolean enable, String ringForType, String path) {
        // A null config is rebuilt with default values before editing.
        if(ringConfig == null) {
            ringConfig = new RingConfig();
        }
        if("InComing".equals(ringForType)) {
            ringConfig.incomingEnabled = enable;
            ringConfig.incomingRingPath = path;
            ringConfig.dirty = true;
        }
        if("OutGoing".equals(ringForType)) {
            ringConfig.outgoingEnabled = enable;
            ringConfig.outgoingRingPath = path;
            ringConfig.dirty = true;
        }
        if("Disconnect".equals(ringForType)) {
            ringConfig.disconnectEnabled = enable;
            ringConfig.disconnectRingPath = path;
            ringConfig.dirty = true;
        }
        if("Ring_silent".equals(ringForType)) {
            stop();
        }
    }

    /**
     * 播放指定类型的铃音
     *
     * @param ringForType 呼叫场景{@code RingType}
     * @param vibrateDelay 呼入场景使用的延时(毫秒)
     * @param streamType 指定播放流类型
     * @return true 播放成功；false 播放失败
     */
    public final boolean playRing(int ringForType, long vibrateDelay, int streamType) {

        boolean ringEnabled = true;
        boolean isSilentMode = false;
        boolean ret = false;
        String ringForPath = null;

        // An unknown ringForType counts as disabled, so the method returns false without touching
        // the player.
        if(ringConfig != null) {
            switch (ringForType) {
                case RingType.INCOMING:
                    ringEnabled = ringConfig.incomingEnabled;
                    break;
                case RingType.OUTGOING:
                    ringEnabled = ringConfig.outgoingEnabled;
                    break;
                case RingType.DISCONNECT:
                    ringEnabled = ringConfig.disconnectEnabled;
                    break;
                default:
                    ringEnabled = false;
            }
        }

        if(!ringEnabled) {
            Logger.debug(logTag, "not enable play ringTone .");
            return ret;

        } else {

            switch (ringForType) {
                case RingType.INCOMING:
                    ringForPath = ringConfig.incomingRingPath;
                    break;
                case RingType.OUTGOING:
                    ringForPath = ringConfig.outgoingRingPath;
                    break;
                case RingType.DISCONNECT:
                    ringForPath = ringConfig.disconnectRingPath;
                    break;
            }
        }

        // Vibrate mode counts as silent here, so an incoming ring then vibrates without the bell.
        isSilentMode = audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
        // A null or unrecognised path gives UNKNOWN, which falls through to the default branch and
        // returns false.
        Scheme scheme = Scheme.fromUri(ringForPath);
        switch (scheme) {
            case ASSETS:
                ret = playAssetRing(ringForPath, ringForType, vibrateDelay, streamType, isSilentMode);
                break;
            case CONTENT:
                ret = playUriRing(ringForPath, ringForType, vibrateDelay, streamType, isSilentMode);
                break;
            case RAW: {
                String path = Scheme.RAW.stripPrefix(ringForPath);
                int resId = StringUtils.parseInt(path, 0);
                if(ringForType == RingType.INCOMING) {
                    ret = startPlayerWithVibrate(null, Uri.parse("android.resource://" + context.getPackageName() + "/" + resId), vibrateDelay, !isSilentMode, streamType);
                } else if(ringForType == RingType.OUTGOING) {
                    ret = startPlayer(null, Uri.parse("android.resource://" + context.getPackageName() + "/" + resId), streamType, true);
                } else {
                    ret = startPlayer(null, Uri.parse("android.resource://" + context.getPackageName() + "/" + resId), streamType, false);
                }
                break;
            }
            case FILE: {
                String path = Scheme.FILE.stripPrefix(ringForPath);
                if(ringForType == RingType.INCOMING) {
                    ret = startPlayerWithVibrate(null, Uri.fromFile(new File(path)), vibrateDelay, !isSilentMode, streamType);
                } else if(ringForType == RingType.OUTGOING) {
                    ret = startPlayer(null, Uri.fromFile(new File(path)), streamType, true);
                } else {
                    ret = startPlayer(null, Uri.fromFile(new File(path)), streamType, false);
                }
                break;
            }
            default:
                // 不支持的播放协议
                Logger.error(logTag,
                        "UIL doesn't support scheme(protocol) by default [%s]. "
                                + "You should implement this support yourself (BaseImageDownloader.getStreamFromOtherSource(...))",
                        ringForPath);
        }
        return ret;
    }

    /**
     * With local edits pending, it writes every flag and path to the account profile and clears
     * dirty. Otherwise it loads them from the profile, but only when the profile's stored dirty
     * entry is true. Without account storage nothing happens, and a pending dirty flag stays set
     * for a later call.
     */
    public final void syncRingConfig() {
        if (ringConfig == null) {
            ringConfig = new RingConfig();
        }
        if(ringConfig.dirty) {
            Logger.debug(logTag, "update RingPlayer builder.");
            AccountStorage accountStorage = StorageManager.getAccountStorage();
            if (accountStorage != null) {
                ProfileStore profile = accountStorage.getProfile();

                // The stored value is true here, and the load branch checks it before trusting the
                // other entries.
                profile.set(24, Boolean.valueOf(ringConfig.dirty));
                profile.set(19,
                        Boolean.valueOf(ringConfig.incomingEnabled));
                profile.set(18,
                        ringConfig.incomingRingPath);

                profile.set(21,
                        Boolean.valueOf(ringConfig.outgoingEnabled));
                profile.set(20,
                        ringConfig.outgoingRingPath);

                profile.set(23,
                        Boolean.valueOf(ringConfig.disconnectEnabled));
                profile.set(22,
                        ringConfig.disconnectRingPath);
                ringConfig.dirty = false;
            }

        } else {
            AccountStorage accountStorage = StorageManager.getAccountStorage();
            if (accountStorage != null) {
                ProfileStore profile = accountStorage.getProfile();
                boolean dirty = StringUtils.nullAsFalse((Boolean)profile.get(24));
                if(dirty) {
                    // Missing booleans read as false, so entries absent from the profile disable
                    // their event. A path is loaded only for an enabled event, so a disabled event
                    // keeps its current path.
                    ringConfig.incomingEnabled = StringUtils
                            .nullAsFalse((Boolean)profile.get(19));
                    if(ringConfig.incomingEnabled) {
                        ringConfig.incomingRingPath = StringUtils
                                .nullAsEmpty((String)profile.get(18));
                    }

                    ringConfig.outgoingEnabled = StringUtils
                            .nullAsFalse((Boolean)profile.get(21));
                    if(ringConfig.outgoingEnabled) {
                        ringConfig.outgoingRingPath = StringUtils
                                .nullAsEmpty((String)profile.get(20));
                    }

                    ringConfig.disconnectEnabled = StringUtils
                            .nullAsFalse((Boolean)profile.get(23));
                    if(ringConfig.disconnectEnabled) {
                        ringConfig.disconnectRingPath = StringUtils
                                .nullAsEmpty((String)profile.get(22));
                    }
                }
            }
        }
    }

    /**
     * Reflects the started flag rather than actual playback, so it stays true after a one-shot
     * ring completes, until stop.
     */
    public final boolean isPlaying() {
        return mediaPlayer != null && started;
    }



    /**
     * Stream type of the latest start attempt, set even when that attempt failed.
     */
    public final int getStreamType() {
        return streamType;
    }

    /**
     * Holds the arguments for a deferred startPlayerWithVibrate run on the handler; stop removes
     * it through pendingTask.
     */
    final class PlayTask implements Runnable {

        private AssetFileDescriptor descriptor;
        private Uri uri;
        private long delay;
        private boolean needBell;
        private int streamType;

        public PlayTask(AssetFileDescriptor descriptor, Uri uri, long delay, boolean needBell, int streamType) {
            this.descriptor = descriptor;
            this.uri= uri;
            this.delay = delay;
            this.needBell = needBell;
            this.streamType = streamType;
        }

        @Override
        public final void run() {
            // needBell true means the bell rings once; it does not loop.
            startPlayerWithVibrate(this.descriptor, this.uri, this.delay, this.needBell, this.streamType);
        }
    }

    /**
     * Notified once when a ring completes or when startPlayer fails.
     */
    public static interface Callback {
        void onFinished();
    }

}
