/* Stand-in for the dynamic-load-apk plugin framework: an Intent naming a plugin (package, class). */
package com.ryg.dynamicload.internal;

import android.content.Intent;

public class DLIntent extends Intent {
	private String pluginPackage;
	private String pluginClass;

	public DLIntent() {
	}

	public DLIntent(String pluginPackage, String pluginClass) {
		this.pluginPackage = pluginPackage;
		this.pluginClass = pluginClass;
	}

	public DLIntent(String pluginPackage, Class<?> clazz) {
		this(pluginPackage, clazz.getName());
	}

	public String getPluginPackage() {
		return pluginPackage;
	}

	public String getPluginClass() {
		return pluginClass;
	}

}
