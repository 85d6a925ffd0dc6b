/*
 * Singleton relay for the blood-pressure and glucose protocols. The three parse methods pass raw
 * bytes to HbSdk.parseBlood along with this manager and type code 0, 1 or 2, which matches the
 * listener's notify event constants. notifyUI logs each decoded event and forwards it to the one
 * registered listener. send writes bytes through the registered Bluetooth sender. The sender and
 * the listener are registered separately; until they are set, send returns false and notifyUI only
 * logs.
 */
package com.quarivio.bluetooth.sdk.blood;

import android.util.Log;

import com.quarivio.bluetooth.common.ByteUtils;
import com.quarivio.bluetooth.sdk.HbSdk;
import com.quarivio.bluetooth.operation.IBlueToothDataSender;

public class BloodProtocalManager {

    private static final String TAG = "BloodProtocalManager";
    private IBlueToothDataSender mSender = null;
    private static BloodProtocalManager instance = null;
    private BloodProtocalListener mListener = null;

    /**
     * The first call creates the object and runs init; later calls return that same object.
     * Because of this, the sender and listener held in its fields are shared by every caller.
     */
    public static BloodProtocalManager getInstance() {
        if (instance == null) {
            instance = new BloodProtocalManager();
            instance.init();
        }
        return instance;
    }

    /**
     * 功能描述
     * 注册接口
     */
    public void setBluetoothSender(IBlueToothDataSender pBlueTooth) {
        mSender = pBlueTooth;
    }

    private int init() { return 0; }

    /**
     * 功能描述
     * 发送指令
     *
     * 参数
     * @param cmdType 通知协议事件
     * @param eventParam 协议参数事件
     * 返回值
     * 返回发送结果
     */
    public native int mprBleSendCmd(int cmdType, int eventParam);

    /**
     * 功能描述
     * 解析数据（血压数据）
     * 参数
     * @param data 传入参数
     */
    public void parseMprBtjdBloodData(byte[] data) { HbSdk.parseBlood(this, 0, data); }

    /**
     * 功能描述
     * 解析数据（血压读数数据）
     * 参数
     * @param data 传入参数
     */
    public void parseMprBleBloodData(byte[] data) { HbSdk.parseBlood(this, 1, data); }

    /**
     * 功能描述
     * 解析数据（血糖数据）
     * 参数
     * @param data 传入参数
     */
    public void parseBeneBleGlucoseData(byte[] data) { HbSdk.parseBlood(this, 2, data); }


    /**
     * The data is logged as hex only when length is positive and data is non-null. The listener
     * gets type, param, data and length unchanged, but in a different order: onBloodNotify takes
     * the data array before the length.
     */
    public void notifyUI(final int type, final int param, final int length, byte[] data) {
        Log.e(TAG, "MprBGProtocalManager---notifyUI--event=" + type + ",param=" + param + ",datalen=" + length);
        if (length > 0 && data != null) {
            Log.e(TAG, "MprBGProtocalManager---notifyUI--data =" + ByteUtils.bytesToHex(data));
        }
        if (mListener != null) {
            mListener.onBloodNotify(type, param, data, length);
        }
    }

    /**
     * This replaces any earlier listener. Passing null stops delivery, and notifyUI then only
     * logs.
     */
    public void registerListener(final BloodProtocalListener pListener) {
        mListener = pListener;
    }

    /**
     * 功能描述
     * 发送数据
     * 参数
     * @param data 传入数据
     * 返回值
     * 返回发送结果
     */
    public boolean send(byte[] data) {
        Log.e(TAG, "MprBGProtocalManager----send=" + data.toString());
        // With no sender registered, nothing is sent and the result is false. Otherwise the result
        // is whatever the sender reports.
        if (mSender == null) {
            return false;
        } else {
            return mSender.sendBlueToothData(data);
        }
    }

}
