/*
 * Rebuilds PrintPreference from a Parcel through its package-private constructor, which is the
 * path Config's readParcelable reaches via CREATOR; newArray returns null-filled arrays.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PrintPreferenceCreator implements Parcelable.Creator<PrintPreference> {

	@Override
	public PrintPreference createFromParcel(Parcel source) {
		return new PrintPreference(source);
	}

	@Override
	public PrintPreference[] newArray(int size) {
		return new PrintPreference[size];
	}
	
}
