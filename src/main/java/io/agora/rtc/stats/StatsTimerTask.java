/*
 * Timer body that makes StatsEngine collect one round of samples per scheduled tick.
 */
package io.agora.rtc.stats;

import java.util.TimerTask;

class StatsTimerTask extends TimerTask {
    final StatsEngine engine;

    StatsTimerTask(StatsEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        this.engine.collectSamples();
    }
}
