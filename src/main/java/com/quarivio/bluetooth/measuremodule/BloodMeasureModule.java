/*
 * Builds blood-test records that arrive field by field from BloodProtocalManager into one
 * delimited text string, then hands it to the app's registered listener. Each notification carries
 * a transfer type, which selects the device layout (0, 1 or 2), and a command type, which selects
 * the field. Command 0 clears the shared static buffer, field commands append a
 * "label;value;range#" segment, and the end command posts the buffer through a Handler.
 * handleMessage then logs the text and calls BluetoothSettings.bloodMeasureVauleListener with a
 * key chosen by the message code. Fields count toward a record only when they arrive between a
 * start command and an end command.
 */
package com.quarivio.bluetooth.measuremodule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quarivio.bluetooth.api.enumdefined.BloodMeasureVauleKey;
import com.quarivio.bluetooth.common.BluetoothSettings;
import com.quarivio.bluetooth.sdk.blood.BloodProtocalListener;
import com.quarivio.bluetooth.sdk.blood.BloodProtocalManager;

import java.io.UnsupportedEncodingException;

public class BloodMeasureModule implements BloodProtocalListener
{
	static String logTag = "BloodCheckModule";
	
	private static BloodMeasureModule instance = null;
	
	/**
	 * Registering in the constructor means every constructed instance receives notifications;
	 * getInstance creates at most one through its own path.
	 */
	public BloodMeasureModule()
	{
		BloodProtocalManager.getInstance().registerListener(this);
	}
	
