/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): the body of a file message. */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {

	public static final Parcelable.Creator<EMNormalFileMessageBody> CREATOR = new Parcelable.Creator<EMNormalFileMessageBody>() {
		@Override
		public EMNormalFileMessageBody createFromParcel(Parcel in) {
			return new EMNormalFileMessageBody(in);
		}

		@Override
		public EMNormalFileMessageBody[] newArray(int size) {
			return new EMNormalFileMessageBody[size];
		}
	};

	public EMNormalFileMessageBody(File file) {
		super(file);
	}

	EMNormalFileMessageBody(Parcel in) {
		super(in);
	}
}
