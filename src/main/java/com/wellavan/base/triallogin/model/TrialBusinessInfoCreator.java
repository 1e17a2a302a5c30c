/*
 * Rebuilds TrialBusinessInfo objects for Android's raw Parcelable.Creator. createFromParcel
 * reaches the Parcel constructor through createInstance, and newArray returns a TrialBusinessInfo
 * array of the size asked for.
 */
package com.wellavan.base.triallogin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TrialBusinessInfoCreator implements Parcelable.Creator {
    public TrialBusinessInfo createInstance(Parcel src) {
        return new TrialBusinessInfo(src);
    }

    public TrialBusinessInfo[] createArray(int size) {
        return new TrialBusinessInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel src) {
        return createInstance(src);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