	public static BloodMeasureModule getInstance()
	{
		if(instance==null)
		{
			instance = new BloodMeasureModule();	
		}
		return instance;
	}
	
	
	/**
	 * Static, so it is shared by all instances. It holds the current record's segments, joined by
	 * '#'. For example, serial "A12" then batch "B7" give "序列号;A12; #批   号;B7; #".
	 */
	private static String buffer;
	
	
	@Override	
	public void onBloodNotify(int nTransType, int nCmdType, byte[] pData, int nLen)
	{
	
		// The transfer type picks the command numbering and text encoding; any other transfer type
		// is ignored.
		switch(nTransType)
		{
			case 0:
				{
					String data="";
					// When data is present the whole array is decoded, and nLen only decides
					// whether decoding happens. With null or empty input the field text stays "".
					if (pData != null && nLen > 0) {
						try {
							data = new String(pData, "GBK");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							data = "";
						}
					}
					switch (nCmdType) {
					case 0: //新记录开始，清空缓存
						buffer = "";
						break;
					case 1:
						String test_no = "序列号;"+data+";"+" #";
						buffer+=test_no;
						break;
					case 2: //获取采样时间
						// Spaces in the sampling date are turned into hyphens before the segment
						// is appended.
						String test_time = "日   期;"+data.replaceAll(" ", "-")+";"+" #";
						buffer+=test_time;
						break;
					case 3: //获取测试时间
						String test_on_time = "时   间;"+data+"; #";
						buffer+=test_on_time;
						break;
					case 4: //获取测试结果
						// In this layout the result segment uses fixed text, and the received data
						// is not used.
						String test_results = "结   果;"+"血液检测"+"; #";
						buffer+=test_results;
						break;
					case 5: //获取试条批号
						String test_strip_code = "批   号;"+data+"; #";
						buffer+=test_strip_code;
						break;
					case 6: //获取总胆固醇
						String test_tc = "CHOL\n总胆固醇;"+data+";<5.18mmol/L"+"#";
						buffer+=test_tc;
						break;
					case 7: //获取高密度脂蛋白
						String test_hdl = "HDL CHOL\n高密度脂蛋白;"+data+";>=1.04mmol/L"+"#";
						buffer+=test_hdl;
						break;
					case 8: //获取甘油三酯
						String test_tg = "TRIG\n甘油三酯;"+data+";<1.70mmol/L"+"#";
						buffer+=test_tg;
						break;
					case 9: //获取低密度脂蛋白
						String test_ldl = "CALC LDL\n低密度脂蛋白;"+data+";<3.12mmol/L"+"#";
						buffer+=test_ldl;
						break;
					case 10: //获取TC/HDL
						// This ratio segment has no trailing '#', so it is expected to be the last
						// field before the end command.
						String test_tc_hdl = "TC/HDL\n比值;"+data+";<5";
						buffer+=test_tc_hdl;
						break;
					case 11: //结束标志，发送结果
						sendResult(MPR_BLOOD_MEASURE,buffer);
						break;
					default:
						break;
					} 
				}
				break;
			case 1:
				{
					String data="";
					if (pData != null && nLen > 0) {
						try {
							data = new String(pData, "GBK");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							data = "";
						}
					}
					switch (nCmdType) {
					case 0: //新记录开始，清空缓存
						buffer = "";
						break;
					// Layout 1 numbers its fields two higher than layout 0 from the serial onward,
					// so here the serial is 3 and the end command is 13.
					case 3:
						String test_no = "序列号;"+data+"; #";
						buffer+=test_no;
						break;
					case 4: //获取采样时间
						String test_time = "日   期;"+data.replaceAll(" ", "-")+"; #";
						buffer+=test_time;
						break;
					case 5: //获取测试时间
						String test_on_time = "时   间;"+data+"; #";
						buffer+=test_on_time;
						break;
					case 6: //获取测试结果
						String test_results = "结   果;"+data+"; #";
						buffer+=test_results;
						break;
					case 7: //获取试条批号
						String test_strip_code = "批   号;"+data+"; #";
						buffer+=test_strip_code;
						break;
					case 8: //获取总胆固醇
						String test_tc = "CHOL\n总胆固醇;"+data+";<5.18mmol/L"+"#";
						buffer+=test_tc;
						break;
					case 9: //获取高密度脂蛋白
						String test_hdl = "HDL CHOL\n高密度脂蛋白;"+data+";>=1.04mmol/L"+"#";
						buffer+=test_hdl;
						break;
					case 10: //获取甘油三酯
						String test_tg = "TRIG\n甘油三酯;"+data+";<1.70mmol/L"+"#";
						buffer+=test_tg;
						break;
					case 11: //获取低密度脂蛋白
						String test_ldl = "CALC LDL\n低密度脂蛋白;"+data+";<3.12mmol/L"+"#";
						buffer+=test_ldl;
						break;
					case 12: //获取TC/HDL
						String test_tc_hdl = "TC/HDL\n比值;"+data+";<5";
						buffer+=test_tc_hdl;
						break;
					case 13: //结束标志，发送结果
						sendResult(MPR_BLOOD_MEASURE,buffer);
						break;
					default:
						break;
					} 
				}
				break;
			case 2:
				{
					String data="";
					if (pData != null && nLen > 0) {
						try {
							// Only layout 2 decodes as UTF-8; layouts 0 and 1 use GBK.
							data = new String(pData, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							data = "";
						}
					}
					switch (nCmdType) {
					case 0: //新记录开始，清空缓存
						buffer = "";
						break;
					case 2: //获取采样时间
						String test_time = "日   期;"+data+"; #";
						buffer+=test_time;
						break;
					case 3: //获取测试时间
						String test_on_time = "时   间;"+data+"; #";
						buffer+=test_on_time;
						break;
					case 4: //获取测试结果
						String test_results = "结   果;"+data+"; #";
						buffer+=test_results;
						break;
					case 5: //GLUC
						String test_gluc = "GLUC\n血糖;"+data+";6.7~9.4mmol/L"+"#";
						buffer+=test_gluc;
						break;
					case 6: //UA
						String test_ua = "UA\n尿酸;"+data+";0.15~0.48mmol/L"+"#";
						buffer+=test_ua;
						break;
					case 7: // CHOL
						String test_chol = "CHOL\n胆固醇;"+data+";<5.18mmol/L"+"#";
						buffer+=test_chol;
						break;
					case 8: //结束标志，发送结果
						// Sent with the BENE code, so handleMessage reports it under the Bene
						// measure key instead of the Mpr key.
						sendResult(BENE_BLOOD_CHECK,buffer);
						break;
					default:
						break;
					} 
				}
				break;
		}
	}
	
	
	/**
	 * Message codes placed in msg.what by sendResult and matched in handleMessage.
	 */
	private final int MPR_BLOOD_MEASURE=1;
	private final int BENE_BLOOD_CHECK=2;
	
	/**
	 * The text travels in a Bundle under "strMeg", the same key handleMessage reads back.
	 */
	private void sendResult(int flag,String data){
		Message msg=new Message();
		msg.what=flag;
		Bundle bundle = new Bundle();
		bundle.putString("strMeg", data);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MPR_BLOOD_MEASURE:
				// When no listener is set, the finished record is neither logged nor delivered.
				if(BluetoothSettings.bloodMeasureVauleListener!=null){					
					String msgValue = msg.getData().getString("strMeg");
					Log.e(logTag, "----->MPR_BLOOD_MEASURE--------:"+msgValue);
					BluetoothSettings.bloodMeasureVauleListener.bloodMeasureVauleCallback(BloodMeasureVauleKey.Measure_Vaule_Key_Mpr_Blood_Measure, msgValue);
				}
				break;
			case BENE_BLOOD_CHECK:
				if(BluetoothSettings.bloodMeasureVauleListener!=null){					
					String msgValue = msg.getData().getString("strMeg");
					Log.e(logTag, "----->BENE_BLOOD_CHECK--------:"+msgValue);
					BluetoothSettings.bloodMeasureVauleListener.bloodMeasureVauleCallback(BloodMeasureVauleKey.Measure_Vaule_Key_Bene_Blood_Measure, msgValue);
				}
				break;

			default:
				break;
			}
		};
	};

}
