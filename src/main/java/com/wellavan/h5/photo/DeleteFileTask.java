/*
 * Deletes one file off the calling thread. The first plugin argument is kept in the deleter's
 * pendingPath and parsed as JSON, and the file named by its "path" key is removed if it exists.
 */
package com.wellavan.h5.photo;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteFileTask implements Runnable {
	final WqPhotoDelete deleter;

	DeleteFileTask(WqPhotoDelete deleter) {
		this.deleter = deleter;
	}

	@Override
	public void run() {
		try {
			deleter.pendingPath = deleter.args.getString(0);

			if (!TextUtils
					.isEmpty(deleter.pendingPath)) {
				JSONObject jsonObj = new JSONObject(
						deleter.pendingPath);
				if (jsonObj.has("path")) {
					String path = jsonObj.getString("path");
					File file = new File(path);
					if (file.exists()) {
						// 删除文件
						file.delete();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
