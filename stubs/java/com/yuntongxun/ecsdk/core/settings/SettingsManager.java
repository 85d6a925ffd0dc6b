package com.yuntongxun.ecsdk.core.settings;

// Stand-in for the yuntongxun ECSDK settings store under its second name: the same store as core.config.SettingsManager.
public class SettingsManager extends com.yuntongxun.ecsdk.core.config.SettingsManager {
}
