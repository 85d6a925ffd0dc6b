package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for the yuntongxun ECSDK IM message; parcelled only between the in-process SDK services.
public class ECMessage implements Parcelable {

	// the ordinal is the message type code the IM engine takes
	public enum Type {NONE, TXT, VIDEO, IMAGE, LOCATION, FILE, VOICE, CALL, STATE, RICH_TEXT}

	public static final Creator<ECMessage> CREATOR = new Creator<ECMessage>() {
		@Override
		public ECMessage createFromParcel(Parcel in) {
			return new ECMessage();
		}

		@Override
		public ECMessage[] newArray(int size) {
			return new ECMessage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
