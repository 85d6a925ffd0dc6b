package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;

import java.util.EnumMap;

// Stand-in for the yuntongxun ECSDK audio processing settings (gain, echo, noise) of the engine, kept per type.
final class AudioProcessingSettings {
	private static final EnumMap<ECVoIPSetupManager.AudioType, ECVoIPSetupManager.AudioMode> modes =
			new EnumMap<ECVoIPSetupManager.AudioType, ECVoIPSetupManager.AudioMode>(ECVoIPSetupManager.AudioType.class);

	static void init() {
	}

	static boolean isAudioSupported() {
		return true;
	}

	static int setAudioDevice(ECVoIPSetupManager.AudioType type, boolean enabled, ECVoIPSetupManager.AudioMode mode) {
		if (enabled) {
			modes.put(type, mode);
		} else {
			modes.remove(type);
		}
		return 0;
	}

	static ECVoIPSetupManager.AudioMode getAudioMode(ECVoIPSetupManager.AudioType type) {
		return modes.get(type);
	}
}
