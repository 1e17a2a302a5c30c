/*
 * Holds two base file paths under the project files directory, both built once when the class is
 * first loaded.
 */
package com.wellavan.base.login.net;

import com.welmerex.gaea.client.storage.GlobalSettings;

public class PershortPaths {
	public static final String pershortPath = GlobalSettings.getInstance()
			.getProjectFilesDir() + "data/sys/pershort_";
	
	public static final String pershortNewPath = GlobalSettings.getInstance()
			.getProjectFilesDir() + "data/sys/pershort_new_";
}
