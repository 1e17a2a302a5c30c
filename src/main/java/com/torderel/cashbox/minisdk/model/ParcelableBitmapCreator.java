/*
 * Rebuilds ParcelableBitmap from a Parcel by calling its protected constructor, which is reachable
 * because both classes share a package; newArray returns an all-null array.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableBitmapCreator implements Parcelable.Creator<ParcelableBitmap> {

	@Override
	public ParcelableBitmap createFromParcel(Parcel source) {
		return new ParcelableBitmap(source);
	}

	@Override
	public ParcelableBitmap[] newArray(int size) {
		return new ParcelableBitmap[size];
	}

}
