/*
 * Asks the FileListAdapter to download the file at the row position captured when the row was
 * bound.
 */
package com.wellavan.lightapp.kehu.model;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	final FileListAdapter adapter;
	final int position;

	DownloadClickListener(FileListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.startDownload(position);
	}
}
