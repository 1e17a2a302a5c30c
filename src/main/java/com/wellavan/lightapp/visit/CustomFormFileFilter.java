/*
 * Picks out files tied to the activity's funcId while skipping the one name that is exactly funcId
 * plus suffix.
 */
package com.wellavan.lightapp.visit;

import java.io.File;
import java.io.FilenameFilter;

class CustomFormFileFilter implements FilenameFilter {

	final CustomFormActivity activity;
	final String suffix;

	CustomFormFileFilter(CustomFormActivity activity, String suffix) {
		this.activity = activity;
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File dir, String filename) {
		// With funcId "a" and suffix ".x", "a1.x" passes but "a.x" fails.
		return filename.startsWith(activity.funcId)
				&& !filename.equals(activity.funcId + suffix);
	}

}
