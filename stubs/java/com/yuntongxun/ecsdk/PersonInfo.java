package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for the yuntongxun ECSDK personal profile of the logged-in account; parcelled only between the in-process SDK services.
public class PersonInfo implements Parcelable {

	public static final Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {
		@Override
		public PersonInfo createFromParcel(Parcel in) {
			return new PersonInfo();
		}

		@Override
		public PersonInfo[] newArray(int size) {
			return new PersonInfo[size];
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
