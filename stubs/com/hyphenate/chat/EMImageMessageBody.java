/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): the body of a picture message. */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

	public static final Parcelable.Creator<EMImageMessageBody> CREATOR = new Parcelable.Creator<EMImageMessageBody>() {
		@Override
		public EMImageMessageBody createFromParcel(Parcel in) {
			return new EMImageMessageBody(in);
		}

		@Override
		public EMImageMessageBody[] newArray(int size) {
			return new EMImageMessageBody[size];
		}
	};

	private boolean sendOriginalImage;

	public EMImageMessageBody(File imageFile) {
		super(imageFile);
	}

	EMImageMessageBody(Parcel in) {
		super(in);
		sendOriginalImage = in.readInt() != 0;
	}

	public boolean isSendOriginalImage() {
		return sendOriginalImage;
	}

	public void setSendOriginalImage(boolean sendOriginalImage) {
		this.sendOriginalImage = sendOriginalImage;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(sendOriginalImage ? 1 : 0);
	}
}
