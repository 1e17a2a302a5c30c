/* Stand-in for a missing IPC type of the vendor POS SDK: the CREATOR of Config, rebuilding one from a
 * parcel through Config.readFromParcel. */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfigCreator implements Parcelable.Creator<Config> {

	@Override
	public Config createFromParcel(Parcel source) {
		Config config = new Config((String) null);
		config.readFromParcel(source);
		return config;
	}

	@Override
	public Config[] newArray(int size) {
		return new Config[size];
	}
}
