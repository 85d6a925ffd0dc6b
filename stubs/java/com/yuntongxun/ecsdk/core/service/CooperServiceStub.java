package com.yuntongxun.ecsdk.core.service;

// Stand-in for the yuntongxun ECSDK cooperation service; it holds nothing to tear down.
public class CooperServiceStub implements ICooperateService {
	public void destroy() {
	}
}
