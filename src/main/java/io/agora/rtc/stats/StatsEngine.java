/*
 * Extends the RTC engine so that it builds a statistics report for one call. A join creates a
 * fresh report and a per-uid session map. Events decoded in a(int, byte[]) add frame-rate, bitrate
 * and size readings to those sessions and pass them on to the handler. After the first join
 * success, a timer fires every 5 s. On each tick it averages and clears each session's readings
 * into samples and derives a quality level from 1 to 5. Report-end events refresh volume, memory
 * and traffic totals before the handler receives the report. d() stops the timer and drops the
 * sessions but leaves the report readable.
 */
package io.agora.rtc.stats;

import android.content.Context;
import android.media.AudioManager;
import android.os.Debug;
import android.os.Process;

import io.agora.rtc.internal.RtcEngineImpl;
import io.agora.rtc.internal.g;
import io.agora.rtc.stats.StatsEventHandler.Delivery;
import io.agora.rtc.stats.StatsEventHandler.StatsReport;
import io.agora.rtc.stats.StatsEventHandler.StreamStats;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

public final class StatsEngine extends RtcEngineImpl {
    private StatsEventHandler handler = null;
    private Timer timer = null;
    private StatsEventHandler.StatsReport report = null;
    /**
     * Keyed by uid, with 0 for the local side. It is null before a join and after d() or
     * clearReport(), and every add method then discards its reading.
     */
    private AbstractMap<Integer, Session> sessions = null;
    /**
     * Each of these two flags lets warning 1003 or 1018 through once, until event 13006 clears
     * both.
     */
    private boolean joinSuccessNotified = false;
    private boolean warningNotified = false;
    /**
     * Holds the sum of fields b and c from the last updateReport, so totalBytes grows only by the
     * difference.
     */
    private int lastTotalBytes = 0;
    private boolean statsEnabled = false;
    private int qualityLevel = 0;
    /**
     * mediumCount counts averages under 5 and highCount counts averages under 3. Both counts go
     * back to zero only on an average of 8 or more, or on a join.
     */
    private int mediumCount = 0;
    private int highCount = 0;

    public StatsEngine(Context context, String vendorKey, StatsEventHandler handler) {
        super(context, vendorKey, handler);
        this.handler = handler;
        k(false);
        // Fixed settings applied at construction. 540000 is one of the four limits that
        // setBitrateLimit accepts, and setBitrateLimit rewrites both keys carrying it.
        a("{\"rtc.audio_quality_indication\":false,\"rtc.transport_quality_indication\":true,\"rtc.video.bitrate_limit\":540000}");
        a("{\"audioEngine\":{\"miapp\":true,\"maxBitRateSupported\":540000,\"videoStreamType\":0}}", true);
        c(400, 3);
        e(false);
        f(false);
    }

    /**
     * All callers hold the engine lock. The method returns null while there is no session map, and
     * otherwise creates an empty session the first time a uid appears.
     */
    private Session getOrMakeSession(int uid) {
        if (this.sessions == null) {
            return null;
        }
        Session session = this.sessions.get(Integer.valueOf(uid));
        if (session == null) {
            session = new Session();
            this.sessions.put(Integer.valueOf(uid), session);
        }
        return session;
    }

    private ArrayList<Delivery> getAudioSamples() {
        if (this.report == null) {
            return null;
        }
        // Recreates the list if a caller has set the public field to null.
        if (this.report.audioSamples == null) {
            this.report.audioSamples = new ArrayList<>();
        }
        return this.report.audioSamples;
    }

    /**
     * Gives one list per remote uid inside report.videoSamples, created on first use.
     */
    private ArrayList<StreamStats> getVideoSamples(int uid) {
        if (this.report == null) {
            return null;
        }
        ArrayList<StreamStats> samples = this.report.videoSamples.get(Integer.valueOf(uid));
        if (samples == null) {
            samples = new ArrayList<>();
            this.report.videoSamples.put(Integer.valueOf(uid), samples);
        }
        return samples;
    }

