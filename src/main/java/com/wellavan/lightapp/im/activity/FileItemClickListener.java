/*
 * Handles a tap on one segment of the file path bar by rebuilding the absolute path up to that
 * segment and navigating there.
 */
package com.wellavan.lightapp.im.activity;

import android.view.View;

import com.wellavan.lightapp.im.adapter.CustFileItemView;

import java.io.File;
import java.util.ArrayList;

class FileItemClickListener implements View.OnClickListener {
	final SelectFileActivity activity;
	final CustFileItemView view;
	final ArrayList list;

	FileItemClickListener(SelectFileActivity activity, CustFileItemView view,
			ArrayList list) {
		this.activity = activity;
		this.view = view;
		this.list = list;

	}

	@Override
	public void onClick(View clicked) {
		int position = this.view.getPosition();
		StringBuffer path = new StringBuffer();
		int i;
		// Segments 0 through position are joined, each with a leading slash. With list [sdcard,
		// Download, a] and position 1, the path is /sdcard/Download.
		for (i = 0; i <= position; ++i) {
			path.append("/");
			path.append(((String) this.list.get(i)));
		}

		this.activity.navigateTo(new File(path.toString()));
	}
}
