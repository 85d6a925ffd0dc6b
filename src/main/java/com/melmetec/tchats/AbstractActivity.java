/*
 * Fixes the setup order for every screen that extends it. onCreate sets the layout from
 * getLayoutId and calls onPrepare. It then reads the screen width and height from MemoryCache into
 * screenSize and fetches the shared ContactDao. Last, it calls initViews, initData, initListeners
 * and initExtras in that order, so each step can rely on the earlier ones.
 */
package com.melmetec.tchats;

import android.os.Bundle;

import com.melmetec.tchat.dao.ContactDao;
import com.melmetec.tchat.database.WiDbHelperMgr;
import com.melmetec.tchat.management.cache.MemoryCache;

public abstract class AbstractActivity extends BaseActivity
{
	protected ContactDao contactDao;

	protected int[] screenSize = new int[2];

	protected int pageSize = 20;

	/**
	 * 获取布局ID
	 */
	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		// 方法初始化之前在子类做准备,因为有些参数是必须参
		this.onPrepare();

		// 获取屏幕分辨率
		this.screenSize[0] = (Integer) MemoryCache.getInstance().getValue("deviceWidth");
		// Both reads unbox the cached value into an int, so a missing deviceWidth or deviceHeight
		// key throws here; App.initDisplayMetrics stores both as pixel counts.
		this.screenSize[1] = (Integer) MemoryCache.getInstance().getValue("deviceHeight");
		contactDao = WiDbHelperMgr.getInstance().getContactDao();

		// 初始化布局
		this.initViews();

		// 加载数据
		this.initData();

		// 加载事件
		this.initListeners();

		// 初始化其他参数
		initExtras();
	}
	
	/**
	 * 添加的准备方法,处理一些必须在这个方法初始化之前的参数
	 */
	protected void onPrepare(){
		
	}

	/**
	 * 初始化视图,一些控件的事件初始化,一些必须在这个方法初始化之前的参数卸载prepare方法里进行初始化处理
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据方法,比如从网络调数据渲染布局窗口
	 */
	protected abstract void initData();

	/**
	 * 初始化监听
	 */
	protected abstract void initListeners();

	/**
	 * 初始化其他内容
	 */
	protected abstract void initExtras();
}
