package com.yuntongxun.ecsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for the yuntongxun ECSDK result list of a meeting member query; parcelled only between the in-process SDK services.
public class QueryResult implements Parcelable {

	public java.util.List<com.yuntongxun.ecsdk.meeting.ECMeetingMember> members = new java.util.ArrayList<com.yuntongxun.ecsdk.meeting.ECMeetingMember>();

	public static final Creator<QueryResult> CREATOR = new Creator<QueryResult>() {
		@Override
		public QueryResult createFromParcel(Parcel in) {
			return new QueryResult();
		}

		@Override
		public QueryResult[] newArray(int size) {
			return new QueryResult[size];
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
