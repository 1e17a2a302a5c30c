/*
 * Tracks page-load state for the report home view, shows the no-network view on load errors and
 * filters or rewrites resource requests. Plain http requests to a named host are answered with an
 * empty body unless the host matches the whitelist. Requests for common_mobile CSS or JS files are
 * served from app assets when possible.
 */
package com.wellavan.lightapp.report;

import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.wellavan.lightapp.view.NoNetView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

class ReportWebViewClient extends WebViewClient {
	final ReportHomeView home;

	ReportWebViewClient(ReportHomeView home) {
		super();
		this.home = home;
	}

	@Override
	public void onPageFinished(android.webkit.WebView view, String url) {
		home.pageLoading = false;
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
		home.pageLoading = true;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Errors after a page has finished loading are ignored.
		if(home.pageLoading){
			try {
				home.noNetView.setVisibility(View.VISIBLE);
				home.webViewContainer.setVisibility(View.GONE);
				home.webView.setVisibility(View.GONE);
				// NetErrorListener gets this client so its retry can reach the same home view.
				home.noNetView.showStatusText(
						NoNetView.extraErrorCode, "", new NetErrorListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		if(url != null && url.startsWith("http://")){
			try {
				String domain = new URL(url).getHost();
				// A host written as a dotted IPv4 address skips the whitelist check, as do https
				// and all other schemes.
				if(!domain.matches("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$")){ //ip地址不过滤
					List<String> whitelist = GlobalSettings.getInstance().getWhiteList(home.context);
					// An empty or missing whitelist lets every host through. Otherwise the locale
					// setting is appended to the list as one more entry.
					if (whitelist != null && whitelist.size() > 0) {
						whitelist.add(GlobalSettings.getInstance().getSettings().locale);
						boolean shouldFilter = true;
						for (int w = 0; w < whitelist.size(); w ++) {
							String entry = whitelist.get(w);
							// A host passes on an exact case-insensitive match or as a subdomain,
							// for example "cdn.example.com" against "example.com".
							if (entry != null && (domain.equalsIgnoreCase(entry)
									|| domain.toLowerCase(Locale.US).endsWith("." + entry.toLowerCase(Locale.US)))) {
								shouldFilter = false;
							}
						}

						if (shouldFilter) {
							Log.i("WqCordova", url + "  被过滤!");
							// An empty text/plain response blocks the request without failing the
							// page load.
							return new WebResourceResponse("text/plain", "UTF-8", null); //过滤的url响应空
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		
		WebResourceResponse response = null;
		// 拦截common_mobile的请求,先读取本地的js/css文件
		if ((url.endsWith(".css") || url.endsWith(".js"))
				&& url.contains("common_mobile")) {
			// The asset path starts at "common_mobile", so ".../x/common_mobile/a.js" is read from
			// "common_mobile/a.js" in assets.
			int startIndex = url.indexOf("common_mobile");
			String localPath = url.substring(startIndex, url.length());
			try {
				response = home.loadAssetResponse(localPath);
			} catch (Exception e) {
				response = super.shouldInterceptRequest(view, url);
			}
			
		} else {
			response = super.shouldInterceptRequest(view, url);
		}

		return response;
	}
}
