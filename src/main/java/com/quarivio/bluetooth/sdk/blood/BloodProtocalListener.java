package com.quarivio.bluetooth.sdk.blood;

/**
 * Constants are grouped by protocol, and their values repeat across groups (the MPR and BENE
 * parameter events both start at 0). An event value has meaning only together with the notify type
 * it arrives with.
 */
public interface BloodProtocalListener {
    /*------------------------------通知事件-----------------------------------*/
    //血压数据事件
    final static int MPR_Notify_Event_BTJD_DATA=0;
	//血压读数事件
    final static int MPR_Notify_Event_BLE_DATA=1;
    //倍特血糖数据事件
    final static int BAIJIE_Notify_Event_BLE_DATA=2;
    
    /*------------------------------MPR蓝牙协议参数事件-----------------------------------*/
    //包格式有问题
    final static int MPR_PAEAM_Event_BLE_DATA_FORMAT_ERROR=1;
    //验证包出错
    final static int MPR_PAEAM_Event_BLE_DATA_CHECK_ERROR=2;
    //读到头包
    final static int MPR_PAEAM_Event_BLE_DATA_SATRT=0;
    //读到SN编号
    final static int MPR_PAEAM_Event_BLE_DATA_SN=3;
    //TIME（读到测量结果记录的时间）参数
    final static int MPR_PAEAM_Event_BLE_DATA_TIME=5;
    //时间戳（read 即时数据的时间，read 即时数据的工作时长,去掉）
    final static int MPR_PAEAM_Event_BLE_DATA_DATE=4;
    //测量结果 结构体
    final static int MPR_PAEAM_Event_BLE_DATA_RESULT=6;
    //lot code （低 2 字节为 last，高 2 字节为 guid）
    final static int MPR_PAEAM_Event_BLE_DATA_LOT_CODE=7;
    //Chol（TC）
    final static int MPR_PAEAM_Event_BLE_DATA_CHOL=8;
    //HDL_Chol
    final static int MPR_PAEAM_Event_BLE_DATA_HDL_CHOL=9;
    //计算 LDL 的值
    final static int MPR_PAEAM_Event_BLE_DATA_CALC_LDL=11;
    //Trig ,及 TG 值
    final static int MPR_PAEAM_Event_BLE_DATA_TRIG=10;
    //TC/HDL_Chol ，及 TC/HDL 的值
    final static int MPR_PAEAM_Event_BLE_DATA_TC_HDL=12;
    //结束包
    final static int MPR_PAEAM_Event_BLE_DATA_END=13;
    
    /*------------------------------贝尔血糖协议参数事件-----------------------------------*/
    //血糖数据格式有问题
    final static int BENE_PAEAM_Event_BLE_DATA_FORMAT_ERROR=1;
    //read 固定的头包
    final static int BENE_PAEAM_Event_BLE_DATA_START=0;
    //read 即时数据的时间，read 即时数据的工作时长
    final static int BENE_PAEAM_Event_BLE_DATA_DATE=2;
    //time（读到测量结果记录的时间）参数
    final static int BENE_PAEAM_Event_BLE_DATA_TIME=3;
    //结果（read 测量结果记录）
    final static int BENE_PAEAM_Event_BLE_DATA_RESULT=4;
    //血糖
    final static int BENE_PAEAM_Event_BLE_DATA_GLUC=5;
    //尿酸
    final static int BENE_PAEAM_Event_BLE_DATA_UA=6;
    //胆固醇
    final static int BENE_PAEAM_Event_BLE_DATA_CHOL=7;
    //结束
    final static int BENE_PAEAM_Event_BLE_DATA_END=8;
    
    
    /**
     * @param type 通知协议事件类型
     * @param event 协议参数事件
     * @param length data数据长度
     * @param data 数据
     */
    public void onBloodNotify(final int type, final int event, final byte[] data, final int length);
}