    /**
     * Unlike reset(), this runs without the engine lock, so it can race a timer tick.
     */
    public void clearReport() {
        this.report = null;
        this.sessions = null;
    }

    private void initReport() {
        this.report = new StatsReport();
        this.sessions = new HashMap<>();
    }

    private int getAudioRouteType() {
        return getAudioRoute(A());
    }

    /**
     * Bluetooth SCO is checked first, so SCO plus a wired headset gives 5. The speakerphone flag
     * is read only when neither of those is on.
     */
    private int getAudioRoute(AudioManager am) {
        if (am == null) {
            am = A();
        }
        if (am.isBluetoothScoOn()) {
            return 5;
        }
        if (am.isWiredHeadsetOn()) {
            return 0;
        }
        return am.isSpeakerphoneOn() ? 3 : 1;
    }

    private void updateVolume() {
        if (this.report != null) {
            AudioManager am = A();
            int volume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            int max = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            // The volume is scaled to a percentage of the stream maximum, for example 4 of 5 gives
            // 80. If the maximum is 0, the raw volume is kept to avoid a division by zero.
            this.report.volume = max > 0 ? (volume * 100) / max : volume;
            this.report.audioRoute = getAudioRoute(am);
        }
    }

    /**
     * Adds total PSS to total private dirty memory for this process, both in kilobytes as
     * Debug.MemoryInfo reports them.
     */
    private int getMemoryUsage() {
        Debug.MemoryInfo[] infos = B().getProcessMemoryInfo(new int[]{Process.myPid()});
        if (infos == null) {
            return 0;
        }
        int pss = infos[0].getTotalPss();
        return infos[0].getTotalPrivateDirty() + pss;
    }

    /**
     * Does nothing until a join has created the report, or while v() returns null.
     */
    private synchronized void updateReport() {
        io.agora.rtc.c.e info = v();
        if (!(info == null || this.report == null)) {
            updateVolume();
            this.report.memoryUsage = getMemoryUsage();
            this.report.a = info.a;
            this.report.b = info.b;
            this.report.c = info.c;
            if (this.statsEnabled) {
                // Example: if the last sum was 100 and fields b and c now sum to 150, totalBytes
                // gains 50. lastTotalBytes moves on even while stats are disabled, so traffic from
                // that period is never counted later.
                this.report.totalBytes += (this.report.b + this.report.c) - this.lastTotalBytes;
            }
            this.lastTotalBytes = this.report.b + this.report.c;
        }
    }

    private synchronized void markNova() {
        if (this.report != null) {
            this.report.platform = "NOVA";
        }
    }

    public StatsReport getReport() {
        return this.report;
    }

    @Override
    protected final void a(int event, byte[] buf) {
        if (this.handler != null) {
            switch (event) {
                case 101:
                    g.e info = new g.e();
                    info.a(buf);
                    // Codes 1001 and 1002 always warn, while 1003 and 1018 warn only once per
                    // report cycle. Every code, whether it warned or not, is then passed to
                    // onError.
                    switch (info.b) {
                        case 1001:
                        case 1002:
                            this.handler.onWarning(info.b);
                            break;
                        case 1003:
                            if (!this.joinSuccessNotified) {
                                this.joinSuccessNotified = true;
                                this.handler.onWarning(info.b);
                                break;
                            }
                            break;
                        case 1018:
                            if (!this.warningNotified) {
                                this.warningNotified = true;
                                this.handler.onWarning(info.b);
                                break;
                            }
                            break;
                    }
                    this.handler.onError(info.b);
                    return;
                case 1006:
                    // Marks the report before super and onStart run, so a listener already sees
                    // the platform set.
                    markNova();
                    super.a(event, buf);
                    this.handler.onStart();
                    return;
                case 1101:
                    onAudioTrack(buf);
                    return;
                case 13001:
                    onJoinChannel(buf);
                    return;
                case 13006:
                    // Re-arms the one-time warnings for the next cycle.
                    this.joinSuccessNotified = false;
                    this.warningNotified = false;
                    super.a(event, buf);
                    this.handler.onReport(this.report);
                    return;
                case 13010:
                    // super runs first, then updateReport fills in fresh totals before onReportEnd
                    // and onAudioQuality read them.
                    super.a(event, buf);
                    updateReport();
                    this.handler.onReportEnd(this.report);
                    this.handler.onAudioQuality(this.qualityLevel);
                    return;
                case 14002:
                    onFirstRemoteFrame(buf);
                    return;
                case 14003:
                    onLocalStat(buf);
                    return;
                case 14004:
                    onRemoteStat(buf);
                    return;
                case 14005:
                    onFirstLocalFrame(buf);
                    return;
                default:
                    super.a(event, buf);
                    return;
            }
        }
    }

