/*
 * Opens the file at the given path with FileUtil.openResourceFile, using the context of the owning
 * FileListAdapter.
 */
package com.wellavan.lightapp.kehu.model;

import android.view.View;

import com.welmerex.gaea.client.util.FileUtil;

class OpenFileClickListener implements View.OnClickListener {
	final FileListAdapter adapter;
	final String path;

	OpenFileClickListener(FileListAdapter adapter, String path) {
		this.adapter = adapter;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		FileUtil.openResourceFile(adapter.context, path);
	}
}
