/*
 * Accepts only directories, so cleanStaleFolders lists camera subfolders and skips plain files.
 */
package com.welmerex.upload;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
	final UpLoadService service;

	DirectoryFilter(UpLoadService upLoadService) {
		service = upLoadService;
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory();
	}
}
