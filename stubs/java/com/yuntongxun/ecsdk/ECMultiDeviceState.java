package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for the yuntongxun ECSDK state of the account's other logged-in devices; parcelled only between the in-process SDK services.
public class ECMultiDeviceState implements Parcelable {

	public static final Creator<ECMultiDeviceState> CREATOR = new Creator<ECMultiDeviceState>() {
		@Override
		public ECMultiDeviceState createFromParcel(Parcel in) {
			return new ECMultiDeviceState();
		}

		@Override
		public ECMultiDeviceState[] newArray(int size) {
			return new ECMultiDeviceState[size];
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
