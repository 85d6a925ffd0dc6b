package com.quarivio.bluetooth.sdk.xyhealth;

import android.util.Log;

import com.quarivio.bluetooth.common.ByteUtils;
import com.quarivio.bluetooth.sdk.HbSdk;
import com.quarivio.bluetooth.operation.IBlueToothDataSender;

/**
 * Java side of the health-device protocol. The used entry points of the native library encode
 * commands and run the algorithms through HbSdk, send pushes the bytes out over Bluetooth, and
 * notifyUI delivers decoded events.
 */
public class HPProtocalManager {
    private IBlueToothDataSender mSender = null;
    private IHPProtocalListener mListener = null;
    /**
     * Unsynchronized lazy singleton. Concurrent first calls could create two instances and run
     * init twice.
     */
    private static HPProtocalManager instance = null;
    /**
     * Static field, so the test type is shared by the whole process, not held per instance. It
     * stays null until set.
     */
    private static String mDeviceTestType = null;
    public static HPProtocalManager getInstance() {
        if (instance == null) {
            instance = new HPProtocalManager();
            // Native init runs once, on first access, before any other native call on the
            // instance.
            instance.init();
        }
        return instance;
    }

    public String getDeviceTestType() {
        return mDeviceTestType;
    }

    public void setDeviceTestType(String testType) {
        mDeviceTestType = testType;
    }

    /**
     * 功能描述
     * 注册接口。
     */
    public void setBluetoothSender(IBlueToothDataSender pBlueTooth) {
        // Until a sender is set, send returns false and the command is not transmitted.
        mSender = pBlueTooth;
    }

    private int init() { return HbSdk.init(this); }

    /**
     * 功能描述
     * 设置血压基线。
     * 参数
     * @param base
     * base:传入的血压基线值
     */
    public native void setBPBaseline(int base);

    /**
     * 功能描述
     * 期望一直保持连续测量。
     * 参数
     * @param wave
     * 	wave：波形数据。
     */
    public void realLoadingRawData(final short[] wave, int len) { }


    /**
     * 功能描述
     * 开始测量。
     * 参数
     * @param select
     * 	select：测量值数值。
     */
    public int startMeasure(int select, int secret) { return HbSdk.command(this, HbSdk.CMD_START, select, secret); }

    /**
     * 功能描述
     * 停止测量。
     * 参数
     * @param select
     * 	select：测量值数值。
     */
    public int stopMeasure(int select) { return HbSdk.command(this, HbSdk.CMD_STOP, select); }


    /**
     * 功能描述
     * 解析数据
     * 参数
     * @param data 传入的参数
     */
    public void parseReceivedData(byte[] data) { HbSdk.parse(this, data); }

    /**
     * 功能描述
     * 插肺数据
     * 参数
     * @param pData 传入的参数
     * 返回值
     * int型，
     */
    public int pushBPData(byte[] pData) { return HbSdk.pushBPData(pData); }


    /**
     * 功能描述
     * 恢复血压算法。
     */
    public void resetBPCalculate() { HbSdk.pushBPData(null); }


    /**
     * 功能描述
     * 功能：重置波形判断
     * 参数
     * pp:传入参数
     */
    public void resetJudgeWave(int pp) { }

    /**
     * 功能描述
     * 获取血压基线值。
     */
    public native void retrieveBPBaseline();

    /**
     * 功能描述
     * 功能：测试检查按键
     */
    public native int testConnectingDevice();


    /**
     * 功能描述
     * 功能：测试检查血氧
     */
    public int testConnectingBOS() { return HbSdk.command(this, HbSdk.CMD_BOS); }

    /**
     * 功能描述
     * 功能：设备重连
     */
    public native int testRetry();

    /**
     * 功能描述
     * 功能：测试静态压
     */
    public native int testStaticPressure();


    /**
     * 功能描述
     * 功能：获取设备状态.
     * 参数
     * @param select 标识
     */
    public native int retrieveStatus(int select);


    /**
     * 功能描述
     * 功能：生成数据包
     */
    public byte[] makeRawDatapacketNew(int[] pEcgOut,
                                              int dwLastTime, int deviceID, int battery,int FootStepType) {
        return HbSdk.pack(pEcgOut, dwLastTime, deviceID, battery, FootStepType);
    }


    /**
     * 功能描述
     * 功能：产生原始数据包
     */
    public byte[] makeRawDatapacket(short[] srcData, byte[] slice, int i, byte[] rr, byte[] rawRR, int vv, int flag,
                                           int away, int pp, int saO2, int step, int saO2New, int hbAVG, int saO2Index, byte[] log, int flag_1) {
        return HbSdk.pack(srcData, slice, i, rr, rawRR, vv, flag, away, pp, saO2, step, saO2New, hbAVG, saO2Index, log, flag_1);
    }


