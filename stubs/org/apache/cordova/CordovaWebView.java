/* Stand-in for the Cordova framework (modified fork, no registry serves it): the page view with its plugins. */
package org.apache.cordova;

import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * The WebView of a Cordova page together with the plugins config.xml names.
 */
public interface CordovaWebView {

	void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

	View getView();

	/** Loads the page; headers may be null. */
	void loadUrl(String url, Map<String, String> headers);

	/** Runs the script in the page, from any thread. */
	void sendJavascript(String statement);

	boolean canGoBack();

	void backHistory();

	/** Tells every plugin made so far that the page is going away. */
	void handleDestroy();
}
