/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): the folders of chat files. */
package com.hyphenate.util;

import android.os.Environment;

import java.io.File;

/**
 * Folders for chat pictures and voice clips on external storage; made when first asked for.
 */
public class PathUtil {

	private static final PathUtil INSTANCE = new PathUtil();

	public static PathUtil getInstance() {
		return INSTANCE;
	}

	public File getImagePath() {
		return folder("image");
	}

	public File getVoicePath() {
		return folder("voice");
	}

	private static File folder(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "kefu/" + name);
		dir.mkdirs();
		return dir;
	}
}
