/*
 * Shows a fixed confirmation screen: its title comes from a string resource, the center and right
 * parts of the title bar are hidden, and both the single button and the title bar's listener are
 * handed to helper listener objects built around this activity. Pressing back sends a local
 * broadcast with a fixed action string and then finishes, so any receiver registered for that
 * action in this process learns the screen was left.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.melmetec.tchat.view.VNewTitleBar;
import com.melmetec.tchats.App;
import com.melmetec.tchats.BaseActivity;
import com.valtetro.yunkang.R;

/**
 * 申请医院资料提交成功提示界面
 */ 
public class AutheSuccessActivity extends BaseActivity {
	/** 标题栏 */
	private VNewTitleBar titleBar;
	/** 继续购物按钮 */
	private Button continueBuyButton;
	
	/**
	 * 生命周期函数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come first because every following step looks views up with
		// findViewById, and initTitleBar must precede initTitleListener, which uses the titleBar
		// field it assigns.
		super.onCreate(savedInstanceState);
		
		//1、初始化视图
		setContentView(R.layout.yk_apply_hospital_success);
		//2、初始化界面元素
		initViews();
		//3、初始化标题栏
		initTitleBar();
		//4、初始化标题栏监听
		initTitleListener();
		//5、绑定按钮事件监听
		bindClickListeners();
	}
	
	/**
	 * 初始化界面视图元素
	 */	
	private void initViews() {
		//获得继续购物按钮
		continueBuyButton = (Button)findViewById(R.id.continute_buy_btn);
	}
	
	/**
	 * 绑定按钮事件监听
	 */
	private void bindClickListeners(){
		continueBuyButton.setOnClickListener(new ReturnToHomeListener(this));
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleBar = (VNewTitleBar)findViewById(R.id.titleView);
		titleBar.setTitle(getResources().getString(R.string.yk_apply_hospital_success));
		titleBar.setCenterViewHidden();
		titleBar.setRightHidden(View.GONE);
	}

	/**
	 * 监听标题栏返回按钮
	 */
	private void initTitleListener(){
		titleBar.setOnTitleListener(new AutheSuccessDialogListener(this));
	}
	
	/**
	 * 监听后退键，发送一个本地广播后关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		
		// Only the down event of the back key is consumed: returning true keeps the default back
		// handling from also running, while every other key or action goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent("com.melmetec.tchats.ss.authesuccessactivity.broadCast");
			android.support.v4.content.LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
			this.finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}

}
