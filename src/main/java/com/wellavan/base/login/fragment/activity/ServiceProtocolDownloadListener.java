package com.wellavan.base.login.fragment.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 协议页中的下载链接交给系统浏览器。
 */
class ServiceProtocolDownloadListener implements DownloadListener {

	final ServiceProtocolActivity activity;

	ServiceProtocolDownloadListener(ServiceProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
