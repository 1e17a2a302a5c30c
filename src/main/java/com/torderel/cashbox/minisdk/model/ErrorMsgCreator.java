/*
 * Builds ErrorMsg objects from a Parcel for Android's Parcelable machinery and sizes arrays of
 * them; a new array holds only nulls.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ErrorMsgCreator implements Parcelable.Creator<ErrorMsg> {

	@Override
	public ErrorMsg createFromParcel(Parcel source) {
		return new ErrorMsg(source);
	}

	@Override
	public ErrorMsg[] newArray(int size) {
		return new ErrorMsg[size];
	}
	
}
