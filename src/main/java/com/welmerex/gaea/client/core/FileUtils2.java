package com.welmerex.gaea.client.core;

import android.content.Context;

import com.welmerex.gaea.client.util.FileUtil;

/**
 * File helpers of FileUtil under the names some screens use.
 */
public class FileUtils2 {

	private FileUtils2() {
	}

	/** The text of the file (an app path, see FileUtil.openStream), or null. */
	public static String readFile(String path, Context context) {
		return FileUtil.readText(path, context);
	}

	public static String readFileText(String path, Context context) {
		return readFile(path, context);
	}

	public static boolean writeFile(String path, String text) {
		return FileUtil.writeText(path, text);
	}

	public static boolean writeString(String path, String text) {
		return writeFile(path, text);
	}

	public static boolean saveText(String path, String text) {
		return writeFile(path, text);
	}

	public static boolean deletePath(String path) {
		return FileUtil.deletePath(path);
	}
}
