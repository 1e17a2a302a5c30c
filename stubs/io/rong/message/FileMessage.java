/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): a file message. */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.File;

/**
 * A local file sent as a message: its name, size and type (the extension).
 */
@MessageTag("RC:FileMsg")
public class FileMessage extends MessageContent {

	private final Uri localPath;
	private final String name;
	private final long size;
	private String type;

	private FileMessage(Uri localPath, String name, long size) {
		this.localPath = localPath;
		this.name = name;
		this.size = size;
	}

	/**
	 * Message for the file at the URI, or null when it is not a readable file.
	 */
	public static FileMessage obtain(Uri localUrl) {
		if (localUrl == null || localUrl.getPath() == null) {
			return null;
		}
		File file = new File(localUrl.getPath());
		if (!file.isFile() || !file.canRead()) {
			return null;
		}
		return new FileMessage(localUrl, file.getName(), file.length());
	}

	public Uri getLocalPath() {
		return localPath;
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getSummary() {
		return "[文件] " + name;
	}
}
