package com.wellavan.lightapp.im.activity;

import android.widget.Toast;

import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.util.FileUtils;
import com.welmerex.wellavan.client.R;

/**
 * Shows the download's progress; once the file is here it is opened and the screen closes, a
 * failed download removes what was written and closes the screen with a message.
 */
class FileDownloadCallback implements Callback {
	final ShowNormalFileActivity activity;

	FileDownloadCallback(ShowNormalFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FileUtils.openFile(activity.localFile, activity);
				activity.finish();
			}
		});
	}

	@Override
	public void onError(int code, String error) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.localFile != null && activity.localFile.exists() && activity.localFile.isFile()) {
					activity.localFile.delete();
				}
				Toast.makeText(activity, activity.getString(R.string.dm_download_error), Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		});
	}

	@Override
	public void onProgress(final int progress, String status) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.progressBar.setProgress(progress);
			}
		});
	}
}
