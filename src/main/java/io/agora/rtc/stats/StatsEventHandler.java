/*
 * Callback base class and data holders for the statistics engine. The engine calls these no-op
 * methods as events arrive and passes the same mutable StatsReport to onReport and onReportEnd, so
 * subclasses override only the callbacks they need.
 */
package io.agora.rtc.stats;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class StatsEventHandler extends io.agora.rtc.c {
    public void onStart() {
    }

    public void onReport(StatsReport report) {
    }

    public void onReportEnd(StatsReport report) {
    }

    public void onTrackStats(int uid, short width, short height) {
    }

    public void onRemoteTrackStats(int uid, short width, short height) {
    }

    public void onWarning(int warning) {
    }

    public void onAudioQuality(int quality) {
    }

    public static class StatsReport extends io.agora.rtc.c.e {
        /**
         * Set to NOVA on event 1006, and left null otherwise.
         */
        public String platform;
        public ArrayList<Delivery> audioSamples = new ArrayList<>();
        /**
         * One list per remote uid, with a StreamStats appended on each 5 s tick.
         */
        public HashMap<Integer, ArrayList<StreamStats>> videoSamples = new HashMap<>();
        public ArrayList<Integer> bitrates = new ArrayList<>();
        public ArrayList<Double> frameRates = new ArrayList<>();
        public int memoryUsage;
        public int volume;
        /**
         * Grows only while stats are enabled, by the change in the b plus c sum between report
         * ends.
         */
        public int totalBytes;
        public int audioRoute;
    }

    public static class StreamStats {
        public Size size = new Size();
        public Quality quality = new Quality();
    }

    public static class Delivery {
        /**
         * rect.right and bottom hold the local resolution; left and top hold averaged
         * addRateSample values (frame rate and bitrate).
         */
        public ShortRect rect = new ShortRect();
    }

    public static class ShortRect {
        public short left;
        public short top;
        public short right;
        public short bottom;
    }

    public static class Quality {
        public short width;
        public short height;
        public short fps;
        public short bitrate;
        public short lossRate;
        public short jitter;
    }

    public static class Size {
        public short width;
        public short height;
    }
}
