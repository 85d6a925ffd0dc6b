/*
 * Turns numeric message codes posted by XYHealthMeasureModule into callbacks on the listeners held
 * in static fields of BluetoothSettings, so every callback runs on this Handler's thread. Each
 * case first checks that its listener is non-null. Value, progress, wave and exception cases also
 * require BluetoothSettings.measureType to match their measurement kind, so messages arriving for
 * another mode are dropped. Text payloads travel in the message Bundle under the key "strMeg",
 * while progress and finished data packages are read from fields of the owning module when the
 * message is handled. Codes 26 and 50 start a measurement through HPProtocalManager and set
 * BluetoothSettings.isMeasuring instead of notifying anyone.
 */
package com.quarivio.bluetooth.measuremodule;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quarivio.bluetooth.api.enumdefined.BpMeasureError;
import com.quarivio.bluetooth.api.enumdefined.BpMeasureVaule;
import com.quarivio.bluetooth.api.enumdefined.CmdRespone;
import com.quarivio.bluetooth.api.enumdefined.DeviceInfoVaule;
import com.quarivio.bluetooth.api.enumdefined.DeviceMeasureError;
import com.quarivio.bluetooth.api.enumdefined.EcgMeasureExp;
import com.quarivio.bluetooth.api.enumdefined.EcgMeasureVaule;
import com.quarivio.bluetooth.api.enumdefined.LaserTherapyVauleKey;
import com.quarivio.bluetooth.api.enumdefined.MeasureDataPackageKey;
import com.quarivio.bluetooth.api.enumdefined.MeasureType;
import com.quarivio.bluetooth.api.enumdefined.SpO2MeasureExpError;
import com.quarivio.bluetooth.api.enumdefined.SpO2MeasureVaule;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.sdk.xyhealth.HPProtocalManager;

//把测量消息分发给已注册的监听器
class XYHealthMeasureModuleClosure extends Handler {
    /**
     * Source of progress, spo2Ready and the finished package buffers. This class only reads these
     * fields. The module must fill them before it posts the matching code, because they are read
     * when the message is handled, not when it is sent.
     */
    private XYHealthMeasureModule module;

    /**
     * The implicit no-argument Handler constructor binds to the Looper of the constructing thread.
     * The closure must therefore be created on a thread that has one, and that thread then runs
     * every handleMessage call.
     */
    XYHealthMeasureModuleClosure(XYHealthMeasureModule module) {
        this.module = module;
    }

