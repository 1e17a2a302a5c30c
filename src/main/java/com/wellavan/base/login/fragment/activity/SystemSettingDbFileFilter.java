/*
 * Filename filter accepting names that end in ".db3"; matches tests the whole name, so "a.db3"
 * passes and "a.db3.bak" is rejected.
 */
package com.wellavan.base.login.fragment.activity;

import java.io.File;
import java.io.FilenameFilter;

class SystemSettingDbFileFilter implements FilenameFilter {

	final SystemSettingActivity activity;

	SystemSettingDbFileFilter(SystemSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File dir, String filename) {

		return filename.matches(".*\\.db3");
	}

};
