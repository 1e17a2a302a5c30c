/*
 * Reports offline-data download progress for the contact search screen: onStart shows a progress
 * dialog, and onFinished closes it and reruns the search through the listener's activity.
 */
package com.wellavan.lightcrm.linkman;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class DownloadCallback implements CustomerLoader.LoadCallback {
	final LoadListener listener;

	@Override
	public void onFinished(int i) {
		listener.activity.dismissProgressDialog();
		listener.activity.startSearch();
	}

	@Override
	public void onStart() {
		listener.activity.showProgressDialog(listener.activity.getString(R.string.cm_str_offlinedown_hint));
	}

	DownloadCallback(LoadListener loadlistener) {
		listener = loadlistener;
	}
}
