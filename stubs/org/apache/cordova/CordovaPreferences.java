/* Stand-in for the Cordova framework (modified fork, no registry serves it): the <preference> values of res/xml/config.xml. */
package org.apache.cordova;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Preferences read from config.xml; names are case-insensitive.
 */
public class CordovaPreferences {

	private final Map<String, String> prefs = new HashMap<String, String>();

	public void set(String name, String value) {
		prefs.put(name.toLowerCase(Locale.ENGLISH), value);
	}

	public String getString(String name, String defaultValue) {
		String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
		return value != null ? value : defaultValue;
	}
}
