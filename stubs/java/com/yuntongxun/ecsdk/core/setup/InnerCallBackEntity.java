package com.yuntongxun.ecsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

// Stand-in for the yuntongxun ECSDK call-back request (the cloud rings caller and called) as sent to the call service.
public class InnerCallBackEntity implements Parcelable {
	private String event, callId, message, ret;

	public static InnerCallBackEntity from(ECVoIPCallManager.CallBackEntity entity) {
		InnerCallBackEntity inner = new InnerCallBackEntity();
		inner.event = "callback";
		inner.callId = entity.caller;
		inner.message = entity.called;
		inner.ret = "";
		return inner;
	}

	public String getEvent() {
		return event;
	}

	public String getCallId() {
		return callId;
	}

	public String getMessage() {
		return message;
	}

	public String getRet() {
		return ret;
	}

	public static final Creator<InnerCallBackEntity> CREATOR = new Creator<InnerCallBackEntity>() {
		@Override
		public InnerCallBackEntity createFromParcel(Parcel in) {
			InnerCallBackEntity e = new InnerCallBackEntity();
			e.event = in.readString();
			e.callId = in.readString();
			e.message = in.readString();
			e.ret = in.readString();
			return e;
		}

		@Override
		public InnerCallBackEntity[] newArray(int size) {
			return new InnerCallBackEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(event);
		dest.writeString(callId);
		dest.writeString(message);
		dest.writeString(ret);
	}
}
