package com.welmerex.gaea.client.event;

import com.welmerex.gaea.client.apps.AppConfigLoader;
import com.welmerex.gaea.client.apps.AppInfo;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.xmlnode.XmlNode;
import com.welmerex.gaea.client.xmlnode.XmlParser;

import java.io.File;
import java.util.ArrayList;

/**
 * The installed app packages: one AppInfo per folder under &lt;files&gt;/apps/ that holds a
 * config.xml.
 */
public class AppList {

	private static AppList instance;

	private final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

	private AppList() {
	}

	public static synchronized AppList getInstance() {
		if (instance == null) {
			instance = new AppList();
		}
		return instance;
	}

	public ArrayList<AppInfo> getApps() {
		return apps;
	}

	/** Reads the packages again from disk; a package without an id takes its folder name. */
	public synchronized void reload() {
		apps.clear();
		File dir = new File(GlobalSettings.getInstance().getProjectFilesDir() + "apps");
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			File config = new File(child, "config.xml");
			if (!child.isDirectory() || !config.exists()) {
				continue;
			}
			XmlNode root = XmlParser.parseFromResource(config.getAbsolutePath(), null);
			if (root == null) {
				continue;
			}
			AppInfo info = AppConfigLoader.parseAppInfo(root);
			if (info.appId.length() == 0) {
				info.appId = child.getName();
			}
			apps.add(info);
		}
	}
}