    /**
     * 功能描述
     * 功能：原始数据获取血压
     */
    public byte[] makeBPDatapacket(short[] srcData, byte[] slice, int i, int step, int ver, int channel, int inflateCost, int sumCost,
                                          int measureCostTime, int dataLenth, byte[] awayInfo, byte[] fillFlag, byte[] slice2, int i2, int inflatePressure, int dstEstBP, int sumWaveIndex) {
        return HbSdk.pack(srcData, slice, i, step, ver, channel, inflateCost, sumCost, measureCostTime, dataLenth, awayInfo, fillFlag, slice2, i2, inflatePressure, dstEstBP, sumWaveIndex);
    }


    /**
     * 功能描述
     *功能：去除基线漂移
     */
    public native int startButterWorthForBaseLineDrift(int[] irFlowData, int length, int[] out);


    /**
     * 功能描述
     * 功能：去除else干扰
     */
    public int startButterWorthFilter(int[] in, int[] out, int[] heartRateOut) { return HbSdk.filter(in, out, heartRateOut); }


    /**
     * 功能描述
     *功能：点灯
     */
    public int pulsePrelum() { return HbSdk.command(this, HbSdk.CMD_PRELUM); }


    /**
     * 功能描述
     * 功能: 占空比
     */
    public native int adjustAGC(int para);


    /**
     * 功能描述
     * 功能: 处理血氧的点灯
     */
    public native int changeBOSLight(int temp);


    /**
     * 功能描述
     * 功能: 激光治疗
     */
    public int laserTherapy(int num) { return HbSdk.command(this, HbSdk.CMD_LASER, num); }


    /**
     * 功能描述
     * 功能: 获取心电
     */
    public native int retrieveECGData();


    /**
     * 功能描述
     * 功能: 检查设备电量
     */
    public native int retrievePowerVoltage();


    /**
     * 功能描述
     * 功能: 清空心电
     */
    public native int cleanECGData();


    /**
     * 功能描述
     * 计算血压
     */
    public int calBP(int[] raw_data) { return HbSdk.calBP(raw_data); }


    /**
     * 功能描述
     * 设置血压
     */
    public int setDeviceBP(int[] raw_data) { return HbSdk.setDeviceBP(raw_data); }


    /**
     * 功能: 重置滤波器
     */
    public void resetButterWorthFilter() { HbSdk.filter(null, null, null); }

    /**
     * 功能: 去除50HZ干扰
     */
    public native int startButterWorthFor50HZInterference(final int[] irFlowData, final int length, final int[] out_ir);

    /**
     * 功能: 非实时滤波
     */
    public native int startButterWorthFilterNoRealtime(final int[] irFlowData, final int length, final int[] out);

    /**
     * 功能描述
     * 功能:获取设备VERSION版本值
     */
    public int retrieveDeviceVersion() { return HbSdk.command(this, HbSdk.CMD_VERSION); }

    /**
     * 功能描述
     * 功能: 获取压力值
     */
    public int getPwBasePress(int high, int low, int status) { return HbSdk.basePress(high, low, status); }


    /**
     * 功能描述
     * 功能:获取SDK版本编号
     * 参数
     * @return 版本号
     */
    public int getSDKVersion() { return HbSdk.SDK_VERSION; }


    /**
     * 功能描述
     * 功能:发送数据
     * 参数
     * @param pData 数据
     * 返回值
     */
    public boolean send(byte[] pData) {
        // A missing sender is logged and reported as false, with no exception.
        if (mSender == null) {
            Log.e("HPProtocalManager", "----------mSender == null---");
            return false;
        } else {
            // Hex-logs every outgoing packet before it is handed to the sender.
            Log.e("HPProtocalManager", "----------send:" + ByteUtils.bytesToSpacedHex(pData));
            return mSender.sendBlueToothData(pData);
        }

    }

    /**
     * 功能描述
     * 功能:通知监听者
     * 参数
     * @param type    消息类型
     * @param param   消息参数
     * @param pData   消息数据
     */
    public void notifyUI(final int type, final int param, final byte[] pData) {
        // Events arriving before registerListener are discarded.
        if (mListener != null) {
            mListener.onHBNotify(type, param, pData);
        }
    }

    /**
     * A single listener slot. The last registration wins.
     */
    public void registerListener(final IHPProtocalListener pListener) {
        mListener = pListener;
    }

}
