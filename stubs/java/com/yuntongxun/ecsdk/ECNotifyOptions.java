package com.yuntongxun.ecsdk;

// Stand-in for the yuntongxun ECSDK notification options for pushed messages (handed to the engine as a whole).
public class ECNotifyOptions {
}
