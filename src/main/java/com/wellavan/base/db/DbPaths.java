package com.wellavan.base.db;

import android.content.Context;

import com.welmerex.gaea.client.storage.AppConfig;

import java.io.File;

/**
 * Where the app keeps its database files: the folder data/db/ in the project folder of the
 * app's files, the same folder as GlobalSettings.getProjectFilesDir() + "data/db/".
 */
public final class DbPaths {

	private DbPaths() {
	}

	/**
	 * The folder, ending with a separator; it is made when it is missing, since an open helper
	 * cannot make a database file in a folder that does not exist.
	 */
	public static String dbDir(Context context) {
		String dir = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator
				+ AppConfig.getProjectName(context) + "/data/db/";
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return dir;
	}
}
