package com.yuntongxun.ecsdk.core.callback;

// Stand-in for the yuntongxun ECSDK media transfer service interface.
public interface CustomerService {
}
