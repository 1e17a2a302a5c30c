/*
 * Filename filter that accepts names ending in ".xhtml"; the pattern must match the whole name, so
 * "page.xhtml" passes and "page.xhtml~" does not.
 */
package com.wellavan.base.login.fragment.activity;

import java.io.File;
import java.io.FilenameFilter;

class SystemSettingXhtmlFileFilter implements FilenameFilter {

	final SystemSettingActivity activity;

	SystemSettingXhtmlFileFilter(SystemSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File dir, String filename) {

		return filename.matches(".*\\.xhtml");
	}

};
