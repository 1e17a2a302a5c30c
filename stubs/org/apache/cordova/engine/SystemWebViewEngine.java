/* Stand-in for the Cordova framework (modified fork, no registry serves it): drives the page's WebView. */
package org.apache.cordova.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebViewImpl;

import java.util.Map;

/**
 * Loads pages into the SystemWebView, exposes the exec bridge to the page's JS as
 * {@code _cordovaNative.exec(service, action, callbackId, argsJson)} and reports loading to the
 * activity's hooks: progress, spinner end and load errors.
 */
public class SystemWebViewEngine {

	/** Name of the JS object the page calls exec on. */
	public static final String BRIDGE_NAME = "_cordovaNative";

	private final SystemWebView webView;
	private CordovaInterface cordova;

	public SystemWebViewEngine(SystemWebView webView) {
		this.webView = webView;
	}

	public void init(CordovaWebViewImpl parent, CordovaInterface cordova) {
		this.cordova = cordova;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new ExposedJsApi(parent), BRIDGE_NAME);
		webView.setWebViewClient(new PageClient());
		webView.setWebChromeClient(new ProgressClient());
	}

	public SystemWebView getView() {
		return webView;
	}

	/**
	 * Loads the page, sending the extra request headers when there are any.
	 */
	public void loadUrl(final String url, final Map<String, String> headers) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				if (headers != null && !headers.isEmpty()) {
					webView.loadUrl(url, headers);
				} else {
					webView.loadUrl(url);
				}
			}
		});
	}

	public void evaluateJavascript(final String statement) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				webView.evaluateJavascript(statement, null);
			}
		});
	}

	public void destroy() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				webView.removeJavascriptInterface(BRIDGE_NAME);
				webView.destroy();
			}
		});
	}

	private void runOnUi(Runnable task) {
		Activity activity = cordova != null ? cordova.getActivity() : null;
		if (activity != null) {
			activity.runOnUiThread(task);
		} else {
			webView.post(task);
		}
	}

	private CordovaActivity cordovaActivity() {
		Activity activity = cordova != null ? cordova.getActivity() : null;
		return activity instanceof CordovaActivity ? (CordovaActivity) activity : null;
	}

	/**
	 * The object the page's JS sees; calls arrive on the WebView's bridge thread.
	 */
	public static class ExposedJsApi {
		private final CordovaWebViewImpl target;

		ExposedJsApi(CordovaWebViewImpl target) {
			this.target = target;
		}

		@JavascriptInterface
		public void exec(String service, String action, String callbackId, String argsJson) {
			target.exec(service, action, callbackId, argsJson);
		}
	}

	class PageClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			webView.showProgress(0);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			CordovaActivity activity = cordovaActivity();
			if (activity != null) {
				activity.onSpinner();
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			CordovaActivity activity = cordovaActivity();
			if (activity != null) {
				activity.displayError(errorCode);
			}
		}
	}

	class ProgressClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			webView.showProgress(newProgress);
			if (newProgress >= 100) {
				CordovaActivity activity = cordovaActivity();
				if (activity != null) {
					activity.onSpinner();
				}
			}
		}
	}
}
