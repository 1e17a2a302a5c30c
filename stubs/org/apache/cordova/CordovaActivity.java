/* Stand-in for the Cordova framework (modified fork, no registry serves it): the activity that hosts a Cordova page. */
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.KeyEvent;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reads the plugin map from res/xml/config.xml when created. The subclass makes {@link #appView},
 * calls its init with {@link #cordovaInterface}, {@link #pluginEntries} and {@link #preferences},
 * and loads the page with {@link #loadUrl(String, Map)}. The fork adds the hooks displayError,
 * showProgressDialog, dismissProgressDialog and onSpinner, which the subclass fills in.
 */
public class CordovaActivity extends Activity {

	public static String TAG = "CordovaActivity";

	protected CordovaWebView appView;
	protected CordovaInterfaceImpl cordovaInterface;
	protected ArrayList<PluginEntry> pluginEntries;
	protected CordovaPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadConfig();
		cordovaInterface = new CordovaInterfaceImpl(this);
	}

	/**
	 * Fills pluginEntries from the feature elements of res/xml/config.xml, the service name
	 * mapped to the value of its "android-package" param, and preferences from its preference
	 * elements.
	 */
	protected void loadConfig() {
		pluginEntries = new ArrayList<PluginEntry>();
		preferences = new CordovaPreferences();
		int id = getResources().getIdentifier("config", "xml", getPackageName());
		if (id == 0) {
			LOG.e(TAG, "res/xml/config.xml is missing, the page gets no plugins");
			return;
		}
		XmlResourceParser xml = getResources().getXml(id);
		try {
			String service = null;
			int event = xml.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = xml.getName();
					if ("feature".equals(name)) {
						service = xml.getAttributeValue(null, "name");
					} else if ("param".equals(name) && service != null
							&& "android-package".equals(xml.getAttributeValue(null, "name"))) {
						pluginEntries.add(new PluginEntry(service, xml.getAttributeValue(null, "value")));
					} else if ("preference".equals(name)) {
						preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
					}
				} else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
					service = null;
				}
				event = xml.next();
			}
		} catch (Exception e) {
			LOG.e(TAG, "cannot read res/xml/config.xml", e);
		} finally {
			xml.close();
		}
	}

	public void loadUrl(String url) {
		loadUrl(url, null);
	}

	/**
	 * Loads the page into appView; the headers go with the request.
	 */
	public void loadUrl(String url, Map<String, String> headers) {
		appView.loadUrl(url, headers);
	}

	/**
	 * The main page failed to load; errorCode is a WebViewClient ERROR_* code.
	 */
	public void displayError(int errorCode) {
		LOG.e(TAG, "page failed to load: " + errorCode);
	}

	/** Hook for a blocking progress dialog over the page; the subclass draws it. */
	public void showProgressDialog(String message) {
	}

	/** Hook that closes the dialog of showProgressDialog. */
	public void dismissProgressDialog() {
	}

	/** The page has finished loading: the loading indicator goes away. */
	public void onSpinner() {
	}

	/**
	 * Back walks the page history first, then leaves the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && appView != null && appView.canGoBack()) {
			appView.backHistory();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (appView != null) {
			appView.handleDestroy();
		}
		super.onDestroy();
	}
}
