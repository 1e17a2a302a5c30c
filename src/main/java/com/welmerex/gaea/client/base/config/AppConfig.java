package com.welmerex.gaea.client.base.config;

import com.welmerex.gaea.client.path.PathConstants;

/**
 * Working folders under the names some screens use; each is the PathConstants folder of the same
 * data.
 */
public class AppConfig {

	/** Daily report data: PathConstants.dailyDir. */
	public static final String dataDir = PathConstants.dailyDir;
	public static final String dataPath = PathConstants.dailyDir;

	/** Visit data: PathConstants.rootPath. */
	public static final String rootPath = PathConstants.rootPath;

	private AppConfig() {
	}
}
