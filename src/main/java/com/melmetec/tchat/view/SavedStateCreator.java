package com.melmetec.tchat.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for the parcelable state of a lock pattern view.
 */
class SavedStateCreator implements Parcelable.Creator<LockPatternView.SavedState> {
	@Override
	public LockPatternView.SavedState createFromParcel(Parcel in) {
		return new LockPatternView.SavedState(in);
	}

	@Override
	public LockPatternView.SavedState[] newArray(int size) {
		return new LockPatternView.SavedState[size];
	}
}
