package com.wellavan.base.login.util;

import java.io.File;
import java.io.FileFilter;

/**
 * The app's log files (FileLog's *Log.txt and their .1 backups) for the log upload.
 */
class LogFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isFile() && file.getName().toLowerCase().contains("log.txt");
	}
}
