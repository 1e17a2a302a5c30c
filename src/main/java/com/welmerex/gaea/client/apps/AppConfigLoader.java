package com.welmerex.gaea.client.apps;

import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.xmlnode.XmlNode;

import java.io.File;

/**
 * Reads an app package's config.xml.
 */
public class AppConfigLoader {

	/** Prefix that marks the entries of an incremental package in its config.xml. */
	static final String UPDATE_PREFIX = "update:";

	private AppConfigLoader() {
	}

	/** id (attribute "id" or child "appid"), name and version of the package. */
	public static AppInfo parseAppInfo(XmlNode root) {
		AppInfo info = new AppInfo();
		if (root == null) {
			return info;
		}
		String id = root.attributes == null ? null : root.attributes.get("id");
		if (id == null) {
			id = text(root, "appid");
		}
		info.appId = id == null ? "" : id;
		info.name = nonNull(text(root, "name"));
		info.version = nonNull(text(root, "version"));
		return info;
	}

	private static String text(XmlNode root, String tag) {
		XmlNode n = root.getChild(tag);
		return n == null ? null : n.getText();
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * After an incremental package is unpacked, its config.xml still marks entries with "update:";
	 * the marks are removed so the file reads like a full package's. False when the file cannot be
	 * read or written.
	 */
	public static boolean stripUpdatePrefix(String configXmlPath) {
		File f = new File(configXmlPath);
		if (!f.exists()) {
			return false;
		}
		String text = FileUtil.readTextFile(configXmlPath, null);
		if (text == null) {
			return false;
		}
		return FileUtil.writeText(configXmlPath, text.replace(UPDATE_PREFIX, ""));
	}
}
