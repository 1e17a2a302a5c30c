package com.welmerex.gaea.client.apps;

/**
 * One installed app package: its id (the folder under apps/), name and version from its
 * config.xml.
 */
public class AppInfo {
	public String appId = "";
	public String name = "";
	public String version = "";
}
