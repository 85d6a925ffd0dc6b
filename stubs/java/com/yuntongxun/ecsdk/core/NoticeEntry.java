package com.yuntongxun.ecsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for the yuntongxun ECSDK system notice pushed by the cloud service; parcelled only between the in-process SDK services.
public class NoticeEntry implements Parcelable {

	public static final Creator<NoticeEntry> CREATOR = new Creator<NoticeEntry>() {
		@Override
		public NoticeEntry createFromParcel(Parcel in) {
			return new NoticeEntry();
		}

		@Override
		public NoticeEntry[] newArray(int size) {
			return new NoticeEntry[size];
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
