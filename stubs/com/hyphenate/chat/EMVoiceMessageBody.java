/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): the body of a voice message. */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {

	public static final Parcelable.Creator<EMVoiceMessageBody> CREATOR = new Parcelable.Creator<EMVoiceMessageBody>() {
		@Override
		public EMVoiceMessageBody createFromParcel(Parcel in) {
			return new EMVoiceMessageBody(in);
		}

		@Override
		public EMVoiceMessageBody[] newArray(int size) {
			return new EMVoiceMessageBody[size];
		}
	};

	private final int length;

	public EMVoiceMessageBody(File voiceFile, int length) {
		super(voiceFile);
		this.length = length;
	}

	EMVoiceMessageBody(Parcel in) {
		super(in);
		length = in.readInt();
	}

	/** Length in seconds. */
	public int getLength() {
		return length;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(length);
	}
}
