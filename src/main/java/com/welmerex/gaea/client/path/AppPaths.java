package com.welmerex.gaea.client.path;

/**
 * Holder of the working folders under the name some screens use: AppPaths.PathConstants.X is
 * PathConstants.X.
 */
public class AppPaths {

	public static class PathConstants extends com.welmerex.gaea.client.path.PathConstants {
		private PathConstants() {
		}
	}
}
