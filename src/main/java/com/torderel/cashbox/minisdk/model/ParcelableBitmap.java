/*
 * Wraps one Bitmap so it can be passed in a Parcel; a null bitmap is allowed and comes back as
 * null.
 */
package com.torderel.cashbox.minisdk.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableBitmap implements Parcelable {
	private Bitmap mBitmap;

	public static final Parcelable.Creator<ParcelableBitmap> CREATOR = new ParcelableBitmapCreator();

	public ParcelableBitmap() {
		super();
	}

	protected ParcelableBitmap(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void readFromParcel(Parcel in) {
		// Bitmap's class loader lets readParcelable find the CREATOR it needs.
		mBitmap = in.readParcelable(Bitmap.class.getClassLoader());
	}

	public void setBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		// The flag argument is unused; the bitmap is always written with
		// PARCELABLE_WRITE_RETURN_VALUE.
		out.writeParcelable(mBitmap, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	}

}
