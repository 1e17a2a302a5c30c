/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): the body of a message that carries a file. */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A file: where it is on this device and, once sent, where it can be fetched from.
 */
public abstract class EMFileMessageBody extends EMMessageBody implements Parcelable {

	String fileName;
	String localUrl;
	String remoteUrl;
	String secret;
	long fileLength;

	EMFileMessageBody(File file) {
		fileName = file.getName();
		localUrl = file.getAbsolutePath();
		fileLength = file.length();
	}

	EMFileMessageBody(Parcel in) {
		fileName = in.readString();
		localUrl = in.readString();
		remoteUrl = in.readString();
		secret = in.readString();
		fileLength = in.readLong();
	}

	public String getFileName() {
		return fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	/** Key needed to fetch the remote file, null when none is needed. */
	public String getSecret() {
		return secret;
	}

	public long getFileSize() {
		return fileLength;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeString(localUrl);
		dest.writeString(remoteUrl);
		dest.writeString(secret);
		dest.writeLong(fileLength);
	}
}
