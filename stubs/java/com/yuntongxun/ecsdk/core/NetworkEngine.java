package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.callback.CustomerService;

// Stand-in for the yuntongxun ECSDK media upload/download engine; it holds no connections.
public class NetworkEngine implements CustomerService {
	public void release() {
	}
}
