package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECMeetingManager.ECCreateMeetingParams;

// Stand-in for the yuntongxun ECSDK meeting creation parameters as sent to the meeting service.
public class MeetingParams {
	public ECCreateMeetingParams params;
	private ECCreateMeetingParams.ToneMode toneMode;

	public static MeetingParams from(ECCreateMeetingParams p) {
		MeetingParams m = new MeetingParams();
		m.params = p;
		m.toneMode = p.voiceMod;
		return m;
	}

	public ECCreateMeetingParams.ToneMode getToneMode() {
		return toneMode;
	}

	public void setToneMode(ECCreateMeetingParams.ToneMode toneMode) {
		this.toneMode = toneMode;
	}
}
