package com.yuntongxun.ecsdk.core.callback;

// Stand-in for the yuntongxun ECSDK IM data service interface.
public interface IImService {
}
