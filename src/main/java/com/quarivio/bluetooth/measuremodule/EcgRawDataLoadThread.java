/*
 * Thread that hands the module's ECG filter buffer to the protocol manager's raw-data loader. It
 * reads the package-visible buffer field when it runs, not when it is built.
 */
package com.quarivio.bluetooth.measuremodule;

import com.quarivio.bluetooth.sdk.xyhealth.HPProtocalManager;

// 把缓存的原始数据交给协议管理器加载
class EcgRawDataLoadThread extends Thread {
    private XYHealthMeasureModule module;

    EcgRawDataLoadThread(XYHealthMeasureModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        // Loads the ECG filter buffer with a fixed count of 512 on a separate thread, keeping the
        // load off the caller.
        HPProtocalManager.getInstance().realLoadingRawData(module.ecgFilterBuffer, 512);
    }
}
