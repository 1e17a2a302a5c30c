/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): a picture message. */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A picture: its thumbnail and local file, and whether it goes in original quality.
 */
@MessageTag("RC:ImgMsg")
public class ImageMessage extends MessageContent {

	private final Uri thumUri;
	private final Uri localUri;
	private final boolean full;

	private ImageMessage(Uri thumUri, Uri localUri, boolean full) {
		this.thumUri = thumUri;
		this.localUri = localUri;
		this.full = full;
	}

	public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
		return new ImageMessage(thumUri, localUri, isFull);
	}

	public Uri getThumUri() {
		return thumUri;
	}

	public Uri getLocalUri() {
		return localUri;
	}

	public boolean isFull() {
		return full;
	}

	@Override
	public String getSummary() {
		return "[图片]";
	}
}
