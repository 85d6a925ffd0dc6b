package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for the yuntongxun ECSDK meeting entry of a meeting list; parcelled only between the in-process SDK services.
public class ECMeeting implements Parcelable {

	public String meetingNo;

	public static final Creator<ECMeeting> CREATOR = new Creator<ECMeeting>() {
		@Override
		public ECMeeting createFromParcel(Parcel in) {
			return new ECMeeting();
		}

		@Override
		public ECMeeting[] newArray(int size) {
			return new ECMeeting[size];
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
