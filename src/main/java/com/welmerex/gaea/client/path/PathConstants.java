package com.welmerex.gaea.client.path;

import android.content.Context;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.AppConfig;

/**
 * The app's working folders, all under the same root GlobalSettings.getProjectFilesDir() uses:
 * &lt;files&gt;/&lt;projectName&gt;/. The names ending in "Dir" that callers append file names to end
 * with '/'; cameraDir, startupPageDir, listWallDir and h5TempDir do not, callers add it.
 */
public class PathConstants {

	/** &lt;files&gt;/&lt;projectName&gt;/ */
	private static final String filesRoot = filesRoot();

	/** Custom forms, their submit cache and the visit mission cache. */
	public static final String customFormDir = filesRoot + "data/customform/";
	public static final String rootPath = customFormDir;
	public static final String rootDir = customFormDir;

	/** Daily report templates and channels. */
	public static final String dailyDir = filesRoot + "data/daily/";

	/** Log files (FileLog) and the location module's files. */
	public static final String xlocDir = filesRoot + "xloc/";

	public static final String tmpDir = filesRoot + "tmp/";
	public static final String imageCacheDir = filesRoot + "imagecache/";

	public static final String cameraDir = filesRoot + "camera";
	public static final String startupPageDir = filesRoot + "startup";
	public static final String listWallDir = filesRoot + "listwall";
	public static final String h5TempDir = filesRoot + "h5temp";

	protected PathConstants() {
	}

	private static String filesRoot() {
		Context ctx = ExmobiApp.getInstance().getApplicationContext();
		return ctx.getFilesDir().getAbsolutePath() + "/" + AppConfig.getProjectName(ctx) + "/";
	}
}
