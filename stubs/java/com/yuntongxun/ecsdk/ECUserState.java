package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for the yuntongxun ECSDK online state of a user; parcelled only between the in-process SDK services.
public class ECUserState implements Parcelable {

	public static final Creator<ECUserState> CREATOR = new Creator<ECUserState>() {
		@Override
		public ECUserState createFromParcel(Parcel in) {
			return new ECUserState();
		}

		@Override
		public ECUserState[] newArray(int size) {
			return new ECUserState[size];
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
