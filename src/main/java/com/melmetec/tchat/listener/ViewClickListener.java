package com.melmetec.tchat.listener;

import android.view.View;

/**
 * 通用OnClickListener接口
 * 
 */
public interface ViewClickListener {

	/**
	 * 点击完成后回调:
	 * 在该方法中，将完成操作后的一些状态复位，例如进度条显示等。
	 */
	void onViewClicked(View v); 
	
}
