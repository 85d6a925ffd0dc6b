/*
 * Integer code tables for the health-device protocol. These are oximeter and device status codes,
 * notification event types, instrument states, instrument error codes and command-acknowledgement
 * codes. HPProtocalManager.notifyUI passes its type, param and data straight to onHBNotify. Many
 * numbers appear in more than one table, so a value means something only within the table it
 * belongs to.
 */
package com.quarivio.bluetooth.sdk.xyhealth;

/**
 * Every field is an int constant, implicitly public, static and final. Implementers supply only
 * onHBNotify.
 */
public interface IHPProtocalListener {
	/*------------------------------设备的基本信息参数-----------------------------------*/
	final static int BOS_Status_Working_Normal = 0;
	/**
	 * 0 means normal working; 1 and 2 are the two exception codes.
	 */
	final static int BOS_Status_PD_Exception = 1;
	final static int BOS_Status_LED_Exception = 2;
	/**
	 * 0 is waiting. 16–20 (hex 0x10–0x14) cover blood pressure, pulse, static-pressure and retry
	 * work. 32–38 (0x20–0x26) cover SpO2, VP and ECG work. Values 16–20 also occur among the
	 * HP_Status codes.
	 */
	final static int Dev_Status_Waiting = 0;
	final static int Dev_Status_Measure_BP = 16;
	final static int Dev_Status_Measure_Pulse = 17;// 测量脉搏
	final static int Dev_Status_Measure_BP_Pulse = 18;// 测量血压时脉搏
	final static int Dev_Status_Test_Static_Pressure = 19;
	final static int Dev_Status_Test_Retry = 20;
	final static int Dev_Status_Measure_SpO2 = 32;
	final static int Dev_Status_Measure_VP = 33;
	final static int Dev_Status_Measure_ECG = 34;
	final static int Dev_Status_Measure_ECG_SpO2 = 35;
	final static int Dev_Status_Measure_ECG_VP = 36;
	/**
	 * 37 and 38 are the ECG data load and clean states, the last two in the 0x20 group.
	 */
	final static int Dev_Status_Load_ECG_Data = 37;
	final static int Dev_Status_Clean_ECG_Data = 38;

    /*------------------------------通知事件说明---------------------------------*/
	//命令应答识别码
	final static int HB_Event_CMD_Respone = 0;
	//血压数据事件
	final static int HB_Event_BP_Data = 1;
	//脉搏数据事件
	final static int HB_Event_Pulse_Data = 2;
	//血氧数据事件
	final static int HB_Event_SpO2_Data = 3;
	//微循环数据事件
	final static int HB_Event_VP_Data = 4;
	//心电数据事件
	final static int HB_Event_ECG_Data = 5;
    //服务钢版本事件
	final static int HB_Event_Dev_Ver = 6;
    //设备状态
	final static int HB_Event_Dev_Status = 7;
	//血压仪器状态
	final static int HB_Event_HP_Status = 8;
	//血压仪器故障
	final static int HB_Event_HP_Error = 9;
	//血氧状态
	final static int HB_Event_BOS_Status = 10;
	//血氧插入事件
	final static int HB_Event_BOS_Plugin = 11;
	//血氧拔出事件
	final static int HB_Event_BOS_Plugout = 12;
	//心电状态
	final static int HB_Event_ECG_Status = 13;
	//心电上传完成事件
	final static int HB_Event_ECG_Upload_Complete = 14;
	//心电事件故障
	final static int HB_Event_ECG_Error = 15;
	//压力数据事件，待确认
	final static int HB_Event_Pressure_Data = 16;
	//主机电压事件
	final static int HB_Event_Device_Power = 17;
	//血氧手指退出事件
	final static int HB_Event_BOS_Finger_Out = 18;
	//心电扩展数据事件
	final static int HB_Event_ECG_Data_Ext = 29;
	//从仪器返回的血压数据事件
	final static int HB_Event_BP_Data_From_Device = 9999;

