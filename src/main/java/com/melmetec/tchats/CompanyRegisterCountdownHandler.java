/*
 * Each message 1 carries the seconds left in arg1 and shows them in hintText. At zero or below, it
 * stops the countdown, swaps in the retry hint and makes verifyCodeLayout clickable and enabled
 * again. Other message codes are ignored.
 */
package com.melmetec.tchats;

import android.os.Handler;
import android.os.Message;

import com.valtetro.yunkang.R;

/**
 * 
 * 公司注册界面 倒计时 Handler
 *
 */
class CompanyRegisterCountdownHandler extends Handler{
		
	final CompanyRegisterArgCheckActivity activity ;
	
	/**
	 * Keeps the register activity so countdown ticks can update its hint text and re-enable the
	 * verify-code layout.
	 */
	CompanyRegisterCountdownHandler(CompanyRegisterArgCheckActivity aty){
		this.activity = aty ;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				//修改显示倒计时
				int countTime = msg.arg1 ;
				activity.hintText.setText(countTime+"秒后重发");
				
				//完成倒计时时 显示重新获取提示
				if(countTime<=0){
					activity.stopCountdown();
					activity.hintText.setText(activity.getString(R.string.register_retryget));
					
					//可点击重新获取
					activity.verifyCodeLayout.setClickable(true);
					activity.verifyCodeLayout.setEnabled(true);
				}
				
				break;
		}
	}
}
