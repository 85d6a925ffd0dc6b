package com.yuntongxun.ecsdk.core.callback;

// Stand-in for the yuntongxun ECSDK IM data store; it keeps no data to release.
public class DataStore implements IImService {
	public void release() {
	}
}
