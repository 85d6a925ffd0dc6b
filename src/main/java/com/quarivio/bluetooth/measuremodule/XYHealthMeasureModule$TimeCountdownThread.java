package com.quarivio.bluetooth.measuremodule;

import android.util.Log;

/**
 * Counts down a therapy session, posting the remaining time (code 33) and progress on a 0 to 1000
 * scale (code 34).
 */
public class XYHealthMeasureModule$TimeCountdownThread extends Thread {
     private XYHealthMeasureModule module;
     private long startTime = 0l, endTime = 0l;
     private boolean running = false;
     private int minutes = 1;
     private int lastProgress = 0;

     public XYHealthMeasureModule$TimeCountdownThread(XYHealthMeasureModule module, int minutes) {
         this.module = module;
         if (minutes <= 0) {
             // A zero or negative duration falls back to 2 minutes.
             this.minutes = 2;
         } else {
             this.minutes = minutes;
         }
         startTime = System.currentTimeMillis();
         // The end time is fixed at construction, so a delay before start() shortens the effective
         // countdown.
         endTime = startTime + this.minutes * 60 * 1000;
         running = true;
         lastProgress = 0;
     }
     public final void cancel() {
         Log.e("Dvn BlueTooth", "-----TimeCountdownThread----cancel-----");
         running = false;
     }
     @Override
     public void run() {
         //治疗倒计时线程
         while (running) {
             try {
                 Thread.sleep(200);
                 // startTime is reused to hold the current time on each tick.
                 startTime = System.currentTimeMillis();
                 if (startTime >= endTime) {
                     running = false;
                     //倒计时完成
                     XYHealthMeasureModule.access$700(module, 33, "" + 0);
                     // On completion, 0 ms is reported first and then progress 1000, and the loop
                     // exits through the cleared running flag.
                     module.progress = 1000;
                     XYHealthMeasureModule.access$700(module, 34, "");
                     continue;
                 }
                 long timei = endTime - startTime;
                 // Remaining ms divided by the duration in minutes times 60 gives thousandths
                 // left; for 1 minute with 30000 ms left, 30000 / 60 = 500, so progress reads 500.
                 module.progress = (int) (1000 - (timei / (minutes * 60)));
                 // Progress is posted only when it changes and stays within 0 to 1000, while the
                 // remaining time is posted on every 200 ms tick.
                 if (lastProgress != module.progress) {
                     if (module.progress >= 0 && module.progress <= 1000) {
                         lastProgress = module.progress;
                         XYHealthMeasureModule.access$700(module, 34, "");
                     }
                 }
                 XYHealthMeasureModule.access$700(module, 33, "" + timei);
             } catch (Exception e) {
                 e.printStackTrace();
             }
         }
     }
 }
