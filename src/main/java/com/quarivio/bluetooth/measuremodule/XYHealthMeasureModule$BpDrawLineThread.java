package com.quarivio.bluetooth.measuremodule;

import com.quarivio.bluetooth.api.enumdefined.MeasureType;

/**
 * Simulates a cuff pressure waveform and advances progress toward the target while the real
 * reading is pending.
 */
class XYHealthMeasureModule$BpDrawLineThread extends Thread {
    private XYHealthMeasureModule module;
    private int angle = 0, amplitude = 0;
    private long startTime = 0L, now = 0L, lastTickTime = 0L, interval = 50;
    private boolean running = true;

    public XYHealthMeasureModule$BpDrawLineThread(XYHealthMeasureModule module) {
        this.module = module;
        startTime = 0L;
        now = 0L;
        lastTickTime = 0L;
        // 把剩余进度平均分配到 10000ms 内
        if (module.progress < module.targetProgress) {
            // Spreads the remaining progress across about 10 seconds; for example, 40 steps left
            // gives one step every 250 ms. Integer division, so 20000 or more steps left would
            // give 0 and advance on every loop.
            interval = (10000) / (module.targetProgress - module.progress);
        } else {
            interval = 50;
        }
        angle = 0;
        amplitude = 300;
        running = true;

    }

    public final void cancel() {
        // Jumps progress to the target and posts one last progress message so the listener sees
        // the final value even though the loop stops.
        module.progress = module.targetProgress;
        XYHealthMeasureModule.access$700(module, 5, "");
        running = false;
    }

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        while (running) {
            now = System.currentTimeMillis();
            // Hard cap of 30 seconds, even if cancel is never called.
            if (now - startTime > 30000) { //最长运行 30 秒
                break;
            }
            if (module.pressureMode) {
                // 每轮发送 5 个正弦波点，振幅缓慢增大
                for (int i = 0; i < 5; i++) {
                    XYHealthMeasureModule.access$600(module,
                            (int) (amplitude * (1.0 + Math.sin(angle * Math.PI / 180))) + 1600,
                            MeasureType.Measure_Cmd_Start_BP);
                    angle++;
                    // Amplitude grows by 1 every 50 points, so the swing widens slowly over the
                    // run.
                    if (angle % 50 == 49) {
                        amplitude++;
                    }
                }

                if (module.progress < module.targetProgress) {
                    // Progress moves at most one step per interval and never passes the target.
                    if (now - lastTickTime > interval) {
                        lastTickTime = now;
                        module.progress++;
                        XYHealthMeasureModule.access$700(module, 5, "");
                    }
                }
            }

            try {
                // The 10 ms sleep paces the loop: about 5 points every 10 ms, roughly 500 points
                // per second. An interrupt is logged and the loop keeps going.
                sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
