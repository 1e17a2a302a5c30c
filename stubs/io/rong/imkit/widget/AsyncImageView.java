/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): the portrait view. */
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

/**
 * A portrait: a local picture file when there is one, else the default picture. Nothing is
 * fetched over the network.
 */
public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the picture at the URL when it is a readable local file (file:// or a path), else the
	 * default resource; 0 shows nothing.
	 */
	public void setAvatar(String url, int defaultResId) {
		Bitmap bitmap = null;
		if (url != null) {
			String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
			if (path != null && new File(path).isFile()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				bitmap = BitmapFactory.decodeFile(path, options);
			}
		}
		if (bitmap != null) {
			setImageBitmap(bitmap);
		} else if (defaultResId != 0) {
			setImageResource(defaultResId);
		} else {
			setImageDrawable(null);
		}
	}
}
