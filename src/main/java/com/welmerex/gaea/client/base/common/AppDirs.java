package com.welmerex.gaea.client.base.common;

import com.welmerex.gaea.client.path.PathConstants;

/**
 * Working folders under the names some screens use.
 */
public class AppDirs {

	/** Temporary files such as a cropped avatar: PathConstants.tmpDir. */
	public static final String DATA_DIR = PathConstants.tmpDir;

	private AppDirs() {
	}
}
