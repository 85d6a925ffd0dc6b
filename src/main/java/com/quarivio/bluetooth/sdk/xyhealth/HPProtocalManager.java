package com.quarivio.bluetooth.sdk.xyhealth;

import android.util.Log;

import com.quarivio.bluetooth.common.ByteUtils;
import com.quarivio.bluetooth.operation.IBlueToothDataSender;

/**
 * Java side of the native health-device protocol. Native methods encode commands and run the
 * algorithms, send pushes the bytes out over Bluetooth, and notifyUI delivers decoded events.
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

    static {
        // Same load order as the other managers: hbsdk first, then hbsdkJni.
        System.loadLibrary("hbsdk"); // load libhbsdk.so
        System.loadLibrary("hbsdkJni"); //load hbsdkJni
    }

    /**
     * 功能描述
     * 注册接口。
     */
    public void setBluetoothSender(IBlueToothDataSender pBlueTooth) {
        // Until a sender is set, send returns false and the command is not transmitted.
        mSender = pBlueTooth;
    }

    private native int init();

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
    public native void realLoadingRawData(final short[] wave, int len);


    /**
     * 功能描述
     * 开始测量。
     * 参数
     * @param select
     * 	select：测量值数值。
     */
    public native int startMeasure(int select, int secret);

    /**
     * 功能描述
     * 停止测量。
     * 参数
     * @param select
     * 	select：测量值数值。
     */
    public native int stopMeasure(int select);


    /**
     * 功能描述
     * 解析数据
     * 参数
     * @param data 传入的参数
     */
    public native void parseReceivedData(byte[] data);

    /**
     * 功能描述
     * 插肺数据
     * 参数
     * @param pData 传入的参数
     * 返回值
     * int型，
     */
    public native int pushBPData(byte[] pData);


    /**
     * 功能描述
     * 恢复血压算法。
     */
    public native void resetBPCalculate();


    /**
     * 功能描述
     * 功能：重置波形判断
     * 参数
     * pp:传入参数
     */
    public native void resetJudgeWave(int pp);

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
    public native int testConnectingBOS();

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
    public native byte[] makeRawDatapacketNew(int[] pEcgOut,
                                              int dwLastTime, int deviceID, int battery,int FootStepType);


    /**
     * 功能描述
     * 功能：产生原始数据包
     */
    public native byte[] makeRawDatapacket(short[] srcData, byte[] slice, int i, byte[] rr, byte[] rawRR, int vv, int flag,
                                           int away, int pp, int saO2, int step, int saO2New, int hbAVG, int saO2Index, byte[] log, int flag_1);


    /**
     * 功能描述
     * 功能：原始数据获取血压
     */
    public native byte[] makeBPDatapacket(short[] srcData, byte[] slice, int i, int step, int ver, int channel, int inflateCost, int sumCost,
                                          int measureCostTime, int dataLenth, byte[] awayInfo, byte[] fillFlag, byte[] slice2, int i2, int inflatePressure, int dstEstBP, int sumWaveIndex);


    /**
     * 功能描述
     *功能：去除基线漂移
     */
    public native int startButterWorthForBaseLineDrift(int[] irFlowData, int length, int[] out);


    /**
     * 功能描述
     * 功能：去除else干扰
     */
    public native int startButterWorthFilter(int[] irFlowData, int[] out_ir, int[] out_red);


    /**
     * 功能描述
     *功能：点灯
     */
    public native int pulsePrelum();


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
    public native int laserTherapy(int num);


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
    public native int calBP(int[] raw_data);


    /**
     * 功能描述
     * 设置血压
     */
    public native int setDeviceBP(int[] raw_data);


    /**
     * 功能: 重置滤波器
     */
    public native void resetButterWorthFilter();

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
    public native int retrieveDeviceVersion();

    /**
     * 功能描述
     * 功能: 获取压力值
     */
    public native int getPwBasePress(int cmd, int param1, int param2);


    /**
     * 功能描述
     * 功能:获取SDK版本编号
     * 参数
     * @return 版本号
     */
    public native int getSDKVersion();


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
