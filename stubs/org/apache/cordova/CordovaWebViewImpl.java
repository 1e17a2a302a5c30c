/* Stand-in for the Cordova framework (modified fork, no registry serves it): the page view, its plugins and the exec bridge. */
package org.apache.cordova;

import android.view.View;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the plugins of one page: each is made on its first exec and lives until the page is
 * destroyed.
 */
public class CordovaWebViewImpl implements CordovaWebView {

	private static final String TAG = "CordovaWebViewImpl";

	private final SystemWebViewEngine engine;
	private CordovaInterface cordova;
	private final Map<String, PluginEntry> entries = new HashMap<String, PluginEntry>();
	private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

	public CordovaWebViewImpl(SystemWebViewEngine engine) {
		this.engine = engine;
	}

	@Override
	public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
		this.cordova = cordova;
		if (pluginEntries != null) {
			for (PluginEntry entry : pluginEntries) {
				entries.put(entry.service, entry);
			}
		}
		engine.init(this, cordova);
	}

	@Override
	public View getView() {
		return engine.getView();
	}

	@Override
	public void loadUrl(String url, Map<String, String> headers) {
		engine.loadUrl(url, headers);
	}

	@Override
	public void sendJavascript(String statement) {
		engine.evaluateJavascript(statement);
	}

	@Override
	public boolean canGoBack() {
		return engine.getView().canGoBack();
	}

	@Override
	public void backHistory() {
		engine.getView().goBack();
	}

	/**
	 * Plugin for the service, made and initialised on first use; null when config.xml does not
	 * name the service or its class cannot be made.
	 */
	public synchronized CordovaPlugin getPlugin(String service) {
		CordovaPlugin plugin = plugins.get(service);
		if (plugin == null) {
			PluginEntry entry = entries.get(service);
			if (entry == null) {
				return null;
			}
			try {
				plugin = (CordovaPlugin) Class.forName(entry.pluginClass).newInstance();
			} catch (Exception e) {
				LOG.e(TAG, "cannot make plugin " + entry.pluginClass, e);
				return null;
			}
			plugin.initialize(cordova, this);
			plugins.put(service, plugin);
		}
		return plugin;
	}

	/**
	 * One call from the page: the plugin of the service runs the action and answers through the
	 * callback id.
	 */
	public void exec(String service, String action, String callbackId, String rawArgs) {
		CallbackContext callbackContext = new CallbackContext(callbackId, this);
		CordovaPlugin plugin = getPlugin(service);
		if (plugin == null) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION,
					"no plugin for service " + service));
			return;
		}
		try {
			boolean known = plugin.execute(action, rawArgs != null ? rawArgs : "[]", callbackContext);
			if (!known && !callbackContext.isAnswered()) {
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION,
						"invalid action " + action));
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION,
					String.valueOf(e.getMessage())));
		} catch (RuntimeException e) {
			LOG.e(TAG, "plugin " + service + " failed on " + action, e);
			callbackContext.error(String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void handleDestroy() {
		List<CordovaPlugin> made;
		synchronized (this) {
			made = new ArrayList<CordovaPlugin>(plugins.values());
			plugins.clear();
		}
		for (CordovaPlugin plugin : made) {
			plugin.onDestroy();
		}
		engine.destroy();
	}
}
