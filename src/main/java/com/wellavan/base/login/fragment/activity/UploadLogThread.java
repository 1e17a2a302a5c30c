/*
 * Background thread that zips the log files, reads the login token and starts a RequestThread
 * whose result goes to the activity's upload handler.
 */
package com.wellavan.base.login.fragment.activity;

import android.os.Looper;

import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.UploadLogRequest;
import com.wellavan.base.login.util.LoginUtils;

class UploadLogThread extends Thread{

	final UploadLogActivity activity;

	UploadLogThread(UploadLogActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Gives this thread a Looper before the request objects are built.
		Looper.prepare();
		String zipFilePath = LoginUtils.zipLogFiles();
		String token = LoginConfig.getInstance().getToken((activity));
		UploadLogRequest uploadLogRequest = new UploadLogRequest(token, zipFilePath);
		new RequestThread(activity.uploadHandler, uploadLogRequest).start();
	}
}
