package com.welmerex.gaea.client.core.path;

import com.welmerex.gaea.client.path.PathConstants;

/**
 * The working folders of PathConstants under the name some screens import.
 */
public class AppPaths extends PathConstants {
	private AppPaths() {
	}
}
