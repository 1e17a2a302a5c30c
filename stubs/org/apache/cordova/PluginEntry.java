/* Stand-in for the Cordova framework (modified fork, no registry serves it): one plugin named in res/xml/config.xml. */
package org.apache.cordova;

/**
 * A service name of the page's JS and the plugin class that answers it.
 */
public class PluginEntry {

	/** Service name the page passes to exec. */
	public final String service;

	/** Fully qualified name of the CordovaPlugin subclass. */
	public final String pluginClass;

	public PluginEntry(String service, String pluginClass) {
		this.service = service;
		this.pluginClass = pluginClass;
	}
}
