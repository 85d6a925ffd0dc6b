package com.quarivio.bluetooth.sdk.tools;

import com.quarivio.bluetooth.sdk.HbSdk;

/**
 * 提供用于复杂计算的JNI快速接口
 */

public class BtSdkTools {

    /**
     * 功能描述
     * 生成心电原始数据数据包
     * 参数
     * @param pEcgOut 传入原始数据
     * @param dwLastTime 传入时间
     * @param deviceID 传入设备id
     * @param battery 传入电量
     * @param footStepType 传入运动数据
     */
    public static native byte[] makeRawDatapacketNew(int[] pEcgOut,  int dwLastTime, int deviceID, int battery,int footStepType);

    /**
     * 功能描述
     * 生成血压数据数据包
     * 参数
     * @param srcData 传入原始数据
     * @param slice 传入分片
     */
    public static native byte[] makeBPDatapacket(short[] srcData, byte[] slice, int i, int step, int ver, int channel, int inflateCost, int sumCost,
                                                 int rPA_RMS, int rPA_MeanIntegral,
                                                 byte[] devType, byte[] arr, byte[] startTimeStamp, int IF_changePillow, int chargeFlag, int check, int waveStatus);
    /**
     * 功能描述
     * 数据包
     * 参数
     * @param srcData 传入原始数据
     * @param slice 传入分片
     */
    public static native byte[] makeRawDatapacket(short[] srcData, byte[] slice, int i, byte[] rr, byte[] rawRR, int vv, int flag,
                                                  int away, int pp, int saO2, int step, int saO2New, int hbAVG, int saO2Index, byte[] log, int flag_1);
    /**
     * 功能描述
     * 计算心电值
     * 参数
     * @param irFlowData 传入的数据
     * @param length 长度
     * @param start 开始位置
     * @param esterrors 计算结果
     */
    public static int GetEcgWaveCenterValue(int[] irFlowData, int length, int start, int[] esterrors) { return HbSdk.center(irFlowData, length, start, esterrors); }

    /**
     * 功能描述
     * 解压数据
     * 参数
     * @param pData 传入原始数据
     * @param dwDataLen 长度
     * @param pRet 输出数据
     * @param dwLastTime 时间戳
     * @param slope ppg斜率
     */
    public static native int Uncompress7zip(byte[] pData, long[] dwDataLen, byte[] pRet, long dwLastTime, byte[] slope);
    /**
     * 功能描述
     * 压缩数据
     * 参数
     * @param pData 传入原始数据
     * @param dwDataLen 长度
     * @param pRet 输出数据
     * @param dwLastTime 时间戳
     * @param slope ppg斜率
     */
    public static int Compress7zip(byte[] pData, long[] dwDataLen, byte[] pRet, long dwLastTime, byte[] slope) { return HbSdk.compress(pData, dwDataLen, pRet, (int) dwLastTime, slope); }

}
