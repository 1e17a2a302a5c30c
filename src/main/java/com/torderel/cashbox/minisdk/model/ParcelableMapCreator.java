/*
 * Rebuilds ParcelableMap from a Parcel through its package-private constructor; newArray gives an
 * array whose slots are all null.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableMapCreator implements Parcelable.Creator<ParcelableMap> {

	@Override
	public ParcelableMap createFromParcel(Parcel source) {
		return new ParcelableMap(source);
	}

	@Override
	public ParcelableMap[] newArray(int size) {
		return new ParcelableMap[size];
	}
	
}
