/* Stand-in for the Cordova framework (modified fork, no registry serves it): the page's WebView. */
package org.apache.cordova.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The WebView Cordova pages run in. The fork lets the activity name the progress bar that shows
 * the page's loading progress.
 */
public class SystemWebView extends WebView {

	private ProgressBar myProgressBar;

	public SystemWebView(Context context) {
		super(context);
	}

	public SystemWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The bar that shows loading progress from now on; null shows none.
	 */
	public void setMyProgressBar(ProgressBar progressBar) {
		this.myProgressBar = progressBar;
	}

	/**
	 * Shows the progress (0-100) on the bar while the page is still loading.
	 */
	void showProgress(int progress) {
		ProgressBar bar = myProgressBar;
		if (bar == null) {
			return;
		}
		bar.setProgress(progress);
		if (progress < 100 && bar.getVisibility() != View.VISIBLE) {
			bar.setVisibility(View.VISIBLE);
		}
	}
}