	/*------------------------------仪器状态说明---------------------------------*/
	//等待
	final static int HP_Status_Waiting = 16;
	//等待，仪器初始化中
	final static int HP_Status_Device_Initing = 17;
	//等待，无小圆帽
	final static int HP_Status_Code_Initing = 18;
	//血压测量，预充气动作中
	final static int HP_Status_BP_Prelum = 19;
	//测量血压中
	final static int HP_Status_Mesaure_BP = 20;
	//血压脉搏测量中
	final static int HP_Status_Mesaure_Pulse = 25;
	//血压测量过程完成
	final static int HP_Status_Mesaure_Completed = 22;
	//血压测量失败
	final static int HP_Status_Mesaure_Fail_Completed = 23;

	/*------------------------------仪器故障说明---------------------------------*/
	final static int HP_Error_CMD = 1;//无效命令
	/**
	 * Error codes run 1–5, then jump to 16 for low power; 6–15 are not defined here.
	 */
	final static int HP_Error_Body_Shake = 2;//身体晃动
	final static int HP_Error_Pressure = 3;//气袋压力异常
	final static int HP_Error_Prelum_Timeout = 4;//气袋预加压超时
	final static int HP_Error_Measure_Pulse_Fail = 5;//无效脉搏数据
	/**
	 * 16 is also HP_Status_Waiting and Dev_Status_Measure_BP. The low-power meaning applies only
	 * to the error code table.
	 */
	final static int HP_Error_Low_Power = 16;//电量不足
 
	/*------------------------------命令应答说明---------------------------------*/
	final static int HB_Respone_Start_BP = 0;
	/**
	 * Start acknowledgements fill 0–9, but they are declared out of numeric order. VP is 4 and
	 * SpO2_VP is 5; ECG_VP is 8 and ECG_SpO2_VP is 9. Match these by name, not by position.
	 */
	final static int HB_Respone_Start_Pulse = 1;
	final static int HB_Respone_Start_BP_Pulse = 2;
	final static int HB_Respone_Start_SpO2 = 3;
	final static int HB_Respone_Start_SpO2_VP = 5;
	final static int HB_Respone_Start_VP = 4;
	final static int HB_Respone_Start_ECG = 6;
	final static int HB_Respone_Start_ECG_SpO2 = 7;
	final static int HB_Respone_Start_ECG_SpO2_VP = 9;
	final static int HB_Respone_Start_ECG_VP = 8;
	/**
	 * 10 is the general stop. 11–13 are the stop codes for the BP/pulse, SpO2/VP and ECG families.
	 */
	final static int HB_Respone_Stop_Measure = 10;
	final static int HB_Respone_Stop_Measure_BP_or_Pulse = 11;
	final static int HB_Respone_Stop_Measure_SpO2_or_VP = 12;
	final static int HB_Respone_Stop_Measure_ECG = 13;
	final static int HB_Respone_Prelum = 14;
	final static int HB_Respone_Upload_ECG_Data = 15;
	final static int HB_Respone_Clean_ECG_Data = 16;
	final static int HB_Respone_Test_Connect_Success = 17;
	final static int HB_Respone_Test_BOS_Connect_Success = 18;
	final static int HB_Respone_Test_Static_Pressure = 19;
	final static int HB_Respone_Test_Retrt = 20;
	final static int HB_Respone_Adjuct_AGC = 21;
	final static int HB_Respone_Start_PWV = 22;
	final static int HB_Respone_Change_BOS_Light = 23;
	/**
	 * 24–30 are the production-test acknowledgements.
	 */
	final static int HB_Respone_Prod_Test_AD_Voltage = 24;
	final static int HB_Respone_Prod_Test_OP_OMP = 25;
	final static int HB_Respone_Prod_Test_CAL = 26;
	final static int HB_Respone_Prod_Measure_BP = 27;
	final static int HB_Respone_Prod_Measure_PWV = 28;
	final static int HB_Respone_Prod_Stop = 29;
	final static int HB_Respone_Prod_Load_EGC = 30;
	/**
	 * 44 stands apart from the 0–30 run. JEFF_Event_JudgeWave, declared next, is 22, the same
	 * value as HB_Respone_Start_PWV and HP_Status_Mesaure_Completed.
	 */
	final static int HB_Respone_Test_Retrt_Ok = 44;

	//判脉
	final static int JEFF_Event_JudgeWave = 22;
 
	/**
	 * @param type 通知协议事件类型
	 * @param param 协议参数事件
	 * @param pData 数据
	 */
	public void onHBNotify(final int type, final int param,
						   final byte[] pData);
}
