package com.yuntongxun.ecsdk.core.service;

// Stand-in for the yuntongxun ECSDK cooperation (screen sharing) service interface.
public interface ICooperateService {
}