    @Override
    public int a(String channel, String info, String identity, int optionalUid) {
        initReport();
        this.lastTotalBytes = 0;
        this.qualityLevel = 0;
        this.highCount = 0;
        this.mediumCount = 0;
        return super.a(channel, info, identity, optionalUid);
    }

    @Override
    public int d() {
        int n = super.d();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
        this.sessions = null;
        return n;
    }

    private void onJoinChannel(byte[] buf) {
        g.r info = new g.r();
        info.a(buf);
        // info.e selects the first-join callback rather than the rejoin callback.
        if (info.e) {
            this.handler.onJoinChannelSuccess(info.b, info.c, info.d);
        } else {
            this.handler.onRejoinChannelSuccess(info.b, info.c, info.d);
        }
        // Samples every 5 s after a 5 s delay; a rejoin keeps the task that is running until d()
        // cancels it.
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.scheduleAtFixedRate(new StatsTimerTask(this), 5000, 5000);
        }
    }

    private void recordSample() {
        // Appends one bitrate entry (the sum of b and c) and one frame-rate entry per tick, so
        // both lists grow by one every 5 s.
        io.agora.rtc.c.e info = v();
        if (info != null && this.report != null) {
            this.report.bitrates.add(Integer.valueOf(info.b + info.c));
            this.report.frameRates.add(Double.valueOf(info.i));
        }
    }

    /**
     * Runs on the timer thread and holds the engine lock, so the adders on the event thread cannot
     * change a session list while it is averaged and cleared.
     */
    final synchronized void collectSamples() {
        recordSample();
        if (this.sessions != null) {
            for (Map.Entry<Integer, Session> entry : this.sessions.entrySet()) {
                int uid = entry.getKey().intValue();
                // The uid 0 session produces a Delivery in audioSamples, and every other uid
                // produces a StreamStats in its own list. Each session contributes one entry per
                // tick, even with no new readings.
                if (uid == 0) {
                    Delivery audio = buildAudioStats(entry.getValue());
                    if (audio != null) {
                        ArrayList<Delivery> samples = getAudioSamples();
                        if (samples != null) {
                            samples.add(audio);
                        }
                    }
                } else {
                    StreamStats stream = buildVideoStats(entry.getValue());
                    if (stream != null) {
                        List<StreamStats> samples2 = getVideoSamples(uid);
                        if (samples2 != null) {
                            samples2.add(stream);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one before the integer division, for example a sum of 29 over 2 readings gives 15.
     * Callers pass only counts from non-empty lists, so count is never zero.
     */
    private short round(int x, int count) {
        return (short) ((x + 1) / count);
    }

    /**
     * Truncating integer division, for example 29 over 2 gives 14.
     */
    private short average(int x, int count) {
        return (short) (x / count);
    }

    // Maps the averaged value to a level from 1 (best) to 5 (worst).
    private void updateQualityLevel(int fps) {
        // Below 3 counts toward both levels 5 and 4; level 5 needs 2 such samples with none of 8
        // or more between, since only that resets the counts. The level persists across ticks
        // until the next join.
        if (fps < 3) {
            this.highCount++;
            this.mediumCount++;
            if (this.highCount >= 2) {
                this.qualityLevel = 5;
            }
        } else if (fps < 5) {
            this.mediumCount++;
            if (this.mediumCount >= 2) {
                this.qualityLevel = 4;
            }
        } else if (fps < 8) {
            if (this.qualityLevel < 3) {
                this.qualityLevel = 3;
            }
        } else {
            this.highCount = 0;
            this.mediumCount = 0;
            if (fps >= 12) {
                this.qualityLevel = 1;
            } else if (fps >= 10) {
                this.qualityLevel = 2;
            } else {
                this.qualityLevel = 3;
            }
        }
    }

    /**
     * Built for uid 0. Averages the addRateSample pairs gathered since the last tick, then clears
     * them; the resolution is kept and repeated every tick.
     */
    private Delivery buildAudioStats(Session session) {
        Delivery stats = new Delivery();
        if (session.resolution != null) {
            stats.rect.right = session.resolution.width;
            stats.rect.bottom = session.resolution.height;
        }
        if (!session.rateSamples.isEmpty()) {
            int n = 0;
            int w = 0;
            int h = 0;
            for (IntPair p : session.rateSamples) {
                w += p.first;
                h += p.second;
                n++;
            }
            stats.rect.left = round(w, n);
            stats.rect.top = average(h, n);
            session.rateSamples.clear();
        }
        return stats;
    }

    /**
     * For a remote uid, each group of readings is averaged only when present and then cleared.
     * Every remote uid with rate readings feeds the same quality counters, in map iteration order.
     */
    private StreamStats buildVideoStats(Session session) {
        int i;
        int c;
        StreamStats stats = new StreamStats();
        if (!session.receivedSamples.isEmpty()) {
            i = 0;
            c = 0;
            int h = 0;
            for (ShortPair p : session.receivedSamples) {
                c += p.first;
                h += p.second;
                i++;
            }
            // Example: received sizes 640x480 and 320x240 average to 480x360.
            stats.size.width = (short) (c / i);
            stats.size.height = (short) (h / i);
            session.receivedSamples.clear();
        }
        if (!session.sentSamples.isEmpty()) {
            i = 0;
            c = 0;
            int h = 0;
            for (ShortPair p : session.sentSamples) {
                c += p.first;
                h += p.second;
                i++;
            }
            stats.quality.width = (short) (c / i);
            stats.quality.height = (short) (h / i);
            session.sentSamples.clear();
        }
        if (session.resolution != null) {
            // The remembered first-frame resolution is stored in lossRate and jitter and repeated
            // every tick.
            stats.quality.lossRate = session.resolution.width;
            stats.quality.jitter = session.resolution.height;
        }
        if (!session.rateSamples.isEmpty()) {
            int h = 0;
            i = 0;
            c = 0;
            for (IntPair p : session.rateSamples) {
                h += p.first;
                c += p.second;
                i++;
            }
            stats.quality.fps = round(h, i);
            stats.quality.bitrate = average(c, i);
            // The rounded fps average is what drives the shared quality level.
            updateQualityLevel(stats.quality.fps);
            session.rateSamples.clear();
        }
        return stats;
    }

    /**
     * Overwrites any earlier resolution for the uid, keeping only the most recent first-frame
     * size.
     */
    private synchronized void setResolution(int uid, int width, int height) {
        Session session = getOrMakeSession(uid);
        if (session != null) {
            session.resolution = new Resolution(width, height);
        }
    }

    private synchronized void addRateSample(int uid, int fps, int bitrate) {
        Session session = getOrMakeSession(uid);
        if (session != null) {
            session.rateSamples.add(new IntPair(fps, bitrate));
        }
    }

    /**
     * received chooses the list, and the same flag picks the handler callback in onAudioTrack.
     */
    private synchronized void addSample(boolean received, int uid, short width, short height) {
        Session session = getOrMakeSession(uid);
        if (session != null) {
            if (received) {
                session.receivedSamples.add(new ShortPair(width, height));
            } else {
                session.sentSamples.add(new ShortPair(width, height));
            }
        }
    }

    private void onFirstLocalFrame(byte[] buf) {
        g.f locality = new g.f();
        locality.a(buf);
        // Local frames are stored under uid 0, the key collectSamples turns into audio-side
        // Delivery samples.
        setResolution(0, locality.b, locality.c);
        this.handler.onFirstLocalVideoFrame(locality.b, locality.c, locality.d);
    }

    private void onFirstRemoteFrame(byte[] buf) {
        g.h remote = new g.h();
        remote.a(buf);
        setResolution(remote.b, remote.c, remote.d);
        this.handler.onFirstRemoteVideoFrame(remote.b, remote.c, remote.d, remote.e);
    }

    private void onRemoteStat(byte[] buf) {
        g.z info = new g.z();
        info.a(buf);
        // Skips uid 0, so a remote stat can never mix into the local session, and it is then not
        // forwarded to the handler either.
        if (info.b != 0) {
            addRateSample(info.b, info.e, info.d);
            this.handler.onRemoteVideoStat(info.b, info.c, info.d, info.e);
        }
    }

    private void onLocalStat(byte[] buf) {
        g.i info = new g.i();
        info.a(buf);
        // Arguments are passed as fps then bitrate, mirroring onRemoteStat's order for IntPair.
        addRateSample(0, info.c, info.b);
        this.handler.onLocalVideoStat(info.b, info.c);
    }

    private void onAudioTrack(byte[] buf) {
        g.v track = new g.v();
        track.a(buf);
        // The track's flag, uid and size go both into the session and to the handler.
        addSample(track.b, track.c, track.d, track.e);
        if (track.b) {
            this.handler.onTrackStats(track.c, track.d, track.e);
        } else {
            this.handler.onRemoteTrackStats(track.c, track.d, track.e);
        }
    }

    private int toNetworkType(String str) {
        // The comparison ignores case: 2G gives 3, 3G gives 4, 4G gives 5 and WIFI gives 2. Any
        // other text gives -1, and a null argument throws NullPointerException.
        return str.equalsIgnoreCase("2G") ? 3 : str.equalsIgnoreCase("3G") ? 4 : str.equalsIgnoreCase("4G") ? 5 : str.equalsIgnoreCase("WIFI") ? 2 : -1;
    }

    public synchronized void reset() {
        clearReport();
    }

    public int setBitrateLimit(int bitrate) {
        // Only these four limits are accepted. Any other value returns -2 without changing either
        // setting.
        switch (bitrate) {
            case 160000:
            case 270000:
            case 540000:
            case 1140000:
                // Both keys are set, and the result of the second call is returned. For example,
                // 270000 produces {"rtc.video.bitrate_limit":270000}.
                a(formatJson("{\"rtc.video.bitrate_limit\":%d}", Integer.valueOf(bitrate)));
                return a(formatJson("{\"audioEngine\":{\"maxBitRateSupported\":%d}}", Integer.valueOf(bitrate)), true);
            default:
                return -2;
        }
    }

    public void setStatsEnabled(boolean enabled) {
        this.statsEnabled = enabled;
    }

    private static String formatJson(String format, Object... objects) {
        // Locale.US keeps the %d digits in ASCII whatever the device locale is.
        return String.format(Locale.US, format, objects);
    }

    /**
     * first holds the fps and second the bitrate passed to addRateSample.
     */
    private class IntPair {
        public int first;
        public int second;

        public IntPair(int i, int j) {
            this.first = i;
            this.second = j;
        }
    }

    /**
     * Readings for one uid since the last tick. The three lists are cleared after averaging, while
     * resolution persists.
     */
    private class Session {
        public Resolution resolution;
        public List<ShortPair> receivedSamples;
        public List<ShortPair> sentSamples;
        public List<IntPair> rateSamples;

        private Session() {
            this.receivedSamples = new ArrayList<>();
            this.sentSamples = new ArrayList<>();
            this.rateSamples = new ArrayList<>();
        }
    }

    private class Resolution {
        public short height;
        public short width;

        /**
         * Dimensions are narrowed to short, so values beyond the short range are not preserved.
         */
        public Resolution(int w, int h) {
            this.width = (short) w;
            this.height = (short) h;
        }
    }

    /**
     * Width and height of one track reading.
     */
    private class ShortPair {
        public short first;
        public short second;

        public ShortPair(short i, short j) {
            this.first = i;
            this.second = j;
        }
    }
}