    /**
     * Each code is handled alone and leaves nothing behind in this class. Apart from codes 26 and
     * 50, which start a measurement, a message only reaches a listener or is dropped.
     */
    @Override
    public void handleMessage(Message msg) {
        // Case order has no effect on dispatch. Any code without a case, including negative
        // values, reaches default and is ignored with no log.
        switch(msg.what) {
            default:
                break;
            // The progress number is converted to text at handling time: if module.progress is 42
            // when the message is processed, the listener receives "42". Several queued progress
            // messages can therefore all report the latest value.
            case 5:
                // Blood-pressure value callbacks fire in both plain BP mode and BP-plus-pulse
                // mode, but not in the ECG, SpO2 or laser modes.
                if (null != BluetoothSettings.bpMeasureVauleListener &&
                        (BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_BP || BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_BP_Pulse)) {
                    BluetoothSettings.bpMeasureVauleListener.bpMeasureVauleCallback(BpMeasureVaule.Measure_Vaule_Key_Bp_Progress, "" + module.progress);
                }
                break;
            case 6:
                if (null != BluetoothSettings.bpMeasureVauleListener &&
                        (BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_BP || BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_BP_Pulse)) {
                    // Message.getData creates an empty Bundle when none was attached, and
                    // Bundle.getString returns null for a missing key. The listener can therefore
                    // receive null instead of an exception.
                    String device = msg.getData().getString("strMeg");
                    // Log.e is used here for normal results, so these lines appear at error level
                    // in logcat.
                    Log.e(XYHealthMeasureModule.logTag, "----------设备血压------------------" + device);
                    BluetoothSettings.bpMeasureVauleListener.bpMeasureVauleCallback(BpMeasureVaule.Measure_Vaule_Key_Bp_Device, device);
                }
                break;
            case 7:
                if (null != BluetoothSettings.bpMeasureVauleListener &&
                        (BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_BP || BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_BP_Pulse)) {
                    // Carries the final blood-pressure reading as the module formatted it. This
                    // case does not parse or check the string.
                    String vaule = msg.getData().getString("strMeg");
                    Log.e(XYHealthMeasureModule.logTag,"----------测量的最终血压-----------------"+vaule);
                    BluetoothSettings.bpMeasureVauleListener.bpMeasureVauleCallback(BpMeasureVaule.Measure_Vaule_Key_Bp_Vaule, vaule);
                }

                break;
            case 8:
                if (null != BluetoothSettings.bpMeasureVauleListener &&
                        (BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_BP || BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_BP_Pulse)) {
                    // Lost-package reports are passed on as text. They do not stop the measurement
                    // or change any state here.
                    String vaule = msg.getData().getString("strMeg");
                    BluetoothSettings.bpMeasureVauleListener.bpMeasureVauleCallback(BpMeasureVaule.Measure_Vaule_Key_Bp_Lost_Package, vaule);
                }
                break;
            case 9:
                if (null != BluetoothSettings.bpMeasureVauleListener &&
                        (BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_BP || BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_BP_Pulse)) {
                    // Real-time wave text is forwarded once per message. How often it arrives
                    // depends entirely on how often the module posts code 9.
                    String vaule = msg.getData().getString("strMeg");
                    BluetoothSettings.bpMeasureVauleListener.bpMeasureVauleCallback(BpMeasureVaule.Measure_Vaule_Key_BP_RealTime_Wave, vaule);
                }

                break;
            case 10:
                // ECG value callbacks, codes 10, 11, 12 and 18, require exactly
                // Measure_Cmd_Start_Ecg. No other mode shares them.
                if (null != BluetoothSettings.ecgMeasureVauleListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_Ecg ) {
                    String ecg = msg.getData().getString("strMeg");
                    BluetoothSettings.ecgMeasureVauleListener.ecgMeasureVauleCallback(EcgMeasureVaule.Measure_Vaule_Key_Ecg_Lost_Package, ecg);
                }
                break;
            case 11:
                if (null != BluetoothSettings.ecgMeasureVauleListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_Ecg ) {
                    BluetoothSettings.ecgMeasureVauleListener.ecgMeasureVauleCallback(EcgMeasureVaule.Measure_Vaule_Key_Ecg_Progress, "" + module.progress);
                }
                break;
            case 12:
                if (null != BluetoothSettings.ecgMeasureVauleListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_Ecg ) {
                    String ecg = msg.getData().getString("strMeg");
                    BluetoothSettings.ecgMeasureVauleListener.ecgMeasureVauleCallback(EcgMeasureVaule.Measure_Vaule_Key_Ecg_RealTime_Wave, ecg);
                }
                break;
            case 13:
                // Codes 13 to 17 each map to one fixed EcgMeasureExp constant and carry no
                // payload. The message Bundle is never read for them.
                if (null != BluetoothSettings.ecgMeasureExpListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_Ecg )
                    BluetoothSettings.ecgMeasureExpListener.ecgMeasureExpCallback(EcgMeasureExp.Measure_Exp_Ecg_Unclip_Finger);
                break;
            case 14:
                if (null != BluetoothSettings.ecgMeasureExpListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_Ecg )
                    BluetoothSettings.ecgMeasureExpListener.ecgMeasureExpCallback(EcgMeasureExp.Measure_Exp_Ecg_Squeeze_Finger);
                break;
            case 15:
                if (null != BluetoothSettings.ecgMeasureExpListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_Ecg )
                    BluetoothSettings.ecgMeasureExpListener.ecgMeasureExpCallback(EcgMeasureExp.Measure_Exp_Ecg_Wave_Warning_Hint);
                break;
            case 16:
                if (null != BluetoothSettings.ecgMeasureExpListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_Ecg )
                    BluetoothSettings.ecgMeasureExpListener.ecgMeasureExpCallback(EcgMeasureExp.Measure_Exp_Ecg_Wave_Error_Check_Again);
                break;
            case 17:
                if (null != BluetoothSettings.ecgMeasureExpListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_Ecg )
                    BluetoothSettings.ecgMeasureExpListener.ecgMeasureExpCallback(EcgMeasureExp.Measure_Exp_Ecg_Wave_Return_To_Normal);
                break;
            case 18:
                if (null != BluetoothSettings.ecgMeasureVauleListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_Ecg ) {
                    // The heart-rate value arrives as text in the same "strMeg" key as the other
                    // ECG values. The listener tells them apart only by the enum key.
                    String ecgBpm = msg.getData().getString("strMeg");
                    BluetoothSettings.ecgMeasureVauleListener.ecgMeasureVauleCallback(EcgMeasureVaule.Measure_Vaule_Key_Ecg_Bpm, ecgBpm);
                }
                break;
            case 20:
                // The SpO2 cases, codes 19 to 25, require Measure_Cmd_Start_SpO2. Code 20 sends
                // progress from the module field, and codes 19 and 21 send text from the Bundle.
                if (null != BluetoothSettings.spO2MeasureVauleListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_SpO2 ) {
                    BluetoothSettings.spO2MeasureVauleListener.spO2MeasureVauleCallback(SpO2MeasureVaule.Measure_Vaule_Key_SpO2_Progress, "" + module.progress);
                }
                break;
            case 19:
                if (null != BluetoothSettings.spO2MeasureVauleListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_SpO2 ) {
                    String spo2 = msg.getData().getString("strMeg");
                    BluetoothSettings.spO2MeasureVauleListener.spO2MeasureVauleCallback(SpO2MeasureVaule.Measure_Vaule_Key_SpO2_RealTime_Wave, spo2);
                }
                break;
            case 21:
                if (null != BluetoothSettings.spO2MeasureVauleListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_SpO2 ) {
                    String spo2 = msg.getData().getString("strMeg");
                    BluetoothSettings.spO2MeasureVauleListener.spO2MeasureVauleCallback(SpO2MeasureVaule.Measure_Vaule_Key_SpO2_Vaule, spo2);
                }
                break;
            case 22:
                // Codes 22 to 25 report finger in or out and device in or out through a separate
                // error listener with no payload. Only the SpO2 mode receives them.
                if (null != BluetoothSettings.spO2MeasureExpErrorListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_SpO2 ) {
                    BluetoothSettings.spO2MeasureExpErrorListener.spO2MeasureExpErrorCallback(SpO2MeasureExpError.Measure_Exp_Spo2_Finger_Out);
                }
                break;
            case 23:
                if (null != BluetoothSettings.spO2MeasureExpErrorListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_SpO2 ) {
                    BluetoothSettings.spO2MeasureExpErrorListener.spO2MeasureExpErrorCallback(SpO2MeasureExpError.Measure_Exp_Spo2_Finger_In);
                }
                break;
            case 24:
                if (null != BluetoothSettings.spO2MeasureExpErrorListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_SpO2 ) {
                    BluetoothSettings.spO2MeasureExpErrorListener.spO2MeasureExpErrorCallback(SpO2MeasureExpError.Measure_Error_Spo2_Device_Out);
                }
                break;
            case 25:
                if (null != BluetoothSettings.spO2MeasureExpErrorListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_SpO2 ) {
                    BluetoothSettings.spO2MeasureExpErrorListener.spO2MeasureExpErrorCallback(SpO2MeasureExpError.Measure_Error_Spo2_Device_In);
                }
                break;
            case 26:
                // Starts the SpO2 run with the fixed arguments 5 and 0, but only if the module has
                // set spo2Ready. Otherwise the message is dropped and nothing here retries it.
                // isMeasuring is set after startMeasure returns, so it stays false if that call
                // throws.
                if (module.spo2Ready) {
                    HPProtocalManager.getInstance().startMeasure(5, 0);
                    BluetoothSettings.isMeasuring = true;
                }
                break;
            case 27:
                // The blood-pressure error codes 27 to 30 are not gated on measureType. They reach
                // the listener whichever measurement mode is active.
                if (null != BluetoothSettings.bpMeasureErrorListener) {
                    BluetoothSettings.bpMeasureErrorListener.bpMeasureErrorCallback(BpMeasureError.Measure_Error_Body_Shake);
                };
                break;
            case 28:
                if (null != BluetoothSettings.bpMeasureErrorListener) {
                    BluetoothSettings.bpMeasureErrorListener.bpMeasureErrorCallback(BpMeasureError.Measure_Error_Pressure_Low);
                }
                break;

            case 29:
                if (null != BluetoothSettings.bpMeasureErrorListener) {
                    BluetoothSettings.bpMeasureErrorListener.bpMeasureErrorCallback(BpMeasureError.Measure_Error_Prelum_Timeout);
                }
                break;
            case 30:
                if (null != BluetoothSettings.bpMeasureErrorListener){
                    BluetoothSettings.bpMeasureErrorListener.bpMeasureErrorCallback(BpMeasureError.Measure_Error_Measure_Pulse_Fail);
                }
                break;
            case 31:
                // Device errors, codes 31 and 32, depend only on a registered listener and never
                // on the current mode.
                if (null != BluetoothSettings.deviceMeasureErrorListener) {
                    BluetoothSettings.deviceMeasureErrorListener.deviceMeasureErrorCallback(DeviceMeasureError.Measure_Error_Device_Low_Power);
                }
                break;
            case 32:
                if (null != BluetoothSettings.deviceMeasureErrorListener) {
                    BluetoothSettings.deviceMeasureErrorListener.deviceMeasureErrorCallback(DeviceMeasureError.Measure_Error_Device_Not_Support_Check_Type );
                }
                break;
            case 33:
                // Laser time comes from the Bundle as text, while laser progress in code 34 comes
                // from module.progress. Both require Measure_Cmd_Start_Laser.
                if (null != BluetoothSettings.laserTherapyVauleListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_Laser) {
                    String time = msg.getData().getString("strMeg");
                    BluetoothSettings.laserTherapyVauleListener.laserTherapyVauleCallback(LaserTherapyVauleKey.Laser_Therapy_Vaule_Key_Laser_Time, time);
                }
                break;
            case 34:
                if (null != BluetoothSettings.laserTherapyVauleListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_Laser) {
                    BluetoothSettings.laserTherapyVauleListener.laserTherapyVauleCallback(LaserTherapyVauleKey.Laser_Therapy_Vaule_Key_Progress, "" + module.progress);
                }
                break;
            case 35:
                // Command acknowledgements, codes 35 to 41 and 43, carry no payload and are not
                // gated on measureType. A registered listener gets each one as soon as it is
                // handled.
                if (null != BluetoothSettings.cmdResponeListener) {
                    BluetoothSettings.cmdResponeListener.measureCmdResponeCallback(CmdRespone.Cmd_Respone_Start_BP);
                }
                break;
            case 36:
                if (null != BluetoothSettings.cmdResponeListener) {
                    BluetoothSettings.cmdResponeListener.measureCmdResponeCallback(CmdRespone.Cmd_Respone_Start_Pulse);
                }
                break;
            case 37:
                if (null != BluetoothSettings.cmdResponeListener) {
                    BluetoothSettings.cmdResponeListener.measureCmdResponeCallback(CmdRespone.Cmd_Respone_Start_SpO2_VP);
                }
                break;
            case 38:
                if (null != BluetoothSettings.cmdResponeListener) {
                    BluetoothSettings.cmdResponeListener.measureCmdResponeCallback(CmdRespone.Cmd_Respone_Start_ECG);
                }
                break;
            case 39:
                if (null != BluetoothSettings.cmdResponeListener) {
                    BluetoothSettings.cmdResponeListener.measureCmdResponeCallback(CmdRespone.Cmd_Respone_Stop_Measure);
                }
                break;
            case 40:
                if (null != BluetoothSettings.cmdResponeListener) {
                    BluetoothSettings.cmdResponeListener.measureCmdResponeCallback(CmdRespone.Cmd_Respone_Stop_Measure_BP_or_Pulse);
                }
                break;
            case 41:
                if (null != BluetoothSettings.cmdResponeListener) {
                    BluetoothSettings.cmdResponeListener.measureCmdResponeCallback(CmdRespone.Cmd_Respone_Stop_Measure_SpO2_or_VP);
                }
                break;
            case 43:
                if (null != BluetoothSettings.cmdResponeListener) {
                    BluetoothSettings.cmdResponeListener.measureCmdResponeCallback(CmdRespone.Cmd_Respone_Stop_Measure_ECG);
                }
                break;
            case 0:
                // Hands the finished blood-pressure package to the listener in a fixed order:
                // flags, wave text, raw hex, compressed hex, compressed header, then raw length. A
                // listener that assembles a record can rely on that order within one message.
                if (null != BluetoothSettings.measureDataPackageListener &&
                        (BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_BP || BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_BP_Pulse)) {
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Bp_Pressure, module.packedFlags);
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Bp_Wave, module.bpWaveText);
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Bp_Wave_Package, module.bpPackageHex);
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Bp_Wave_Package_Zip, module.bpZipHex);
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Bp_Wave_Package_ZipKey, module.bpZipHeader);
                    // The length is sent as the bytes of its decimal text, not as a binary
                    // integer. For example, if bpPackageLen is 1024, the callback gets the four
                    // bytes of "1024". The listener must parse the text back into a number.
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Bp_Wave_Package_Zip_Raw_Data_Len, (module.bpPackageLen+"").getBytes());
                    // Bp_Finish is sent only in plain BP mode. In BP-plus-pulse mode this package
                    // is followed by code 1, which closes with Pulse_Finish instead.
                    if (BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_BP) {
                        // The finish callback passes null as its data, so listeners must accept a
                        // null value for the finish keys.
                        BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Bp_Finish, null);
                    }
                }
                break;
            case 1:
                // Unlike code 0, this case requires exactly Measure_Cmd_Start_BP_Pulse, so a pulse
                // package posted in plain BP mode is dropped.
                if (null != BluetoothSettings.measureDataPackageListener && (BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_BP_Pulse)) {
                    // Mirrors the blood-pressure sequence with the module's pulse fields. It
                    // always ends with Pulse_Finish, converting pulsePackageLen to decimal text
                    // bytes in the same way.
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Pulse_Pressure, module.pulseFlags);
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Pulse_Wave, module.pulseWaveText);
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Pulse_Wave_Package, module.pulsePackageHex);
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Pulse_Wave_Package_Zip, module.pulseZipHex);
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Pulse_Wave_Package_ZipKey,module.pulseZipHeader);
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Pulse_Wave_Package_Zip_Raw_Data_Len,(module.pulsePackageLen+"").getBytes());
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Pulse_Finish, null);
                }
                break;
            case 2:
                // The ECG package has no pressure flags entry. It sends wave text, raw hex,
                // compressed hex, compressed header and decimal-text length, then the null
                // Ecg_Finish.
                if (null != BluetoothSettings.measureDataPackageListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_Ecg) {
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Ecg_Wave, module.ecgWaveText);
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Ecg_Wave_Package, module.ecgPackageHex);
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Ecg_Wave_Package_Zip, module.ecgZipHex);
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Ecg_Wave_Package_ZipKey,module.ecgZipHeader);
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Ecg_Wave_Package_Zip_Raw_Data_Len,(module.ecgPackageLen+"").getBytes());
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Ecg_Finish, null);
                }
                break;
            case 3:
                // The SpO2 package consists only of the wave text and the finish marker. No raw,
                // compressed or length entries are sent for this mode.
                if (null != BluetoothSettings.measureDataPackageListener && BluetoothSettings.measureType == MeasureType.Measure_Cmd_Start_SpO2) {
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Spo2_Wave, module.spo2WaveText);
                    BluetoothSettings.measureDataPackageListener.measureDataPackageCallback(MeasureDataPackageKey.Measure_Data_Key_Spo2_Finish, null);

                }
                break;
            case 4:
                // The device version is delivered in any measurement mode, or in none, as long as
                // a listener is registered.
                if (null != BluetoothSettings.deviceInfoVauleListener) {
                    String strMeg = msg.getData().getString("strMeg");
                    BluetoothSettings.deviceInfoVauleListener.deviceInfoVauleCallback(DeviceInfoVaule.Info_Vaule_Key_Device_Version, strMeg);
                }
                break;
            case 50:
                // Starts a measurement with arguments taken directly from msg.arg1 and msg.arg2,
                // without checking spo2Ready or the current mode. isMeasuring is set only after
                // the call returns normally.
                HPProtocalManager.getInstance().startMeasure(msg.arg1, msg.arg2);
                BluetoothSettings.isMeasuring = true;
                break;
        }
    }
}
